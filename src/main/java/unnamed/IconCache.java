/*
 * Loads launcher icons at the launcher's large-icon density and caches a rendered bitmap and a
 * label for each component, so shortcut entries are built only once. Icon lookups fall back to the
 * system default app icon when a package's resources, its icon id or the density-specific drawable
 * can't be found. fillEntry holds the cache lock while getCacheEntry builds any missing entry.
 * Labels can also be shared through a caller-supplied labelCache, keyed by the ResolveInfo's
 * component. Nothing in the class removes or refreshes an entry, so a label or icon stays as first
 * loaded.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.elvodex.sdk.LauncherModel;
import com.elvodex.sdk.tools.ShortcutInfo;

import java.util.HashMap;

public class IconCache {
    /**
     * Keyed by the shortcut's component and guarded by synchronizing on the map itself in
     * fillEntry.
     */
    private final HashMap<ComponentName, CacheEntry> componentCache = new HashMap<ComponentName, CacheEntry>(50);

    private final PackageManager packageManager;
    private final Context context;
    private final Bitmap defaultIcon;
    private int iconDensity;


    public IconCache(Context context) {
        ActivityManager activityManager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        this.context = context;
        packageManager = context.getPackageManager();
        // Every loadIconForDensity call uses this density.
        iconDensity = activityManager.getLauncherLargeIconDensity();

        // Must come after iconDensity is set, because createDefaultIcon goes through
        // getDefaultIcon and loadIconForDensity, which read that density.
        defaultIcon = createDefaultIcon();
    }

    public Drawable getDefaultIcon() {
        return loadIconForDensity(Resources.getSystem(), android.R.mipmap.sym_def_app_icon);
    }

    /**
     * 读取分辨率修改后的图标
     */
    public Drawable loadIconForDensity(Resources resources, int iconId) {
        Drawable icon = null;

        try {
            // A missing resource throws NotFoundException. It is swallowed so that the null check
            // below picks the default icon instead.
            icon = resources.getDrawableForDensity(iconId, iconDensity);
        } catch (Resources.NotFoundException ignored) {
            // Ignore
        }

        return icon == null ? getDefaultIcon() : icon;
    }

    public Drawable getIcon(ResolveInfo info) {
        return getIcon(info.activityInfo);
    }

    public Drawable getIcon(ActivityInfo info) {
        Resources resources = null;
        try {
            // If the package can't be found, resources stays null and the method returns the
            // default icon.
            resources = packageManager.getResourcesForApplication(info.applicationInfo);
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (resources != null) {
            // A zero id means neither the activity nor its application declares an icon.
            int id = info.getIconResource();
            if (id != 0) {
                return loadIconForDensity(resources, id);
            }
        }
        return getDefaultIcon();
    }


    private Bitmap createDefaultIcon() {
        Drawable logo = getDefaultIcon();
        // Both sizes are clamped to at least 1 because a drawable with no intrinsic size reports
        // -1, and createBitmap rejects sizes below 1.
        Bitmap icon = Bitmap.createBitmap(
                Math.max(logo.getIntrinsicWidth(), 1),
                Math.max(logo.getIntrinsicHeight(), 1),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(icon);
        logo.setBounds(0, 0, icon.getWidth(), icon.getHeight());
        logo.draw(canvas);
        // Detaches the bitmap from the canvas once drawing is done.
        canvas.setBitmap(null);
        return icon;
    }

    public void fillEntry(ShortcutInfo shortcutInfo, ResolveInfo info,
                          HashMap<Object, CharSequence> labelCache) {
        // The lookup, and filling in a new entry, happen under the map's lock so that concurrent
        // callers don't build the same entry twice.
        synchronized (componentCache) {
            CacheEntry entry = getCacheEntry(shortcutInfo.component, info, labelCache);
            shortcutInfo.title = entry.label;
            shortcutInfo.icon = entry.icon;
        }
    }

    private CacheEntry getCacheEntry(ComponentName cName, ResolveInfo info,
                                     HashMap<Object, CharSequence> labelCache) {
        CacheEntry entry = componentCache.get(cName);
        if (entry == null) {
            entry = new CacheEntry();
            componentCache.put(cName, entry);
            // The label cache is keyed by the component derived from info, while the icon cache
            // uses the shortcut's own component.
            ComponentName key = LauncherModel.toComponentName(info);
            if (labelCache != null && labelCache.containsKey(key)) {
                entry.label = labelCache.get(key).toString();
            } else {
                entry.label = info.loadLabel(packageManager).toString();
                if (labelCache != null) {
                    labelCache.put(key, entry.label);
                }
            }
            if (entry.label == null) {
                entry.label = info.activityInfo.name;
            }
            // The drawable from getIcon, which may be the default icon, is turned into the stored
            // bitmap by IconUtils.renderIcon.
            entry.icon = IconUtils.renderIcon(getIcon(info), context);
        }
        return entry;
    }


    /**
     * Holds one cached label and bitmap. Its private constructor means only IconCache creates
     * entries.
     */
    static class CacheEntry {
        public Bitmap icon;
        public String label;

        private CacheEntry() {
        }
    }
}
