/*
 * Turns a UTF-8 JSON ad config into ChannelConfig objects. parseBytes walks the "placements"
 * array. parsePlacement picks a subclass by "type" and fills in its units and settings. createUnit
 * maps each unit's "source" and "format" to a network adapter. Results build up in adList across
 * calls, so parsing twice appends rather than replaces. enableTestMode and setFbIdEnabled take
 * effect only if called before parseBytes, since they are read while placements and units are
 * built.
 */
package com.hm.adsbuisiness.config;

import com.hm.adsbuisiness.adapter.AdMobNativeAd;
import com.hm.adsbuisiness.adapter.AppnextNativeAd;
import com.hm.adsbuisiness.adapter.DuNativeAdWrapper;
import com.hm.adsbuisiness.adapter.EtapNativeAd;
import com.hm.adsbuisiness.adapter.FacebookNativeAd;
import com.hm.adsbuisiness.adapter.MopubNativeAd;
import com.hm.adsbuisiness.adapter.VjeNativeAd;
import com.hm.adsbuisiness.ads.banner.AdMobBannerAdapter;
import com.hm.adsbuisiness.ads.banner.AdapterGroup;
import com.hm.adsbuisiness.ads.banner.BaseBannerAdapter;
import com.hm.adsbuisiness.ads.banner.DoubleClickBannerAdapter;
import com.hm.adsbuisiness.ads.banner.MoPubBannerAdapter;
import com.hm.adsbuisiness.ads.config.DuSwipeAd;
import com.hm.adsbuisiness.ads.config.DuSwipePlacement;
import com.hm.adsbuisiness.ads.interstitial.AdmobInterstitialAd;
import com.hm.adsbuisiness.ads.interstitial.AdmobNewInterstitialAd;
import com.hm.adsbuisiness.ads.interstitial.DirectInterstitialAd;
import com.hm.adsbuisiness.ads.interstitial.FltInterstitialAd;
import com.hm.adsbuisiness.ads.interstitial.Interstitial2Placement;
import com.hm.adsbuisiness.ads.interstitial.InterstitialAd;
import com.hm.adsbuisiness.ads.interstitial.MjInterstitialAd;
import com.hm.adsbuisiness.ads.interstitial.MpInterstitialAd;
import com.hm.adsbuisiness.ads.weather.WeatherAd;
import com.hm.adsbuisiness.ads.weather.WeatherAdGroup;
import com.hm.adsbuisiness.model.AdItem;
import com.hm.adsbuisiness.model.AdUnit;
import com.hm.adsbuisiness.model.ChannelConfig;
import com.hm.adsbuisiness.model.duCaller.DuCallerPlacement;
import com.hm.base.android.mob.AMApplication;
import com.hm.base.android.mob.service.ApiException;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Reads the ad config: {"placements": [...]}, each placement with its id, type (native, banner,
 * interstitial, swipe, weather or caller), rollout capacity, per-channel settings under
 * "channels" and its network units under "units" ({"source", "id"} plus what the unit needs).
 * Facebook units are kept only when the Facebook app is there; test mode keeps every placement
 * out of the rollout.
 */
public class AdConfigParser {

    /**
     * Grows with every parseBytes call and is returned as-is by getAdList, so callers see later
     * additions and can change it.
     */
    private final List<ChannelConfig> adList = new ArrayList<ChannelConfig>();
    /**
     * When set, each placement's capacity is forced to 100, whatever the JSON asks.
     */
    private boolean testMode;
    /**
     * Gates "fb" native units: while false, createUnit returns null for them and parsePlacement
     * leaves them out.
     */
    private boolean fbIdEnabled;

    public void enableTestMode() {
        testMode = true;
    }

    public void setFbIdEnabled(boolean fbIdEnabled) {
        this.fbIdEnabled = fbIdEnabled;
    }

    public List<ChannelConfig> getAdList() {
        return adList;
    }

