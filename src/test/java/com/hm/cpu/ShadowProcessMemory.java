package com.hm.cpu;

import android.app.ActivityManager;
import android.os.Debug;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Answers getProcessMemoryInfo, which Robolectric leaves without a service: each pid has the
 * private dirty memory given to it here, 0 kB otherwise.
 */
@Implements(ActivityManager.class)
public class ShadowProcessMemory extends ShadowActivityManager {

    /**
     * Static and never cleared here, so entries set in one test are still seen by later tests in
     * the same JVM.
     */
    public static final Map<Integer, Integer> privateDirtyKb = new HashMap<Integer, Integer>();

    @Implementation
    protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
        Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
        for (int i = 0; i < pids.length; i++) {
            infos[i] = new Debug.MemoryInfo();
            // A pid with no entry reads 0 kB. Only dalvikPrivateDirty is filled; every other field
            // keeps its default.
            Integer kb = privateDirtyKb.get(pids[i]);
            infos[i].dalvikPrivateDirty = kb == null ? 0 : kb;
        }
        return infos;
    }
}
