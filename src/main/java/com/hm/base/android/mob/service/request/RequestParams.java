/*
 * Carries one HTTP request's settings to SecureApiRequest.executeRequest, which reads the URL
 * parts and headers. When fullUrl is null, executeRequest joins the service's base URL and path
 * and writes the result back into fullUrl, so sending the same object again reuses that URL.
 */
package com.hm.base.android.mob.service.request;

import java.util.Map;

/**
 * One HTTP request: the full URL, or a path after the service's URL, timeouts and extra headers.
 */
public class RequestParams {

    private String fullUrl;
    private String path;
    /**
     * Both timeouts are stored as given; nothing here checks their sign or unit.
     */
    private long connectTimeout;
    private long readTimeout;
    private boolean needSession;
    /**
     * Write-only in this class: there is no getter.
     */
    private boolean dataMode;
    /**
     * Null means no extra headers; otherwise each entry is added to the request as it stands.
     */
    private Map<String, String> extraHeaders;

    public String getFullUrl() {
        return fullUrl;
    }

    public void setFullUrl(String fullUrl) {
        this.fullUrl = fullUrl;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getConnectTimeout() {
        return connectTimeout;
    }

    public void setConnectTimeout(long connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public long getReadTimeout() {
        return readTimeout;
    }

    public void setReadTimeout(long readTimeout) {
        this.readTimeout = readTimeout;
    }

    public boolean isNeedSession() {
        return needSession;
    }

    public void setNeedSession(boolean needSession) {
        this.needSession = needSession;
    }

    public void setDataMode(boolean dataMode) {
        this.dataMode = dataMode;
    }

    public Map<String, String> getExtraHeaders() {
        return extraHeaders;
    }

    public void setExtraHeaders(Map<String, String> extraHeaders) {
        this.extraHeaders = extraHeaders;
    }
}
