/*
 * Fetches the levels of the vehicle picker used when publishing a car: brands, series under a
 * brand, and model types under a series. Each is an asynchronous GET whose outcome reaches the
 * handler through callback as a ProxyEntity, and the action string names the outcome. getLineData
 * and getTypeData call the same endpoint and differ in paramid (1 or 2); each sends the id and
 * name it is given. Responses are decoded as UTF-8, accepted only when respCode reads "0", and
 * parsed into CarBrandVo lists. getTypeData also collects single-value attributes into a
 * CheXiObject. Failure is signalled by a *_FAIL action rather than an error code, and a failure
 * entity carries no data.
 */
package air.com.wuba.bangbang.car.proxy;

import air.com.wuba.bangbang.car.model.vo.CarBrandVo;
import air.com.wuba.bangbang.common.proxy.BaseProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.http.HttpClient;
import air.com.wuba.bangbang.common.utils.http.HttpResponse;
import air.com.wuba.bangbang.common.utils.log.Logger;

import android.content.Context;
import android.os.Handler;

import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * CarPublishBrandActivityProxy 发布车辆品牌信息类
 */
public class CarPublishBrandActivityProxy extends BaseProxy {

    /**
     * 品牌获取成功
     */
    public static final String GET_BRAND_RESULT = "GET_BRAND_RESULT";
    /**
     * 品牌获取失败
     */
    public static final String GET_BRAND_FAIL   = "GET_BRAND_FAIL";
    /**
     * 车系获取成功
     */
    public static final String GET_LINE_RESULT  = "GET_LINE_RESULT";
    /**
     * 车系获取失败
     */
    public static final String GET_LINE_FAIL    = "GET_LINE_FAIL";
    /**
     * 车型获取成功
     */
    public static final String GET_TYPE_RESULT  = "GET_TYPE_RESULT";
    /**
     * 车型获取失败
     */
    public static final String GET_TYPE_FAIL    = "GET_TYPE_FAIL";
    
    //type获取成功，数据缺失
    public static final String GET_TYPE_NOTE_THREE_LEVEL="GET_TYPE_NOTE_THREE_LEVEL";

    /**
     * Constructor without a context; none of the methods here read one.
     */
    public CarPublishBrandActivityProxy(Handler proxyCallbackHandler) {
        super(proxyCallbackHandler);
    }

    /**
     * 构造函数，需要传入context对象。
     *
     * @param proxyCallbackHandler
     * @param context
     */
    public CarPublishBrandActivityProxy(Handler proxyCallbackHandler,
            Context context) {
        super(proxyCallbackHandler, context);
    }

