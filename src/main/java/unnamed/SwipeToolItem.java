/*
 * Represents a swipe-tool entry, stored as an item_type 2 row in the launcher favorites table
 * through the content resolver. toValues builds the row for one list position, and insertAll
 * writes a batch of such rows. The delete methods remove rows either by this item's action or for
 * the whole type 2.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;

public class SwipeToolItem extends ItemInfo {

    public String action;
    public boolean checked;

    public SwipeToolItem() {
        super();
        itemType = 2;
    }

    public int deleteByAction(Context context) {
        return context.getContentResolver().delete(
                LauncherSettings.Favorites.getContentUri(context), "item_action=?",
                new String[] { action }
        );
    }

    public int deleteByType(Context context) {
        return context.getContentResolver().delete(
                LauncherSettings.Favorites.getContentUri(context), "item_type=?",
                new String[] { String.valueOf(2) }
        );
    }

    public ContentValues toValues(Context context, int index) {
        ContentValues values = new ContentValues();
        // title must be set before this call, since it is converted with toString and null would
        // throw.
        values.put("item_title", title.toString());
        values.put("item_index", index);
        values.put("item_type", 2);
        values.put("item_action", action);
        return values;
    }

    public void insertAll(Context context, ContentValues[] values) {
        context.getContentResolver().bulkInsert(LauncherSettings.Favorites.getContentUri(context), values);
    }
}
