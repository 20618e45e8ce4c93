package com.hm.coolerx;

import android.telephony.TelephonyManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelephonyManager;

/**
 * A device without a SIM names its operator "", as a phone does, where Robolectric gives null.
 */
@Implements(TelephonyManager.class)
public class ShadowSimTelephony extends ShadowTelephonyManager {

    @Implementation
    @Override
    protected String getSimOperatorName() {
        // Robolectric's value is kept when it is set. Only null is turned into the empty name.
        String name = super.getSimOperatorName();
        return name == null ? "" : name;
    }
}
