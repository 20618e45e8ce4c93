/*
 * Checks that the swipe, weather and caller placements each pass their unit ids to the static SDK
 * singletons when their init method runs. The test reads each SDK's state back to confirm it.
 * AppTest clears shared process state after the test.
 */
package com.hm.adsbuisiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import com.calsalin.weather.DapWeather;
import com.duapps.ad.base.DuAdNetwork;
import com.elvodex.SwipeMgr;
import com.elvodex.sdk.SwipeManager;
import com.hm.adsbuisiness.ads.config.DuSwipeAd;
import com.hm.adsbuisiness.ads.config.DuSwipePlacement;
import com.hm.adsbuisiness.ads.weather.WeatherAd;
import com.hm.adsbuisiness.ads.weather.WeatherAdGroup;
import com.hm.adsbuisiness.model.duCaller.DuCallerPlacement;
import com.hm.base.android.mob.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SdkPlacementsTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void swipeWeatherAndCallerPlacementsStartTheirSdks() throws Exception {
        DuSwipePlacement swipe = new DuSwipePlacement(600004);
        // The unit id "123" is a string and reaches SwipeMgr as the int ad sid 123.
        swipe.setSourceInfos(Arrays.asList(new DuSwipeAd("123", "da")));
        swipe.initSwipe(app);
        assertTrue(SwipeManager.getInstance().isActive());
        assertEquals(123, SwipeMgr.getInstance().getAdSid());

        // Swipe state set through SwipeManager must read back through SwipeMgr, so the two
        // singletons share it.
        SwipeManager.getInstance().setSwipeEnabled(false);
        assertFalse(SwipeMgr.getInstance().isSwipeEnable());
        View touch = new View(app);
        SwipeManager.getInstance().handleTouchView(touch);
        assertEquals(touch, SwipeManager.getInstance().getTouchView());

        WeatherAdGroup weather = new WeatherAdGroup(600008);
        // The weather unit's id "456" becomes the city id 456.
        weather.setAds(Arrays.asList(new WeatherAd("456", "")));
        weather.initWeather(app);
        assertEquals(456, DapWeather.getCityId());

        DuCallerPlacement caller = new DuCallerPlacement(600010);
        // Both caller units end up in one native config, as pid 7 then pid 8 in the order given.
        caller.setSourceInfos(Arrays.asList(new DuSwipeAd("7", "da"), new DuSwipeAd("8", "da")));
        caller.initDuCaller(app);
        assertEquals("{\"native\":[{\"pid\":7},{\"pid\":8}]}", DuAdNetwork.getConfig());
    }
}
