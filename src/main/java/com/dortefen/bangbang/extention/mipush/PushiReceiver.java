/*
 * Handles callbacks from the push SDK. When a message arrives, it sends a click report by HTTP GET
 * and then starts the app's entry activity, passing a string built from the message as the intent
 * data. When a register command succeeds, it sets the phone's device ID as the push alias, or the
 * Wi-Fi MAC address if the device ID is empty, so later messages carry that value in getAlias.
 * Both callbacks return at once on null input.
 */
package com.dortefen.bangbang.extention.mipush;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/*
 * 小米推送消息处理类
 */
public class PushiReceiver extends PushMessageReceiver  {
	private final String PACKAGE_NAME = "air.com.wuba.bangbang";
	private final String ACTIVITY_ID = "air.com.wuba.bangbang.AppEntry";
	
	
	/*
	 * 接收到小米推送消息处理
	 */
	@Override 
	public void onReceiveMessage(Context context, MiPushMessage message){
		if(context==null||message==null){
			return;
		}
		
		
		//1、日志上报
		try{
            // The message ID and the alias are concatenated into the query string unencoded. Only
            // a 200 status is logged as success, and any exception is only logged, so the launch
            // step below still runs.
            String url="http://logreport.example/logreport/up?t=android&k=mipush_click&mid="+message.getMessageId()+"&imei="+message.getAlias();				
			HttpGet httpGet=new HttpGet(url);		    			    
			
			HttpResponse httpResponse = new DefaultHttpClient().execute(httpGet);
			if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
			{
				Log.d("bangbang.extention","日志上报成功:"+url);		    			    	
			}
		}catch(Exception e){
			Log.e("bangbang.extention","日志上报失败："+e.getMessage());
		}		
		
        //2、启动app并携带参数
        try{		        
             Intent myIntent = new Intent(); 	             
             myIntent.addCategory(Intent.CATEGORY_LAUNCHER); 

             myIntent.setAction(Intent.ACTION_MAIN); 
             myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

             // Produces text such as
             // {"from":"mipush","messageType":"<content>","messageId":"<id>"}, which is parsed as
             // a Uri and set as the intent data for the app to read.
             String args="{\"from\":\"mipush\",\"messageType\":\""+message.getContent()+"\",";
             args+="\"messageId\":\""+message.getMessageId()+"\"}";
             myIntent.setData(Uri.parse(args));
             myIntent.setClassName(PACKAGE_NAME, ACTIVITY_ID);
		             
             context.getApplicationContext().startActivity(myIntent);
		             
		     Log.d("bangbang.extention","启动APP，参数："+args);
		     
		         
		         
		    // The app is started a second time, through the package manager's launch intent with
		    // the same data. getLaunchIntentForPackage returns null when the package has no
		    // launcher entry, and the exception that follows lands in the catch below.
		    PackageManager pm = context.getPackageManager();

		    final Intent launchIntent = pm.getLaunchIntentForPackage(PACKAGE_NAME);
		    launchIntent.setData(Uri.parse(args));
		    context.getApplicationContext().startActivity(launchIntent);
		        } catch(Exception e){
		        	Log.e("bangbang.extention",e.getMessage());
				}
		
	}

	
	@Override
	public void onCommandResult(Context context, MiPushCommandMessage message) {
		  if(context==null||message==null){
				return;
			}
		
		 	Log.d("bangbang.extention","接收到小米命令返回消息");
		 
	        String command = message.getCommand();
	        List<String> arguments = message.getCommandArguments();
	        
		    	// Only a register command whose one argument is the registration ID sets up the
		    	// alias; set-alias and unset-alias results are read but lead to no action.
		    	if (null!=arguments&&MiPushClient.COMMAND_REGISTER.equals(command)&& 1 == arguments.size()) {
		        	String mRegId = arguments.get(0);
		        	Log.d("bangbang.extention","获得regid为："+mRegId.toString());
				    TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
				       	 				       
				    String  device_id = tm.getDeviceId();
				    
				    if (TextUtils.isEmpty(device_id)) {
				    	 WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
					     WifiInfo info = wifi.getConnectionInfo();
					     device_id = info.getMacAddress();				    
				    }
				    MiPushClient.setAlias(context.getApplicationContext(), device_id, null);
				    Log.d("bangbang.extention","将IMEI设置为设备别名："+device_id);
				      
		          	
		        }else if ((MiPushClient.COMMAND_SET_ALIAS.equals(command)||MiPushClient.COMMAND_UNSET_ALIAS.equals(command))&&null!=arguments) {
		        	arguments.size();
		        } 
	      
	        
	}
}
