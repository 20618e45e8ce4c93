package io.display.sdk.formats;

/**
 * Stand-in of the display.io SDK, which can't be had here: the type of the interactive formats.
 */
public interface InteractiveAdListener {
}
