/*
 * Shows an image ad. setUrl gives the address, and load creates a single VideoCreative loader that
 * reports success or failure through the ready and error listeners. initViews builds a frame
 * holding a clickable RoundImageView, and once the loader has the file, showImage sets the image
 * from its Uri and hands the frame to the CloseButtonView for layout. Calls must run in order:
 * setUrl, load, initController, then initViews, since initViews reads loader and showImage uses
 * adController.
 */
package io.display.sdk.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import io.display.sdk.AdManager;
import io.display.sdk.RoundImageView;
import io.display.sdk.SdkException;
import io.display.sdk.ads.creatives.VideoCreative;

public class ImageAdView extends BaseAdView {
    FrameLayout container;
    RoundImageView imageView;
    CloseButtonView adController;
    ClickListener clickListener;
    ReadyListener readyListener;
    ErrorListener errorListener;
    FailureListener failureListener;
    VideoCreative loader;
    String url;


    public void setUrl(String url){
        this.url = url;
    }

    /**
     * Works only while loader is null, so later calls keep the existing loader and start no second
     * load.
     */
    public void load() {
        if(loader == null) {
            loader = new VideoCreative(url);
            loader.setLoadListener(new VideoCreative.LoadListener() {
                @Override
                public void onLoaded() {
                    if(readyListener!=null) readyListener.onReady();
                }

                @Override
                public void onFailed() {
                    if(errorListener!=null) errorListener.onError();
                }
            });
            loader.load();
        }
    }

    public boolean isLoaded(){
        return loader!=null ? loader.isLoaded() : false;
    }

    /**
     * Prefers the loader's Uri once loaded; before that it parses the raw url, and it returns null
     * when no url was set.
     */
    public Uri getImageUri(){
        return isLoaded() ? loader.getUri() : (url!=null ? Uri.parse(url) : null);
    }

    public void initController(Context context) {
        adController = new CloseButtonView(context);
    }

    /**
     * If the file is not loaded yet, this replaces the listener set in load, so the ready and
     * error listeners stop hearing from this loader. A load failure then goes to the failure
     * listener, and so does an exception thrown while showing the image.
     */
    public void initViews(Context context) throws SdkException {
        container = new FrameLayout(context.getApplicationContext());
        imageView = new RoundImageView(context.getApplicationContext());
        if(hasFeature("roundFrame")){
            imageView.applyRoundFrame();
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(clickListener!=null)clickListener.onClick();
            }
        });
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        container.setLayoutParams(params);
        if(loader.isLoaded()){
            showImage(loader.getUri());
        }else {
            loader.setLoadListener(new VideoCreative.LoadListener() {
                @Override
                public void onLoaded() {
                    try {
                        showImage(loader.getUri());
                    } catch (Exception e) {
                        onFailed();
                    }
                }

                @Override
                public void onFailed() {
                    if(failureListener!=null)failureListener.onFailure();
                }
            });
        }
    }

    /**
     * The image comes either from setImageURI or from a manual decode, chosen by the SDK level,
     * and the finished container is passed to the controller last.
     */
    private void showImage(Uri uri) throws SdkException {
        if (AdManager.getInstance().getSdkLevel() > 17) {
            imageView.setImageURI(uri);
        } else {
            // Older platform levels: decode the file directly without density scaling
            int densityDpi = (int) container.getContext().getResources().getDisplayMetrics().density;
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inDensity = densityDpi;
            opts.inTargetDensity = densityDpi;
            Bitmap bitmap = BitmapFactory.decodeFile(uri.getPath(), opts);
            imageView.setImageBitmap(bitmap);
        }
        // Full width and natural height pinned to the top, with adjustViewBounds keeping the
        // image's aspect ratio.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.TOP;
        imageView.setLayoutParams(params);
        imageView.setAdjustViewBounds(true);
        container.addView(imageView);

        adController.setAdView(container);
        adController.layoutAd();
    }

    public CloseButtonView getController() {
        return adController;
    }

    /**
     * Drops only the view references; loader, adController and the listeners stay set.
     */
    public void release() {
        imageView =null;
        container =null;
    }

    public void setClickListener(ClickListener clickListener){
        this.clickListener =clickListener;
    }

    public void setReadyListener(ReadyListener readyListener){
        this.readyListener =readyListener;
    }

    public void setErrorListener(ErrorListener errorListener){
        this.errorListener=errorListener;
    }

    public void setFailureListener(FailureListener failureListener){
        this.failureListener=failureListener;
    }

    /**
     * Callers extend FailureListener and ClickListener, which are abstract classes, but implement
     * ErrorListener and ReadyListener, which are interfaces.
     */
    public static abstract class FailureListener{
        public abstract void onFailure();
    }

    public interface ErrorListener{
        public void onError();
    }

    public interface ReadyListener{
        public void onReady();
    }

    public static abstract class ClickListener{
        public abstract void onClick();
    }


}
