package io.display.sdk.media;

/**
 * Stand-in of the display.io SDK, which can't be had here: the controls of an ad's video. The
 * stand-in plays nothing; the template reports the end of the video through complete().
 */
public class VideoControls extends BaseAdView {

    private ControlsCompleteListener completeListener;
    private ControlsErrorListener errorListener;
    private ControlsSkipListener skipListener;
    private boolean autoClose = true;
    private boolean interactive = true;

    public void setAutoClose(boolean autoClose) {
        this.autoClose = autoClose;
    }

    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    public void setCompleteListener(ControlsCompleteListener completeListener) {
        this.completeListener = completeListener;
    }

    public void setErrorListener(ControlsErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setSkipListener(ControlsSkipListener skipListener) {
        this.skipListener = skipListener;
    }

    /** The video played to its end. */
    public void complete() {
        if (completeListener != null) {
            completeListener.onComplete();
        }
    }

    public void release() {
        completeListener = null;
        errorListener = null;
        skipListener = null;
    }

    public interface ControlsCompleteListener {
        void onComplete();
    }

    public interface ControlsErrorListener {
        void onError(int what, int extra, String source);
    }

    public interface ControlsSkipListener {
        void onSkip();
    }
}
