/*
 * Implements the process service on top of the module's CPU monitor. The list and summary calls
 * read the monitor's app lists, and the two integer readers build a fresh reader on each call.
 * setProcessList kills each listed package's background processes and records the item in the
 * monitor's protect list. Each method's Timeout value matches the one CpuTaskLauncher passes when
 * it starts the matching task, such as ProcessListTask for getProcessList.
 */
package com.hm.cpu.service.impl;

import android.app.ActivityManager;
import android.content.Context;

import com.hm.base.android.mob.AMApplication;
import com.hm.base.android.mob.service.ApiException;
import com.hm.base.android.mob.service.Timeout;
import com.hm.base.android.mob.service.request.ApiServiceBase;
import com.hm.cpu.CpuModule;
import com.hm.cpu.model.CpuAppItem;
import com.hm.cpu.service.CpuProcessService;
import com.hm.cpu.temperature.CpuTempReader;
import com.hm.cpu.temperature.TempFileReader;
import com.hm.metrics.CpuInfoBean;
import com.hm.metrics.MemoryFormatter;
import com.hm.metrics.MemoryUtils;

import java.util.List;

public class CpuProcessServiceImpl extends ApiServiceBase implements CpuProcessService {

	protected CpuModule cpuModule;
	private CpuServiceImpl service;

	public CpuProcessServiceImpl(CpuServiceImpl service, AMApplication application, final CpuModule cpuModule) {
		super(service, application);
		this.service = service;
		this.cpuModule = cpuModule;
	}
	
	@Timeout(timeoutMillis = -214688879L)
	public List<CpuAppItem> getProcessList() {
		return cpuModule.getCpuMonitor().getCpuApps();
	}

	/**
	 * 返回得到进程信息统计对象
	 */
	@Timeout(timeoutMillis = 298201464L)
	public CpuInfoBean getProcessSummary() {
		CpuInfoBean summary = new CpuInfoBean();
		// The summary uses the monitor's memory app list, not the CPU list returned by
		// getProcessList.
		List<CpuAppItem> cpuInfos = cpuModule.getCpuMonitor().getMemoryApps();
		// Total and available memory are stored only as formatted strings, while the summed memory
		// size below stays a raw long.
		String totalMem = MemoryFormatter.formatBytes(
				MemoryUtils.getTotalMemory(application));
		String availMem = MemoryFormatter.formatBytes(
				MemoryUtils.getAvailableMemory(application));
		summary.setCpuInfos(cpuInfos);
		summary.setTotalMemory(totalMem);
		summary.setAvailableMemory(availMem);
		// The memory size is the sum of every item's size. For example, 100 and 250 give 350, and
		// an empty list gives 0.
		long memorySize = 0L;
		for (CpuAppItem item : cpuInfos) {
			memorySize += item.getMemorySize();
		}
		summary.setMemorySize(memorySize);
		return summary;
	}
	
	@Timeout(timeoutMillis = -1846809191L)
	public int getCpuUsePercent() throws ApiException {
		// The returned value is whatever TempFileReader.readTemp gives, read fresh on each call.
		TempFileReader tempFile = new TempFileReader();
		return tempFile.readTemp();
	}
	
	@Timeout(timeoutMillis = 1327054096L)
	public int getCpuTempFromFile() throws ApiException {
		// A new CpuTempReader is built per call, so no reading is kept between calls.
		CpuTempReader reader = new CpuTempReader();
		return reader.getTemp();
	}

	@Timeout(timeoutMillis = 961750545L)
	@Override
	public void setProcessList(List<CpuAppItem> list) {
		// The ActivityManager is fetched once and reused for every item in the list.
		ActivityManager am = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
		// An empty list does nothing; a null list, or an item whose getApp() is null, throws at
		// this loop.
		for (CpuAppItem appitem : list) {
			String pkg = appitem.getApp().packageName;
			// For each item, its package is killed first and the item is then added to the protect
			// list, in list order.
			am.killBackgroundProcesses(pkg);
			cpuModule.getCpuMonitor().addToProtectList(appitem);
		}
	}
}
