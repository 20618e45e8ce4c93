/*
 * Builds an interactive ad from JSON that can hold one video creative, a carousel of images and up
 * to two app icons. The constructor parses the creatives. load() then starts every asset download
 * and sets the background task count to the number of assets, so each successful download calls
 * onBackgroundTaskLoaded and any failure calls onLoadFailed. show() must follow a completed load:
 * it wraps the chosen template in a CloseButtonView, binds the downloaded images, icon, texts and
 * video, and renders it. Template completion opens the click URL, the layout's hide event fires
 * the impression beacons, and destroy() releases the template, player and layout.
 */
package io.display.sdk.formats;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.Log;

import io.display.sdk.AdManager;
import io.display.sdk.DioGenericActivity;
import io.display.sdk.SdkException;
import io.display.sdk.ads.AdBase;
import io.display.sdk.media.CloseButtonView;
import io.display.sdk.media.ImageAdView;
import io.display.sdk.media.VideoControls;
import io.display.sdk.ads.components.templates.AdTemplate;
import io.display.sdk.ads.components.templates.CarouselTemplate;
import io.display.sdk.ads.components.templates.VideoTemplate;
import io.display.sdk.ads.creatives.VideoCreative;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InteractiveAd extends AdBase implements InteractiveAdListener {

    /**
     * Taken from the template in setupVideoPlayer, so it stays null unless the ad has a video and
     * the template supplies controls.
     */
    protected VideoControls videoPlayer;
    /**
     * Chosen in setupTemplate from the "template" field, and left null for any value it does not
     * recognise.
     */
    protected AdTemplate template;
    /**
     * One view per carousel entry, in JSON order; this order is kept in the image list handed to
     * the template.
     */
    protected ArrayList<ImageAdView> creatives;
    /**
     * Both icon views are always constructed, but each is loaded only when its option is present
     * and not JSON null.
     */
    protected ImageAdView icon100View;
    protected ImageAdView icon200View;
    /**
     * Set only when the creatives object has a "video" key; used only under hasVideo.
     */
    protected VideoCreative videoCreative;
    /**
     * Built in show() and cleaned up and cleared in destroy().
     */
    protected CloseButtonView adLayout;

    private boolean hasVideo;
    /**
     * Stays 0.0 when there is no video or no duration, and then setupVideoPlayer never enables
     * skipping.
     */
    private double videoDuration;
    /**
     * Null when there is no carousel, otherwise fixed by the first photo's dimensions.
     */
    private String orientation;

    public InteractiveAd(String placement, JSONObject jsonObject, JSONObject extraOptions) {
        super(placement, jsonObject, extraOptions);
        creatives = new ArrayList<>();

        // process creative array
        if (jsonObject.has("creatives")) {
            JSONObject creativesJson = jsonObject.optJSONObject("creatives");
            if (creativesJson.has("video")) {
                hasVideo = true;

                JSONArray videos = creativesJson.optJSONArray("video");
                JSONObject video = videos.optJSONObject(0); // only the first video is used
                videoCreative = new VideoCreative(video.optString("creativeUrl"));
                videoDuration = video.optDouble("duration", 0.0); // duration of the video
            }

            if (creativesJson.has("carousel")) {

                JSONArray photos = creativesJson.optJSONArray("carousel");
                for (int i = 0; i < photos.length(); i++) {
                    JSONObject photo = photos.optJSONObject(i);
                    ImageAdView imageAdView = new ImageAdView();
                    imageAdView.setUrl(photo.optString("creativeUrl"));
                    // Only the first photo decides. For example, width 1200 and height 628 gives
                    // "landscape"; equal sides, or missing sizes (optInt gives 0 for both), give
                    // "portrait" because the test is a strict greater-than.
                    if (orientation == null) {
                        orientation = photo.optInt("width") > photo.optInt("height") ? "landscape" : "portrait";
                    }
                    creatives.add(imageAdView);
                }
            }
        }

        // Created even when no icon is configured, so bindContent can always call getImageUri on
        // them.
        icon200View = new ImageAdView();
        icon100View = new ImageAdView();
    }

    @Override
    public void load() throws SdkException {
        // a video ad will have one more element in background tasks
        int count = countCreatives();
        // The total is set before any download starts, so completion is measured against every
        // asset. For example, three carousel images, an icon200 and a video give 5.
        setBackgroundTaskCount(count);
        for (ImageAdView imageAdView : creatives) {
            imageAdView.setErrorListener(new ImageAdView.ErrorListener() {
                @Override
                public void onError() {
                    InteractiveAd.this.onLoadFailed();
                }
            });
            imageAdView.setReadyListener(new ImageAdView.ReadyListener() {
                @Override
                public void onReady() {
                    InteractiveAd.this.onBackgroundTaskLoaded();
                }
            });
            imageAdView.load();
        }
        // Each block below uses the same test as countCreatives. If the two drift apart, the
        // counted total would not match the number of assets that report readiness.
        if (hasNonNullOption("icon100")) {
            String icon100Url = data.optString("icon100");
            // A URL with no scheme, such as one starting with "//", gets "http:" prefixed. Because
            // the test is "contains" and not "starts with", any URL that has "http:" or "https:"
            // anywhere in it is left as is, and so is an empty string.
            if (!icon100Url.isEmpty() && !icon100Url.contains("http:") && !icon100Url.contains("https:")) {
                icon100Url = "http:" + icon100Url;
            }
            icon100View.setUrl(icon100Url);
            icon100View.setErrorListener(new ImageAdView.ErrorListener() {
                @Override
                public void onError() {
                    InteractiveAd.this.onLoadFailed();
                }
            });
            icon100View.setReadyListener(new ImageAdView.ReadyListener() {
                @Override
                public void onReady() {
                    InteractiveAd.this.onBackgroundTaskLoaded();
                }
            });
            icon100View.load();
        }
        if (hasNonNullOption("icon200")) {
            String icon200Url = data.optString("icon200");
            if (!icon200Url.isEmpty() && !icon200Url.contains("http:") && !icon200Url.contains("https:")) {
                icon200Url = "http:" + icon200Url;
            }
            icon200View.setUrl(icon200Url);
            icon200View.setErrorListener(new ImageAdView.ErrorListener() {
                @Override
                public void onError() {
                    InteractiveAd.this.onLoadFailed();
                }
            });
            icon200View.setReadyListener(new ImageAdView.ReadyListener() {
                @Override
                public void onReady() {
                    InteractiveAd.this.onBackgroundTaskLoaded();
                }
            });
            icon200View.load();
        }
        // The video reports success and failure through the same two callbacks as the images, so
        // it is counted as one more background task.
        if (hasVideo) {
            videoCreative.setLoadListener(new VideoCreative.LoadListener() {
                @Override
                public void onLoaded() {
                    InteractiveAd.this.onBackgroundTaskLoaded();
                }

                @Override
                public void onFailed() {
                    InteractiveAd.this.onLoadFailed();
                }
            });
            videoCreative.load();
        }
    }

    /**
     * Counts the carousel images, one for each icon option that is present and not JSON null, and
     * one for the video. For example, two images with only icon100 and no video gives 3.
     */
    private int countCreatives() {
        int count = creatives.size();
        if (hasNonNullOption("icon100")) count += 1;
        if (hasNonNullOption("icon200")) count += 1;
        if (hasVideo) count += 1;
        return count;
    }

    /**
     * A key whose value is the JSON null literal counts as absent, so {"icon100": null} returns
     * false.
     */
    private boolean hasNonNullOption(String option) {
        return data.has(option) && !data.opt(option).equals(JSONObject.NULL);
    }

    @Override
    public void show(Context context) throws SdkException {
        // The context must be a DioGenericActivity; otherwise the cast throws before anything is
        // shown.
        activity = (DioGenericActivity) context;
        contextRef = new WeakReference<>(context);
        // If load() has not completed, nothing is shown and the hosting activity is closed.
        if (!isLoaded()) {
            Log.d("io.display.sdk.ads", "Interactive Ad is not yet ready in placement " + placementId);
            activity.finish();
            return;
        }

        // set up ad layout
        adLayout = new CloseButtonView(context);
        adLayout.setBooleanOption("closeButton", true);
        adLayout.setIntOption("closeButtonDelay", 5000);
        adLayout.setBooleanOption("rotate", false);
        adLayout.setIntOption("margins", 0);
        // When the layout reports hidden, the shown time is recorded and the impression beacons
        // fire.
        adLayout.setHideListener(new CloseButtonView.HideListener() {
            @Override
            public void onHidden() {
                shownTime = System.currentTimeMillis();
                InteractiveAd.this.fireImpressionBeacon();
            }
        });
        adLayout.setCloseListener(new CloseButtonView.CloseListener() {
            @Override
            public void onClose() {
                activity.finish();
            }
        });
        adLayout.setShowListener(new CloseButtonView.ShowListener() {
            @Override
            public void onShown() {
                // Back navigation, disabled further down in show(), is re-enabled only when the
                // layout reports shown.
                if (activity != null) activity.setBackEnabled(true);
            }
        });

        // set up template
        setupTemplate();

        if (activity.isFinishing()) return; // setting up the template may have finished the activity

        // set up video
        if (hasVideo) setupVideoPlayer();

        // The template's view exists only after setupTemplate, so this must follow it.
        adLayout.setAdView(template.getView());
        adLayout.getRootLayout().setBackgroundColor(template.getBackgroundColor());
        adLayout.layoutAd();

        // Back stays disabled until the layout's show listener turns it on again.
        activity.setBackEnabled(false);
        activity.setTemplate(template);
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(0xff000000)); // black background
        activity.setContentView(adLayout.getRootLayout());

        // show template
        template.render(videoDuration);
    }

    /**
     * Maps the "template" value to a template type and direction; for example "video_horizontal"
     * gives a horizontal VideoTemplate and "carousel" a vertical CarouselTemplate, each with the
     * orientation taken from the first carousel photo.
     */
    protected void setupTemplate() {
        switch (data.optString("template")) {
            case "carousel":
                template = new CarouselTemplate(activity, "vertical", orientation);
                break;
            case "carousel_horizontal":
                template = new CarouselTemplate(activity, "horizontal", orientation);
                break;
            case "video":
                template = new VideoTemplate(activity, "vertical", orientation);
                break;
            case "video_horizontal":
                template = new VideoTemplate(activity, "horizontal", orientation);
                break;
        }
        // Any other value leaves no template to show, so the ad is closed.
        if (template == null) {
            activity.finish();
            return;
        }

        // bindContent may finish the activity without telling this method; show() detects that
        // through isFinishing afterwards.
        bindContent();
        template.setCompleteListener(new AdTemplate.VideoViewCompleteListener() {
            @Override
            public void onComplete() {
                // Playback is stopped before the click URL is opened.
                if (hasVideo) template.stopVideo();
                InteractiveAd.this.onClick();
            }
        });
    }

    /**
     * Every carousel image must already have a URI that is not remote. A null URI, or a scheme
     * containing "http" (so both "http" and "https"), is treated as not ready and closes the
     * activity before anything is bound. Schemes such as "file" or "content" pass.
     */
    private void bindContent() {
        // set up content (images, icon, cta button, etc...)
        ArrayList<Uri> imageUris = new ArrayList<>(creatives.size());
        for (ImageAdView imageAdView : creatives) {
            Uri imageUri = imageAdView.getImageUri();
            if (imageUri == null) {
                activity.finish();
                return;
            }

            String imageUriScheme = imageUri.getScheme();
            if (imageUriScheme != null && imageUriScheme.contains("http")) {
                Log.d("io.display.sdk.ads", "Interactive Ad is not yet ready in placement " + placementId);
                activity.finish();
                return;
            }
            imageUris.add(imageUri);
        }

        // The images reach the template in carousel order.
        template.setImages(imageUris);
        // icon200 is chosen whenever it was loaded; otherwise the icon100 image is used.
        if (hasNonNullOption("icon200")) {
            template.setIcon(icon200View.getImageUri());
        } else {
            template.setIcon(icon100View.getImageUri());
        }

        template.setAppName(data.optString("appName"));
        // A missing or non-numeric rating gives NaN from optDouble, which the cast keeps as a
        // float NaN.
        template.setRating((float) data.optDouble("rating"));
        template.setCallToAction(data.optString("callToAction"));
        if (hasVideo) {
            template.setVideo(videoCreative.getUri());
        }
    }

    private void setupVideoPlayer() {
        // Called only when the ad has a video; if the template supplies no controls, none of the
        // options below are set.
        videoPlayer = template.getVideoControls();
        if (videoPlayer != null) {
            int skipAfter = data.optInt("skippableIn", 0);
            // Skipping is enabled only when the delay is positive and shorter than the video. For
            // example, skippableIn 5 with duration 30 allows a skip after 5, while 30 with
            // duration 30, or the default 0, leaves the video unskippable.
            if (skipAfter > 0 && skipAfter < videoDuration) {
                videoPlayer.setBooleanOption("skippable", true);
                videoPlayer.setIntOption("skipAfter", skipAfter);
            }
            videoPlayer.setBooleanOption("showTimer", true); // always show timer
            videoPlayer.setBooleanOption("soundControl", true);
            videoPlayer.setBooleanOption("continuous", true);
            videoPlayer.setAutoClose(false);

            videoPlayer.setErrorListener(new VideoControls.ControlsErrorListener() {
                @Override
                public void onError(int what, int extra, String source) {
                    template.stopVideo();

                    // report this error
                    InteractiveAd.this.reportVideoError(what, extra, source);
                }
            });
            // This completion callback is the only caller of fireSkipBeacon in this class.
            videoPlayer.setCompleteListener(new VideoControls.ControlsCompleteListener() {
                @Override
                public void onComplete() {
                    InteractiveAd.this.fireSkipBeacon();
                }
            });
        }
    }

    /**
     * Logs a video playback error. When the source is an absolute file path, the event also
     * carries the file's readability, length and last-modified time.
     */
    private void reportVideoError(int what, int extra, String source) {
        // report video error
        JSONObject eventData = new JSONObject();
        try {
            eventData.put("placement", placementId);
            eventData.put("demand", "house");
            eventData.put("interstitial", true);
            // Only a path starting with "/" is treated as a file on the device; URLs are logged
            // without file details.
            if (source.startsWith("/")) {
                // a file on device
                File f = new File(source);
                eventData.put("readable", f.canRead());
                eventData.put("size", f.length());
                eventData.put("ctime", f.lastModified());
            }
        } catch (JSONException ex) {
        }
        // A JSONException above only drops the remaining fields, and the error is still logged,
        // with a message such as "video error no.1-(-1004) when loading url <source>".
        AdManager.getInstance().logError("video error no." + Integer.toString(what) + "-" + Integer.toString(extra) + " when loading url " + source, "", eventData);
    }

    /**
     * Fires the skip beacon, if the ad has one.
     */
    private void fireSkipBeacon() {
        Log.d("io.display.sdk.ads", "Calling skip beacon for ad in placement " + placementId);
        // optString gives an empty string when "skipBeacon" is absent, so no call is made.
        String skipBeacon = data.optString("skipBeacon");
        if (!skipBeacon.isEmpty()) {
            callBeacon(skipBeacon);
        }
    }

    /**
     * Calls the impression beacon and the extra impression beacon, each only when present and not
     * empty, and then raises the "onAdShown" event whether or not any beacon was called.
     */
    @Override
    protected void fireImpressionBeacon() {
        Log.d("io.display.sdk.ads", "Calling impression beacon for ad in placement " + placementId);
        String imprBeacon = data.optString("impressionBeacon");
        if (!imprBeacon.isEmpty()) {
            callBeacon(imprBeacon);
        }
        String extraImpBeacon = data.optString("extraImpBeacon");
        if (!extraImpBeacon.isEmpty()) {
            callBeacon(extraImpBeacon);
        }
        AdManager.getInstance().fireEvent("onAdShown", getEventData());
    }

    @Override
    protected void onClick() {
        try {
            // getString throws when "clickUrl" is absent; the exception is printed and no URL is
            // opened.
            openClickUrl(data.getString("clickUrl"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Playback is stopped before the template is released. The fields are then nulled, so a second
     * call skips these releases and goes straight to the base class.
     */
    @Override
    public void destroy() {
        if (template != null) {
            template.stopVideo();
            template.release();
        }
        if (videoPlayer != null) videoPlayer.release();
        videoPlayer = null;
        template = null;

        if (adLayout != null) adLayout.cleanup();
        adLayout = null;

        super.destroy();
    }
}
