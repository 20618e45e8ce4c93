/*
 * Secure request base with no endpoint, since getUrl returns null; CpuProcessServiceImpl takes it
 * as its service object.
 */
package com.hm.cpu.service.impl;

import com.hm.base.android.mob.AMApplication;
import com.hm.base.android.mob.service.request.LatestAppRequestFactory;
import com.hm.base.android.mob.service.request.SecureApiRequest;
import com.hm.cpu.service.CpuService;

public class CpuServiceImpl extends SecureApiRequest implements CpuService {

	public CpuServiceImpl(AMApplication application, LatestAppRequestFactory factory) {
		super(application, factory);
	}

	@Override
	protected String getUrl() {
		return null;
	}

}
