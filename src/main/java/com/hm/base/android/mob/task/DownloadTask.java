/*
 * Downloads into a local file and resumes any partial file already on disk. execute calls
 * prepareFile, which records the existing file length in downloadedSize and opens the file for
 * appending. It then calls the listener's onStart, runs the subclass's doDownload, closes the
 * output stream and the response, and finally calls onEnd. A subclass fetches the response and
 * passes it to downloadResponse, which copies the body into the stream and reports progress. stop
 * and cancel set flags that the copy loop checks before each read, and they close the stream and
 * the response.
 */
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

public abstract class DownloadTask
{
    protected OkHttpClient client;
    protected AMApplication application;
    /**
     * Bytes already in the file before this download. prepareFile sets it, a subclass reads it to
     * ask for the remaining bytes, and downloadResponse resets it to 0 when the whole file is sent
     * again.
     */
    protected long downloadedSize;
    private boolean stopped;
    private boolean canceled;
    /**
     * Set true by downloadResponse only on the paths where no body bytes are copied.
     */
    private boolean complete;
    /**
     * Opened by prepareFile in append mode, and closed either in execute's finally block or by
     * stop or cancel.
     */
    private BufferedOutputStream outputStream;
    private DownloadListener listener;
    /**
     * Set by the subclass in doDownload, and closed in execute's finally block or by stop or
     * cancel.
     */
    protected Response response;

    public DownloadTask(AMApplication application, DownloadListener listener)
    {
        this.application = application;
        this.listener = listener;
    }

    /**
     * Order matters: prepareFile comes first, and onEnd runs only if doDownload returns normally.
     * Every exception is rethrown to the caller.
     */
    public void execute(DownloadRequest request)
        throws Exception
    {
        try
        {
            // Must run before doDownload, because it opens outputStream and sets the
            // downloadedSize that the request's byte range is built from.
            prepareFile(request);
            String url = request.getUrl();
            if (listener != null)
                try
                {
                    listener.onStart(request);
                }
                catch (Exception e)
                {
                    // The finally block below does not cover onStart, so the stream opened by
                    // prepareFile is closed here before the exception is rethrown.
                    outputStream.close();
                    throw e;
                }
            try
            {
                doDownload(request, url);
            }
            catch (Exception e)
            {
                throw e;
            }
            finally
            {
                // Errors while closing are ignored, so they cannot replace an exception thrown by
                // doDownload.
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
                    listener.onEnd(request);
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
     * When the file exists, downloadedSize becomes its length. For example, a 1000-byte partial
     * file gives 1000, and new bytes are written after byte 1000. When the file is missing, it is
     * created and set up through FileUtils, and downloadedSize keeps its current value, which is 0
     * on a new task.
     */
    protected void prepareFile(DownloadRequest request)
        throws Exception
    {
        File file = new File(request.getFilePath());
        if (file.exists())
            try
            {
                downloadedSize = file.length();
            }
            catch (Exception e)
            {
                throw e;
            }
        if (!file.exists())
            try
            {
                file.createNewFile();
                FileUtils.initFile(file.getAbsolutePath());
            }
            catch (IOException e)
            {
                throw e;
            }
        // Append mode makes new bytes follow the bytes already in the file.
        outputStream = new BufferedOutputStream(new FileOutputStream(file, true), 8192);
    }

    protected abstract void doDownload(DownloadRequest request, String url)
        throws Exception;

    /**
     * Returns -1 when nothing is copied, and otherwise rangeTotal minus totalSize. Example:
     * downloadedSize 1000 and a body of 4000 bytes give totalSize 5000. The header "bytes
     * 1000-4999/5000" gives rangeTotal 5000. Since 5000 >= 5000 the body is copied and 0 is
     * returned. Without the header, the file is truncated and totalSize and rangeTotal both become
     * 4000.
     */
    protected long downloadResponse(Response httpResponse, DownloadRequest request)
        throws Exception
    {
        try
        {
            long result = -1L;
            long contentLength = httpResponse.body().contentLength();
            if (contentLength > 0L)
            {
                long totalSize = contentLength + downloadedSize;
                request.setTotalSize(totalSize);
                String contentRange = httpResponse.header("Content-Range");
                long rangeTotal;
                // The total after "/" in Content-Range is used when present. Without that header
                // the server sent the whole file, so any partial file is written again from the
                // start and the body length is the total.
                if (contentRange != null)
                    rangeTotal = Long.valueOf(contentRange.split("/")[1]);
                else
                {
                    if (downloadedSize > 0L)
                    {
                        // The appending stream is closed before the same path is reopened with
                        // append false, which truncates the file.
                        outputStream.close();
                        outputStream = new BufferedOutputStream(new FileOutputStream(request.getFilePath(), false), 8192);
                        downloadedSize = 0L;
                        totalSize = contentLength;
                        request.setTotalSize(totalSize);
                    }
                    rangeTotal = totalSize;
                }
                // Starts from the bytes already on disk, so onProgress reports a running total for
                // the whole file, not just for this response.
                long downloaded = downloadedSize;
                // When the reported total is smaller than the expected total, the body is never
                // read and complete is set.
                if (rangeTotal >= request.getTotalSize())
                {
                    BufferedInputStream input = new BufferedInputStream(httpResponse.body().byteStream());
                    byte[] buffer = new byte[8192];
                    while (!isStopped() && !isCanceled())
                    {
                        int read = input.read(buffer, 0, buffer.length);
                        if (read == -1)
                            break;
                        outputStream.write(buffer, 0, read);
                        downloaded += read;
                        if (listener != null)
                            listener.onProgress(request, downloaded);
                    }
                    // A stop or cancel during the copy ends with an exception, so execute skips
                    // onEnd.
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
        catch (Exception e)
        {
            throw e;
        }
    }

    public boolean isStopped()
    {
        return stopped;
    }

    /**
     * The flag is read before the next read in the copy loop. Errors from closing the stream and
     * the response are ignored.
     */
    public void stop()
    {
        stopped = true;
        if (outputStream != null)
            try
            {
                outputStream.close();
            }
            catch (IOException e)
            {
            }
        if (response != null)
            try
            {
                response.close();
                return;
            }
            catch (Exception e)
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

    /**
     * Works like stop but sets the canceled flag. downloadResponse treats the two flags the same
     * way.
     */
    public void cancel()
    {
        canceled = true;
        if (outputStream != null)
            try
            {
                outputStream.close();
            }
            catch (IOException e)
            {
            }
        if (response != null)
            try
            {
                response.close();
                return;
            }
            catch (Exception e)
            {
            }
    }

    /**
     * onStart runs before fetching, onProgress runs after each written chunk with the running byte
     * total, and onEnd runs after a successful download once resources are closed.
     */
    public static abstract interface DownloadListener<T extends DownloadRequest>
    {

        public abstract void onStart(T request)
            throws Exception;

        public abstract void onEnd(T request)
            throws Exception;

        public abstract void onProgress(T request, long downloaded)
                throws Exception;
    }
}
