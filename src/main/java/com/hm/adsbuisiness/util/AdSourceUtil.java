/*
 * Classifies ad units by ad network, using the unit's network name and, for DuNativeAdWrapper
 * units, its channel type. It also turns config text into UTF-8 bytes. Every classification
 * returns false for a null unit.
 */
package com.hm.adsbuisiness.util;

import com.hm.adsbuisiness.model.AdUnit;
import com.hm.adsbuisiness.adapter.DuNativeAdWrapper;

import java.io.UnsupportedEncodingException;

public class AdSourceUtil {
	
	/**
	 * A name of "fb" or a wrapper channel type of 2 counts. An exception from getChannelType is
	 * printed and treated as no match.
	 */
	public static boolean isFacebook(AdUnit adItem) {
		if (adItem != null) {
			if (adItem.getNetworkName().equals("fb")) {
				return true;
			}
			try {
				if (adItem instanceof DuNativeAdWrapper
						&& ((DuNativeAdWrapper) adItem).getChannelType() == 2) {
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}
	
	public static boolean isMopub(AdUnit adItem) {
		return adItem != null && adItem.getNetworkName().equals("mp");
	}
	
	/**
	 * Matches the names "am" or "am_new", or wrapper channel types 4 or 5, with the same exception
	 * handling as isFacebook.
	 */
	public static boolean isAmazon(AdUnit adItem) {
		if (adItem == null) {
			return false;
		} else if (adItem.getNetworkName().equals("am") || adItem.getNetworkName().equals("am_new")) {
			return true;
		} else {
			try {
				if (adItem instanceof DuNativeAdWrapper && 
						(((DuNativeAdWrapper) adItem).getChannelType() == 4 || 
								((DuNativeAdWrapper) adItem).getChannelType() == 5)) {
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}
	}
	
    /**
     * Content must be non-null and at least 40 chars long, or substring throws. When shifted, the
     * whole string moves down, marker included; for example, 'd' becomes 'a'.
     */
    public static byte[] toBytes(String content) throws UnsupportedEncodingException{
        byte[] res = null;

        // A "533" marker in the first 40 chars means every char is shifted by 3
        if (content.substring(0, 40).contains("533")) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < content.length(); i++) {
                sb.append((char)(content.charAt(i) - 3));
            }
            res = sb.toString().getBytes("utf-8");
        } else {
            res = content.getBytes("utf-8");
        }

        return res;
    }
}
