/*
 * Shows a scene's loaded native ad unit full screen in its own activity. start sends the scene id
 * in an intent, and onCreate sets the layout and runs loadAd. loadAd fetches the scene from the ad
 * module's dispatcher, binds its unit into a view picked by source and puts that view in the
 * container. Show and close events from the view reach the scene with a channel number worked out
 * from the unit's source. A key press or a close event finishes the activity, and so does a
 * missing id, a missing unit or a failed bind.
 */
package com.hm.ad.adscene;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.hm.ad.ADModule;
import com.hm.ad.AdMessages;
import com.hm.adsbuisiness.model.AdUnit;
import com.hm.adsbuisiness.model.ChannelConfig;
import com.hm.adsbuisiness.adapter.NativeAd2;
import com.hm.adsbuisiness.service2.AdException;
import com.hm.adsbuisiness.util.AdSourceUtil;
import com.hm.adsui.listener.AdMobView;
import com.hm.adsui.listener.AdSceneViewBase;
import com.hm.adsui.listener.AdsEventListener;
import com.hm.adsui.listener.DaView;
import com.hm.base.android.mob.AMApplication;

public class InterstitialOfNativeActivity extends InterstitialActivity {
    /**
     * FLAG_ACTIVITY_NEW_TASK lets startActivity work from a context that is not an activity, such
     * as the application.
     */
    public static void start(Context context, int adScene){
        Intent intent = new Intent(context,InterstitialOfNativeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("adScene",adScene);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AdMessages.layout.ad_activity_native_to_interstitial);
        // The layout must be in place before loadAd, which looks up ad_native_container in it.
        initView();
        loadAd();
    }

    private void loadAd(){
        Intent intent = getIntent();
        if(intent != null){
            // -49 is the sentinel default, so an intent without an adScene extra reads as -49 and
            // closes the activity.
            adScene = intent.getIntExtra("adScene",-49);
            if(adScene == -49){
                close();
            }else{
                // Stored in the inherited scene field, which the listeners below use long after
                // loadAd returns.
                scene = ((ADModule) AMApplication.getInstance().getModule("ad_module")).getSceneDispatcher().getScene(adScene);
                ChannelConfig channelConfig = scene.getChannelConfig();
                AdUnit adUnit = scene.getAdUnit();
                if(adUnit == null){
                    close();
                }else{
                    AdSceneViewBase adSceneViewBase;
                    // The view class depends only on isAmazon; every other source, including those
                    // with their own channel numbers below, binds into a DaView.
                    if(AdSourceUtil.isAmazon(adUnit)){
                        adSceneViewBase = new AdMobView(this);
                    }else{
                        adSceneViewBase = new DaView(this);
                    }
                    try {
                        // The scene's unit must be a NativeAd2; any other type throws
                        // ClassCastException, which this catch does not handle.
                        adSceneViewBase.bindAd(channelConfig, (NativeAd2) adUnit);
                    } catch (AdException e) {
                        e.printStackTrace();
                        // nothing could be bound, so there is nothing to show
                        close();
                        return;
                    }
                    // Channel mapping, checked in this order: isFacebook gives 3, isAmazon gives 1
                    // for network "am" and 13 otherwise, isMopub gives 9, anything else gives 1. A
                    // unit passing two tests takes the first, and onAdShown uses the same mapping,
                    // so both must change together.
                    adSceneViewBase.setEventListener(new AdsEventListener() {
                        @Override
                        public void onAdClosed(ChannelConfig channelConfig) {
                            if(AdSourceUtil.isFacebook(adUnit)){
                                scene.onClosed(3);
                            }else if(AdSourceUtil.isAmazon(adUnit)){
                                // Amazon units report a different channel depending on their items
                                // value. The literal goes first, so a null getNetworkName() falls to
                                // the else branch.
                                if("am".equals(adUnit.getNetworkName())){
                                    scene.onClosed(1);
                                }else {
                                    scene.onClosed(13);
                                }
                            }else if(AdSourceUtil.isMopub(adUnit)){
                                scene.onClosed(9);
                            }else{
                                scene.onClosed(1);
                            }
                            // The scene hears of the close before the activity finishes.
                            close();
                        }

                        @Override
                        public void onAdShown(ChannelConfig channelConfig) {
                            if(AdSourceUtil.isFacebook(adUnit)){
                                scene.onShow(3);
                            }else if(AdSourceUtil.isAmazon(adUnit)){
                                if("am".equals(adUnit.getNetworkName())){
                                    scene.onShow(1);
                                }else {
                                    scene.onShow(13);
                                }
                            }else if(AdSourceUtil.isMopub(adUnit)){
                                scene.onShow(9);
                            }else{
                                scene.onShow(1);
                            }
                        }

                        // Load failures are not reported, so the activity stays until a key press
                        // or a close event.
                        @Override
                        public void onAdFailed(ChannelConfig channelConfig, int code) {

                        }
                    });
                    // Fires for key down and key up of any key code, back included, and consumes
                    // the event.
                    adSceneViewBase.setOnKeyListener(new View.OnKeyListener() {
                        @Override
                        public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                            close();
                            return true;
                        }
                    });
                    ViewGroup viewGroup = (ViewGroup) findViewById(AdMessages.id.ad_native_container);
                    // Clearing first leaves the bound ad as the container's only child.
                    viewGroup.removeAllViews();
                    viewGroup.addView(adSceneViewBase);
                    // The shown ad takes focus, so its key listener hears the keys.
                    adSceneViewBase.setFocusableInTouchMode(true);
                    adSceneViewBase.requestFocus();
                }

            }
        }
    }

    @Override
    public void close(){
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