    /**
     *getBrandData:(获取品牌数据). <br/>
     */
    public void getBrandData() {
        HttpClient httpClient = new HttpClient(true);
        String url = "http://web.app.example/ershouche/brand";
        httpClient.get(url, new HttpResponse() {
            // A field of the anonymous handler, so each request has its own entity, shared only by
            // that request's success and failure paths.
            private ProxyEntity mEntity = new ProxyEntity();

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                    byte[] responseBody) {
                ArrayList<CarBrandVo> voArr = new ArrayList<CarBrandVo>();
                String result = null;
                try {
                    // Every Java platform must support UTF-8, so the catch branch is effectively
                    // unreachable. If it ran, it would report failure and return early so that
                    // callback is not called a second time at the end of the method.
                    result = new String(responseBody, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    Logger.d(CarPublishBrandActivityProxy.this.getTag(), "返回数据为非UTF-8编码");
                    mEntity.setAction(GET_BRAND_FAIL);
                    callback(mEntity);
                    return;
                }
                try {
                    JSONObject dataJson = new JSONObject(result);
                    Logger.d(CarPublishBrandActivityProxy.this.getTag(), "brandData:", dataJson);
                    // getString turns a numeric respCode into text, so both 0 and "0" from the
                    // server match here.
                    if (dataJson.getString("respCode").equals("0")) {
                        Logger.d(CarPublishBrandActivityProxy.this.getTag(), "获取品牌信息成功");
                        JSONArray respDataArr = dataJson.getJSONArray("respData");
                        // If any element fails to parse, JSONException abandons the loop. The
                        // partly filled voArr is then dropped and the caller gets GET_BRAND_FAIL
                        // with no data.
                        for (int i = 0; i < respDataArr.length(); i++) {
                            CarBrandVo vo = CarBrandVo.parse(respDataArr
                                    .getJSONObject(i));
                            voArr.add(vo);
                        }
                        mEntity.setAction(GET_BRAND_RESULT);
                        mEntity.setData(voArr);
                    } else {
                        Logger.d(CarPublishBrandActivityProxy.this.getTag(), "获取品牌信息失败！");
                        mEntity.setAction(GET_BRAND_FAIL);
                    }
                } catch (JSONException e) {
                    Logger.d(CarPublishBrandActivityProxy.this.getTag(), "获取品牌信息解析失败！");
                    mEntity.setAction(GET_BRAND_FAIL);
                }
                // A single callback for all three outcomes of the parse: result, non-zero
                // respCode, or malformed JSON.
                callback(mEntity);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                    byte[] responseBody, Throwable error) {
                Logger.d(CarPublishBrandActivityProxy.this.getTag(), "获取车型品牌信息失败！");
                mEntity.setAction(GET_BRAND_FAIL);
                callback(mEntity);
            }
        });
    }

    /**
     * getLineData:(获取车系信息).
     *
     * @param brandId
     * @param brandName
     */
    public void getLineData(String brandId, String brandName) {
        HttpClient httpClient = new HttpClient();
        String url = "http://web.app.example/ershouche/subparam";
        RequestParams params = new RequestParams();
        // paramid 1 distinguishes this request from getTypeData's call to the same endpoint, which
        // sends 2.
        params.put("paramid", 1);
        params.put("i", brandId);
        params.put("txt", brandName);
        httpClient.get(url, params, new HttpResponse() {
            private ProxyEntity mEntity = new ProxyEntity();

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                    byte[] responseBody) {
                ArrayList<CarBrandVo> voArr = new ArrayList<CarBrandVo>();
                String result = null;
                try {
                    result = new String(responseBody, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    Logger.d(CarPublishBrandActivityProxy.this.getTag(), "返回数据为非UTF-8编码");
                    mEntity.setAction(GET_LINE_FAIL);
                    callback(mEntity);
                    return;
                }
                try {
                    JSONObject dataJson = new JSONObject(result);
                    Logger.d(CarPublishBrandActivityProxy.this.getTag(), "lineData:", dataJson);
                    if (dataJson.getString("respCode").equals("0")) {
                        Logger.d(CarPublishBrandActivityProxy.this.getTag(), "获取车系信息成功");
                        // Here respData must be an object holding a "chexi" array, unlike the
                        // brand response, where respData is the array itself. A mismatch throws
                        // and leads to GET_LINE_FAIL.
                        JSONArray chexiArr = dataJson.getJSONObject("respData")
                                .getJSONArray("chexi");
                        for (int i = 0; i < chexiArr.length(); i++) {
                            CarBrandVo vo = CarBrandVo.parse(chexiArr
                                    .getJSONObject(i));
                            voArr.add(vo);
                        }
                        mEntity.setAction(GET_LINE_RESULT);
                        mEntity.setData(voArr);
                    } else {
                        Logger.d(CarPublishBrandActivityProxy.this.getTag(), "获取车系详情信息失败！");
                        mEntity.setAction(GET_LINE_FAIL);
                    }
                } catch (JSONException e) {
                    Logger.d(CarPublishBrandActivityProxy.this.getTag(), "获取车系信息解析失败！");
                    mEntity.setAction(GET_LINE_FAIL);
                }
                callback(mEntity);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                    byte[] responseBody, Throwable error) {
                Logger.d(CarPublishBrandActivityProxy.this.getTag(), "获取车系详情信息失败！");
                mEntity.setAction(GET_LINE_FAIL);
                callback(mEntity);
            }
        });
    }

