package com.etap;

import standin.AdFields;

/**
 * Stand-in of the Etap SDK's entry point, which can't be had here: load hands the requested ads
 * to the listener at once (a blank placement id fails).
 */
public class EtapLib {

    public static void load(EtapBuild build) {
        if (AdFields.isValid(build.placementId)) {
            build.listener.onAdLoadFinish(new AdContainer(build.placementId, build.count, build.listener));
        } else {
            build.listener.onAdError("invalid placement");
        }
    }
}
