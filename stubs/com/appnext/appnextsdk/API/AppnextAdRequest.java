package com.appnext.appnextsdk.API;

/**
 * Stand-in of the Appnext SDK, which can't be had here: how many ads a request asks for.
 */
public class AppnextAdRequest {

    int count = 1;

    public AppnextAdRequest setCount(int count) {
        this.count = count;
        return this;
    }
}
