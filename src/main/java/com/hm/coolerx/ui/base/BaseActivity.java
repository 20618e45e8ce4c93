package com.hm.coolerx.ui.base;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.view.MenuItem;

import com.hm.base.android.ui.AActivity;
import com.hm.coolerx.CoolerApp;
import com.hm.coolerx.ui.effect.ActivityHelper;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.util.Collections;
import java.util.List;

/**
 * Base of the app's screens: the app messages reach handleMessage, resume and pause reach
 * onPageResume and onPagePause, the toolbar's back arrow reaches onToolbarBack, and permissions are
 * asked for here. A screen that opts out of the base features keeps its own window style and is
 * not reported as a screen view.
 */
public abstract class BaseActivity extends AActivity<CoolerApp> {

    private static final int REQUEST_OVERLAY = 7001;

    private PermissionListener permissionListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A screen that returns false here keeps its own window and is not tracked, but its
        // receivers still register.
        if (useBaseFeatures()) {
            ActivityHelper.setup(this);
            app.trackScreen(getClass().getSimpleName());
        }
        // Receivers register after super.onCreate and unregister before super.onDestroy, so the
        // pair spans the screen's whole life.
        registerReceivers();
    }

    @Override
    protected void onDestroy() {
        unregisterReceivers();
        super.onDestroy();
    }

    @Override
    public void dispatchMessage(Message message) {
        // The base class handles the message first, and the screen's handleMessage runs after it.
        super.dispatchMessage(message);
        handleMessage(message);
    }

    public void handleMessage(Message msg) {
    }

    @Override
    protected void afterResume() {
        onPageResume();
    }

    @Override
    protected void onPostPause() {
        onPagePause();
    }

    protected void onPageResume() {
    }

    protected void onPagePause() {
    }

    public boolean useBaseFeatures() {
        return true;
    }

    protected void registerReceivers() {
    }

    protected void unregisterReceivers() {
    }

    /**
     * The main screen starts the swipe ads once it is made.
     */
    protected void setMainPage(boolean mainPage) {
        if (mainPage) {
            onStartSwipeAd();
        }
    }

    protected void onStartSwipeAd() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onToolbarBack();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void onToolbarBack() {
        onBackPressed();
    }

    protected void setPermissionListener(PermissionListener listener) {
        permissionListener = listener;
    }

    /**
     * Asks for the runtime permissions; the answer reaches onPermissionsGranted or
     * onPermissionDenied, and the listener set here.
     */
    protected void checkPermissions(String... permissions) {
        // Runtime requests use code 0, which keeps them apart from REQUEST_OVERLAY in the
        // listener.
        AndPermission.with(this).requestCode(0).permission(permissions).callback(new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, List<String> grantPermissions) {
                granted(requestCode, grantPermissions);
            }

            @Override
            public void onFailed(int requestCode, List<String> deniedPermissions) {
                denied(requestCode, deniedPermissions);
            }
        }).start();
    }

    /**
     * Asks to be drawn over other apps, which the swipe panel needs, through the system setting.
     */
    protected void requestPermission(PermissionListener listener) {
        // The listener stays set afterwards, so it also hears later checkPermissions results.
        setPermissionListener(listener);
        // Below Android 6 this permission comes with installation, so it counts as granted at once
        // with no settings screen.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this)) {
            granted(REQUEST_OVERLAY, Collections.singletonList(Manifest.permission.SYSTEM_ALERT_WINDOW));
        } else {
            // The user's choice comes back through onActivityResult under REQUEST_OVERLAY.
            startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getPackageName())), REQUEST_OVERLAY);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_OVERLAY) {
            List<String> overlay = Collections.singletonList(Manifest.permission.SYSTEM_ALERT_WINDOW);
            // resultCode is not used; the current setting alone decides the outcome.
            if (Settings.canDrawOverlays(this)) {
                granted(requestCode, overlay);
            } else {
                denied(requestCode, overlay);
            }
        }
    }

    private void granted(int requestCode, List<String> permissions) {
        // The screen's own hook runs before the listener, in both granted and denied.
        onPermissionsGranted(permissions);
        if (permissionListener != null) {
            permissionListener.onSucceed(requestCode, permissions);
        }
    }

    private void denied(int requestCode, List<String> permissions) {
        onPermissionDenied();
        if (permissionListener != null) {
            permissionListener.onFailed(requestCode, permissions);
        }
    }

    protected void onPermissionsGranted(List<String> permissions) {
    }

    protected void onPermissionDenied() {
    }
}
