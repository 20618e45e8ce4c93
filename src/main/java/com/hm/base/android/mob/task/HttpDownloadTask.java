/*
 * Fetches the download over HTTP with OkHttp. Each call builds a client with two 45000 ms timeout
 * values for the URL. It sends a GET that asks only for the bytes from downloadedSize onward when
 * part of the file exists. It stores the response so DownloadTask can close it, then hands the
 * response to downloadResponse.
 */
package com.hm.base.android.mob.task;

import com.hm.base.android.mob.AMApplication;
import com.hm.base.android.mob.model.DownloadRequest;
import com.hm.base.android.mob.task2.HttpClientFactory;

import okhttp3.Request;

public class HttpDownloadTask extends DownloadTask
{
    public HttpDownloadTask(AMApplication application, DownloadListener listener)
    {
        super(application, listener);
    }

    @Override
    protected void doDownload(DownloadRequest request, String url)
        throws Exception
    {
        Request httpRequest;
        // A new client is built for every download; it is kept in the client field.
        client = HttpClientFactory.buildClient(application, 45000L, 45000L, url);
        Request.Builder builder = new Request.Builder();
        builder.addHeader("Connection", "close");
        // Example: with 1000 bytes already on disk the header is "bytes=1000-".
        if (downloadedSize > 0L)
            builder.addHeader("RANGE", "bytes=" + downloadedSize + "-");
        httpRequest = builder.url(url).build();
        response = client.newCall(httpRequest).execute();
        downloadResponse(response, request);
    }
}
