package com.hm.base.android.mob.model;

/**
 * What a ResultReceiverTaskMark is keyed on.
 */
public class TaskInfoItem {
}
