/*
 * Secure API request serving as the AdService, built from the application and a
 * LatestAppRequestFactory. Its getUrl supplies no address and returns null.
 */
package com.hm.ad.service.impl;

import com.hm.ad.service.AdService;
import com.hm.base.android.mob.AMApplication;
import com.hm.base.android.mob.service.request.LatestAppRequestFactory;
import com.hm.base.android.mob.service.request.SecureApiRequest;

public class DefaultAdService extends SecureApiRequest implements AdService {


    public DefaultAdService(AMApplication context, LatestAppRequestFactory latestAppRequestFactory) {
        super(context, latestAppRequestFactory);
    }

    @Override
    protected String getUrl() {
        return null;
    }
}
