/*
 * Drives the in-app ad slots through AdSceneManager. Each slot is asked to load with
 * dispatchCheck, and the test awaits the message that signals the load. Only then does it take the
 * view with createSceneView. Card slots give an AdSceneViewBase titled from the loaded ad, and a
 * banner slot gives the banner's own view. Full-screen slots show themselves, and their shows are
 * counted in AdPrefs.
 */
package com.hm.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hm.ad.manager2.AdSceneManager;
import com.hm.adsbuisiness.ads.banner.AdMobBannerAdapter;
import com.hm.adsbuisiness.model.AdItem;
import com.hm.adsbuisiness.model.AdUnit;
import com.hm.adsui.listener.AdSceneViewBase;
import com.patentnhtzz.coolexpert.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

public class InnerScenesTest extends AdTestBase {

    @Test
    public void cardSlotsLoadThroughTheirPoolAndGiveTheirCard() throws Exception {
        AdSceneManager scenes = ad.getAdSceneManager();
        // Each pair holds a slot code and the message sent once its card has loaded. await blocks
        // until that message arrives, so createSceneView is only called on a loaded slot.
        int[][] slots = {{101, R.id.msg_ad_clean_result_da_loaded}, {102, R.id.msg_ad_front_result_da_loaded},
                {103, R.id.msg_ad_trigger_da_loaded}, {106, R.id.msg_ad_memory_clean_da_loaded}};
        for (int[] slot : slots) {
            assertTrue(scenes.dispatchCheck(slot[0], false));
            await(slot[1]);
            View view = scenes.createSceneView(slot[0]);
            assertTrue(view instanceof AdSceneViewBase);
            String title = ((TextView) view.findViewById(R.id.ad_title)).getText().toString();
            // The title is passed as the failure message, so a wrong card shows what it held.
            assertTrue(title, title.startsWith("Ad 1"));
        }
        // a card on screen is reported shown, and tapping it reaches its scene as a click
        ViewGroup card = (ViewGroup) scenes.createSceneView(103);
        // The show record is awaited only after the card sits in a resumed activity's content.
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(card);
        awaitRecord("ad_show_dap_trigger");
        card.getChildAt(0).performClick();
        awaitRecord("ad_click_dap_trigger");

        // an AdMob banner in a slot loads through its scene, which gives the banner's view
        AdItem item = (AdItem) ad.getAdSlotRegistry().getPool(106).getItems().get(0);
        // The first item of slot 106's pool now holds a single banner unit. The next load
        // therefore sends the am loaded message rather than the da one.
        item.setItems(new ArrayList<AdUnit>(Arrays.asList(new AdMobBannerAdapter("b1", "BANNER"))));
        assertTrue(scenes.dispatchCheck(106, false));
        await(R.id.msg_ad_memory_clean_am_loaded);
        assertEquals("Ad b1", ((TextView) scenes.createSceneView(106)).getText().toString());
    }

    @Test
    public void fullScreenSlotsShowTheirAdAndCountTheShow() throws Exception {
        AdSceneManager scenes = ad.getAdSceneManager();
        // a native splash ad is shown in the overlay as soon as it loads
        assertTrue(scenes.dispatchCheck(104, false));
        await(R.id.msg_ad_splash_da_show);
        // The splash show is already counted while its dialog is up, before it is dismissed.
        assertEquals(1, ad.getAdPrefs().getSplashShowCount());
        ShadowDialog.getLatestDialog().dismiss();
        await(R.id.msg_ad_splash_close);

        assertTrue(scenes.dispatchCheck(105, false));
        await(R.id.msg_ad_clean_result_interstitial_loaded);
        // Slot 105 hands back no view. The interstitial shows itself instead, and its show message
        // and count follow.
        assertNull(scenes.createSceneView(105));
        await(R.id.msg_ad_clean_result_full_screen_onADShow);
        assertEquals(1, ad.getAdPrefs().getCleanResultShowCount());

        assertTrue(scenes.dispatchCheck(107, false));
        await(R.id.msg_ad_memory_result_interstitial_loaded);
        scenes.createSceneView(107);
        await(R.id.msg_ad_memory_clean_full_screen_onADShow);

        // the return-to-main interstitial shows itself, and its show is counted and reported
        assertTrue(scenes.dispatchCheck(108, false));
        await(R.id.msg_ad_return_main_interstitial_loaded);
        assertNull(scenes.createSceneView(108));
        // The count is read straight after createSceneView with no wait, so it must already be
        // raised when that call returns.
        assertEquals(1, ad.getAdPrefs().getReturnMainShowCount());
        awaitRecord("ad_show_am_interstitial_return_main");
    }
}
