/*
 * Caches one ad task per class, and one per key for KeyedAdTask, and maps scene codes to those
 * tasks. getOrCreateKeyed looks up class name plus key in a synchronized map. On a miss it locks
 * the Class object and checks again, so concurrent first calls end up with one instance.
 * createInstance chooses the constructor. getServiceByCode maps codes 101 to 108 and a set of 2xx
 * codes, and some codes share one instance.
 */
package com.hm.ad.manager2;

import com.hm.ad.ADModule;
import com.hm.ad.task.AdTask;
import com.hm.ad.task.CappedAdTask;
import com.hm.ad.task.ConditionalAdTask;
import com.hm.ad.task.ConfigDrivenLimit;
import com.hm.ad.task.ConnectedScreenOnLimit;
import com.hm.ad.task.CountLimitAdTask;
import com.hm.ad.task.FullScreenAdTask;
import com.hm.ad.task.FullScreenLimitAdTask;
import com.hm.ad.task.IntervalAdTask;
import com.hm.ad.task.KeyedAdTask;
import com.hm.ad.task.NetworkScreenOnDailyLimit;
import com.hm.ad.task.OuterAllRequestLimit;
import com.hm.ad.task.PassiveAdTask;
import com.hm.ad.task.PlainDailyLimit;
import com.hm.ad.task.QuotaAdTask;
import com.hm.ad.task.ScreenOnDailyLimit;
import com.hm.ad.task.ThresholdAdTask;
import com.hm.ad.task.TimedScreenLimit;
import com.hm.base.android.mob.AMApplication;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ServiceRegistry {

    private AMApplication application;

    private ADModule adModule;

    /**
     * Keyed by class name plus key. Nothing ever removes an entry, so each task lives as long as
     * the registry does.
     */
    private Map<String,Object> cache;

    public ServiceRegistry(AMApplication application, ADModule adModule) {
        this.application = application;
        this.adModule = adModule;
        this.cache=Collections.synchronizedMap(new HashMap<String,Object>());
    }

    private <T> T getOrCreate(Class<T> cls) {
        // With an empty key the cache key is the bare class name. The plain getters and
        // getServiceByCode therefore return the same instances.
        return getOrCreateKeyed(cls,"");
    }

    private <T> T getOrCreateKeyed(Class<T> cls, String key) {
        // Joined with no separator: KeyedAdTask with key "x" is cached under the full class name
        // followed by "x".
        String realKey=cls.getName()+key;
        Object object=cache.get(realKey);
        if (object==null) {
            // Two threads that both missed above wait here. The second re-reads the map and finds
            // the first one's instance instead of building another. All keys of one class share
            // this lock while being created.
            synchronized (cls) {
                object=cache.get(realKey);
                if (object==null) {
                    // For a class with no branch in createInstance, null is created and stored.
                    // get still returns null afterwards, so each later call tries creation again.
                    object=createInstance(cls,key);
                    cache.put(realKey,object);
                }
            }
        }
        return (T)object;
    }

    private <T> T createInstance(Class<T> cls, String key) {
        // Only AdTask subclasses are built, and key is used only by KeyedAdTask.
        AdTask task=null;
        if (cls==OuterAllRequestLimit.class) {
            task = new OuterAllRequestLimit(application, adModule);
        } else if (cls==IntervalAdTask.class) {
            task=new IntervalAdTask(application,adModule);
        } else if (cls==FullScreenLimitAdTask.class) {
            task = new FullScreenLimitAdTask(application, adModule);
        } else if (cls==TimedScreenLimit.class) {
            task = new TimedScreenLimit(application, adModule);
        } else if (cls==ScreenOnDailyLimit.class) {
            task = new ScreenOnDailyLimit(application, adModule);
        } else if (cls==ThresholdAdTask.class) {
            task = new ThresholdAdTask(application, adModule);
        } else if (cls==ConnectedScreenOnLimit.class) {
            task = new ConnectedScreenOnLimit(application, adModule);
        } else if (cls==PassiveAdTask.class) {
            task = new PassiveAdTask(application, adModule);
        } else if (cls==FullScreenAdTask.class) {
            task = new FullScreenAdTask(application, adModule);
        } else if (cls==NetworkScreenOnDailyLimit.class) {
            task = new NetworkScreenOnDailyLimit(application, adModule);
        } else if (cls==CountLimitAdTask.class) {
            task = new CountLimitAdTask(application, adModule);
        } else if (cls==ConfigDrivenLimit.class) {
            task = new ConfigDrivenLimit(application, adModule);
        } else if (cls==QuotaAdTask.class) {
            task = new QuotaAdTask(application, adModule);
        } else if (cls== ConditionalAdTask.class) {
            task = new ConditionalAdTask(application, adModule);
        } else if (cls== CappedAdTask.class) {
            task = new CappedAdTask(application, adModule);
        } else if (cls==KeyedAdTask.class) {
            task = new KeyedAdTask(application, adModule,key);
        } else if (cls==PlainDailyLimit.class) {
            task = new PlainDailyLimit(application, adModule);
        }
        return (T)task;
    }

    public OuterAllRequestLimit getOuterAllRequestLimit() {
        // These getters share instances with getServiceByCode; for example, this returns the same
        // object that code 201 maps to.
        return getOrCreate(OuterAllRequestLimit.class);
    }

    public TimedScreenLimit getTimedScreenLimit() {
        return getOrCreate(TimedScreenLimit.class);
    }

    public NetworkScreenOnDailyLimit getNetworkScreenOnDailyLimit() {
        return getOrCreate(NetworkScreenOnDailyLimit.class);
    }

    public CountLimitAdTask getCountLimitAdTask() {
        return getOrCreate(CountLimitAdTask.class);
    }

    public FullScreenLimitAdTask getFullScreenLimitAdTask() {
        return getOrCreate(FullScreenLimitAdTask.class);
    }

    public ConnectedScreenOnLimit getConnectedScreenOnLimit() {
        return getOrCreate(ConnectedScreenOnLimit.class);
    }

    public IntervalAdTask getIntervalAdTask() {
        return getOrCreate(IntervalAdTask.class);
    }

    public ScreenOnDailyLimit getScreenOnDailyLimit() {
        return getOrCreate(ScreenOnDailyLimit.class);
    }

    public ThresholdAdTask getThresholdAdTask() {
        return getOrCreate(ThresholdAdTask.class);
    }

    public ConfigDrivenLimit getConfigDrivenLimit() {
        return getOrCreate(ConfigDrivenLimit.class);
    }

    public PlainDailyLimit getPlainDailyLimit() {
        return getOrCreate(PlainDailyLimit.class);
    }

    /**
     * 根据场景code返回对应的场景业务
     *
     * @return the task of the scene, or null for an unknown code
     */
    public AdTask getServiceByCode(int adCode) {
        // 102, 103 and 104 share one ConnectedScreenOnLimit instance, so any state it holds is
        // common to all three codes. PassiveAdTask, FullScreenAdTask, CappedAdTask, QuotaAdTask
        // and ConditionalAdTask have no getter and are reached only through their codes. Codes
        // with no case here, such as 202 or 206, return null.
        switch (adCode) {
            case 101:
                return getOrCreate(ThresholdAdTask.class);
            case 102:
            case 103:
            case 104:
                return getOrCreate(ConnectedScreenOnLimit.class);
            case 105:
                return getOrCreate(FullScreenLimitAdTask.class);
            case 106:
                return getOrCreate(PassiveAdTask.class);
            case 107:
                return getOrCreate(FullScreenAdTask.class);
            case 108:
                return getOrCreate(CappedAdTask.class);
            case 201:
                return getOrCreate(OuterAllRequestLimit.class);
            case 203:
                return getOrCreate(IntervalAdTask.class);
            case 204:
                return getOrCreate(TimedScreenLimit.class);
            case 205:
                return getOrCreate(ScreenOnDailyLimit.class);
            case 208:
                return getOrCreate(PlainDailyLimit.class);
            case 210:
                return getOrCreate(ConfigDrivenLimit.class);
            case 211:
                return getOrCreate(QuotaAdTask.class);
            case 212:
                return getOrCreate(ConditionalAdTask.class);
        }
        return null;
    }

    public KeyedAdTask getServiceByKey(String key) {
        // Each distinct key gets its own KeyedAdTask built with that key, and repeating a key
        // returns the cached task. A null key is concatenated as "null" into the cache key and
        // passed to the constructor as null.
        return getOrCreateKeyed(KeyedAdTask.class,key);
    }



}
