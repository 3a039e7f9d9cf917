package com.android.gmacs.downloader.resumable;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.HashMap;

/**
 * One file to download: its url, the file it goes to, and how. Requests of the same url are the
 * same request; a new serial number tells a running download of it to stop.
 */
public class Request implements Parcelable {
    public String url;
    public String fileName;
    public String fileDir;
    public String charset = "UTF-8";
    public HttpRequestHeader httpRequestHeader;
    public boolean isWifi;
    public boolean isAutoRecoveryDownload = true;
    /**
     * Starts at 0 and grows by one on each start through DownloadManager.
     */
    private int serialNumber;

    public Request(String url, String fileDir, String fileName) {
        this.url = url;
        this.fileDir = fileDir;
        this.fileName = fileName;
    }

    public String getFileDir() {
        return fileDir;
    }

    public int getSerialNumber() {
        return serialNumber;
    }

    public void nextSerialNumber() {
        serialNumber++;
    }

    @Override
    public boolean equals(Object o) {
        // Equality and hash use only the url, with two null urls equal. Requests for one url match
        // whatever their file or serial number.
        return o instanceof Request && String.valueOf(url).equals(String.valueOf(((Request) o).url));
    }

    @Override
    public int hashCode() {
        return String.valueOf(url).hashCode();
    }

    @Override
    public String toString() {
        return url + " -> " + fileDir + "/" + fileName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order written here must match createFromParcel exactly. isWifi is not written, so it
        // reads back as false.
        dest.writeString(url);
        dest.writeString(fileDir);
        dest.writeString(fileName);
        dest.writeString(charset);
        dest.writeInt(isAutoRecoveryDownload ? 1 : 0);
        dest.writeInt(serialNumber);
        // Headers travel as a copied HashMap, or as null when there are none.
        dest.writeSerializable(httpRequestHeader == null ? null : new HashMap<>(httpRequestHeader.getHeaders()));
    }

    public static final Creator<Request> CREATOR = new Creator<Request>() {
        @Override
        @SuppressWarnings("unchecked")
        public Request createFromParcel(Parcel in) {
            Request r = new Request(in.readString(), in.readString(), in.readString());
            r.charset = in.readString();
            r.isAutoRecoveryDownload = in.readInt() == 1;
            r.serialNumber = in.readInt();
            Serializable headers = in.readSerializable();
            if (headers != null) {
                r.httpRequestHeader = new HttpRequestHeader();
                r.httpRequestHeader.getHeaders().putAll((HashMap<String, String>) headers);
            }
            return r;
        }

        @Override
        public Request[] newArray(int size) {
            return new Request[size];
        }
    };
}
