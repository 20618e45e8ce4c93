package com.hm.ad.adscene.outer;

import com.hm.ad.ADModule;
import com.hm.ad.task.AdTask;
import com.hm.base.android.mob.AMApplication;

/**
 * An interstitial asked for after a screen closes (slots 214 to 218): it shows itself once loaded,
 * as OuterScene's do. Each slot keeps its own limit, a KeyedAdTask under the slot's number.
 */
public class DeferredScene extends OuterScene {

    public DeferredScene(AMApplication application, ADModule module) {
        super(application, module);
    }

    @Override
    protected AdTask getLimit(int group) {
        // The key is the slot number as text, e.g. "214", so each slot counts apart from the
        // others and from slot 201.
        return module.getServiceRegistry().getServiceByKey(String.valueOf(group));
    }

    /**
     * Only slot 201 has a screen for native ads, so a native ad of these slots stays unshown.
     */
    @Override
    protected void showNative() {
    }
}
