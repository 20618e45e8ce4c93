/*
 * Fragment base that holds the host activity only between onAttach and onDetach, caches the
 * application singleton, and provides an empty dispatchMessage hook that the activity base classes
 * call for each message.
 */
package com.hm.base.android.ui.fragment;

import android.content.Context;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.hm.base.android.mob.AMApplication;

/**
 * module fragment 父类
 */
public class BaseFragment<A extends AMApplication> extends Fragment {

    protected FragmentActivity activity;
    protected A app;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
        app = (A)AMApplication.getInstance();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so a detached fragment does not keep its activity alive; subclasses must expect
        // null outside attachment.
        activity = null;
    }

    public void dispatchMessage(Message message) {

    }
}
