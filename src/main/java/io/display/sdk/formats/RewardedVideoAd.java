/*
 * Loads and shows a house-served rewarded video ad. load reads video, carousel image and icon
 * creatives from the ad JSON, starts each download and reports each success or failure back to the
 * base class. show builds a close-button overlay around a VideoView template, fills the template
 * from the loaded creatives and the reward JSON, and wires VideoControls listeners for skip,
 * completion and playback errors. A skip or a completion re-enables back, shows the close button
 * and fires the rewarded-completion placement event. A playback error falls back to the carousel,
 * then to a fallback listener, and otherwise closes the activity.
 */
package io.display.sdk.formats;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import io.display.sdk.AdManager;
import io.display.sdk.DioGenericActivity;
import io.display.sdk.SdkException;
import io.display.sdk.ads.AdBase;
import io.display.sdk.ads.creatives.VideoCreative;
import io.display.sdk.media.CloseButtonView;
import io.display.sdk.media.ImageAdView;
import io.display.sdk.media.VideoControls;
import io.display.sdk.ads.components.templates.AdTemplate;
import io.display.sdk.ads.components.templates.VideoView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RewardedVideoAd extends AdBase implements InteractiveAdListener {
  /**
   * Set only when the creatives JSON has a "video" entry; show refuses to play without it, and it
   * adds one to the background task count.
   */
  private boolean hasVideo;
  private RewardInfo rewardInfo;
  /**
   * Taken from the first video creative, 0.0 when absent; it is passed to render and is the upper
   * bound for the skip delay.
   */
  private double videoDuration;
  /**
   * Derived from the first carousel image's size and stays null with no carousel. For example
   * 1280x720 gives landscape, while a square image gives portrait because width must strictly
   * exceed height.
   */
  private String orientation;

  protected ArrayList<ImageAdView> carouselCreatives;
  protected VideoCreative videoCreative;
  /**
   * Always constructed, so setupVideoCreatives can read either icon's URI even when the data lacks
   * that icon.
   */
  protected ImageAdView icon100Creative, icon200Creative;

  protected CloseButtonView overlay;
  protected VideoView videoView;
  protected VideoControls videoControls;

  public RewardedVideoAd(String placementId, JSONObject data, JSONObject rewardJson) {
    super(placementId, data, rewardJson);
    carouselCreatives = new ArrayList<>();
    icon100Creative = new ImageAdView();
    icon200Creative = new ImageAdView();
  }

  @Override
  public void load() throws SdkException {
    // Creatives are parsed only for the two in-app ad types; any other type leaves the list empty
    // and hasVideo false, so the task count covers just the icons.
    if ((adType.equals("in_app") || adType.equals("in_app_horizontal")) && data.has("creatives")) {
      JSONObject creatives = data.optJSONObject("creatives");
      if (creatives.has("video")) {
        hasVideo = true;
        // Only the first entry of the video array is used.
        JSONObject videoCreativeJson = creatives.optJSONArray("video").optJSONObject(0);
        videoCreative = new VideoCreative(videoCreativeJson.optString("creativeUrl"));
        videoDuration = videoCreativeJson.optDouble("duration", 0.0);
      }
      if (creatives.has("carousel")) {
        JSONArray imageCreatives = creatives.optJSONArray("carousel");
        for (int i = 0; i < imageCreatives.length(); i++) {
          JSONObject imageCreativeJson = imageCreatives.optJSONObject(i);
          ImageAdView previewImageCreative = new ImageAdView();
          previewImageCreative.setUrl(imageCreativeJson.optString("creativeUrl"));

          if (orientation == null) {
            orientation = imageCreativeJson.optInt("width") > imageCreativeJson.optInt("height") ? "landscape" : "portrait";
          }

          carouselCreatives.add(previewImageCreative);
        }
      }
    }

    // Number of creatives that have to finish loading
    int creativesCount = countCreatives();
    // countCreatives applies the same hasValue and hasVideo tests as the loading blocks below, so
    // this count matches the number of listeners that will call onBackgroundTaskLoaded.
    setBackgroundTaskCount(creativesCount);

    // Any single creative that fails calls onLoadFailed, so one broken carousel image fails the
    // whole ad.
    for (ImageAdView creative : carouselCreatives) {
      creative.setErrorListener(new ImageAdView.ErrorListener() {
        @Override
        public void onError() {
          onLoadFailed();
        }
      });
      creative.setReadyListener(new ImageAdView.ReadyListener() {
        @Override
        public void onReady() {
          onBackgroundTaskLoaded();
        }
      });
      creative.load();
    }

    if (hasValue("icon100")) {
      String icon100Url = data.optString("icon100");
      if (!icon100Url.isEmpty() && !icon100Url.contains("http:")) {
        icon100Url = "http:" + icon100Url;
      }
      icon100Creative.setUrl(icon100Url);
      icon100Creative.setErrorListener(new ImageAdView.ErrorListener() {
        @Override
        public void onError() {
          onLoadFailed();
        }
      });
      icon100Creative.setReadyListener(new ImageAdView.ReadyListener() {
        @Override
        public void onReady() {
          onBackgroundTaskLoaded();
        }
      });
      icon100Creative.load();
    }

    if (hasValue("icon200")) {
      String icon200Url = data.optString("icon200");
      if (!icon200Url.isEmpty() && !icon200Url.contains("http:")) {
        icon200Url = "http:" + icon200Url;
      }

      icon200Creative.setUrl(icon200Url);
      icon200Creative.setErrorListener(new ImageAdView.ErrorListener() {
        @Override
        public void onError() {
          onLoadFailed();
        }
      });
      icon200Creative.setReadyListener(new ImageAdView.ReadyListener() {
        @Override
        public void onReady() {
          onBackgroundTaskLoaded();
        }
      });
      icon200Creative.load();
    }

    if (hasVideo) {
      videoCreative.setLoadListener(new VideoCreative.LoadListener() {
        @Override
        public void onLoaded() {
          onBackgroundTaskLoaded();
        }

        @Override
        public void onFailed() {
          onLoadFailed();
        }
      });
      videoCreative.load();
    }
  }

  /**
   * Example: three carousel images, icon100 present, icon200 set to JSON null, and a video gives 3
   * + 1 + 0 + 1 = 5.
   */
  private int countCreatives() {
    int count = carouselCreatives.size();
    if (hasValue("icon100")) {
      count++;
    }
    if (hasValue("icon200")) {
      count++;
    }
    if (hasVideo) {
      count++;
    }
    return count;
  }

  /**
   * True when the key exists and is not JSON null; an empty string still counts, so it is loaded
   * and counted like any other URL.
   */
  private boolean hasValue(String parameter) {
    return data.has(parameter) && !data.opt(parameter).equals(JSONObject.NULL);
  }

  @Override
  public void show(Context ctx) throws SdkException {
    // The cast requires ctx to be a DioGenericActivity; any other Context throws
    // ClassCastException.
    activity = (DioGenericActivity) ctx;
    contextRef = new WeakReference<>(ctx);

    // A loaded ad without a video is handled like an unloaded one: it logs and closes the
    // activity.
    if (isLoaded() && hasVideo) {
      activity.setOrientation(getOrientation());

      overlay = new CloseButtonView(ctx);
      overlay.setBooleanOption("closeButton", true);
      overlay.setBooleanOption("rotate", false);
      overlay.setIntOption("margins", 0);
      overlay.setHideListener(new CloseButtonView.HideListener() {
        @Override
        public void onHidden() {
          // shownTime and the impression beacon wait for the overlay's hide callback rather than
          // firing when show runs.
          shownTime = System.currentTimeMillis();
          fireImpressionBeacon();
        }
      });
      overlay.setCloseListener(new CloseButtonView.CloseListener() {
        @Override
        public void onClose() {
          activity.finish();
        }
      });

      setupVideoView();

      // setupVideoView finishes the activity when a carousel image is not ready, so layout and
      // rendering are skipped in that case.
      if (!activity.isFinishing()) {
        setupControls();

        overlay.setAdView(videoView.getView());
        overlay.getRootLayout().setBackgroundColor(videoView.getBackgroundColor());
        overlay.layoutAd();
        if (overlay.getCloseButton() != null) {
          // The close button stays hidden and back stays disabled until onVideoCompleted, so the
          // user cannot leave before a skip or completion.
          overlay.getCloseButton().setVisibility(View.INVISIBLE);
        }
        activity.setBackEnabled(false);
        activity.setTemplate(videoView);
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        activity.setContentView(overlay.getRootLayout());

        videoView.render(videoDuration);
      }
    } else {
      Log.d("io.display.sdk.ads", "RewardedVideo is not yet ready in placement " + placementId);
      activity.finish();
    }
  }

  /**
   * Must run after the overlay is created, because the close control is taken from it.
   */
  protected void setupVideoView() {
    switch (adType) {
      case "in_app":
        videoView = new VideoView(activity, "vertical", orientation);
        break;
      case "in_app_horizontal":
        videoView = new VideoView(activity, "horizontal", orientation);
        break;
    }

    // Without reward JSON, rewardInfo stays null, and that null is what onVideoCompleted sends
    // with the event.
    if (rewardJson != null) {
      String name = rewardJson.optString("rewardName");
      int amount = rewardJson.optInt("rewardAmount");

      videoView.setRewardName(name);
      videoView.setRewardAmount(amount);
      rewardInfo = new RewardInfo(name, amount);
    }

    videoView.setCloseControl(overlay.getCloseControl());

    setupVideoCreatives();

    // When the template reports completion, the click URL is opened through onClick.
    videoView.setCompleteListener(new AdTemplate.VideoViewCompleteListener() {
      @Override
      public void onComplete() {
        onClick();
      }
    });
  }

  private void setupVideoCreatives() {
    ArrayList<Uri> carouselUrls = new ArrayList<>(carouselCreatives.size());
    for (ImageAdView adView : carouselCreatives) {
      Uri previewImageUri = adView.getImageUri();

      // A carousel URI that is null or still has an http scheme counts as not ready. The activity
      // is closed, and the template receives no images, icon or video.
      if (previewImageUri == null) {
        activity.finish();
        return;
      }

      String scheme = previewImageUri.getScheme();
      if (null != scheme && scheme.contains("http")) {
        Log.d("io.display.sdk.ads", "RewardedVideo is not yet ready in placement " + placementId);
        activity.finish();
        return;
      }

      carouselUrls.add(previewImageUri);
    }

    videoView.setImages(carouselUrls);

    // icon200 is preferred whenever it was loaded.
    if (hasValue("icon200")) {
      videoView.setIcon(icon200Creative.getImageUri());
    } else {
      videoView.setIcon(icon100Creative.getImageUri());
    }
    videoView.setAppName(data.optString("appName"));
    videoView.setRating((float) data.optDouble("rating"));
    videoView.setCallToAction(data.optString("callToAction"));
    videoView.setVideo(videoCreative.getUri());
  }

  private void setupControls() {
    videoControls = videoView.getVideoControls();
    if (null != videoControls) {
      // Load the settings
      int skippableAfter = data.optInt("skippableIn", 0);
      // Example: skippableIn 5 with a duration of 30 enables skipping after 5; a value of 0, or of
      // 30 or more, leaves the video unskippable.
      if ((skippableAfter > 0) && (skippableAfter < videoDuration)) {
        videoControls.setBooleanOption("skippable", true);
        videoControls.setIntOption("skipAfter", skippableAfter);
      }
      videoControls.setBooleanOption("showTimer", true);
      videoControls.setBooleanOption("soundControl", true);
      videoControls.setBooleanOption("continuous", true);

      videoControls.setInteractive(false);

      // A skip counts as completion: back is re-enabled, the close button is shown and the reward
      // event fires; only a skip calls the skip beacon.
      videoControls.setSkipListener(new VideoControls.ControlsSkipListener() {
        @Override
        public void onSkip() {
          onVideoCompleted();
          fireSkipBeacon();
        }
      });

      videoControls.setCompleteListener(new VideoControls.ControlsCompleteListener() {
        @Override
        public void onComplete() {
          onVideoCompleted();
        }
      });

      // The error is reported first. Then the carousel replaces the video if images exist, with
      // back enabled; otherwise the fallback listener runs; otherwise the activity closes.
      videoControls.setErrorListener(new VideoControls.ControlsErrorListener() {
        @Override
        public void onError(int what, int extra, String url) {
          reportVideoError(what, extra, url);

          if (hasCarousel()) {
            if (activity != null) {
              activity.setBackEnabled(true);
            }
            videoView.switchToCarousel();
          } else {
            if (fallbackListener != null) {
              fallbackListener.onFallback();
            } else {
              activity.finish();
            }
          }
        }
      });
    }
  }

  /**
   * Shared by the skip and natural-completion paths, so either path fires the reward event. The
   * null check covers an overlay that has no close button.
   */
  private void onVideoCompleted() {
    if (activity != null) {
      activity.setBackEnabled(true);
    }
    if (overlay.getCloseButton() != null) {
      overlay.getCloseButton().setVisibility(View.VISIBLE);
    }

    AdManager.getInstance().firePlacementEvent("onRewardedVideoCompleted", placementId, rewardInfo);
  }

  private boolean hasCarousel() {
    return carouselCreatives.size() > 0;
  }

  /**
   * A url starting with / is treated as a local file path, and its readability, length and
   * modification time are attached. A JSONException is swallowed, so the error is still logged
   * with whatever fields were set.
   */
  private void reportVideoError(int what, int extra, String url) {
    JSONObject extractedData = new JSONObject();
    try {
      extractedData.put("placement", placementId);
      extractedData.put("demand", "house");
      extractedData.put("rewardedVideo", true);
      if (url.startsWith("/")) {
        File videoFile = new File(url);
        extractedData.put("readable", videoFile.canRead());
        extractedData.put("size", videoFile.length());
        extractedData.put("ctime", videoFile.lastModified());
      }
    } catch (JSONException e) {
    }
    AdManager.getInstance().logError("video error no." + Integer.toString(what) + "-" + Integer.toString(extra) + " when loading url " + url, "",
            extractedData);
  }

  private void fireSkipBeacon() {
    Log.d("io.display.sdk.ads", "Calling skip beacon for ad in placement " + placementId);
    String skipBeacon = data.optString("skipBeacon");
    // No request is made when the ad JSON has no skipBeacon, since optString then returns an empty
    // string.
    if (!skipBeacon.isEmpty()) {
      callBeacon(skipBeacon);
    }
  }

  @Override
  protected void fireImpressionBeacon() {
    Log.d("io.display.sdk.ads", "Calling impression beacon for ad in placement " + placementId);
    // Both impression beacons are optional and independent of each other; onAdShown fires even
    // when neither is present.
    String impressionBeacon = data.optString("impressionBeacon");
    if (!impressionBeacon.isEmpty()) {
      callBeacon(impressionBeacon);
    }
    String extraImpressionBeacon = data.optString("extraImpBeacon");
    if (!extraImpressionBeacon.isEmpty()) {
      callBeacon(extraImpressionBeacon);
    }

    AdManager.getInstance().fireEvent("onAdShown", getEventData());
  }

  @Override
  protected void onClick() {
    // A missing clickUrl makes getString throw. The exception is caught and printed, so completion
    // without a click URL opens nothing.
    try {
      openClickUrl(data.getString("clickUrl"));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public String getOrientation() {
    // Always landscape regardless of the orientation field, so show locks the activity to
    // landscape.
    return "landscape";
  }

  @Override
  public void destroy() {
    // Playback is stopped before release. The fields are then nulled, so a second destroy call
    // skips these releases.
    if (videoView != null) {
      videoView.stopVideo();
      videoView.release();
    }

    if (videoControls != null) {
      videoControls.release();
    }

    videoControls = null;
    videoView = null;

    if (overlay != null) {
      overlay.cleanup();
    }
    overlay = null;

    super.destroy();
  }

  /**
   * A non-static inner class, so each instance keeps a reference to its enclosing ad; it carries
   * the name and amount sent with the completion event.
   */
  public class RewardInfo {
    private String rewardName;
    private int rewardAmount;

    public RewardInfo(String rewardName, int rewardAmount) {
      this.rewardName = rewardName;
      this.rewardAmount = rewardAmount;
    }

    public String getName() {
      return this.rewardName;
    }

    public int getAmount() {
      return this.rewardAmount;
    }
  }
}
