/*
 * Contract for an ad display policy. check decides from a ChannelConfig whether an ad may show,
 * and onLoad and onShown update the policy's stored state.
 */
package com.hm.ad.task;

import com.hm.ad.ADModule;
import com.hm.adsbuisiness.model.ChannelConfig;
import com.hm.base.android.mob.AMApplication;

public abstract class AdTask{
    public AdTask(AMApplication application, ADModule module) {
    }

    public abstract void onLoad();
    public abstract void onShown();
    public abstract boolean check(ChannelConfig config);
}
