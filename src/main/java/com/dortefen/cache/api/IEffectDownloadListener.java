package com.dortefen.cache.api;

/** Hears the download of a sticker group's files: progress in percent, then success or failure. */
public interface IEffectDownloadListener {
    void onSuccess();

    void onFail(int code);

    /**
     * Called as the files come in, before the final onSuccess or onFail.
     */
    void setProgress(int percent);
}
