package io.display.sdk.ads.creatives;

import android.net.Uri;

/**
 * Stand-in of the display.io SDK, which can't be had here: a creative (a video or an image) at an
 * address. Any address loads at once and nothing is downloaded, so a remote creative keeps its
 * remote address; an empty address fails.
 */
public class VideoCreative {

    private final String url;
    private LoadListener loadListener;
    private boolean loaded;

    public VideoCreative(String url) {
        this.url = url;
    }

    public void setLoadListener(LoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public void load() {
        loaded = getUri() != null;
        if (loadListener != null) {
            if (loaded) {
                loadListener.onLoaded();
            } else {
                loadListener.onFailed();
            }
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public Uri getUri() {
        return url == null || url.isEmpty() ? null : Uri.parse(url);
    }

    public interface LoadListener {

        void onLoaded();

        void onFailed();
    }
}
