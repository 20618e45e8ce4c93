package com.hm.ad.adscene;

import com.hm.ad.ADModule;
import com.hm.base.android.mob.AMApplication;

/**
 * What every scene holds: the application it sends its messages through and the ad module whose
 * pools and limit tasks it uses.
 */
public abstract class AdSceneCore {

    protected AMApplication application;
    protected ADModule module;

    public AdSceneCore(AMApplication application, ADModule module) {
        this.application = application;
        this.module = module;
    }
}
