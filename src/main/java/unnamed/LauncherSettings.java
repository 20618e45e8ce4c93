package unnamed;

import android.content.Context;
import android.net.Uri;

/**
 * Where the swipe launcher keeps its items.
 */
public class LauncherSettings {

    public static final class Favorites {

        public static Uri getContentUri(Context context) {
            // The authority is the package name plus ".launcher.settings", so it differs for each
            // application id.
            return Uri.parse("content://" + context.getPackageName() + ".launcher.settings/favorites");
        }
    }
}