    /**
     * Any failure becomes ApiException code 5: bad JSON, a missing id or a unit that fails its
     * cast. Placements added before the failure stay in adList.
     */
    public void parseBytes(byte[] data) throws ApiException {
        try {
            JSONArray placements = new JSONObject(new String(data, "UTF-8")).getJSONArray("placements");
            for (int i = 0; i < placements.length(); i++) {
                ChannelConfig config = parsePlacement(placements.getJSONObject(i));
                // Null means an unknown type, so such a placement is skipped instead of failing
                // the whole config.
                if (config != null) {
                    adList.add(config);
                }
            }
        } catch (Exception e) {
            throw new ApiException(5, "bad ad config: " + e);
        }
    }

    /**
     * Type defaults to "native". A missing "id" or a non-object unit throws, and an unknown type
     * returns null.
     */
    private ChannelConfig parsePlacement(JSONObject json) throws Exception {
        long id = json.getLong("id");
        String type = json.optString("type", "native");
        // A placement without "units" gets an empty array, so it still yields a config with no
        // ads.
        JSONArray units = json.optJSONArray("units");
        if (units == null) {
            units = new JSONArray();
        }
        ChannelConfig config;
        if (type.equals("native")) {
            ArrayList<AdUnit> items = new ArrayList<AdUnit>();
            for (int i = 0; i < units.length(); i++) {
                AdUnit unit = createUnit(units.getJSONObject(i));
                // Native units with an unknown source, or "fb" units while fbIdEnabled is false,
                // come back null and are left out here.
                if (unit != null) {
                    items.add(unit);
                }
            }
            AdItem item = new AdItem(id);
            item.setItems(items);
            config = item;
        } else if (type.equals("banner")) {
            List<BaseBannerAdapter> ads = new ArrayList<BaseBannerAdapter>();
            for (int i = 0; i < units.length(); i++) {
                // Writes "format" into the unit JSON so createUnit takes its banner branch, which
                // always returns an adapter, so no null filter is needed.
                ads.add((BaseBannerAdapter) createUnit(units.getJSONObject(i).put("format", "banner")));
            }
            AdapterGroup group = new AdapterGroup(id);
            group.setAds(ads);
            config = group;
        } else if (type.equals("interstitial")) {
            List<InterstitialAd> ads = new ArrayList<InterstitialAd>();
            for (int i = 0; i < units.length(); i++) {
                // The interstitial branch of createUnit falls back to DirectInterstitialAd for
                // unknown sources, so it never adds null.
                ads.add((InterstitialAd) createUnit(units.getJSONObject(i).put("format", "interstitial")));
            }
            Interstitial2Placement placement = new Interstitial2Placement(id);
            placement.setInterstitials(ads);
            config = placement;
        } else if (type.equals("swipe") || type.equals("caller")) {
            List<DuSwipeAd> ads = new ArrayList<DuSwipeAd>();
            for (int i = 0; i < units.length(); i++) {
                JSONObject unit = units.getJSONObject(i);
                // Swipe and caller units skip createUnit and are read directly: "id" is required
                // and "source" defaults to "da".
                ads.add(new DuSwipeAd(unit.getString("id"), unit.optString("source", "da")));
            }
            if (type.equals("swipe")) {
                DuSwipePlacement placement = new DuSwipePlacement(id);
                placement.setSourceInfos(ads);
                config = placement;
            } else {
                DuCallerPlacement placement = new DuCallerPlacement(id);
                placement.setSourceInfos(ads);
                config = placement;
            }
        } else if (type.equals("weather")) {
            List<WeatherAd> ads = new ArrayList<WeatherAd>();
            for (int i = 0; i < units.length(); i++) {
                JSONObject unit = units.getJSONObject(i);
                // "city" is optional; org.json's optString gives an empty string when it is
                // absent.
                ads.add(new WeatherAd(unit.getString("id"), unit.optString("city")));
            }
            WeatherAdGroup group = new WeatherAdGroup(id);
            group.setAds(ads);
            config = group;
        } else {
            return null;
        }
        // Outside test mode, capacity defaults to 100 when absent, e.g. {"capacity":30} gives 30.
        // In test mode the same placement gets 100.
        config.setCapacity(testMode ? 100 : json.optInt("capacity", 100));
        // Absent settings fall back to loadStrategy 1, limit -1 and weight 0.
        config.setLoadStrategy(json.optInt("loadStrategy", 1));
        config.setLimit(json.optInt("limit", -1));
        config.setWeight((float) json.optDouble("weight", 0));
        // Keeps the clickable types the subclass starts with unless the JSON gives its own.
        config.setClickableTypes(json.optString("clickableTypes", config.getClickableTypes()));
        JSONObject channels = json.optJSONObject("channels");
        if (channels != null) {
            // Each key under "channels" is a channel name. Only the settings present are stored,
            // so {"interval":60} sets an interval but no enabled, frequency or threshold entry.
            Iterator<String> names = channels.keys();
            while (names.hasNext()) {
                String channel = names.next();
                // A channel whose value is not an object throws, which fails the whole parse.
                JSONObject settings = channels.getJSONObject(channel);
                if (settings.has("enabled")) {
                    config.putEnabled(channel, settings.getBoolean("enabled"));
                }
                if (settings.has("interval")) {
                    config.putInterval(channel, settings.getInt("interval"));
                }
                if (settings.has("frequency")) {
                    config.putFrequency(channel, settings.getInt("frequency"));
                }
                if (settings.has("threshold")) {
                    config.putThreshold(channel, (float) settings.getDouble("threshold"));
                }
            }
        }
        return config;
    }

