/*
 * Another IService marker with no members; BaseAdService implements it.
 */
package com.hm.ad.service;

import com.hm.base.android.mob.service.IService;

public interface AdServiceContract extends IService {

}
