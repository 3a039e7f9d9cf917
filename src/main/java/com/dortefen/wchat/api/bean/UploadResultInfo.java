package com.dortefen.wchat.api.bean;

/** Where an uploaded file went. */
public class UploadResultInfo {
    /**
     * All four fields describe one uploaded file.
     */
    public String url;
    public String file_id;
    public String file_name;
    public long size;
}
