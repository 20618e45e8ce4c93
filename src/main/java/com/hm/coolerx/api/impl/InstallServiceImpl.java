/*
 * Sends the install request: it encodes the referrer, builds the parameters with
 * InstallRequestBuilder, runs them through the inherited executeRequest, and reads an int from the
 * response bytes with ResultCheckService.
 */
package com.hm.coolerx.api.impl;

import com.hm.base.android.mob.AMApplication;
import com.hm.base.android.mob.service.ApiException;
import com.hm.base.android.mob.service.request.SecureApiRequest;
import com.hm.base.android.mob.util.EncodeUtil;
import com.hm.base.android.mob.util.KeyUtil;
import com.hm.coolerx.response.ResultCheckService;

public class InstallServiceImpl extends SecureApiRequest {

    /**
     * Kept as the concrete type, besides being handed to the base, so that requestInstall can call
     * buildInstallRequest.
     */
    private InstallRequestBuilder builder;

    public InstallServiceImpl(AMApplication application, InstallRequestBuilder builder) {
        super(application, builder);
        this.builder = builder;
    }

    @Override
    protected String getUrl() {
        return null;
    }

    public int requestInstall(String referrer, long rts) throws ApiException {
        // the referrer is encoded with a key derived from the application before it is sent
        referrer = EncodeUtil.encode(referrer, KeyUtil.getKey(application));
        byte[] bytes = executeRequest(builder.buildInstallRequest(referrer, rts));
        // A fresh parser is made per call, so nothing from an earlier response carries over.
        ResultCheckService service = new ResultCheckService();
        service.parse(bytes);
        return service.getResult();
    }
}
