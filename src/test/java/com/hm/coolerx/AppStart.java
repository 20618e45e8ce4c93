/*
 * Drives the app from its launcher entry through each screen it starts in turn, then reports the
 * screen where that chain stops. The launcher intent is resolved through the package manager. Each
 * started intent whose class name begins with com.hm. is built as an activity, its main looper is
 * idled, and the activity is asked for the next screen it started. The loop ends at the first
 * screen that starts nothing or starts a class outside that prefix. That last screen's decor view
 * is walked for visible texts and drawn into a PNG.
 */
package com.hm.coolerx;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as a launcher would: the manifest's launcher activity, then each of the app's
 * screens it opens, until one stays. Prints that screen and its texts and saves a picture of it in target/.
 * Run with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(CoolerApp.getInstance().getPackageName());
        // get(0) takes the first matching launcher activity; if the manifest declares none, the
        // list is empty and this throws.
        ResolveInfo launcher = CoolerApp.getInstance().getPackageManager().queryIntentActivities(launch, 0).get(0);
        // setClassName turns the query intent into an explicit one, so getComponent is non-null on
        // the loop's first test.
        Intent intent = launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        Activity screen = null;
        // the app's own screens are followed; the permission prompt Main opens is the system's part
        while (intent != null && intent.getComponent() != null
                && intent.getComponent().getClassName().startsWith("com.hm.")) {
            // asSubclass throws ClassCastException if a started class under the prefix is not an
            // Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(type, intent).setup().get();
            // Ten idles of 500 ms move the main looper five seconds in all, so delayed posts such
            // as a timed hand-off to the next screen get to run.
            for (int i = 0; i < 10; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            }
            // A null here ends the loop, and screen keeps the activity just built, which is the
            // one reported below.
            intent = shadowOf(screen).getNextStartedActivity();
        }
        View window = screen.getWindow().getDecorView();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        printTexts(window);
        // The bitmap takes the decor view's laid-out size; setup() has already made the activity
        // visible, so that size has been measured.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        File file = new File("target/app-start.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + file.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE is skipped together with its whole subtree, so texts under a
        // GONE or INVISIBLE parent are never printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews are left out so the printout lists only text a user would see.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
