/*
 * Builds the default swipe tools from two parallel string arrays in resources, one item per
 * action.
 */
package unnamed;

import android.content.Context;

import com.elvodex.common.R;

import java.util.ArrayList;

public class SwipeToolList {

    public String[] actions;
    public String[] titles;

    public ArrayList<SwipeToolItem> items = new ArrayList<SwipeToolItem>();

    public SwipeToolList(Context context) {
        actions = context.getResources().getStringArray(R.array.swipe_tools_action_array);
        titles  = context.getResources().getStringArray(R.array.swipe_tools_title_array);
        // Titles are read by action position, so the title array must be at least as long as the
        // action array, or this throws.
        for (int i = 0; i < actions.length; i++) {
            SwipeToolItem item = new SwipeToolItem();
            item.title = titles[i];
            item.action = actions[i];
            items.add(item);
        }
    }
}
