/*
 * Base for factories that keep one object per class and key in a static map shared by every
 * subclass in the process. getNamedInstance first looks up the class name plus key. On a miss it
 * locks on the Class, checks the map again, and creates the object through createInstance, which
 * subclasses override.
 */
package com.hm.base.android.mob;

import java.util.concurrent.ConcurrentHashMap;

public abstract class InstanceProvider {

    protected static final ConcurrentHashMap<String, Object> instances = new ConcurrentHashMap<String, Object>(
            200, 0.75f, 1);

    protected AMApplication application;

    public InstanceProvider(AMApplication application) {
        this.application = application;
    }

    protected <T> T getInstance(Class<T> clazz) {
        return getNamedInstance(clazz, "");
    }

    // one cached instance per class name and key
    protected <T> T getNamedInstance(Class<T> clazz, String key) {
        // The class name and key are joined with no separator, e.g. class a.B with key "1" gives
        // the cache key "a.B1".
        String cacheKey = clazz.getName() + key;
        Object object = instances.get(cacheKey);
        if (object == null) {
            // The second lookup inside the lock means two threads missing together create only one
            // object for that key.
            synchronized (clazz) {
                object = instances.get(cacheKey);
                if (object == null) {
                    object = createInstance(clazz, key);
                    instances.putIfAbsent(cacheKey, object);
                }
            }
        }
        return (T) object;
    }

    protected <T> T createInstance(Class<T> clazz, String id) {
        return null;
    }

}
