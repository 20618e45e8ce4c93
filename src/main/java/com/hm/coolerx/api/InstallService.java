/*
 * Declares the install request call, which returns an int result or throws ApiException.
 */
package com.hm.coolerx.api;

import com.hm.base.android.mob.service.ApiException;
import com.hm.base.android.mob.service.IService;

public interface InstallService extends IService {
    int requestInstall(String referrer, long rts) throws ApiException;
}
