package com.hm.base.android.mob.service.request;

import com.hm.base.android.mob.AMApplication;
import com.hm.base.android.mob.service.IService;

/**
 * A service whose @Timeout methods run as tasks; request is what it sends its requests through.
 */
public abstract class ApiServiceBase implements IService {

    /**
     * Subclasses send their requests through this shared instance.
     */
    protected SecureApiRequest request;
    protected AMApplication application;

    public ApiServiceBase(SecureApiRequest request, AMApplication application) {
        this.request = request;
        this.application = application;
    }
}
