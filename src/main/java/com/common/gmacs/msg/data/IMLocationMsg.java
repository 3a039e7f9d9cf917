/*
 * Location message body holding an address, coordinates, a map source name and an integer
 * tradeType. decode converts coordinates tagged with source "google" to the "baidu" form through
 * GmacsUtils, so mapSource is never "google" after decoding. encode writes the fields back
 * unchanged and is also used for sending.
 */
package com.common.gmacs.msg.data;

import android.text.TextUtils;

import com.common.gmacs.msg.IMMessage;
import com.common.gmacs.msg.MsgContentType;
import com.common.gmacs.utils.GmacsUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 位置消息数据类
 */
public class IMLocationMsg extends IMMessage {

    /**
     * "baidu" is both this default and the decode fallback; the constructor that takes coordinates
     * leaves it at this value.
     */
    private String mapSource = "baidu";// google
    /**
     * Read and written along with the other fields; nothing else in this class uses it.
     */
    private int tradeType;
    public String mAddress;
    public double mLongitude;
    public double mLatitude;

    public IMLocationMsg() {
        super(MsgContentType.TYPE_LOCATION);
    }

    public IMLocationMsg(double longitude, double latitude, String address, String extra) {
        super(MsgContentType.TYPE_LOCATION);
        mAddress = address;
        mLongitude = longitude;
        mLatitude = latitude;
        this.extra = extra;
    }

    @Override
    public void decode(JSONObject dataObj) {
        mAddress = dataObj.optString("address");
        mapSource=dataObj.optString("map_source","baidu");
        this.extra = dataObj.optString("extra");
        // Missing coordinates decode as 0.0.
        double longitude =dataObj.optDouble("longitude", 0.0);
        double latitude = dataObj.optDouble("latitude", 0.0);
        // Coordinates from the google source go through GmacsUtils.gmacsBdEncrypt, which takes
        // latitude then longitude and returns them in that order. mapSource then becomes
        // "baidu", so a re-encode and decode keeps the converted values as they are.
        if(mapSource.equals("google")){
            double[] doubles=GmacsUtils.gmacsBdEncrypt(latitude, longitude);
            this.mLatitude = doubles[0];
            this.mLongitude = doubles[1];
            mapSource = "baidu";
        }else {
            this.mLongitude = longitude;
            this.mLatitude = latitude;
        }

        tradeType = dataObj.optInt("tradeType");
    }

    @Override
    public String getPlainText() {
        return "[\u4f4d\u7f6e]";
    }

    @Override
    public void encode(JSONObject dataObj) {
        try {
            dataObj.put("address", mAddress);
            dataObj.put("map_source", mapSource);
            dataObj.put("longitude", mLongitude);
            dataObj.put("latitude", mLatitude);
            dataObj.put("tradeType", tradeType);
            dataObj.put("extra", extra);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void encodeForSending(JSONObject dataObj) {
        encode(dataObj);
    }

    @Override
    public boolean checkDataValidity() {
        // Only the address is checked, so a location at 0.0, 0.0 that has an address still passes.
        return !TextUtils.isEmpty(mAddress);
    }


    @Override
    public boolean isShowSenderName() {
        return true;
    }
}
