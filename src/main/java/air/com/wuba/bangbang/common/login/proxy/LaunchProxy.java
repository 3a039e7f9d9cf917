/*
 * Fetches a server configuration file, clears the local HTTP cache when the server's cache version
 * is newer than the stored one, and then picks a template update for the running app version.
 * getConfig posts the request and hands the XML body to analyzeConfig. analyzeConfig reads the
 * cache version, runs checkCacheversion, and then starts checkTemplateversion, which makes its own
 * asynchronous GET. The caller gets one ProxyEntity callback: code 0 on success or 100000 on
 * failure. That callback can arrive before the template request has finished.
 */
package air.com.wuba.bangbang.common.login.proxy;

import air.com.wuba.bangbang.App;
import air.com.wuba.bangbang.common.proxy.BaseProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.update.TemplateUpdateProxy;
import air.com.wuba.bangbang.common.utils.AndroidUtil;
import air.com.wuba.bangbang.common.utils.InputStreamUtils;
import air.com.wuba.bangbang.common.utils.SharedPreferencesUtil;
import air.com.wuba.bangbang.common.utils.http.HttpCacheUtil;
import air.com.wuba.bangbang.common.utils.http.HttpClient;
import air.com.wuba.bangbang.common.utils.http.HttpResponse;
import air.com.wuba.bangbang.common.utils.log.Logger;

import android.content.Context;
import android.os.Handler;
import android.util.Xml;

import java.io.InputStream;
import java.util.Date;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * 向服务器获取配置信息
 * 检查模板更新信息
 */
public class LaunchProxy extends BaseProxy
{

    /**
     * Both the success and failure entities carry this action, so receivers must tell them apart
     * by error code.
     */
    public static final String ACTION_GET_CONFIG_RESULT = "action_get_config";

    public LaunchProxy(Handler proxyCallbackHandler)
    {
        super(proxyCallbackHandler);
    }

    public LaunchProxy(Handler proxyCallbackHandler, Context context)
    {
        super(proxyCallbackHandler, context);
    }

