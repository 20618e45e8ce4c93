/*
 * Builds a map from integer slot ids to WeightedAdPool objects, filled with ad entries looked up
 * from the AdsSdkManager singleton, and hands those pools to callers by slot id. Most slots hold
 * one looked-up native ad. Slots 101, 102, 104, 203 and 201 hold a list of two or three, 204 wraps
 * the SDK's swipe placement and 206 its weather group. getFirstLoadable picks only from slot 201,
 * and loadAll walks every pool to refresh or rotate its entries.
 */
package com.hm.ad.manager2;

import com.hm.ad.ADModule;
import com.hm.ad.pool.WeightedAdPool;
import com.hm.ads.sdk.AdsSdkManager;
import com.hm.adsbuisiness.model.AdItem;
import com.hm.adsbuisiness.model.ChannelConfig;
import com.hm.adsbuisiness.ads.banner.AdapterGroup;
import com.hm.adsbuisiness.ads.config.DuSwipePlacement;
import com.hm.adsbuisiness.ads.weather.WeatherAdGroup;
import com.hm.adsbuisiness.service2.AdException;
import com.hm.base.android.mob.AMApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Holds one WeightedAdPool per slot id. The map stays empty until initSlots runs, so before that
 * getPool returns null and loadAll does nothing.
 */
public class AdSlotRegistry {
    /**
     * After buildSlots the keys are 101 to 108, 201 and 203 to 218, 25 slots in all; 202 and 109
     * are absent, so getPool returns null for them.
     */
    private HashMap<Integer,WeightedAdPool> groups = new HashMap<>();
    /**
     * Neither argument is stored or used; the registry reaches the SDK only through
     * AdsSdkManager.getInstance().
     */
    public AdSlotRegistry(AMApplication application, ADModule adModule) {

    }
    /**
     * Calling this again re-runs every lookup and replaces each pool under the same keys, since
     * HashMap.put overwrites; no key is ever removed.
     */
    public void initSlots() {
        buildSlots();
    }
    // Maps each slot id to a pool of the ad items configured for it
    private void buildSlots() {
        WeightedAdPool wap = null;
        // List order follows lookup order, so 610008 comes before 610009; a lookup that returns
        // null is left out, so the list can hold two, one or no items.
        AdItem item2 = AdsSdkManager.getInstance().findNativeAd(610008L);
        AdItem item1 = AdsSdkManager.getInstance().findNativeAd(610009L);

        ArrayList<ChannelConfig> list = new ArrayList<>();
        if(item2 != null){
            list.add(item2);
        }
        if(item1 != null){
            list.add(item1);
        }
        // Even an empty list yields a pool and the key is still registered, so getPool(101) is
        // non-null whenever initSlots has run.
        wap = new WeightedAdPool(list);
        groups.put(101, wap);

        item2 = AdsSdkManager.getInstance().findNativeAd(610004L);
        item1 = AdsSdkManager.getInstance().findNativeAd(610005L);
        list = new ArrayList<>();
        if(item2 != null){
            list.add(item2);
        }
        if(item1 != null){
            list.add(item1);
        }
        wap = new WeightedAdPool(list);
        groups.put(102, wap);

        // Single-entry slots hand the lookup result to the pool constructor with no null check,
        // unlike the list-built slots above.
        AdItem itemMain = AdsSdkManager.getInstance().findNativeAd(600005L);
        wap = new WeightedAdPool(itemMain);
        groups.put(103, wap);

        AdItem item21 = AdsSdkManager.getInstance().findNativeAd(600017L);
        AdItem item22 = AdsSdkManager.getInstance().findNativeAd(600020L);
        list = new ArrayList<>();
        if(item21 != null){
            list.add(item21);
        }
        if(item22 != null){
            list.add(item22);
        }
        wap = new WeightedAdPool(list);
        groups.put(104, wap);

        AdItem itemCharge = AdsSdkManager.getInstance().findNativeAd(600007L);
        wap = new WeightedAdPool(itemCharge);
        groups.put(105, wap);

        AdItem itemUserWorkBoost = AdsSdkManager.getInstance().findNativeAd(600011L);
        wap = new WeightedAdPool(itemUserWorkBoost);
        groups.put(106, wap);

        AdItem itemFloat = AdsSdkManager.getInstance().findNativeAd(600012L);
        wap = new WeightedAdPool(itemFloat);
        groups.put(107, wap);

        AdItem eventCenterItem = AdsSdkManager.getInstance().findNativeAd(600023L);
        wap = new WeightedAdPool(eventCenterItem);
        groups.put(108, wap);

        AdItem swipeOpenResult21 = AdsSdkManager.getInstance().findNativeAd(600006L);
        AdItem swipeOpenResult22 = AdsSdkManager.getInstance().findNativeAd(600022L);
        list = new ArrayList<>();
        if(swipeOpenResult21 != null){
            list.add(swipeOpenResult21);
        }
        if(swipeOpenResult22 != null){
            list.add(swipeOpenResult22);
        }
        wap = new WeightedAdPool(list);
        groups.put(203, wap);

        // Slot 204 is not a native-ad lookup: its pool wraps the SDK's swipe placement object
        // instead, as slot 206 does with the weather group below.
        DuSwipePlacement placement = AdsSdkManager.getInstance().getSwipePlacement();
        wap = new WeightedAdPool(placement);
        groups.put(204, wap);

        AdItem swipeReplaceItem = AdsSdkManager.getInstance().findNativeAd(600014L);
        wap = new WeightedAdPool(swipeReplaceItem);
        groups.put(208, wap);

        // Keys are put out of numeric order (213 before 209, 201 near the end), but a HashMap
        // keeps no insertion order, so this ordering has no effect on lookups or on loadAll's
        // iteration.
        AdItem checkItem = AdsSdkManager.getInstance().findNativeAd(600021L);
        wap = new WeightedAdPool(checkItem);
        groups.put(213, wap);

        AdItem weatherReplaceItem = AdsSdkManager.getInstance().findNativeAd(600015L);
        wap = new WeightedAdPool(weatherReplaceItem);
        groups.put(209, wap);

        WeatherAdGroup weatherAdGroup = AdsSdkManager.getInstance().getWeatherAdGroup();
        wap = new WeightedAdPool(weatherAdGroup);
        groups.put(206, wap);

        AdItem weatherItem =AdsSdkManager.getInstance().findNativeAd(600013L);
        wap = new WeightedAdPool(weatherItem);
        groups.put(207, wap);

        AdItem handLineItem = AdsSdkManager.getInstance().findNativeAd(600009L);
        wap = new WeightedAdPool(handLineItem);
        groups.put(205, wap);

        AdItem smartMonitor1 = AdsSdkManager.getInstance().findNativeAd(600016L);
        wap = new WeightedAdPool(smartMonitor1);
        groups.put(210, wap);

        AdItem installMonitorItem = AdsSdkManager.getInstance().findNativeAd(600018L);
        wap = new WeightedAdPool(installMonitorItem);
        groups.put(211, wap);

        AdItem uninstallMonitorItem = AdsSdkManager.getInstance().findNativeAd(600019L);
        wap = new WeightedAdPool(uninstallMonitorItem);
        groups.put(212, wap);

        // Slot 201 is the one getFirstLoadable draws from; its candidates keep the order A, B, C,
        // again skipping null lookups.
        AdItem fullItemA = AdsSdkManager.getInstance().findNativeAd(600001L);
        AdItem fullItemB = AdsSdkManager.getInstance().findNativeAd(600002L);
        AdItem fullItemC = AdsSdkManager.getInstance().findNativeAd(600003L);
        list = new ArrayList<>();
        if(fullItemA != null){
            list.add(fullItemA);
        }
        if(fullItemB != null){
            list.add(fullItemB);
        }
        if(fullItemC != null){
            list.add(fullItemC);
        }
        wap = new WeightedAdPool(list);
        groups.put(201, wap);

        AdItem count30 = AdsSdkManager.getInstance().findNativeAd(600031L);
        wap = new WeightedAdPool(count30);
        groups.put(214, wap);

        AdItem count60 = AdsSdkManager.getInstance().findNativeAd(600032L);
        wap =  new WeightedAdPool(count60);
        groups.put(215, wap);

        AdItem countWeek = AdsSdkManager.getInstance().findNativeAd(600033L);
        wap =  new WeightedAdPool(countWeek);
        groups.put(216, wap);

        AdItem paySmart = AdsSdkManager.getInstance().findNativeAd(600034L);
        wap =  new WeightedAdPool(paySmart);
        groups.put(217, wap);

        AdItem safeCheck = AdsSdkManager.getInstance().findNativeAd(600035L);
        wap =  new WeightedAdPool(safeCheck);
        groups.put(218, wap);
    }

