/*
 * Ties a LocalCache to CoolerApp by fixing its type parameter and passing the app through.
 */
package com.hm.coolerx.core;

import com.hm.base.android.mob.LocalCache;
import com.hm.coolerx.CoolerApp;

public class CoolerAppComponent extends LocalCache<CoolerApp> {

    public CoolerAppComponent(CoolerApp application) {
        super(application);
    }
}
