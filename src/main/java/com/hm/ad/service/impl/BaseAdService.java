/*
 * Base for ad API services. It keeps the DefaultAdService host, which is also handed to
 * ApiServiceBase, and exposes the ADModule to subclasses through a protected field.
 */
package com.hm.ad.service.impl;

import com.hm.ad.ADModule;
import com.hm.ad.service.AdServiceContract;
import com.hm.base.android.mob.AMApplication;
import com.hm.base.android.mob.service.request.ApiServiceBase;

//AdServiceContract的实现类
public class BaseAdService extends ApiServiceBase implements AdServiceContract {

    private DefaultAdService host;
    protected ADModule module;

    public BaseAdService(DefaultAdService host, AMApplication application, ADModule module) {
        super(host, application);
        this.host = host;
        this.module = module;
    }
}
