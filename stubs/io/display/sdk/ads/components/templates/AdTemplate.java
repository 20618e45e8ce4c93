package io.display.sdk.ads.components.templates;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.display.sdk.media.VideoControls;

import java.util.List;

/**
 * Stand-in of the display.io SDK, which can't be had here: the layout an interstitial ad is shown
 * in, with its icon, app name, rating and call-to-action button; the button completes the ad.
 * Video templates have video controls; the stand-in plays no video.
 */
public abstract class AdTemplate {

    private final LinearLayout view;
    private final ImageView icon;
    private final TextView appName;
    private final TextView rating;
    private final Button callToAction;
    private final VideoControls videoControls;
    private VideoViewCompleteListener completeListener;

    protected AdTemplate(Context context, String layout, String orientation, boolean video) {
        view = new LinearLayout(context);
        view.setOrientation("horizontal".equals(layout) ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        icon = new ImageView(context);
        appName = new TextView(context);
        appName.setTextColor(Color.WHITE);
        rating = new TextView(context);
        rating.setTextColor(Color.WHITE);
        callToAction = new Button(context);
        callToAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (completeListener != null) {
                    completeListener.onComplete();
                }
            }
        });
        view.addView(icon);
        view.addView(appName);
        view.addView(rating);
        view.addView(callToAction);
        videoControls = video ? new VideoControls() : null;
    }

    public View getView() {
        return view;
    }

    public int getBackgroundColor() {
        return Color.BLACK;
    }

    public VideoControls getVideoControls() {
        return videoControls;
    }

    public void setImages(List<Uri> images) {
    }

    public void setIcon(Uri uri) {
        icon.setImageURI(uri);
    }

    public void setAppName(String name) {
        appName.setText(name);
    }

    public void setRating(float stars) {
        rating.setText(Float.isNaN(stars) ? "" : String.valueOf(stars));
    }

    public void setCallToAction(String text) {
        callToAction.setText(text);
    }

    public void setVideo(Uri uri) {
    }

    public void setCompleteListener(VideoViewCompleteListener completeListener) {
        this.completeListener = completeListener;
    }

    public void render(double duration) {
        view.setVisibility(View.VISIBLE);
    }

    public void stopVideo() {
    }

    public void release() {
        completeListener = null;
    }

    public interface VideoViewCompleteListener {
        void onComplete();
    }
}
