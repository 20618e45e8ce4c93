/*
 * Asks the system to dismiss the keyguard over a full-screen window, then finishes itself through
 * a delayed message: after 500 ms from creation, or after 100 ms once the page pauses or the user
 * leaves. All touches are swallowed while it is up.
 */
package com.hm.coolerx.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.hm.coolerx.ui.base.BaseActivity;
import com.patentnhtzz.coolexpert.R;

public class DismissKeyguardActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

        // The delayed message is what finishes the page; handleMessage acts on it.
        sendMessageDelayed(R.id.msg_app_smart_charging_dismiss_keyguard, 500L);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case R.id.msg_app_smart_charging_dismiss_keyguard:
                if (!isFinishing()) {
                    // Drops any other queued copies, since pause and leave hint may each have
                    // posted one.
                    removeMessages(R.id.msg_app_smart_charging_dismiss_keyguard);
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
    }

    @Override
    protected void onPagePause() {
        super.onPagePause();

        sendMessageDelayed(R.id.msg_app_smart_charging_dismiss_keyguard, 100L);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        sendMessageDelayed(R.id.msg_app_smart_charging_dismiss_keyguard, 100L);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Returning false without calling super stops every touch from reaching the window.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean useBaseFeatures() {
        return false;
    }
}
