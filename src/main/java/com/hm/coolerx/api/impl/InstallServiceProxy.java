/*
 * Exposes the InstallService interface over an InstallServiceImpl, forwarding each call unchanged
 * and attaching a Timeout annotation to it.
 */
package com.hm.coolerx.api.impl;

import com.hm.base.android.mob.AMApplication;
import com.hm.base.android.mob.service.ApiException;
import com.hm.base.android.mob.service.Timeout;
import com.hm.base.android.mob.service.request.ApiServiceBase;
import com.hm.base.android.mob.service.request.SecureApiRequest;
import com.hm.coolerx.api.InstallService;

public class InstallServiceProxy extends ApiServiceBase implements InstallService {

    private InstallServiceImpl impl;

    /**
     * The request must be an InstallServiceImpl, or this cast throws ClassCastException when the
     * proxy is built.
     */
    public InstallServiceProxy(SecureApiRequest request, AMApplication application) {
        super(request, application);
        this.impl = (InstallServiceImpl) request;
    }

    @Override
    @Timeout(timeoutMillis = 1511860031L)
    public int requestInstall(String referrer, long rts) throws ApiException {
        return impl.requestInstall(referrer, rts);
    }
}
