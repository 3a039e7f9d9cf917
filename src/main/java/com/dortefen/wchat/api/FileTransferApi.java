/*
 * Declares file upload by path. uploadFileWithProgress reports through UploadListener, while
 * uploadFileChunk takes a sha1 and an offset and reports through FileUploadListener.
 */
package com.dortefen.wchat.api;

public interface FileTransferApi {
    void uploadFileWithProgress(String path, Define.UploadListener mUploadListener);
    void initUpload(final String path, final String type, final String sha1,
                    final int size);

    void uploadFileChunk(final String sha1, final String path, final String filename,
                         final int offset, final String type, final Define.FileUploadListener mFileUploadListener);
}
