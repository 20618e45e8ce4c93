/*
 * Subclass of BaseTask, built from the application and service, that also keeps one ADModule in a
 * private field.
 */
package com.hm.ad.manager.adtask;

import com.hm.ad.ADModule;
import com.hm.base.android.mob.AMApplication;
import com.hm.base.android.mob.service.IService;
import com.hm.base.android.mob.task.BaseTask;

public class ModuleAdTask extends BaseTask {
    private ADModule module;

    public ModuleAdTask(AMApplication application, IService service, ADModule module) {
        super(application, service);
        this.module = module;
    }
}
