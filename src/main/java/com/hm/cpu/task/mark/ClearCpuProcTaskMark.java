/*
 * Empty ATaskMark subclass, cached by TaskMarkCache under its simple name.
 */
package com.hm.cpu.task.mark;

import com.hm.base.android.mob.task.mark.ATaskMark;

public class ClearCpuProcTaskMark extends ATaskMark {

}
