package com.mopub.nativeads;

/**
 * Stand-in of the MoPub SDK, which can't be had here: the video native renderer, which renders
 * like the static one.
 */
public class nSH extends U {

    public nSH(Br7 binder) {
        super(binder.binder);
    }
}
