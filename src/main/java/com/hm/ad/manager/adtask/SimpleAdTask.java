/*
 * TaskMarkCache subtype whose no-argument constructor adds nothing to the superclass.
 */
package com.hm.ad.manager.adtask;

import com.hm.base.android.mob.task.TaskMarkCache;

public class SimpleAdTask extends TaskMarkCache{
    public SimpleAdTask(){

    }
}