    /**
     * 向服务器获取配置信息
     */
    public void getConfig()
    {
        // 打印日志
        Logger.d(mTag, "加载服务器配置");

        // 请求路径
        String getConfig_url = "http://app-server.example/mobile/android/config.xml?t=" + new Date().getTime();
        // 创建连接
        HttpClient httpClient = new HttpClient(false);

        // The current millisecond time in the query string makes each request URL distinct.
        httpClient.post(getConfig_url, null, new HttpResponse()
        {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
            {
                Logger.d(getTag(), "加载配置信息成功", statusCode, "开始解析数据");
                // Any exception from parsing, the cache check or the callback is routed to
                // onFailure, so the caller is told 100000 rather than nothing.
                try
                {
                    // 解析文件
                    String analyzeconfig = new String(responseBody);
                    // Parsing also clears the HTTP cache when needed and starts the template
                    // request, so both happen before the success callback.
                    analyzeConfig(analyzeconfig);

                    // 回调通知使用模块进行处理
                    ProxyEntity proxyEntity = new ProxyEntity();
                    proxyEntity.setAction(ACTION_GET_CONFIG_RESULT);
                    proxyEntity.setErrorCode(0);
                    callback(proxyEntity);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    // Reuses the failure path to send the same error entity that a network failure
                    // produces.
                    onFailure(statusCode, headers, responseBody, e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
            {
                // 回调通知使用模块进行处理
                ProxyEntity proxyEntity = new ProxyEntity();
                proxyEntity.setAction(ACTION_GET_CONFIG_RESULT);
                // Network errors and parse errors share this one code.
                proxyEntity.setErrorCode(100000);
                callback(proxyEntity);
            }
        });
    }

    /**
     * 解析XML文件数据
     *
     * @throws Exception
     */
    @SuppressWarnings("deprecation")
    private void analyzeConfig(String xmlData) throws Exception
    {
        Logger.d(mTag, "解析服务器配置：", xmlData);
        // Stays 0 if no cacheversion tag appears, which makes checkCacheversion do nothing.
        int cacheVersion = 0;

        InputStream is = InputStreamUtils.StringTOInputStream(xmlData);
        // new一个解析器
        XmlPullParser parserXml = Xml.newPullParser();
        // 设置解析的数据源
        parserXml.setInput(is, "UTF-8");
        // 得到第一个事件类型
        int eventType = parserXml.getEventType();
        // 结束的标记
        while (eventType != XmlPullParser.END_DOCUMENT)
        {
            switch (eventType)
            {
            case XmlPullParser.START_TAG:
                if (parserXml.getName().equals("cacheversion"))
                {
                    // nextText reads the element's text. Non-numeric text throws
                    // NumberFormatException up to getConfig's failure path. If the tag repeats,
                    // the last value wins.
                    cacheVersion = Integer.parseInt(parserXml.nextText());
                }
                else if (parserXml.getName().equals("templateversion"))
                {
                    // Steps past this element's text without keeping it; only cacheversion is used
                    // from the XML.
                    parserXml.next();
                }
                else if (parserXml.getName().equals("templateurl"))
                {
                    parserXml.next();
                }
                break;
            }
            eventType = parserXml.next();
        }

        // 检查缓存版本
        checkCacheversion(cacheVersion); //先判断是否需要重新刷新http请求

        // Runs after the parse loop, so it starts even when the XML has no template tags; it
        // fetches its own data.
        checkTemplateversion();
    }

    /**
     * 检查http缓存版本，当前缓存版本大于本地存储版本，清除缓存数据
     *
     * @param cacheversion
     */
    private void checkCacheversion(int cacheversion)
    {
        // Zero or negative server values never touch the cache.
        if (cacheversion > 0)
        {
            SharedPreferencesUtil spu = SharedPreferencesUtil.getInstance(mContext);
            int curVerCode = spu.getInt("cache_version");
            // inCache版本号 小于 线上版本 清空Cache
            if (curVerCode < cacheversion)
            {
                Logger.d(mTag, "清除本地全部http缓存", curVerCode, cacheversion);
                // The new version is saved before the cache is deleted.
                spu.setInt("cache_version", cacheversion);
                HttpCacheUtil.delAllCache();
            }
        }
    }

    /**
     * 从服务器获取模板更新配置，
     * 选出当前APP版本可用的最高模板版本并进行更新
     */
    private void checkTemplateversion()
    {
        //创建Http请求client对象
        HttpClient httpClient=new HttpClient(false);
        String getubtemplateupdateURL="https://app-server.example/mobile/android/template/update.js";

        httpClient.get(getubtemplateupdateURL, new HttpResponse()
        {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
            {
                String responseStr = new String(responseBody);
                try
                {
                    JSONObject jsonObject=new JSONObject(responseStr);
                    JSONObject targetVer=null;
                    // Version code of the installed app, compared against each entry's minAppVer.
                    int curAPPVer = AndroidUtil.getVersionCode(App.getApp());

                    // A missing versionArr or missing entry fields throw JSONException, which is
                    // only printed, so no update starts.
                    for(int i=0;i<jsonObject.getJSONArray("versionArr").length();i++){
                        JSONObject oInArr = jsonObject.getJSONArray("versionArr").getJSONObject(i);
                        //找到符合条件的数据，并跟最新的数据进行对比
                        Logger.d(getTag(),"当前APP版本:", curAPPVer,"模板要求的最低版本:",oInArr.getInt("minAppVer"));
                        // For example, with app version 20 and entries (minAppVer 10, templateVer
                        // 1.2), (15, 1.5) and (25, 2.0), the third is skipped and 1.5 wins.
                        if(oInArr.getInt("minAppVer") <= curAPPVer){
                            if(targetVer!=null){
                                // The strict comparison keeps the earlier entry when two entries
                                // have equal templateVer.
                                if(oInArr.getDouble("templateVer") > targetVer.getDouble("templateVer"))
                                    targetVer = oInArr;
                            }
                            else{
                                targetVer = oInArr;
                            }
                        }
                    }

                    //符合条件，发起更新模板任务
                    if(targetVer!=null)
                    {
                        // Passes the chosen version and URL on to TemplateUpdateProxy.
                        new TemplateUpdateProxy().checkVersion(targetVer.getDouble("templateVer"), targetVer.getString("templateURL"));
                    }
                    else
                    {
                        Logger.d(getTag(),"没有找到符合条件的更新模板");
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
            {
               // Failure is only logged; the caller's config callback has already been sent.
               Logger.d(getTag(), "加载更新模板配置错误!");

            }
        });

    }
}
