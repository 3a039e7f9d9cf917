/*
 * Holds one part of a multipart upload: a field name, file name, content type and optional tag,
 * with its data either as a file plus an opened stream or as a byte array. The content type
 * defaults to "application/octet-stream" when a constructor receives null, and setters can change
 * the descriptive fields afterwards.
 */
package com.dortefen.loginsdk.network;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class MultipartParam {
    private String name, fileName, contentType = "application/octet-stream";
    private byte[] bytes;
    private InputStream stream;
    private File file;
    private String fileTag;

    public MultipartParam(String name, File file, String fileName, String contentType,String fileTag) {
        this.name = name;
        this.fileName = fileName;
        this.file = file;
        this.fileTag = fileTag;
        try {
            // The stream is opened at construction; if the file cannot be found, stream stays null
            // while getFile still returns the file.
            this.stream = new FileInputStream(file);
        } catch (FileNotFoundException e) {
        }

        if(contentType != null){
            this.contentType = contentType;
        }

    }

    /**
     * Byte-array form: file and stream stay null, so the data comes only from getBytes.
     */
    public MultipartParam(String name, byte[] data, String fileName, String contentType, String fileTag) {
        this.bytes = data;
        this.name = name;
        this.fileName = fileName;
        this.fileTag = fileTag;

        if(contentType != null){
            this.contentType = contentType;
        }
    }

    public File getFile() {
        return file;
    }

    public InputStream getStream() {
        return stream;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getFileTag() {
        return fileTag;
    }

    public void setFileTag(String fileTag) {
        this.fileTag = fileTag;
    }
}
