package com.hm.base.android.mob.task;

import com.hm.base.android.mob.AMApplication;
import com.hm.base.android.mob.model.DownloadRequest;
import com.hm.base.android.mob.task2.HttpClientFactory;

import okhttp3.Request;

public class HttpDownloadTask extends DownloadTask
{
    public HttpDownloadTask(AMApplication application, DownloadListener paramDownloadListener)
    {
        super(application, paramDownloadListener);
    }

    @Override
    protected void doDownload(DownloadRequest paramDownloadRequest, String paramString)
        throws Exception
    {
        Request localRequest;
        // A new client is built for every download; it is kept in the call field.
        call = HttpClientFactory.buildClient(application, 45000L, 45000L, paramString);
        Request.Builder localBuilder = new Request.Builder();
        localBuilder.addHeader("Connection", "close");
        // A nonzero downloadedSize means part of the file is already on disk, so the request asks
        // the server to resume from that byte offset.
        if (downloadedSize > 0L)
            localBuilder.addHeader("RANGE", "bytes=" + downloadedSize + "-");
        localRequest = localBuilder.url(paramString).build();
        // The response is kept in the field so that execute, stop and cancel can close it.
        response = call.newCall(localRequest).execute();
        downloadResponse(response, paramDownloadRequest);
    }
}