    /**
     * getTypeData:(获取车型信息). <br/>
     *
     * @param lineId
     * @param lineName
     */
    public void getTypeData(String lineId, String lineName) {
        HttpClient httpClient = new HttpClient();
        String url = "http://web.app.example/ershouche/subparam";
        RequestParams params = new RequestParams();
        params.put("paramid", 2);
        params.put("i", lineId);
        params.put("txt", lineName);
        httpClient.get(url, params, new HttpResponse() {
            private ProxyEntity mEntity = new ProxyEntity();

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                    byte[] responseBody) {
                // Starts with every id field set to "" and chexiArr set to null, so an attribute
                // missing from the response reaches the caller as an empty string.
                CheXiObject chexiObj = new CheXiObject();
                ArrayList<CarBrandVo> voArr = new ArrayList<CarBrandVo>();
                String result = null;
                try {
                    result = new String(responseBody, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    Logger.d(CarPublishBrandActivityProxy.this.getTag(), "返回数据为非UTF-8编码");
                    mEntity.setAction(GET_TYPE_FAIL);
                    callback(mEntity);
                    return;
                }
                try {
                    JSONObject dataJson = new JSONObject(result);
                    Logger.d(CarPublishBrandActivityProxy.this.getTag(), "typeData:", dataJson);
                    if (dataJson.getString("respCode").equals("0")) {
                        Logger.d(CarPublishBrandActivityProxy.this.getTag(), "获取车型信息成功");
                        JSONObject respData = dataJson
                                .getJSONObject("respData");
                        // For madein, chexibieming and ObjectType, only the first array element is
                        // read. An empty array makes getJSONObject(0) throw, which turns the whole
                        // response into GET_TYPE_FAIL even if carchexing was present.
                        if (respData.has("madein")) {
                            JSONArray madeinArr = respData
                                    .getJSONArray("madein");
                            JSONObject madeObj = madeinArr.getJSONObject(0);
                            if (madeObj.has("V")) {
                                chexiObj.setMadeinVid(madeObj.getString("V"));
                            }
                        }
                        if (respData.has("chexibieming")) {
                            JSONArray chexibiemingArr = respData
                                    .getJSONArray("chexibieming");
                            JSONObject chexibiemingObj = chexibiemingArr
                                    .getJSONObject(0);
                            if (chexibiemingObj.has("V")) {
                                chexiObj.setChexibiemingVid(chexibiemingObj
                                        .getString("V"));
                            }
                        }
                        if (respData.has("ObjectType")) {
                            JSONArray objectTypeArr = respData
                                    .getJSONArray("ObjectType");
                            JSONObject objectTypeObj = objectTypeArr
                                    .getJSONObject(0);
                            if (objectTypeObj.has("V")) {
                                chexiObj.setObjectTypeVid(objectTypeObj
                                        .getString("V"));
                                chexiObj.setmObjectTypeName(objectTypeObj.optString("text", ""));
                                chexiObj.setmObjectTypeId(objectTypeObj.optString("I", ""));
                            }
                        }
                        // Whether carchexing is present decides the action. With it, the result is
                        // GET_TYPE_RESULT with the model list. Without it, the result is
                        // GET_TYPE_NOTE_THREE_LEVEL, and the CheXiObject's chexiArr stays null, so
                        // the receiver must handle a null list.
                        if (respData.has("carchexing")) {
                            Logger.d(CarPublishBrandActivityProxy.this.getTag(), "有车型数据");
                            JSONArray chexingArr = respData
                                    .getJSONArray("carchexing");
                            for (int i = 0; i < chexingArr.length(); i++) {
                                CarBrandVo vo = CarBrandVo.parse(chexingArr
                                        .getJSONObject(i));
                                voArr.add(vo);
                            }
                            chexiObj.setChexiArr(voArr);
                            mEntity.setAction(GET_TYPE_RESULT);
                            mEntity.setData(chexiObj);
                        }else{
                            // Both branches attach chexiObj, so the collected attributes reach the
                            // caller even when there are no models.
                            mEntity.setAction(GET_TYPE_NOTE_THREE_LEVEL);
                            mEntity.setData(chexiObj);
                        }
                    } else {
                        Logger.d(CarPublishBrandActivityProxy.this.getTag(), "获取车型详情信息失败！");
                        mEntity.setAction(GET_TYPE_FAIL);
                    }
                } catch (JSONException e) {
                    Logger.d(CarPublishBrandActivityProxy.this.getTag(), "获取车型信息解析失败！");
                    mEntity.setAction(GET_TYPE_FAIL);
                }
                // Reached after a result, a non-zero respCode or a parse error; only the early
                // return for the encoding error skips it.
                callback(mEntity);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                    byte[] responseBody, Throwable error) {
                Logger.d(CarPublishBrandActivityProxy.this.getTag(), "获取车型详情信息失败！");
                mEntity.setAction(GET_TYPE_FAIL);
                callback(mEntity);
            }
        });
    }

