package com.hm.base.android.mob;

/**
 * Type of the parts that queue and run downloads.
 */
public interface DownloadController {
}
