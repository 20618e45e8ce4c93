/*
 * Empty abstract base class, which TaskMarkCache extends.
 */
package com.hm.base.android.mob.task;

public abstract class TaskBase
{
}
