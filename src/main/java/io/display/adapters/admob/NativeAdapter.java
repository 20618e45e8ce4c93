/*
 * Serves native app-install ads through Google Mobile Ads custom-event mediation. requestNativeAd
 * reads the ids and registers a failure callback with the shared PlacementCallbackRouter. If
 * sdk.c() is false, it asks the SDK to call back when the placement's ad is ready and then starts
 * the SDK. Otherwise it delivers sdk.d(placementId) at once, or reports no fill when that is null.
 * Delivery wraps the ad in InstallAdMapper, which copies its texts and images into AdMob's mapper
 * and sends impressions and clicks back to the ad; AdImage wraps each bitmap and URI.
 */
package io.display.adapters.admob;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.mediation.NativeAppInstallAdMapper;
import com.google.android.gms.ads.mediation.NativeMediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventNative;
import com.google.android.gms.ads.mediation.customevent.CustomEventNativeListener;

import io.display.sdk.A.H.ih_2;
import io.display.sdk.A_2;
import io.display.sdk.Sq_2;

import java.util.ArrayList;
import java.util.List;

public class NativeAdapter extends AdmobAdapterBase implements CustomEventNative {

    private static final String TAG = NativeAdapter.class.getSimpleName();
    /**
     * The last ad handed to AdMob by deliverNativeAd; each delivery replaces it.
     */
    ih_2 ad;

    private class AdImage extends NativeAd.Image {

        private Uri uri;
        private Drawable drawable;

        public AdImage(Bitmap bitmap, String imageUri) {
            // Takes resources from the context returned by sdk.f(), so requestNativeAd must have
            // set sdk before any image is built.
            drawable = new BitmapDrawable(sdk.f().getResources(), bitmap);
            uri = Uri.parse(imageUri);
        }

        @Override
        public Drawable getDrawable() {
            return drawable;
        }

        @Override
        public double getScale() {
            // A fixed scale of 1 reports the bitmap at its own size.
            return 1;
        }

        @Override
        public Uri getUri() {
            return uri;
        }
    }

    private class InstallAdMapper extends NativeAppInstallAdMapper {

        ih_2 ad;

        public InstallAdMapper(ih_2 ad) {
            super();
            this.ad = ad;
            setHeadline(this.ad.u());
            setBody(this.ad.t());
            setCallToAction(this.ad.w());
            setStarRating(this.ad.v());
            // The icon bitmap and the icon URI are both requested with the argument 200, and the
            // image list holds exactly one main image.
            setIcon(new AdImage(this.ad.d(200), this.ad.c(200)));
            List<NativeAd.Image> images = new ArrayList<>();
            images.add(new AdImage(this.ad.y(), this.ad.x()));
            setImages(images);
        }

        @Override
        public void recordImpression() {
            // AdMob decides when an impression counts; the SDK ad is told through z().
            ad.z();
        }

        @Override
        public void handleClick(View view) {
            // The clicked view is ignored; the ad's click handling gets its context from sdk.f().
            ad.b(sdk.f());
        }
    }

    private void deliverNativeAd(Context context, CustomEventNativeListener listener) {
        // The context parameter is unused. The ad is read again from the SDK by placement id and
        // stored before it is mapped.
        ad = sdk.d(placementId);
        listener.onAdLoaded(new InstallAdMapper(ad));
    }


    @Override
    public void onDestroy() {
        PlacementCallbackRouter.getInstance().unregisterListener(placementId);
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void requestNativeAd(final Context context, final CustomEventNativeListener listener, String serverParameter, NativeMediationAdRequest nativeMediationAdRequest, Bundle bundle) {
        loadConfig(serverParameter);
        Log.d(TAG, "Initializing app id " + appId);
        Log.d(TAG, "Calling triggeringPlacementId id " + placementId);
        sdk = A_2.b();
        Sq_2 adEventListener = new Sq_2() {
            @Override
            public void b() {
                // b() reaches every registered callback through the router. It fails this request
                // only when the SDK holds no ad for this placement.
                if (sdk.d(placementId) == null) {
                    listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }

            @Override
            public void b(String placementId) {
                // The id is not compared with this placement, so any such event fails the request
                // as invalid.
                listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
            }
        };
        PlacementCallbackRouter.getInstance().registerListener(adEventListener, placementId);
        if (sdk.i() == null) {
            sdk.a(PlacementCallbackRouter.getInstance());
        }
        if (!sdk.c()) {
            // Deliver the native ad once the SDK has it ready for this placement.
            sdk.a(placementId, true);
            // The ready callback ignores its ad argument and lets deliverNativeAd fetch the ad by
            // placement id.
            sdk.a(placementId, new io.display.sdk.ih_2() {
                @Override
                public void a(ih_2 ad) {
                    deliverNativeAd(context, listener);
                }
            });
            // Start comes after both registrations, so the ready callback is in place before
            // loading begins.
            sdk.a(context, appId);
        } else if (sdk.d(placementId) != null) {
            deliverNativeAd(context, listener);
        } else {
            listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        }
    }
}
