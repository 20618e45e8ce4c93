package com.facebook.ads;

/**
 * Stand-in of Facebook Audience Network, which can't be had here: an ad.
 */
public interface Ad {
}
