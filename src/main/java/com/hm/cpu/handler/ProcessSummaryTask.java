/*
 * Copies the app items and the three memory fields from a CpuInfoBean task result into the CPU
 * module's own CpuInfoBean, one setter at a time.
 */
package com.hm.cpu.handler;

import com.hm.base.android.mob.AMApplication;
import com.hm.base.android.mob.handler.DefaultTask;
import com.hm.base.android.mob.task.TaskCallback;
import com.hm.base.android.mob.task.TaskResult;
import com.hm.cpu.CpuModule;
import com.hm.cpu.model.CpuAppItem;
import com.hm.metrics.CpuInfoBean;

import java.util.List;

public class ProcessSummaryTask extends DefaultTask {

    public ProcessSummaryTask(AMApplication context, TaskCallback callback) {
        super(context, callback);
    }

    @Override
    public void doWork(TaskResult result) {
        CpuModule module = (CpuModule) (application.getModule("cpu_module"));
        // The result must be a CpuInfoBean. Anything else throws ClassCastException.
        CpuInfoBean statusBean = (CpuInfoBean) result.getResult();
        List<CpuAppItem> cpuInfos = statusBean.getCpuInfos();
        // Despite the local names, label holds the available memory, status the total memory and
        // time the memory size. Each one is written back through the setter of the field it was
        // read from.
        String label = statusBean.getAvailableMemory();
        String status = statusBean.getTotalMemory();
        long time = statusBean.getMemorySize();
        module.getCpuInfo().setCpuInfos(cpuInfos);
        module.getCpuInfo().setTotalMemory(status);
        module.getCpuInfo().setAvailableMemory(label);
        module.getCpuInfo().setMemorySize(time);
    }
}
