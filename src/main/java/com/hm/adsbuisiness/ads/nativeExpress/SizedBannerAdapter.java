/*
 * Abstract AdUnit base with no members of its own, extended by SizedAdapterGroup.
 */
package com.hm.adsbuisiness.ads.nativeExpress;

import com.hm.adsbuisiness.model.AdUnit;

public abstract class SizedBannerAdapter extends AdUnit {

}
