/*
 * Runs the swipe tools under Robolectric against shadowed Android services. It installs fake home
 * launchers and checks they load once each as app shortcuts that are stored in, and deleted from,
 * the launcher favorites provider. It checks that the tool list built from resource arrays is
 * stored and then deleted by action and by type. It also checks that the flashlight, Wi-Fi and
 * Bluetooth toggles change the shadowed service state and pick the matching icon resource.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.net.wifi.WifiManager;

import com.elvodex.common.R;
import com.elvodex.sdk.tools.AllAppsList;
import com.elvodex.sdk.tools.ShortcutInfo;
import com.hm.base.android.mob.AppTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;

@RunWith(RobolectricTestRunner.class)
public class SwipeToolsTest extends AppTest {

    private Application context;

    @Before
    public void setUp() {
        // Runs before each test, so every test and both helpers work on the Robolectric
        // application context.
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Registers a package and an activity named packageName + ".Home" whose filter has MAIN, HOME
     * and DEFAULT, so it resolves as a home screen. For example, "com.one.launcher" gives the
     * component com.one.launcher/com.one.launcher.Home. The label is set through
     * nonLocalizedLabel, so no string resource is needed.
     */
    private void installLauncher(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(context.getPackageManager()).installPackage(info);
        ComponentName home = new ComponentName(packageName, packageName + ".Home");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(home);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_HOME);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(home, filter);
    }

    /**
     * Counts the favorites rows that match a selection with one argument. Try-with-resources
     * closes the cursor even when getCount throws.
     */
    private int count(String selection, String arg) {
        try (Cursor cursor = context.getContentResolver().query(LauncherSettings.Favorites.getContentUri(context),
                null, selection, new String[]{arg}, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void launcherAppsBecomeStoredShortcuts() {
        installLauncher("com.one.launcher", "One");
        installLauncher("com.two.launcher", "Two");
        AllAppsList apps = new AllAppsList(new IconCache(context));
        apps.loadApps(context);
        // Loading a second time and still expecting two unique apps checks that a repeated load
        // adds no duplicates.
        apps.loadApps(context);
        assertEquals(2, apps.uniqueApps.size());
        ShortcutInfo first = apps.uniqueApps.get(0);
        // The type value 1 checked here is the same one that count filters on below.
        assertEquals(1, first.itemType);
        assertNotNull(first.icon);
        assertEquals(first.component, first.intent.getComponent());

        ContentValues[] values = new ContentValues[2];
        for (int i = 0; i < 2; i++) {
            values[i] = apps.uniqueApps.get(i).toContentValues(context, i,
                    new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), context.getPackageManager());
        }
        // Inserts both rows in one call, so two rows with item_type 1 exist before any deletion.
        first.bulkInsertValues(context, values);
        assertEquals(2, count("item_type=?", "1"));
        // Deletions must add up: one row goes by this shortcut's intent and the other by
        // deleteAppItems, and 1 + 1 = 2 leaves the count at 0.
        assertEquals(1, first.deleteByIntent(context));
        assertEquals(1, first.deleteAppItems(context));
        assertEquals(0, count("item_type=?", "1"));
    }

    @Test
    public void toolListComesFromTheArraysAndIsStored() {
        SwipeToolList tools = new SwipeToolList(context);
        // The tool list is expected to hold four items, with Wi-Fi first.
        assertEquals(4, tools.items.size());
        SwipeToolItem wifi = tools.items.get(0);
        assertEquals("wifi", wifi.action);
        assertEquals("Wi-Fi", wifi.title);
        assertEquals(2, wifi.itemType);
        ContentValues[] values = new ContentValues[tools.items.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = tools.items.get(i).toValues(context, i);
        }
        // After four rows go in, deleteByAction removes only the Wi-Fi row (1) and deleteByType
        // removes the other 3, so 1 + 3 = 4.
        wifi.insertAll(context, values);
        assertEquals(1, wifi.deleteByAction(context));
        assertEquals(3, wifi.deleteByType(context));
    }

    @Test
    public void togglesSwitchAndShowTheirState() throws Exception {
        CameraManager cameras = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        // Camera "0" is marked flash-available, so the flashlight has a torch-capable camera to
        // switch.
        CameraCharacteristics flash = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(flash).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(cameras).addCamera("0", flash);
        FlashlightManager flashlight = FlashlightManager.getInstance(context);
        // Two toggles go on and then off, and each is checked against the shadow's torch mode for
        // camera "0".
        flashlight.toggle();
        assertTrue(flashlight.isOn());
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        assertEquals(R.drawable.ic_flashlight_on, shadowOf(flashlight.getIcon(context)).getCreatedFromResId());
        flashlight.toggle();
        assertFalse(flashlight.isOn());
        assertFalse(shadowOf(cameras).getTorchMode("0"));

        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi is switched off first, so the off icon is checked from a known state before
        // switching it back on.
        NetworkUtils.setWifiEnabled(context, false);
        assertFalse(wifi.isWifiEnabled());
        assertEquals(R.drawable.ic_wifi_off, shadowOf(NetworkUtils.getWifiIcon(context)).getCreatedFromResId());
        NetworkUtils.setWifiEnabled(context, true);
        assertEquals(R.drawable.ic_wifi_on, shadowOf(NetworkUtils.getWifiIcon(context)).getCreatedFromResId());
        assertEquals(R.drawable.ic_mobile_network_off,
                shadowOf(NetworkUtils.getMobileDataIcon(context)).getCreatedFromResId());

        BluetoothHelper bluetooth = BluetoothHelper.getInstance();
        // The adapter is forced off, so the first icon is the off one and a single toggle must
        // enable it.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_OFF);
        assertEquals(R.drawable.ic_bluetooth_off, shadowOf(bluetooth.getIcon(context)).getCreatedFromResId());
        bluetooth.toggle();
        assertTrue(bluetooth.isEnabled());
        assertEquals(R.drawable.ic_bluetooth_on, shadowOf(bluetooth.getIcon(context)).getCreatedFromResId());
    }
}