    /**
     * No pool is created on demand; an unknown id gets null, and SceneDispatcher.createView passes
     * that null on to the scene.
     */
    public WeightedAdPool getPool(int type){
        return groups.get(type);
    }

    /**
     * Returns null without calling pickAd when slot 201 is missing or its item list is null or
     * empty; for example, if the lookups for 600001, 600002 and 600003 all returned null, the list
     * is empty and the result is null. Otherwise the choice is left to the pool's pickAd.
     */
    public ChannelConfig getFirstLoadable(){
        WeightedAdPool wap = getPool(201);
        if(wap != null) {
            List<ChannelConfig> list = wap.getItems();
            if(list != null && !list.isEmpty()) {
                return wap.pickAd();
            }
        }
        return null;
    }

    /**
     * Warms every entry in every pool by its type. The checks run in the order AdItem,
     * AdapterGroup, AdItem, and continue means an entry matching more than one type gets only the
     * first action, so the last check never acts. Null entries match no check and are skipped.
     */
    public void loadAll(){
        Set<Integer> keySet = groups.keySet();
        Iterator<Integer> it = keySet.iterator();
        while(it.hasNext()){
            Integer eachKey = it.next();
            // Every value stored by buildSlots is a freshly constructed pool, so eachPool is
            // non-null for each key seen here.
            WeightedAdPool eachPool = groups.get(eachKey);
            List<ChannelConfig> eachGroup = eachPool.getItems();
            for(ChannelConfig cc : eachGroup){
                if(cc != null &&  (cc instanceof AdItem)){
                    // Only AdException is caught here: it is logged and the loop moves on to the
                    // next entry, while an unchecked exception from refreshItems leaves loadAll
                    // and skips the remaining entries and pools.
                    try {
                        ((AdItem) cc).refreshItems();
                    } catch (AdException e) {
                        e.printStackTrace();
                    }
                    continue;
                }
                if(cc != null &&  (cc instanceof AdapterGroup)){
                    // Any Exception from rotate is printed, and the walk continues with the next
                    // entry.
                    try {
                        ((AdapterGroup) cc).rotate();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    continue;
                }
                if(cc != null &&  (cc instanceof AdItem)){
                    try {
                        ((AdItem)cc).refreshItems();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    continue;
                }
            }
        }
    }
}