    /**
     * A native unit by default; "format" asks for a banner or an interstitial.
     */
    private AdUnit createUnit(JSONObject unit) throws Exception {
        // Both "source" and "id" are required, and a missing one throws.
        String source = unit.getString("source");
        String id = unit.getString("id");
        String format = unit.optString("format", "native");
        // For banners, "mp" gives MoPub, "am_new" gives DoubleClick and any other source gives
        // AdMob; size defaults to "BANNER".
        if (format.equals("banner")) {
            String size = unit.optString("size", "BANNER");
            if (source.equals("mp")) {
                return new MoPubBannerAdapter(id, size);
            }
            return source.equals("am_new") ? new DoubleClickBannerAdapter(id, size) : new AdMobBannerAdapter(id, size);
        }
        if (format.equals("interstitial")) {
            switch (source) {
                case "am":
                    return new AdmobInterstitialAd(id);
                case "am_new":
                    return new AdmobNewInterstitialAd(id);
                case "mp":
                    return new MpInterstitialAd(id);
                case "mj":
                    return new MjInterstitialAd(id);
                case "flt":
                    return new FltInterstitialAd(id);
                // Any unlisted source lands here with the optional "extra" field, so interstitials
                // never come back null.
                default:
                    return new DirectInterstitialAd(id, unit.optString("extra"));
            }
        }
        // For native units, an unlisted source returns null, and parsePlacement drops it.
        switch (source) {
            case "da":
                // "channel" and "subtype" are optional and are empty strings when absent.
                return new DuNativeAdWrapper(id, unit.optString("channel"), unit.optString("subtype"));
            case "fb":
                return fbIdEnabled ? new FacebookNativeAd(id) : null;
            case "am_new":
                return new AdMobNativeAd(id);
            case "mp":
                return new MopubNativeAd(id);
            case "an":
                // Appnext also needs a context, which is taken from the application singleton.
                return new AppnextNativeAd(AMApplication.getInstance(), id);
            case "bat":
                return new EtapNativeAd(id);
            case "mj":
                return new VjeNativeAd(id);
            default:
                return null;
        }
    }
}
