/*
 * Builds request parameters for one ads config fetch. The given value becomes the request path,
 * connect and read timeouts are both five seconds, and no session is needed.
 */
package com.hm.adsbuisiness.service.impl;

import com.hm.base.android.mob.service.ApiException;
import com.hm.base.android.mob.service.request.LatestAppRequestFactory;
import com.hm.base.android.mob.service.request.RequestParams;

public class AdsRequestFactory extends LatestAppRequestFactory {
	public RequestParams createRequest(String defauleValue) throws ApiException {
		RequestParams params = new RequestParams();
		params.setConnectTimeout(5000);
		params.setReadTimeout(5000);
		params.setNeedSession(false);
		params.setPath(defauleValue);
		return params;
	}

}
