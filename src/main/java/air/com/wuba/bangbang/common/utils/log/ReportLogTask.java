/*
 * A Runnable that posts one tag and message pair to a fixed reporting endpoint over HTTP when it
 * runs. Both fields are set once in the constructor. run builds RequestParams and hands them to
 * HttpClient.post with a handler whose callbacks are empty, so run ignores the result.
 */
package air.com.wuba.bangbang.common.utils.log;

import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.utils.http.HttpClient;
import air.com.wuba.bangbang.common.utils.http.HttpResponse;

import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

final class ReportLogTask implements Runnable
{

    final String tag ;
    final String msg ;

    ReportLogTask(String tag, String msg)
    {
        this.tag = tag ;
        this.msg = msg ;
    }

    @Override
    public void run()
    {

        HttpClient hc = new HttpClient() ;
        RequestParams params = new RequestParams() ;
        
        // The uid parameter is sent only when a User instance exists; otherwise the request
        // carries only tag, sys and c.
        if (User.getInstance() != null)
        {
            params.put("uid", User.getInstance().getUid()) ;
        }
        
        String url = "http://203.0.113.7:8099/report" ;

        params.put("tag", tag) ;
        params.put("sys", "androidDebug") ;
        params.put("c", msg) ;

        HttpResponse hrs = new HttpResponse()
        {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                    byte[] responseBody)
            {
                
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                    byte[] responseBody, Throwable error)
            {

            }
        } ;

        hc.post(url, params, hrs) ;

    }

}
