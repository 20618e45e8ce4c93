/*
 * LatestAppRequestFactory subclass that adds and overrides nothing.
 */
package com.hm.ad.service.impl;

import com.hm.base.android.mob.service.request.LatestAppRequestFactory;

public class AdServiceAdapter extends LatestAppRequestFactory {

}
