package com.hm.base.android.mob.service;

/**
 * Type of the objects whose methods TaskDispatcher runs in the background.
 */
public interface IService {
}
