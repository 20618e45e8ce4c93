/*
 * Builds OkHttp clients that go through the system proxy when NetworkState returns one, use
 * millisecond connect and read timeouts, and, for https URLs, install an SSL socket factory backed
 * by the platform's default X509 trust manager. The RequestParams overload treats non-positive
 * timeouts as 20000 ms and follows plain redirects only when the request needs a session. The
 * explicit overload passes its timeouts through unchanged and keeps the builder's default for
 * plain redirects. Both overloads share configureTls.
 */
package com.hm.base.android.mob.task2;

import android.text.TextUtils;

import com.hm.base.android.mob.AMApplication;
import com.hm.base.android.mob.util.net.NetworkState;
import com.hm.base.android.mob.service.request.RequestParams;

import java.net.Proxy;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

public class HttpClientFactory {

    public static OkHttpClient buildClient(AMApplication application, RequestParams params){
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        Proxy systemProxy = NetworkState.getProxy(application);
        if (systemProxy != null) {
            builder.proxy(systemProxy);
        }
        // A non-positive value counts as unset, so 0 or -1 gives 20000 ms (20 s), while 5000 stays
        // 5000.
        long connectTimeout = params.getConnectTimeout() > 0 ? params.getConnectTimeout() : 20000;
        long readTimeout = params.getReadTimeout() > 0 ? params.getReadTimeout() : 20000;
        builder.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
        builder.readTimeout(readTimeout, TimeUnit.MILLISECONDS);
        configureTls(builder, params.getFullUrl());
        builder.followSslRedirects(true);
        // Plain redirects follow the session flag, while SSL redirects were enabled on the line
        // above.
        builder.followRedirects(params.isNeedSession());
        return builder.build();
    }

    /**
     * The timeouts are used unchecked, so no 20000 ms fallback applies here, and followRedirects
     * keeps the builder's default.
     */
    public static OkHttpClient buildClient(AMApplication application, long connectTimeout, long readTimeout, String url){
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        Proxy systemProxy = NetworkState.getProxy(application);
        if (systemProxy != null) {
            builder.proxy(systemProxy);
        }
        builder.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
        builder.readTimeout(readTimeout, TimeUnit.MILLISECONDS);
        configureTls(builder, url);
        builder.followSslRedirects(true);
        return builder.build();
    }


    private static void configureTls(OkHttpClient.Builder builder, String url) {
        if (!TextUtils.isEmpty(url) && url.toLowerCase().startsWith("https:")) {
            try {
                // validate server certificates against the platform trust store
                TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(
                        TrustManagerFactory.getDefaultAlgorithm());
                trustManagerFactory.init((KeyStore) null);
                X509TrustManager x509TrustManager = null;
                for (TrustManager trustManager : trustManagerFactory.getTrustManagers()) {
                    if (trustManager instanceof X509TrustManager) {
                        x509TrustManager = (X509TrustManager) trustManager;
                        break;
                    }
                }
                // If no X509 manager is found, the method returns without touching the builder, so
                // OkHttp's defaults remain.
                if (x509TrustManager == null) {
                    return;
                }

                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, new TrustManager[]{x509TrustManager},
                        new SecureRandom());
                // OkHttp's builder takes the trust manager together with the socket factory built
                // from it.
                builder.sslSocketFactory(sslContext.getSocketFactory(), x509TrustManager);
            } catch (GeneralSecurityException e) {
                // Checked security errors are rethrown unchecked, so buildClient fails instead of
                // returning a half-configured client.
                throw new RuntimeException(
                        "Security exception configuring SSL context", e);
            }
        }
    }

}
