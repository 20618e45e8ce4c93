package com.hm.base.android.mob.service.request;

/**
 * Base of the classes that build a service's RequestParams.
 */
public class LatestAppRequestFactory {
}
