package com.hm.ad.helper;

import com.hm.ads.sdk.AdsSdkManager;

public class OrganicChecker {

    /**
     * Whether the referrer channel reported by the ads SDK is organic.
     */
    public static boolean isOrganic() {
        // Exact, case-sensitive match against "organic"; any other channel string counts as
        // non-organic.
        return AdsSdkManager.getInstance().getReferrerChannel().equals("organic");
    }

}
