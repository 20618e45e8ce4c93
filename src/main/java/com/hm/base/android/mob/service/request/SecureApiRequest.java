/*
 * Builds an OkHttp request from RequestParams and sends it synchronously on the calling thread,
 * through a client from HttpClientFactory, returning the raw response body. Subclasses supply only
 * the base URL. Failures come out as ApiException: I/O errors with code 1, and non-2xx replies
 * with their HTTP status.
 */
package com.hm.base.android.mob.service.request;

import com.hm.base.android.mob.AMApplication;
import com.hm.base.android.mob.service.ApiException;
import com.hm.base.android.mob.task2.HttpClientFactory;

import java.io.IOException;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends a request to its full URL, or to getUrl() followed by its path, and returns the body.
 */
public abstract class SecureApiRequest {

    protected AMApplication application;
    protected LatestAppRequestFactory requestFactory;

    public SecureApiRequest(AMApplication application, LatestAppRequestFactory requestFactory) {
        this.application = application;
        this.requestFactory = requestFactory;
    }

    protected abstract String getUrl();

    /**
     * An unreachable server is code 1, a status other than 2xx is that status.
     */
    public byte[] executeRequest(RequestParams params) throws ApiException {
        if (params.getFullUrl() == null) {
            String path = params.getPath();
            params.setFullUrl(getUrl() + (path == null ? "" : path));
        }
        Request.Builder builder = new Request.Builder().url(params.getFullUrl());
        Map<String, String> headers = params.getExtraHeaders();
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.addHeader(header.getKey(), header.getValue());
            }
        }
        Response response = null;
        try {
            response = HttpClientFactory.buildClient(application, params).newCall(builder.build()).execute();
            if (!response.isSuccessful()) {
                // ApiException is not an IOException, so it passes the catch below with its status
                // code intact, while the finally still closes the response.
                throw new ApiException(response.code(), response.message());
            }
            // The body is read in full before the finally closes the response.
            return response.body().bytes();
        } catch (IOException e) {
            throw new ApiException(1, String.valueOf(e));
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }
}
