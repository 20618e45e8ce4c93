/*
 * Loads a Lottie animation from the app's assets by folder name and plays it on the given view
 * once parsing completes, looping if asked.
 */
package com.hm.coolerx.ui.effect;

import android.content.Context;
import android.support.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;

public class AnimationLoader {

    public static void load(Context contex, final LottieAnimationView animationView, String folder,final  boolean loop) {
        animationView.setImageAssetsFolder("ani/images/" + folder);
        // Parsing happens asynchronously. A null composition leaves the view as it was, and images
        // are read from ani/images/<folder>.
        LottieComposition.Factory.fromAssetFileName(contex, "ani/" + folder + ".json", new OnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(@Nullable LottieComposition composition) {
                if (composition != null) {
                    animationView.setComposition(composition);
                    animationView.loop(loop);
                    animationView.playAnimation();

                }
            }
        });

    }
}
