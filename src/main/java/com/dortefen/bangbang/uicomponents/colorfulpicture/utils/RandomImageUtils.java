/*
 * Gives each uid a portrait name and a colour filter picked at random, and stores the pick as JSON
 * in the header SharedPreferences under that uid, so later calls for that uid return the same
 * picture. One shared instance holds an in-memory copy of the stored entries in mUidMap and a pool
 * of names not yet handed out. Names are drawn from the pool without replacement, and the pool is
 * refilled from all nine names once it is empty, so within each round of nine new uids no name
 * repeats. The pool lives only in memory and starts full on each new instance.
 */
package com.dortefen.bangbang.uicomponents.colorfulpicture.utils;

import android.content.Context;
import android.graphics.ColorMatrix;

import air.com.wuba.bangbang.common.utils.SharedPreferencesUtil;
import com.dortefen.bangbang.uicomponents.colorfulpicture.voo.PictureData;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 随机返回一张图片(有不重复功能)
 */
public class RandomImageUtils {

    /**
     * All nine candidate names in a fixed order; only read after the constructor fills it.
     */
    private Vector<String> mNameChooseVector;
    /**
     * Nine filters in insertion order; getImage reaches them as rand % PIC_SIZE, so a pick of rand
     * 8 uses index 0.
     */
    private Vector<ColorMatrix> mMatrixVector;
    /**
     * Names still unused in the current round; getImage removes each pick from it.
     */
    private Vector<String> mNameLeftVector;

    /**
     * Replaced on every getInstance call, but the constructor only sees the context of the first
     * call, while getPicIdByName uses the latest one.
     */
    private static Context mContext;
    ColorMatrix myFilterOrange = new ColorMatrix(new float[] { 0.9215f, 0,
            0.9843f, 0, 0, 0.3882f, 0, 0.8784f, 0, 0, 0.1490f, 0, 0.8313f, 0,
            0, 0, 0, 0, 1.0f, 0 });
    ColorMatrix myFilterDarkpink = new ColorMatrix(new float[] { 0.8470f, 0,
            0.9686f, 0, 0, 0.3333f, 0, 0.8666f, 0, 0, 0.5686f, 0, 0.9137f, 0,
            0, 0, 0, 0, 1.0f, 0 });
    ColorMatrix myFilterLightblue = new ColorMatrix(new float[] { 0.2745f, 0,
            0.8549f, 0, 0, 0.6823f, 0, 0.9372f, 0, 0, 0.8705f, 0, 0.9725f, 0,
            0, 0, 0, 0, 1.0f, 0 });
    ColorMatrix myFilterBlue = new ColorMatrix(new float[] { 0.2117f, 0,
            0.8352f, 0, 0, 0.6823f, 0, 0.9372f, 0, 0, 0.6235f, 0, 0.9254f, 0,
            0, 0, 0, 0, 1.0f, 0 });
    ColorMatrix myFilterDarkRed = new ColorMatrix(new float[] { 0.6666f, 0,
            0.9333f, 0, 0, 0.2901f, 0, 0.8588f, 0, 0, 0.2274f, 0, 0.8470f, 0,
            0, 0, 0, 0, 1.0f, 0 });
    ColorMatrix myFilterDarkOrange = new ColorMatrix(new float[] { 0.8f, 0,
            0.9607f, 0, 0, 0.4862f, 0, 0.898f, 0, 0, 0.2980f, 0, 0.8588f, 0, 0,
            0, 0, 0, 1.0f, 0 });

    ColorMatrix myFilterPurple = new ColorMatrix(new float[] { 0.5058f, 0,
            0.8941f, 0, 0, 0.3529f, 0, 0.8627f, 0, 0, 0.6509f, 0, 0.9254f, 0,
            0, 0, 0, 0, 1.0f, 0 });
    ColorMatrix myFilterDarkgreen = new ColorMatrix(new float[] { 0.5137f, 0,
            0.9019f, 0, 0, 0.6705f, 0, 0.9333f, 0, 0, 0.1294f, 0, 0.8274f, 0,
            0, 0, 0, 0, 1.0f, 0 });
    ColorMatrix myFilterDarkblue = new ColorMatrix(new float[] { 0.2901f, 0,
            0.8588f, 0, 0, 0.3137f, 0, 0.8627f, 0, 0, 0.5137f, 0, 0.9058f, 0,
            0, 0, 0, 0, 1.0f, 0 });

    /**
     * Used as the modulus for picking a colour filter, so picks stay within the first eight
     * entries of the filter list.
     */
    private final int PIC_SIZE = 8;

    public static RandomImageUtils getInstance(Context context) {
        mContext = context;
        if (instance == null)
            instance = new RandomImageUtils();
        return instance;
    }

    private HashMap<String, String> mUidMap;
    private SharedPreferencesUtil mSharedPreferencesUtils;

