/*
 * Native function that registers the app with the push service using APP_ID and APP_KEY, unless
 * the code is running in the push service's own process. It stores the context in a static field
 * so that shouldInit can reach the activity. Registration completes asynchronously in the
 * receiver's onCommandResult, so the returned Boolean only tells whether registerPush was called.
 */
package com.dortefen.bangbang.extention.mipush;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

public class RegisterPushFun implements FREFunction {

	public static final String APP_ID = "YOUR_MIPUSH_APP_ID";
	public static final String APP_KEY = "YOUR_MIPUSH_APP_KEY";
	/**
	 * Replaced on every call; it is null until the first call.
	 */
	public static MiPushContext miPushContext=null;
	
	@Override
	public FREObject call(FREContext context, FREObject[] args) {		
		miPushContext=(MiPushContext)context;
		
		Log.d("bangbang.extention","开始注册米推服务");	
	
		FREObject object=null;
		if(miPushContext == null){
			return null;
		}
		
		
		boolean resultCode=false;
		
	        // 注册push服务
	        // 可以从onCommandResult方法中MiPushCommandMessage对象参数中获取注册信息
	        if (shouldInit()) {
	            MiPushClient.registerPush(miPushContext.getActivity().getApplicationContext(), APP_ID, APP_KEY);
	            resultCode=true;
	            Log.d("bangbang.extention","米推注册完成");	        
	        } 							
		
		try {
			object=FREObject.newObject(resultCode);		
		} catch (Exception e) {
			Log.e("bangbang.extention",e.getMessage());
			
		}
		
		return object;
	}
	
	// 当前进程为推送服务进程时不注册
	private boolean shouldInit() {
        // Builds the name "<package>:pushservice" and looks for a running process with that name
        // and this process's PID; a match means this code is inside the push service process, so
        // registration is skipped.
        ActivityManager am = ((ActivityManager) miPushContext.getActivity().getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String pushServiceProcessName = miPushContext.getActivity().getApplicationContext().getPackageName() + ":pushservice";
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && pushServiceProcessName.equals(info.processName)) {
                return false;
            }
        }
        return true;
    }
}
