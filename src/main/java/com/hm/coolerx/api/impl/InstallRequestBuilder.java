/*
 * Builds the request parameters for the install call, carrying the referrer and the time value as
 * extra headers rather than in the URL.
 */
package com.hm.coolerx.api.impl;

import com.hm.base.android.mob.AMApplication;
import com.hm.base.android.mob.service.request.LatestAppRequestFactory;
import com.hm.base.android.mob.service.request.RequestParams;
import com.patentnhtzz.coolexpert.R;

import java.util.HashMap;
import java.util.Map;

public class InstallRequestBuilder extends LatestAppRequestFactory {

    public RequestParams buildInstallRequest(String referrer, long rts) {
        Map<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put("referrer", referrer);
        extraHeaders.put("rts", String.valueOf(rts));
        RequestParams request = new RequestParams();
        // The endpoint is read from a string resource through the application instance, which must
        // already exist when this runs.
        request.setFullUrl(AMApplication.getInstance().getString(R.string.stats_install_url));
        request.setDataMode(true);
        request.setExtraHeaders(extraHeaders);
        return request;
    }
}
