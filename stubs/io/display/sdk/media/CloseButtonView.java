package io.display.sdk.media;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

/**
 * Stand-in of the display.io SDK, which can't be had here: the frame an ad shows in, with a close
 * button (option "closeButton"). Laying the ad out shows it, which it reports as shown and then
 * hidden (its frame is behind the ad); the close button reports close.
 */
public class CloseButtonView extends BaseAdView {

    private final FrameLayout rootLayout;
    private final Button closeButton;
    private View adView;
    private HideListener hideListener;
    private CloseListener closeListener;
    private ShowListener showListener;

    public CloseButtonView(Context context) {
        rootLayout = new FrameLayout(context);
        closeButton = new Button(context);
        closeButton.setText("Close");
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeListener != null) {
                    closeListener.onClose();
                }
            }
        });
    }

    public void setAdView(View adView) {
        this.adView = adView;
    }

    public ViewGroup getRootLayout() {
        return rootLayout;
    }

    public View getCloseButton() {
        return hasFeature("closeButton") ? closeButton : null;
    }

    public CloseButtonView getCloseControl() {
        return this;
    }

    public void layoutAd() {
        rootLayout.removeAllViews();
        if (adView != null) {
            rootLayout.addView(adView);
        }
        if (hasFeature("closeButton")) {
            rootLayout.addView(closeButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (showListener != null) {
            showListener.onShown();
        }
        if (hideListener != null) {
            hideListener.onHidden();
        }
    }

    public void setHideListener(HideListener hideListener) {
        this.hideListener = hideListener;
    }

    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public void setShowListener(ShowListener showListener) {
        this.showListener = showListener;
    }

    public void cleanup() {
        rootLayout.removeAllViews();
    }

    public interface HideListener {
        void onHidden();
    }

    public interface CloseListener {
        void onClose();
    }

    public interface ShowListener {
        void onShown();
    }
}
