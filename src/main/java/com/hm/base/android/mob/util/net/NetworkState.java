/*
 * Answers network questions from ConnectivityManager's active network. isConnected also stores its
 * answer in a shared volatile flag, which isConnectedCached returns without a system call; the
 * flag is false until isConnected first runs. getProxy reads the JVM's proxy properties instead.
 */
package com.hm.base.android.mob.util.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.InetSocketAddress;
import java.net.Proxy;

/**
 * Network checks; isConnectedCached answers from the last isConnected call.
 */
public class NetworkState {

    /**
     * Volatile, so a value that isConnected writes on one thread is seen by isConnectedCached on
     * another.
     */
    private static volatile boolean connected;

    public static boolean isConnected(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        connected = info != null && info.isConnected();
        return connected;
    }

    public static boolean isConnectedCached() {
        return connected;
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * The proxy set in the system properties, or null for a direct connection.
     */
    public static Proxy getProxy(Context context) {
        String host = System.getProperty("http.proxyHost");
        String port = System.getProperty("http.proxyPort");
        // An unset or empty host, or an unset port, means a direct connection.
        if (host == null || host.length() == 0 || port == null) {
            return null;
        }
        // createUnresolved leaves the host name unresolved here; a port that is not a number
        // throws NumberFormatException.
        return new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved(host, Integer.parseInt(port)));
    }

    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
