package com.hm.base.android.mob.cache.path;

/**
 * The application's cache locations, reached through AMApplication.getCachePaths().
 */
public class CachePaths {
}
