package io.display.sdk;

/**
 * Stand-in of the display.io SDK, which can't be had here: an SDK failure.
 */
public class SdkException extends Exception {

    public SdkException(String message) {
        super(message);
    }
}
