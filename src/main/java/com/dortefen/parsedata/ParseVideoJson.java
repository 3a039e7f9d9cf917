/*
 * Loads a Group of watermark elements from JSON with Gson and caches it in a lazily created
 * singleton. getGroupsData reads a config file from disk when one exists at the config path;
 * otherwise it falls back to the bundled raw resource. Each source has its own getDataFromFile
 * overload. getElementById then searches the cached result, so getGroupsData must run first.
 */
package com.dortefen.parsedata;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.dortefen.cache.util.WBCommonUtils;
import com.dortefen.parsedata.bean.Group;
import com.dortefen.parsedata.bean.WatermarkElements;
import com.dortefen.parsedata.utils.FileUtils;
import com.dortefen.video.R;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;

public class ParseVideoJson {

    private Context mContext;
    private final String CONFIG_FILENAME = "video_elements_config";
    private int mRawId;
    private Gson mGson;
    private static ParseVideoJson mInstance = null;
    private Group mGroups;

    private ParseVideoJson() {
        // Taken from a static field when the singleton is first built; if it is null at that
        // moment, both loaders return null for the life of the instance.
        mContext = WBCommonUtils.mContext;
        mRawId = R.raw.video;
        mGson = new Gson();
    }

    /**
     * 获取单例引用
     */
    public static ParseVideoJson getInstance() {
        if (mInstance == null) {
            mInstance = new ParseVideoJson();
        }

        return mInstance;
    }

    public Group getGroupsData() {
        // Only a non-null result stays cached, so a failed load is retried on the next call.
        if (mGroups == null) {
            Type type = new TypeToken<Group>() {
            }.getType();
            if (!FileUtils.isFileExist(FileUtils.getConfigPath(mContext, CONFIG_FILENAME))) {
                mGroups = (Group) getDataFromFile(type, mRawId);
            } else {
                mGroups = (Group) getDataFromFile(type, FileUtils.getConfigPath(mContext, CONFIG_FILENAME));
            }
        }
        return mGroups;
    }

    private <T> T getDataFromFile(Type type, int id) {
        T result = null;
        if (mGson != null && mContext != null) {

            Resources r = mContext.getResources();
            // openRawResource throws Resources.NotFoundException for an unknown id rather than
            // returning null.
            InputStream is = r.openRawResource(id);
            JsonReader reader = null;
            if (is != null) {
                reader = new JsonReader(new InputStreamReader(is));
                result = mGson.fromJson(reader, type);
                try {
                    reader.close();
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    private <T> T getDataFromFile(Type type, String filePath) {
        T result = null;
        if (!TextUtils.isEmpty(filePath)) {
            if (mGson != null && mContext != null) {
                JsonReader reader = null;
                InputStream is = null;
                is = new ByteArrayInputStream(FileUtils.readFile(filePath, "UTF-8").toString().getBytes());
                if (is != null) {
                    reader = new JsonReader(new InputStreamReader(is));
                    result = mGson.fromJson(reader, type);
                    try {
                        reader.close();
                        is.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return result;
    }


    public WatermarkElements getElementById(int id) {
        // Linear scan that returns the first element with the given id, or null when none matches;
        // throws NullPointerException if mGroups has not been loaded yet.
        for (WatermarkElements entity : mGroups.data.watermarks) {
            if (id == entity.id) {
                return entity;
            }
        }

        return null;
    }
}
