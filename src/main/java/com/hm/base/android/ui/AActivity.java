/*
 * Base activity that records every created instance in a static stack, registers a per-activity
 * handler with the application singleton, and marks the resumed activity as the application's
 * attached context. onCreate adds the activity to the stack and registers the handler; onDestroy
 * undoes both. The final onResume and onPause set and clear the attached context, then call the
 * afterResume and onPostPause hooks. Messages that reach the handler go through dispatchMessage to
 * each BaseFragment or BaseDialogFragment in the support fragment manager.
 */
package com.hm.base.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.hm.base.android.mob.AMApplication;
import com.hm.base.android.mob.MessageHandler;
import com.hm.base.android.ui.fragment.BaseDialogFragment;
import com.hm.base.android.ui.fragment.BaseFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Activity父类
 */
public abstract class AActivity<A extends AMApplication> extends AppCompatActivity {

    public static final String TAG = AActivity.class.getSimpleName();

    /**
     * Activity Stack
     */
    protected static Vector<Activity> activityStack = new Vector<Activity>();

    /**
     * The application singleton cast to the subclass's type parameter; it stays null until
     * onCreate runs.
     */
    protected A app;

    /**
     * Created in onCreate, so sendMessage, sendMessageDelayed and removeMessages must only be
     * called after onCreate.
     */
    private ActivityHandler handler;

    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityStack.add(this);
        app = (A)AMApplication.getInstance();
        handler = new ActivityHandler(this);
        AMApplication.getInstance().addCallback(handler);
        AMApplication.getInstance().setAttachedContext(this);
        fragmentManager = getSupportFragmentManager();
    }

    @Override
    protected final void onResume() {
        // onPause clears the attached context, so it is set again on every resume and follows
        // whichever activity is in front.
        AMApplication.getInstance().setAttachedContext(this);
        super.onResume();
        afterResume();
    }

    protected void afterResume() {
    }

    @Override
    protected final void onPause() {
        // The context is cleared before the pause hooks run, so onPostPause already sees no
        // attached context.
        AMApplication.getInstance().setAttachedContext(null);
        super.onPause();
        onPostPause();
    }

    protected void onPostPause() {
    }

    @Override
    protected void onDestroy() {
        activityStack.remove(this);
        if (handler != null) {
            // Unregistering keeps the application from delivering messages to a handler whose
            // activity is gone.
            AMApplication.getInstance().removeCallback(handler);
        }
        super.onDestroy();
    }

    /**
     * finish all the activities in the stack
     */
    protected void finishAll(){
        // Taking a copy and clearing the stack first means each finish cannot change the list
        // being iterated; onDestroy's later remove then finds nothing.
        List<Activity> remainActivities = new ArrayList<Activity>(activityStack);
        activityStack.clear();
        for(Activity activity : remainActivities){
            activity.finish();
        }
    }

    public void sendMessage(int what) {
        handler.sendEmptyMessage(what);
    }

    /**
     * 延迟消息
     */
    public void sendMessageDelayed(int what, long delay) {
        // Any pending message with the same code is cancelled first, so repeated calls restart the
        // delay: calls with 500 ms at t=0 and t=300 deliver once, near t=800.
        removeMessages(what);
        handler.sendEmptyMessageDelayed(what, delay);
    }

    public void removeMessages(int what) {
        handler.removeMessages(what);
    }


    /**
     * The weak reference keeps queued messages from holding a destroyed activity in memory;
     * messages arriving after collection or during finishing are dropped.
     */
    private static class ActivityHandler extends MessageHandler {

        private final WeakReference<AActivity> activityRef;

        public ActivityHandler(AActivity activity) {
            activityRef = new WeakReference<AActivity>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            AActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                int what = message.what;
                activity.dispatchMessage(message);
            }
        }

    }

    /**
     * Only fragments held directly by this activity's support manager receive the message; other
     * fragment types are skipped, and a null or empty list does nothing.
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
