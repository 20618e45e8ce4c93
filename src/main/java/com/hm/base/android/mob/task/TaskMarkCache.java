/*
 * Holds a map from string keys to task marks for subclasses to fill; clear empties the map.
 */
package com.hm.base.android.mob.task;

import com.hm.base.android.mob.task.mark.ATaskMark;

import java.util.HashMap;
import java.util.Map;

public class TaskMarkCache extends TaskBase
{
    protected Map<String, ATaskMark> marks;

    public TaskMarkCache(){
        marks = new HashMap<String, ATaskMark>();
    }
    public void clear(){
        marks.clear();
    }
}
