/*
 * Dialog fragment base that caches the host activity and application singleton on attach, and
 * provides an empty dispatchMessage hook that both activity base classes call for each message.
 */
package com.hm.base.android.ui.fragment;

import android.app.Activity;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.hm.base.android.mob.AMApplication;

/**
 * dialog fragment 父类
 */
public class BaseDialogFragment<A extends AMApplication> extends DialogFragment {

    protected FragmentActivity activity;
    protected A app;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a FragmentActivity; any other Activity makes this cast throw
        // ClassCastException.
        this.activity = (FragmentActivity) activity;
        app = (A)AMApplication.getInstance();
    }


    public void dispatchMessage(Message message) {

    }


}
