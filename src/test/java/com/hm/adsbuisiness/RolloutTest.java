/*
 * Tests how a config load filters placements by their capacity and how a placement's settings are
 * chosen per channel. Loading remembers a kept-or-dropped decision for each placement as a gray
 * flag in preferences. The flag's key comes from AdListFilterTask.buildKey and depends on the
 * capacity. loadedIds writes a config built from placement JSON snippets, reloads it and returns
 * the ids left in the ad list state.
 */
package com.hm.adsbuisiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hm.adsbuisiness.model.AdItem;
import com.hm.adsbuisiness.model.ChannelConfig;
import com.hm.adsbuisiness.worker.AdListFilterTask;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class RolloutTest extends AdsTestBase {

    /**
     * JSON for one placement with the given capacity and no units.
     */
    private static String placement(long id, int capacity) {
        return "{\"id\": " + id + ", \"capacity\": " + capacity + ", \"units\": []}";
    }

    /**
     * The snippets are joined with commas, so loadedIds(a, b) stores {"placements": [a,b]}.
     * finished is cleared so a mark left from an earlier load cannot end the wait at once.
     */
    private List<Long> loadedIds(String... placements) throws Exception {
        StringBuilder json = new StringBuilder("{\"placements\": [");
        for (int i = 0; i < placements.length; i++) {
            json.append(i == 0 ? "" : ",").append(placements[i]);
        }
        ads.getAdsPreferences().saveConfig(json.append("]}").toString());
        finished.clear();
        loadConfig();
        List<Long> ids = new ArrayList<Long>();
        for (ChannelConfig config : ads.getAdListState().getAdList()) {
            ids.add(config.getId());
        }
        return ids;
    }

    @Test
    public void capacityRollsPlacementsOutAndKeepsEachDecision() throws Exception {
        // The task is built here only for buildKey, so that preset flags use the same key as the
        // load.
        AdListFilterTask task = new AdListFilterTask(app, null);
        AdItem half = new AdItem(600003);
        half.setCapacity(50);
        // A placement with capacity 50 and a preset false flag is dropped. Capacity 0 is dropped
        // and capacity 100 is kept, whatever the flag says.
        ads.getAdsPreferences().setGrayFlag(task.buildKey(half), false);
        List<Long> ids = loadedIds(placement(600001, 0), placement(600002, 100), placement(600003, 50));
        assertFalse(ids.contains(600001L));
        assertTrue(ids.contains(600002L));
        assertFalse(ids.contains(600003L));

        // Turning the stored flag to true brings the same capacity-50 placement back on the next
        // load.
        ads.getAdsPreferences().setGrayFlag(task.buildKey(half), true);
        assertTrue(loadedIds(placement(600003, 50)).contains(600003L));

        // a new capacity is a new draw, remembered for the next loads
        AdItem more = new AdItem(600003);
        more.setCapacity(60);
        assertFalse(ads.getAdsPreferences().hasGrayFlag(task.buildKey(more)));
        boolean first = loadedIds(placement(600003, 60)).contains(600003L);
        assertTrue(ads.getAdsPreferences().hasGrayFlag(task.buildKey(more)));
        // The second load reuses the flag stored by the first one, so both loads give the same
        // answer.
        assertEquals(first, loadedIds(placement(600003, 60)).contains(600003L));
    }

    @Test
    public void testModeKeepsEveryPlacement() throws Exception {
        // After markInitialized, capacities 0 and 1 no longer drop anything, so both placements
        // load.
        ads.markInitialized();
        assertEquals(2, loadedIds(placement(600001, 0), placement(600002, 1)).size());
    }

    @Test
    public void channelSettingsFallBackToOrganicThenDefaults() throws Exception {
        // The fb channel sets only enabled and threshold; interval and frequency come from
        // organic.
        loadedIds("{\"id\": 600005, \"units\": [], \"channels\": {"
                + "\"organic\": {\"enabled\": true, \"interval\": 12, \"frequency\": 3},"
                + "\"fb\": {\"enabled\": false, \"threshold\": 2.5}}}");
        ChannelConfig config = ads.getAdListState().getAdList().get(0);
        config.applyChannel("fb");
        assertFalse(config.isEnabled());
        assertEquals(12, config.getInterval());
        assertEquals(3, config.getFrequency());
        assertEquals(2.5f, config.getThreshold(), 0);
        config.applyChannel("");
        assertTrue(config.isEnabled());
        // An empty channel name uses organic, which enables the placement. Neither channel sets a
        // threshold, so 6.0 is the default.
        assertEquals(6.0f, config.getThreshold(), 0);
        // An unknown channel also falls back to organic, so its interval is 12.
        config.applyChannel("other");
        assertEquals(12, config.getInterval());
    }
}
