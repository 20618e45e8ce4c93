/*
 * Starts the CPU module's background tasks, one start method per handler, each keyed by a task
 * mark. Every method follows the same steps. If a task for the mark is already running, it fetches
 * that task with findTask using the caller's callback. Otherwise it wraps a new handler with
 * newTask under that mark and a timeout value, then executes it against the service. Exceptions
 * are printed and swallowed, so the caller may get null back.
 */
package com.hm.cpu.task;

import com.hm.base.android.mob.AMApplication;
import com.hm.base.android.mob.service.IService;
import com.hm.base.android.mob.task.BaseTask;
import com.hm.base.android.mob.task.TaskCallback;
import com.hm.base.android.mob.task.TaskRunner;
import com.hm.base.android.mob.task.mark.ATaskMark;
import com.hm.cpu.CpuModule;
import com.hm.cpu.handler.CountProcessesTask;
import com.hm.cpu.handler.CpuTempTask;
import com.hm.cpu.handler.KillProcessesTask;
import com.hm.cpu.handler.ProcessListTask;
import com.hm.cpu.handler.ProcessSummaryTask;
import com.hm.cpu.model.CpuAppItem;

import java.util.List;

/**
 * CPU后台任务启动器，用来启动各个CPU模块的后台任务
 */
public class CpuTaskLauncher extends BaseTask {

	/**
	 * Held for the module but not read by any start method.
	 */
	private CpuModule cpuModule;

	public CpuTaskLauncher(AMApplication application, IService service,
			final CpuModule cpuModule) {
		super(application, service);
		this.cpuModule = cpuModule;
	}

	/**
	 * @param cb 回调监听
	 * @param mark 任务标识
	 * @return 并发执行任务
	 */
	public TaskRunner startCountProcesses(final TaskCallback cb, ATaskMark mark) {
		TaskRunner tmpTask = null;
		try {
			// Checking the mark first keeps a second request from starting a duplicate task.
			if (TaskRunner.isRunning(mark)) {
				tmpTask = findTask(cb, mark);
			} else {
				// This value matches the Timeout on CpuProcessServiceImpl.getCpuUsePercent.
				tmpTask = newTask(new CountProcessesTask(application, cb), mark, -1846809191L, null);
				tmpTask.execute(service);
			}
		} catch (Exception e) {
			// If the failure came before a task was assigned, null is returned.
			e.printStackTrace();
		}
		return tmpTask;
	}

	/**
	 * 获取CPU温度
	 * @param cb 回调监听
	 * @param mark 任务标识
	 * @return 并发执行任务
	 */
	public TaskRunner startCpuTemp(final TaskCallback cb, ATaskMark mark) {
		TaskRunner tmpTask = null;
		try {
			if (TaskRunner.isRunning(mark)) {
				tmpTask = findTask(cb, mark);
			} else {
				// This value matches the Timeout on CpuProcessServiceImpl.getCpuTempFromFile.
				tmpTask = newTask(new CpuTempTask(application, cb), mark, 1327054096L, null);
				tmpTask.execute(service);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tmpTask;
	}

	/**
	 * 获取进程列表
	 * @param cb 回调监听
	 * @param mark 任务标识
	 * @return 并发执行任务
	 */
	public TaskRunner startProcessList(final TaskCallback cb, ATaskMark mark) {
		TaskRunner tmpTask = null;
		try {
			if (TaskRunner.isRunning(mark)) {
				tmpTask = findTask(cb, mark);
			} else {
				// This value matches the Timeout on CpuProcessServiceImpl.getProcessList.
				tmpTask = newTask(new ProcessListTask(application, cb), mark, -214688879L, null);
				tmpTask.execute(service);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tmpTask;
	}

	/**
	 * 进程列表统计
	 * @param cb 回调监听
	 * @param mark 任务标识
	 * @return 并发执行任务
	 */
	public TaskRunner startProcessSummary(final TaskCallback cb, ATaskMark mark) {
		TaskRunner tmpTask = null;
		try {
			if (TaskRunner.isRunning(mark)) {
				tmpTask = findTask(cb, mark);
			} else {
				// This value matches the Timeout on CpuProcessServiceImpl.getProcessSummary.
				tmpTask = newTask(new ProcessSummaryTask(application, cb), mark, 298201464L, null);
				tmpTask.execute(service);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tmpTask;
	}

	/**
	 * 销毁进程
	 * @param applist CPU应用列表
	 * @param cb 回调监听
	 * @param mark 任务标识
	 * @return 并发执行任务
	 */
	public TaskRunner startKillProcesses(final List<CpuAppItem> applist,
			final TaskCallback cb, ATaskMark mark) {
		TaskRunner tmpTask = null;
		try {
			if (TaskRunner.isRunning(mark)) {
				tmpTask = findTask(cb, mark);
			} else {
				// This value matches the Timeout on CpuProcessServiceImpl.setProcessList.
				tmpTask = newTask(new KillProcessesTask(application, cb), mark, 961750545L, null);
				// Unlike the other tasks, this one receives the app list as a second execute
				// argument after the service.
				tmpTask.execute(service, applist);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tmpTask;
	}
}
