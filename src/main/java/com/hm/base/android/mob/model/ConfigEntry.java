package com.hm.base.android.mob.model;

/**
 * Type of the config entries the app loads.
 */
public interface ConfigEntry {
}
