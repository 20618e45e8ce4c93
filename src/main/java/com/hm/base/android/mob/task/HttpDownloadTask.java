package com.hm.base.android.mob.task;

import Br7.di;

import com.hm.base.android.mob.AMApplication;
import com.hm.base.android.mob.model.DownloadRequest;
import com.hm.base.android.mob.task2.HttpClientFactory;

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
        di localRequest;
        // A new client is built for every download; it is kept in the call field.
        call = HttpClientFactory.buildClient(application, 45000L, 45000L, paramString);
        di.A_2 localBuilder = new di.A_2();
        localBuilder.b("Connection", "close");
        // A nonzero downloadedSize means part of the file is already on disk, so the request asks
        // the server to resume from that byte offset.
        if (downloadedSize > 0L)
            localBuilder.b("RANGE", "bytes=" + downloadedSize + "-");
        localRequest = localBuilder.a(paramString).a();
        // The response is kept in the field so that execute, stop and cancel can close it.
        response = call.a(localRequest).a();
        downloadResponse(response, paramDownloadRequest);
    }
}
