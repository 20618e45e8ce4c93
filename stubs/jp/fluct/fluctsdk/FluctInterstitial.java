package jp.fluct.fluctsdk;

import android.content.Context;

/**
 * Stand-in of the fluct SDK's interstitial, which can't be had here: it is ready as soon as it is
 * made, and reports through its callback only what the app drives.
 */
public class FluctInterstitial {

    private Callback callback;

    public FluctInterstitial(Context context, String mediaId) {
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void destroy() {
        callback = null;
    }

    public interface Callback {

        void onError(ErrorInfo error);

        void onTap();

        void onClose();

        void onDisplayDone();
    }

    /** Why an interstitial failed. */
    public static class ErrorInfo {

        public enum Type { NO_ADS, NETWORK }

        private final Type type;
        private final String description;

        public ErrorInfo(Type type, String description) {
            this.type = type;
            this.description = description;
        }

        public Type getType() {
            return type;
        }

        public String getDescription() {
            return description;
        }
    }
}
