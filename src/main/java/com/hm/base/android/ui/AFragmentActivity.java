/*
 * Gives FragmentActivity subclasses the same lifecycle wiring as AActivity: stack registration, an
 * application-level message handler, and the attached context set on resume and cleared on pause.
 * Its activityStack is a separate static Vector from AActivity's, so it tracks only
 * AFragmentActivity instances. It has no send or finishAll methods; its handler only receives
 * messages the application delivers, then passes them to BaseFragment and BaseDialogFragment
 * instances through dispatchMessage.
 */
package com.hm.base.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.hm.base.android.mob.AMApplication;
import com.hm.base.android.mob.MessageHandler;
import com.hm.base.android.ui.fragment.BaseDialogFragment;
import com.hm.base.android.ui.fragment.BaseFragment;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Vector;

/**
 * 带有Fragment的activity父类
 */
public abstract class AFragmentActivity<A extends AMApplication> extends FragmentActivity {

    public static final String TAG = AFragmentActivity.class.getSimpleName();

    /**
     * Activity Stack
     */
    protected static Vector<Activity> activityStack = new Vector<Activity>();

    protected A app;

    /**
     * Created and registered in onCreate and unregistered in onDestroy; the null check there
     * covers a destroy without a prior create.
     */
    private FragmentActivityHandler handler;

    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityStack.add(this);
        app = (A)AMApplication.getInstance();
        handler = new FragmentActivityHandler(this);
        AMApplication.getInstance().addCallback(handler);
        AMApplication.getInstance().setAttachedContext(this);
        fragmentManager = getSupportFragmentManager();
    }

    @Override
    protected final void onResume() {
        // Set again on each resume because onPause clears it.
        AMApplication.getInstance().setAttachedContext(this);
        super.onResume();
        afterResume();
    }

    protected void afterResume() {
    }

    @Override
    protected final void onPause() {
        AMApplication.getInstance().setAttachedContext(null);
        super.onPause();
        onPostPause();
    }

    protected void onPostPause() {
    }

    @Override
    protected void onDestroy() {
        // Removing the activity from the stack on destroy keeps the stack limited to activities
        // that are still alive.
        activityStack.remove(this);
        if (handler != null) {
            AMApplication.getInstance().removeCallback(handler);
        }
        super.onDestroy();
    }


    /**
     * Holds the activity weakly and drops messages once the activity is collected or finishing.
     */
    private static class FragmentActivityHandler extends MessageHandler {

        private final WeakReference<AFragmentActivity> activityRef;

        public FragmentActivityHandler(AFragmentActivity activity) {
            activityRef = new WeakReference<AFragmentActivity>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            AFragmentActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                int what = message.what;
                activity.dispatchMessage(message);
            }
        }

    }

    /**
     * Fragments of any other type are skipped, and a null or empty fragment list does nothing.
     */
    public void dispatchMessage(Message message) {
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments != null && !fragments.isEmpty()) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof BaseFragment) {
                    ((BaseFragment) fragment).dispatchMessage(message);
                } else if (fragment instanceof BaseDialogFragment) {
                    ((BaseDialogFragment) fragment).dispatchMessage(message);
                }
            }
        }
    }
}