    private RandomImageUtils() {
        mSharedPreferencesUtils = SharedPreferencesUtil.getHeaderInstance(mContext);
        mNameChooseVector = new Vector<String>();
        mMatrixVector = new Vector<ColorMatrix>();
        // An empty or null result is replaced with a new LinkedHashMap, so getImage has a map to
        // write to.
        mUidMap = (HashMap<String, String>) mSharedPreferencesUtils.getAll();
        if (mUidMap == null || mUidMap.size() == 0)
            mUidMap = new LinkedHashMap<String, String>();
        mNameChooseVector.add("common_portrait_0");
        mNameChooseVector.add("common_portrait_1");
        mNameChooseVector.add("common_portrait_2");
        mNameChooseVector.add("common_portrait_3");

        mNameChooseVector.add("common_portrait_4");
        mNameChooseVector.add("common_portrait_5");
        mNameChooseVector.add("common_portrait_6");
        mNameChooseVector.add("common_portrait_7");
        mNameChooseVector.add("common_portrait_8");

        // A copy, so removing picks from the pool leaves the full list intact.
        mNameLeftVector = new Vector<String>(mNameChooseVector);

        mMatrixVector.add(myFilterOrange);
        mMatrixVector.add(myFilterDarkpink);
        mMatrixVector.add(myFilterLightblue);
        mMatrixVector.add(myFilterBlue);
        mMatrixVector.add(myFilterDarkRed);
        mMatrixVector.add(myFilterDarkOrange);
        mMatrixVector.add(myFilterPurple);
        mMatrixVector.add(myFilterDarkgreen);
        mMatrixVector.add(myFilterDarkblue);
    }

    private static RandomImageUtils instance;

    /**
     * Builds the map's keys followed by all nine names, then removes the keys again when the count
     * is not a multiple of PIC_SIZE. With 3 keys, pageNum is 0, no key is dropped, and the three
     * keys are removed, leaving the nine names. With 16 keys, pageLeft is 0 and the result is the
     * 16 keys followed by the nine names.
     */
    public Vector<String> getNowLeftNameVector(HashMap<String, String> uidMap) {
        int PIC_LENGTH = mNameChooseVector.size();
        int mUidMapSize = uidMap.size();
        Vector<String> result = new Vector<String>();
        Set<String> keyset = uidMap.keySet();
        Iterator<String> iter = keyset.iterator();
        while(iter.hasNext()) {
            result.add(iter.next());
        }
        for (int i = 0; i < mNameChooseVector.size(); i++) {
            result.add(mNameChooseVector.get(i));
        }
        int pageLeft = mUidMapSize % PIC_SIZE;
        int pageNum = mUidMapSize / PIC_SIZE;
        if (pageLeft != 0) {
            // 剔除不需要的
            for (int i = 0; i < pageNum; i++) {
                // keyset is the map's live key view, so removing from it also deletes that entry
                // from the uidMap passed in.
                for (int j = mUidMapSize - pageNum; j < mUidMapSize; j++) {
                    if (j < PIC_LENGTH - 1) {
                        keyset.remove(mNameChooseVector.get(j));
                    }
                }
            }
            iter = keyset.iterator();
            while(iter.hasNext()) {
                result.remove(iter.next());
            }
        }
        return result;
    }

    public PictureData getImage(String uid) {
        PictureData pictureData;
        // A new uid gets a pick from the pool, which is saved to SharedPreferences and the cache
        // before the name leaves the pool. With nine names left and rand 8, the ninth name is
        // chosen with filter index 0. The next new uid then draws from the remaining eight, so the
        // same rand names a different entry.
        if (mUidMap.get(uid) == null) {
            // Refills the pool with all nine names once every name has been used.
            if (mNameLeftVector == null || mNameLeftVector.size() == 0)
                mNameLeftVector = new Vector<String>(mNameChooseVector);
            Random random = new Random();
            // rand indexes the remaining pool to pick the name, and the same number is also used
            // modulo PIC_SIZE to pick the filter.
            int rand = random.nextInt(mNameLeftVector.size());
            pictureData = new PictureData(mNameLeftVector.get(rand), rand,
                    mMatrixVector.get(rand % PIC_SIZE), rand);
            String str = JsonUtils.makeDataToJson(pictureData);
            mSharedPreferencesUtils.setString(uid, str);
            mNameLeftVector.remove(rand);
            mUidMap.put(uid, str);
            System.out.println("没有加载过的头像 setstring------------>" + uid + ":" + pictureData.getName());
        } else {
            System.out.println("加载过的头像 getstring------------>" + uid);
            // A known uid is decoded from its stored JSON on each call, so each call returns a new
            // PictureData object.
            pictureData = JsonUtils.getDataFromJson(mUidMap.get(uid),
                    PictureData.class);
        }
        return pictureData;
    }

    /**
     * Integer values become a PictureData named by the number's digits, so 5 gives "5". String
     * values must parse as a JSON object; otherwise they are skipped after printing the stack
     * trace. Values of any other type are ignored, and the result follows the map's iteration
     * order.
     */
    public LinkedList<PictureData> getAllPicList(HashMap<String, ?> uids) {
        LinkedList<PictureData> pictureDatas = new LinkedList<PictureData>();
        Iterator<?> iter = uids.entrySet().iterator();
        while (iter.hasNext()) {
            String json;
            Map.Entry<String, ?> entry = (Map.Entry<String, ?>) iter.next();
            if (entry.getValue() instanceof Integer) {
                int numIdentify = (Integer) entry.getValue();
                pictureDatas.add(new PictureData(String.valueOf(numIdentify), 0, null, 0));
            } else if (entry.getValue() instanceof String) {
                json = (String) entry.getValue();
                try {
                    JSONObject mJSONObject = new JSONObject(json);
                    pictureDatas.add(JsonUtils.getDataFromJson(
                            mJSONObject.toString(), PictureData.class));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return pictureDatas;
    }

    /**
     * Looks the name up as a drawable in the latest context's package; getIdentifier returns 0
     * when nothing matches.
     */
    public int getPicIdByName(String name) {
        int picId = mContext.getResources().getIdentifier(name,
                "drawable", mContext.getPackageName());
        return picId;
    }

    /**
     * Returns the shared vector itself, so changes to it alter the filters getImage picks from.
     */
    public Vector<ColorMatrix> getMatrixVector() {
        return mMatrixVector;
    }
}
