/*
 * Marker service interface adding no members to IService.
 */
package com.hm.cpu.service;

import com.hm.base.android.mob.service.IService;

public interface CpuService extends IService {

}
