/*
 * Declares a single upload call by path, with progress and result reported through UploadCallback.
 */
package com.dortefen.wchat.api;

public interface FileUploadApi {
    void uploadFile(String path, Define.UploadCallback callback);
}
