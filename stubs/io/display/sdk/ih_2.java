package io.display.sdk;

/**
 * Stand-in of the display.io SDK, which can't be had here: told when a native ad is ready.
 */
public abstract class ih_2 {

    public abstract void a(io.display.sdk.A.H.ih_2 ad);
}
