/*
 * Service contract for listing processes, protecting a chosen list, summarising memory and reading
 * two CPU integers; only the two readers declare ApiException.
 */
package com.hm.cpu.service;

import com.hm.base.android.mob.service.ApiException;
import com.hm.base.android.mob.service.IService;
import com.hm.cpu.model.CpuAppItem;
import com.hm.metrics.CpuInfoBean;

import java.util.List;

public interface CpuProcessService extends IService {
	
	public List<CpuAppItem> getProcessList();

	public void setProcessList(List<CpuAppItem> list);

	public CpuInfoBean getProcessSummary();

	public int getCpuUsePercent() throws ApiException;

	public int getCpuTempFromFile() throws ApiException;

}