    /**
     * CheXiObject 车系信息封装类
     */
    public class CheXiObject {
        /**
         * Fields start as empty strings, so the getters return "" rather than null until a value
         * from the response is set. chexiArr has no default and stays null unless setChexiArr is
         * called.
         */
        private String madeinVid        = "";
        private String objectTypeVid    = "";
        private String objectTypeId     = "";
        private String objectTypeName    = "";
        private String chexibiemingVid  = "";
        private ArrayList<CarBrandVo> chexiArr;

        /**
         *setMadeinVid:(保存产地Id). <br/>
         *
         * @param madeinVid
         */
        public void setMadeinVid(String madeinVid) {
            this.madeinVid = madeinVid;
        }

        /**
         *getMadeinVid:(获取产地Id). <br/>
         */
        public String getMadeinVid() {
            return this.madeinVid;
        }

        /**
         *setObjectTypeVid:(保存车身Id). <br/>
         *
         * @param objectTypeVid
         */
        public void setObjectTypeVid(String objectTypeVid) {
            this.objectTypeVid = objectTypeVid;
        }

        /**
         *getObjectTypeVid:(获取车身Id). <br/>
         */
        public String getObjectTypeVid() {
            return this.objectTypeVid;
        }

        /**
         *setChexibiemingVid:(保存车系别名Id). <br/>
         *
         * @param chexibiemingVid
         */
        public void setChexibiemingVid(String chexibiemingVid) {
            this.chexibiemingVid = chexibiemingVid;
        }

        /**
         *getChexibiemingVid:(获取车系别名Id). <br/>
         */
        public String getChexibiemingVid() {
            return this.chexibiemingVid;
        }

        /**
         *setChexiArr:(保存车系对象). <br/>
         *
         * @param arr
         */
        public void setChexiArr(ArrayList<CarBrandVo> arr) {
            // Stores the list reference it is given; getTypeData passes the voArr it built.
            this.chexiArr = arr;
        }

        /**
         *getChexiArr:(获取车系对象). <br/>
         */
        public ArrayList<CarBrandVo> getChexiArr() {
            return this.chexiArr;
        }
		/**
		 * Holds the "I" value of the first ObjectType entry, or "" when that key is absent.
		 */
		public String getmObjectTypeId() {
			return objectTypeId;
		}
		public void setmObjectTypeId(String mObjectTypeId) {
			this.objectTypeId = mObjectTypeId;
		}
		/**
		 * Holds the "text" value of the first ObjectType entry, or "" when that key is absent.
		 */
		public String getmObjectTypeName() {
			return objectTypeName;
		}
		public void setmObjectTypeName(String mObjectTypeName) {
			this.objectTypeName = mObjectTypeName;
		}
    }
}
