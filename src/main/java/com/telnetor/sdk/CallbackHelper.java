/*
 * Turns payment-flow events into analytics callbacks. Each report method builds a string map of
 * code and message, plus pay type or network type where given, and passes it to PaySDKManager's
 * callBack with an event name, a page name and the current millisecond time. The only shared state
 * that is read back is the last page name given to reportPageLoad, which getCurrentPage returns.
 * No call order is required, but getCurrentPage yields the default name until a page load has been
 * reported.
 */
package com.telnetor.sdk;

import android.text.TextUtils;

import com.tencent.mm.sdk.openapi.IWXAPI;

import java.util.HashMap;

/**
 * 回调帮助类
 */
public class CallbackHelper {
    
    /**
     * Default page name, used before any page load is reported and whenever an empty name was
     * reported.
     */
    private static String currentPage = "58Pay_Page_Other";
    
    private static IWXAPI wxApi;
    
    /**
     * Falls back to the default constant when reportPageLoad was given null or an empty string, so
     * callers never get an empty page name.
     */
    public static String getCurrentPage(){
        return TextUtils.isEmpty(currentPage)?"58Pay_Page_Other":currentPage;
    }
    
    public static void setWxApi(IWXAPI api) {
        wxApi = api;
    }
    
    /**
     * Stores pageName as the current page before reporting, so later getCurrentPage calls return
     * it; a load is always reported as code 0 with "success".
     */
    public static void reportPageLoad(String pageName) {
        currentPage = pageName;
        HashMap<String,String> info = new HashMap<String,String>();
        info.put("code", "0");
        info.put("msg", "success");
        PaySDKManager.getInstance().callBack("58Pay_Load_Page", pageName, info,now());
    }
    
    /**
     * A zero code always sends "success" and drops the caller's msg; any other code sends msg as
     * given, e.g. code 3 with "timeout" sends code "3" and msg "timeout".
     */
    public static void reportCreateOrder(String pageName,int code,String msg,String netType){
        HashMap<String,String> info = new HashMap<String,String>();
        if(code == 0){
            info.put("code", ""+code);
            info.put("msg", "success");
        }else{
            info.put("code", ""+code);
            info.put("msg", msg);
        }
       
        info.put("netType",netType);
        PaySDKManager.getInstance().callBack("58Pay_Request_Create_Order", pageName, info, now());
    }
    /**
     * Maps payment ids to a code and label: "119" gives 2/aliPay, "117" gives 1/weChat and "1000"
     * gives 3/cash. Any other id, including null, still sends the event, with an empty map.
     */
    public static void reportPayTypeView(String payId,String pageName){
        HashMap<String,String> info = new HashMap<String,String>();
        if(TextUtils.equals(payId, "119")){
            info.put("code", "2");
            info.put("msg", "aliPay");
        }else if(TextUtils.equals(payId, "117")){
            info.put("code", "1");
            info.put("msg", "weChat");
        }else if(TextUtils.equals(payId, "1000")){
            info.put("code", "3");
            info.put("msg", "cash");
        }
        PaySDKManager.getInstance().callBack("58Pay_View_Pay_Type", pageName, info, now());
    }
    
    
    /**
     * Unlike reportCreateOrder, code and msg pass through unchanged even when the code is zero;
     * payType is left out for ids other than "119", "117" and "1000".
     */
    public static void reportPayResult(String payId,String pageName,int code,String msg, String netType){
        HashMap<String,String> info = new HashMap<String,String>();
        if(TextUtils.equals(payId, "119")){
            info.put("payType", "aliPay");
        }else if(TextUtils.equals(payId, "117")){
            info.put("payType", "weChat");
        }else if(TextUtils.equals(payId, "1000")){
            info.put("payType", "cash");
        }
        
        info.put("code", ""+code);
        info.put("msg", msg);
        info.put("netType", netType);
        PaySDKManager.getInstance().callBack("58_Pay_Result", pageName, info,now());
    }
    
    /**
     * Any id other than the three known ones is reported as payType "balance". A zero code reports
     * success with isAlert "n"; any other code carries the caller's msg with isAlert "y".
     */
    public static void reportPayView(String payId,String pageName,int code,String msg,boolean useBalance, String netType){
        HashMap<String,String> info = new HashMap<String,String>();
        info.put("netType", netType);
        if(TextUtils.equals("119", payId)){
            info.put("payType", "aliPay");
        }else if(TextUtils.equals("117", payId)){
            info.put("payType", "weChat");
        }else if(TextUtils.equals("1000", payId)){
            info.put("payType", "cash");
        }else{
            info.put("payType", "balance");
        }
        info.put("isUseBalance", useBalance?"y":"n");
        info.put("code", ""+code);
        if(code == 0){
            info.put("msg", "success");
            info.put("isAlert", "n");
        }else{
            info.put("msg", msg);
            info.put("isAlert", "y");
        }
        
        
        PaySDKManager.getInstance().callBack("58Pay_View_Pay", pageName, info,now());
    }
    
    /**
     * Encodes the choice in both fields: true sends code "0" and msg "y", false sends code "-1"
     * and msg "n".
     */
    public static void reportUseBalance(String pageName,boolean isUseBalance){
        HashMap<String,String> info = new HashMap<String,String>();
        if(isUseBalance){
            info.put("code", "0");
            info.put("msg", "y");
        }else{
            info.put("code", "-1");
            info.put("msg", "n");
        }
        PaySDKManager.getInstance().callBack("58Pay_View_Use_Balance", pageName, info, now());
    }
    
    public static long now(){
        return System.currentTimeMillis();
    }
    
    /**
     * 返回键点击上报
     */
    public static void reportBack(String pageName){
        // Sends no info map, only the event name, page and time.
        PaySDKManager.getInstance().callBack("58Pay_View_Back",pageName,null,now());
    }
    
    /**
     * Uses the same code and msg rule as reportCreateOrder, under the order-result event.
     */
    public static void reportGetOrderResult(String pageName,int code,String msg, String netType){
        HashMap<String,String> info = new HashMap<String,String>();
        if(code == 0){
            info.put("code", ""+code);
            info.put("msg", "success");
        }else{
            info.put("code", ""+code);
            info.put("msg", msg);
        }
       
        info.put("netType",netType);
        PaySDKManager.getInstance().callBack("58Pay_Requst_Get_Order_Result", pageName, info, now());
    }
    
    public static void reportCount(String pageName){
        PaySDKManager.getInstance().callBack("58Pay_View_Count",pageName,null,now());
    }
    
    
}
