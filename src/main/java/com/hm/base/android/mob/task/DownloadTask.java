package com.hm.base.android.mob.task;

import com.hm.base.android.mob.AMApplication;
import com.hm.base.android.mob.model.DownloadRequest;
import com.hm.base.android.mob.util.FileUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * Appends a remote resource to a local file and resumes from the file's current length. Subclasses
 * implement doDownload, which is expected to call downloadResponse.
 */
public abstract class DownloadTask
{
    protected OkHttpClient call;
    protected AMApplication application;
    protected long downloadedSize;
    private boolean stopped;
    private boolean canceled;
    private boolean complete;
    private BufferedOutputStream outputStream;
    private DownloadListener listener;
    protected Response response;

    public DownloadTask(AMApplication application, DownloadListener paramDownloadListener)
    {
        this.application = application;
        listener = paramDownloadListener;
    }

    /**
     * The file is opened before onStart runs. The output stream and the response are closed in the
     * finally even when doDownload throws. onEnd runs only after a download that did not throw,
     * and any listener exception ends execute.
     */
    public void execute(DownloadRequest paramDownloadRequest)
        throws Exception
    {
        try
        {
            prepareFile(paramDownloadRequest);
            String str = paramDownloadRequest.getUrl();
            if (listener != null)
                try
                {
                    listener.onStart(paramDownloadRequest);
                }
                catch (Exception e)
                {
                    outputStream.close();
                    throw e;
                }
            try
            {
                doDownload(paramDownloadRequest, str);
            }
            catch (Exception e)
            {
                throw e;
            }
            finally
            {
                if (outputStream != null)
                    try
                    {
                        outputStream.close();
                    }
                    catch (Exception ignored)
                    {
                    }
                if (response != null)
                    try
                    {
                        response.close();
                    }
                    catch (Exception ignored)
                    {
                    }
            }
            if (listener != null)
                try
                {
                    listener.onEnd(paramDownloadRequest);
                    return;
                }
                catch (Exception e)
                {
                    throw e;
                }
        }
        catch (Exception e)
        {
            throw e;
        }
    }

    /**
     * If the file exists, its length becomes the resume offset. If it is missing, it is created
     * and initialised, and the offset stays at its previous value (0 for a new task).
     */
    protected void prepareFile(DownloadRequest paramDownloadRequest)
        throws Exception
    {
        File localFile = new File(paramDownloadRequest.getFilePath());
        if (localFile.exists())
            try
            {
                downloadedSize = localFile.length();
            }
            catch (Exception localException)
            {
                throw localException;
            }
        if (!localFile.exists())
            try
            {
                localFile.createNewFile();
                FileUtils.initFile(localFile.getAbsolutePath());
            }
            catch (IOException localIOException)
            {
                throw localIOException;
            }
        // The file is opened in append mode, so new bytes land after the bytes already on disk.
        // The buffer is 8192 bytes.
        outputStream = new BufferedOutputStream(new FileOutputStream(localFile, true), 8192);
    }

    protected abstract void doDownload(DownloadRequest paramDownloadRequest, String paramString)
        throws Exception;

    /**
     * Returns -1 and marks the task complete when contentLength is not positive or when the server
     * total fails the check below. Otherwise it streams the body and returns rangeTotal -
     * totalSize. Example: offset 1000 and contentLength 4000 give totalSize 5000; "bytes
     * 1000-4999/5000" gives rangeTotal 5000, so the method returns 0.
     */
    protected long downloadResponse(Response paramResponse, DownloadRequest paramDownloadRequest)
        throws Exception
    {
        try
        {
            long result = -1L;
            long contentLength = paramResponse.body().contentLength();
            if (contentLength > 0L)
            {
                long totalSize = contentLength + downloadedSize;
                paramDownloadRequest.setTotalSize(totalSize);
                String str = paramResponse.header("Content-Range");
                long rangeTotal;
                // The total after "/" in Content-Range is used when present. Without that header
                // the server sent the whole file, so any partial file is written again from the
                // start and the body length is the total.
                if (str != null)
                    rangeTotal = Long.valueOf(str.split("/")[1]);
                else
                {
                    if (downloadedSize > 0L)
                    {
                        outputStream.close();
                        outputStream = new BufferedOutputStream(new FileOutputStream(paramDownloadRequest.getFilePath(), false), 8192);
                        downloadedSize = 0L;
                        totalSize = contentLength;
                        paramDownloadRequest.setTotalSize(totalSize);
                    }
                    rangeTotal = totalSize;
                }
                long downloaded = downloadedSize;
                // A server total smaller than offset plus body means nothing is written and the
                // task counts as complete.
                if (rangeTotal >= paramDownloadRequest.getTotalSize())
                {
                    BufferedInputStream localBufferedInputStream = new BufferedInputStream(paramResponse.body().byteStream());
                    byte[] buffer = new byte[8192];
                    // The stop and cancel flags are checked once before each read of up to 8192
                    // bytes.
                    while (!isStopped() && !isCanceled())
                    {
                        int read = localBufferedInputStream.read(buffer, 0, buffer.length);
                        if (read == -1)
                            break;
                        outputStream.write(buffer, 0, read);
                        // Progress is an absolute byte count that includes the resumed offset.
                        downloaded += read;
                        if (listener != null)
                            listener.onProgress(paramDownloadRequest, downloaded);
                    }
                    // A stopped or canceled loop throws, so execute never reaches onEnd for it.
                    if ((isStopped()) || (isCanceled()))
                        throw new IllegalStateException("download task has be stop.");
                    return rangeTotal - totalSize;
                }
                complete = true;
            }
            else
            {
                complete = true;
            }
            return result;
        }
        catch (Exception localException)
        {
            throw localException;
        }
    }

    public boolean isStopped()
    {
        return stopped;
    }

    /**
     * The flag is set before the streams are closed, and errors from closing are ignored. stop and
     * cancel differ only in which flag they set.
     */
    public void stop()
    {
        stopped = true;
        if (outputStream != null)
            try
            {
                outputStream.close();
            }
            catch (IOException localIOException)
            {
            }
        if (response != null)
            try
            {
                response.close();
                return;
            }
            catch (Exception localException)
            {
            }
    }

    public boolean isCanceled()
    {
        return canceled;
    }

    public boolean isComplete()
    {
        return complete;
    }

    public void cancel()
    {
        canceled = true;
        if (outputStream != null)
            try
            {
                outputStream.close();
            }
            catch (IOException localIOException)
            {
            }
        if (response != null)
            try
            {
                response.close();
                return;
            }
            catch (Exception localException)
            {
            }
    }

    /**
     * Callbacks run synchronously inside execute. An exception from any of them, including
     * onProgress, aborts the download.
     */
    public static abstract interface DownloadListener<T extends DownloadRequest>
    {

        public abstract void onStart(T paramT)
            throws Exception;

        public abstract void onEnd(T paramT)
            throws Exception;

        public abstract void onProgress(T paramT, long downloaded)
                throws Exception;
    }
}
