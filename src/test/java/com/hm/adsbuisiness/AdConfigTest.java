/*
 * Checks how the ads module gets its placement config. It can come from the bundled asset, from
 * the copy stored in preferences, or from a cloud fetch served by a local AdConfigServer. It also
 * checks that Facebook units are kept only when the Facebook app is installed. Each test reuses
 * the module and result callback set up by AdsTestBase. Its loadConfig starts the load task and
 * pumps the main looper until the callback has recorded that task's mark. The cloud tests must
 * start the server before creating the fetch task and stop it in a finally block so its port is
 * freed.
 */
package com.hm.adsbuisiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.hm.adsbuisiness.adapter.FacebookNativeAd;
import com.hm.adsbuisiness.model.AdItem;
import com.hm.adsbuisiness.model.ChannelConfig;
import com.hm.base.android.mob.Wait;
import com.hm.base.android.mob.task.mark.ATaskMark;

import org.junit.Test;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import standin.AdConfigServer;

public class AdConfigTest extends AdsTestBase {

    /**
     * Placements that the asset config must each contain as an AdItem with at least one unit; the
     * loop stops at the first id that is missing or empty.
     */
    private static final long[] SLOT_PLACEMENTS = {610008, 610009, 610004, 610005, 600005, 600017, 600020,
            600007, 600011, 600012, 600023, 600006, 600022, 600014, 600021, 600015, 600013, 600009, 600016,
            600018, 600019, 600001, 600002, 600003, 600031, 600032, 600033, 600034, 600035};

    /**
     * Linear scan that returns the first entry with this id that is also an AdItem, so an entry
     * with the id but another type is passed over; null when none matches, which lets
     * assertNotNull report the id.
     */
    private static AdItem find(List<ChannelConfig> list, long id) {
        for (ChannelConfig config : list) {
            if (config.getId() == id && config instanceof AdItem) {
                return (AdItem) config;
            }
        }
        return null;
    }

    @Test
    public void assetConfigGivesEverySlotItsPlacement() throws Exception {
        loadConfig();
        List<ChannelConfig> list = ads.getAdListState().getAdList();
        for (long id : SLOT_PLACEMENTS) {
            AdItem item = find(list, id);
            assertNotNull("placement " + id, item);
            assertFalse(item.getItems().isEmpty());
        }
        // Besides the plain placements, loading the asset must also fill the DA flag and the
        // swipe, weather and caller placements held by the list state.
        assertTrue(ads.getAdListState().getHasDaAds());
        assertNotNull(ads.getAdListState().getSwipePlacement());
        assertNotNull(ads.getAdListState().getWeatherAdGroup());
        assertNotNull(ads.getAdListState().getCallerPlacement());
        // the asset is stored, so the next load reads it from the preferences
        assertTrue(ads.getAdsPreferences().getConfig().contains("600035"));
    }

    /**
     * Sends the body as UTF-8 in a PUT and requires a 204 reply; the cloud test uses it to seed
     * the server with a config before fetching.
     */
    private static void put(String url, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("PUT");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes("UTF-8"));
        }
        assertEquals(204, connection.getResponseCode());
    }

    @Test
    public void cloudRefreshStoresTheServersConfigForTheNextLoad() throws Exception {
        // The server listens on the port of the app's own config URL, so the fetch task reaches it
        // with no change to that URL.
        String url = app.getString(R.string.ad_config_url);
        int port = new URL(url).getPort();
        AdConfigServer server = new AdConfigServer();
        server.start(port);
        try {
            String cloud = "{\"placements\": [{\"id\": 600005, \"units\": [{\"source\": \"fb\", \"id\": \"77\"}]}]}";
            // The config is stored under the channel and package name, and setChannel("key1")
            // below makes the fetch ask for that same path.
            put(url + "key1/" + app.getPackageName(), cloud);
            ads.markInitialized();
            ads.setChannel("key1");
            final ATaskMark fetch = ads.getTaskMarks().fetchCloudAdsConfigMark();
            ads.getTaskFactory().createAdsTask(callback, fetch, app.getPackageName());
            // The task reports on the main looper, which Wait.until pumps until the callback has
            // added this mark.
            Wait.until(() -> finished.contains(fetch));
            assertEquals(0, fetch.getTaskStatus());
            // The stored config must equal the served body character for character, since the next
            // load parses that stored text.
            assertEquals(cloud, ads.getAdsPreferences().getConfig());
        } finally {
            server.stop();
        }
        // The server is already stopped here, so this load can only read the stored cloud config;
        // that is why the list holds exactly one placement.
        loadConfig();
        List<ChannelConfig> list = ads.getAdListState().getAdList();
        assertEquals(1, list.size());
        // no Facebook app on the device: its units are left out
        assertTrue(find(list, 600005).getItems().isEmpty());
    }

    @Test
    public void missingCloudConfigKeepsTheStoredOne() throws Exception {
        loadConfig();
        String stored = ads.getAdsPreferences().getConfig();
        AdConfigServer server = new AdConfigServer();
        server.start(new URL(app.getString(R.string.ad_config_url)).getPort());
        try {
            // The server holds nothing for this channel, so the fetch ends with status 2 and the
            // config stored by the earlier load must stay as it was.
            ads.setChannel("unknown");
            final ATaskMark fetch = ads.getTaskMarks().fetchCloudAdsConfigMark();
            ads.getTaskFactory().createAdsTask(callback, fetch, app.getPackageName());
            Wait.until(() -> finished.contains(fetch));
            assertEquals(2, fetch.getTaskStatus());
            assertEquals(stored, ads.getAdsPreferences().getConfig());
        } finally {
            server.stop();
        }
    }

    @Test
    public void facebookUnitsNeedTheFacebookApp() throws Exception {
        // The package is registered before the second module is built, so isFacebookInstalled on
        // that module sees it.
        org.robolectric.Shadows.shadowOf(app.getPackageManager()).addPackage("com.facebook.katana");
        AdsModule withFacebook = new AdsModule(app, "ads_module");
        withFacebook.onCreate();
        ads.getAdsPreferences().saveConfig("{\"placements\": [{\"id\": 600005, \"units\": [{\"source\": \"fb\", \"id\": \"77\"}]}]}");
        // The parser is driven directly here, bypassing the load task, so the flag given by
        // setFbIdEnabled decides alone that the fb unit becomes a FacebookNativeAd.
        com.hm.adsbuisiness.config.AdConfigParser parser = new com.hm.adsbuisiness.config.AdConfigParser();
        parser.setFbIdEnabled(withFacebook.isFacebookInstalled());
        parser.parseBytes(ads.getAdsPreferences().getConfig().getBytes("UTF-8"));
        assertTrue(((AdItem) parser.getAdList().get(0)).getItems().get(0) instanceof FacebookNativeAd);
    }
}
