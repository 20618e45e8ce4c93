/*
 * Adds nothing to MobConfig; it gives the registry its own class to build.
 */
package com.hm.coolerx.config;

import com.hm.base.android.mob.config.MobConfig;

public class DefaultPrefs extends MobConfig {
}
