/*
 * Abstract task dispatcher that passes its application and service unchanged to TaskDispatcher's
 * constructor.
 */
package com.hm.base.android.mob.task;

import com.hm.base.android.mob.AMApplication;
import com.hm.base.android.mob.service.IService;

public abstract class BaseTask extends TaskDispatcher
{
    public BaseTask(AMApplication application, IService service)
    {
         super(application, service);
    }
}
