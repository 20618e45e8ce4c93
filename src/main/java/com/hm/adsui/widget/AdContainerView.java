package com.hm.adsui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.WindowManager;

import com.hm.adsbuisiness.adapter.NativeAd2;
import com.hm.adsbuisiness.model.AdItem;
import com.hm.adsbuisiness.service2.AdException;
import com.hm.adsui.listener.AdsEventListener;
import com.hm.adsui.listener.DaView;

/**
 * Shows a native ad over the whole screen as an interstitial, from any context: a full-screen
 * overlay window that tells its listener when the ad is shown and when it is closed.
 */
public class AdContainerView extends Dialog {

    private AdsEventListener listener;

    /**
     * style 1, the one the scenes use, is a full-screen overlay.
     */
    public AdContainerView(Context context, int style) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        // An overlay window type lets the dialog show without an activity. From Android O the
        // platform requires TYPE_APPLICATION_OVERLAY; earlier versions use TYPE_PHONE.
        getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE);
    }

    public void setListener(AdsEventListener listener) {
        this.listener = listener;
    }

    public void show(final AdItem config, NativeAd2 ad) {
        DaView view = new DaView(getContext());
        view.setEventListener(listener);
        // The listener is read when the dialog closes, so the one current at that time hears the
        // close.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onAdClosed(config);
                }
            }
        });
        setContentView(view);
        try {
            view.bindAd(config, ad);
            show();
        } catch (AdException | WindowManager.BadTokenException e) {
            e.printStackTrace();
            dismiss();
        }
    }
}
