/*
 * Checks that RoundedBitmapTransformation rounds a bitmap's corners and leaves a corner square
 * when told to. The bitmap is passed through Glide's LruBitmapPool, and the test reads real
 * pixels, which needs native graphics mode. Transformations with different corner settings must
 * return different ids so Glide caches their results apart.
 */
package com.hm.base.android.ui.rounded;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.hm.base.android.mob.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoundedBitmapTransformationTest extends AppTest {

    @Test
    public void roundsCornersThroughThePool() {
        Bitmap source = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        // A pool of 1 << 20 = 1048576 bytes easily holds a 100x100 ARGB_8888 bitmap of 40000
        // bytes.
        LruBitmapPool pool = new LruBitmapPool(1 << 20);
        RoundedBitmapTransformation rounded = new RoundedBitmapTransformation(RuntimeEnvironment.getApplication());
        rounded.setCornerRadius(20);
        rounded.setRoundBottomRight(false);
        Resource<Bitmap> out = rounded.transform(BitmapResource.obtain(source, pool), 100, 100);
        Bitmap result = out.get();
        // With radius 20 the top-left pixel falls outside the curve and is transparent, while the
        // center stays red.
        assertEquals(Color.TRANSPARENT, result.getPixel(0, 0));
        assertEquals(Color.RED, result.getPixel(50, 50));
        // The bottom-right corner is left square, so its last pixel stays red.
        assertEquals(Color.RED, result.getPixel(99, 99));
        // one with all corners round is cached apart
        RoundedBitmapTransformation allRound = new RoundedBitmapTransformation(RuntimeEnvironment.getApplication());
        allRound.setCornerRadius(20);
        assertNotEquals(rounded.getId(), allRound.getId());
    }
}
