/*
 * Request factory subclass adding nothing to LatestAppRequestFactory.
 */
package com.hm.cpu.service.impl;

import com.hm.base.android.mob.service.request.LatestAppRequestFactory;

public class CpuServiceProxy extends LatestAppRequestFactory {

}
