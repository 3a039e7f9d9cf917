/*
 * Holds the settings for one video compose job: the crop window, output size, export path, filter,
 * and audio mix (original volume, music volume, music ID and music path). It is a plain mutable
 * bean with no validation, and callers fill it through its setters. It implements Serializable,
 * and every field is a primitive or a String. toString gives a multi-line dump for logging.
 */
package com.dortefen.video;

import java.io.Serializable;

/**
 * 视频转码相关参数
 */

public class ComposeVideoParam implements Serializable {

    //剪切数据[起始时间]
    private long cropStartTime = 0L;
    //剪切数据[截止时间]
    private long cropEndTime = 0L;
    //输出视频宽度
    private int outputWidth;
    //输出视频高度
    private int outputHeight;
    //导出视频路径
    private String exportVideoPath;
    //滤镜ID
    private int filterID;

    //原音音量大小
    private float originVolume = 0.5f;
    //配音音量大小
    private float musicVolume = 0.5f;
    //音乐ID
    private int musicID = -1;
    //最终的声音比例
    private double musicMixVolumeRate;
    //配乐路径
    private String musicPath;


    /**
     * Crop times default to 0 and are stored exactly as given. Nothing here checks that the end
     * comes after the start or that either value is non-negative.
     */
    public long getCropEndTime() {
        return cropEndTime;
    }

    public void setCropEndTime(long cropEndTime) {
        this.cropEndTime = cropEndTime;
    }

    /**
     * Defaults to -1 until a music ID is set, and any int is accepted.
     */
    public int getMusicID() {
        return musicID;
    }

    public void setMusicID(int musicID) {
        this.musicID = musicID;
    }

    public long getCropStartTime() {
        return cropStartTime;
    }

    public void setCropStartTime(long cropStartTime) {
        this.cropStartTime = cropStartTime;
    }

    public int getFilterID() {
        return filterID;
    }

    public void setFilterID(int filterID) {
        this.filterID = filterID;
    }

    /**
     * The mix-rate getter and setter are private, so only code inside this class can read or
     * change musicMixVolumeRate. Its field default is 0.0.
     */
    private double getMusicMixVolumeRate() {
        return musicMixVolumeRate;
    }

    private void setMusicMixVolumeRate(double musicMixVolumeRate) {
        this.musicMixVolumeRate = musicMixVolumeRate;
    }

    public String getMusicPath() {
        return musicPath;
    }

    public void setMusicPath(String musicPath) {
        this.musicPath = musicPath;
    }

    /**
     * Both volumes default to 0.5f and are stored without clamping, so values below 0 or above 1
     * pass through unchanged.
     */
    public float getMusicVolume() {
        return musicVolume;
    }

    public void setMusicVolume(float musicVolume) {
        this.musicVolume = musicVolume;
    }

    public float getOriginVolume() {
        return originVolume;
    }

    public void setOriginVolume(float originVolume) {
        this.originVolume = originVolume;
    }

    public int getOutputHeight() {
        return outputHeight;
    }

    public void setOutputHeight(int outputHeight) {
        this.outputHeight = outputHeight;
    }

    /**
     * Width and height default to 0 and are stored as given, with no check that they are positive
     * or consistent with each other.
     */
    public int getOutputWidth() {
        return outputWidth;
    }

    public void setOutputWidth(int outputWidth) {
        this.outputWidth = outputWidth;
    }

    public String getExportVideoPath() {
        return exportVideoPath;
    }

    public void setExportVideoPath(String exportVideoPath) {
        this.exportVideoPath = exportVideoPath;
    }

    @Override
    public String toString() {
        // Builds the dump between start and end marker lines. filterID and musicID are not
        // included, and a null path prints as "null" through string concatenation.
        return "============paramer start=============" +
                "\ncropStartTime:" + cropStartTime +
                "\ncropEndTime:" + cropEndTime +
                "\noutputWidth:" + outputWidth +
                "\noutputHeight:" + outputHeight +
                "\nmusicPath:" + musicPath +
                "\nexportVideoPath:" + exportVideoPath +
                "\noriginVolume:" + originVolume +
                "\nmusicVolume:" + musicVolume +
                "\nmusicMixVolumeRate:" + musicMixVolumeRate +
                "\n============paramer end=============";
    }
}
