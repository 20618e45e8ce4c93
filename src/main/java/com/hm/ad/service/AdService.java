/*
 * Marker interface: an IService that declares no members of its own.
 */
package com.hm.ad.service;

import com.hm.base.android.mob.service.IService;

public interface AdService extends IService {

}
