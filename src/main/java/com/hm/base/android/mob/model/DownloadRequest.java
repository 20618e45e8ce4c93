package com.hm.base.android.mob.model;

/**
 * A file to fetch from url into filePath; size is the space it needs, totalSize what the server
 * reports.
 */
public class DownloadRequest {

    private long id;
    private String url;
    private String filePath;
    private long size;
    /**
     * It stays 0 until setTotalSize is called.
     */
    private long totalSize;
    /**
     * Each request holds its own status, so retry counts are never shared between requests.
     */
    private DownloadStatus status = new DownloadStatus();

    public DownloadRequest(long id, String url, String filePath, long size) {
        this.id = id;
        this.url = url;
        this.filePath = filePath;
        this.size = size;
    }

    public long getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getSize() {
        return size;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public DownloadStatus getStatus() {
        return status;
    }
}
