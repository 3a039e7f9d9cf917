/*
 * Maps the context type string sent by the AIR runtime to a new FREContext instance, one branch
 * per supported context. Each call builds a fresh context object. Most types are matched against
 * literal strings. The media player and recorder types are matched against the contextType
 * constants of those classes. Matching is exact and case-sensitive, and any unrecognised type
 * returns null.
 */
package com.dortefen.bangbang.extention;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.dortefen.bangbang.extention.alarm.AlarmContext;
import com.dortefen.bangbang.extention.contact.AndContactContext;
import com.dortefen.bangbang.extention.file.FileContext;
import com.dortefen.bangbang.extention.mediaPlayer.MediaPlayerContext;
import com.dortefen.bangbang.extention.mipush.MiPushContext;
import com.dortefen.bangbang.extention.network.NetWorkContext;
import com.dortefen.bangbang.extention.notification.LocalNotificationsContext;
import com.dortefen.bangbang.extention.packagenative.PackageContext;
import com.dortefen.bangbang.extention.phone.PhoneStatContext;
import com.dortefen.bangbang.extention.record.RecordExtensionContext;
import com.dortefen.bangbang.extention.system.SystemContext;

public class Extension implements FREExtension {

	/**
	 * contextType must be non-null, because equals is called on it before any branch is chosen.
	 */
	public FREContext createContext(String contextType) {
		Log.i("Extension", "创建上下文" + contextType);

		if (contextType.equals("notification")) {
			return new LocalNotificationsContext();
		} else if (contextType.equals("alarmcontext")) {
			return new AlarmContext();
		}else if(contextType.equals("networkcontext")){
			return new NetWorkContext();
		}else if(contextType.equals("filecontext")){
			return new FileContext();
		}else if(contextType.equals("systemcontext")) {
			return new SystemContext();
		}else if(contextType.equals(MediaPlayerContext.contextType) ) {
			return new MediaPlayerContext();
		}else if(contextType.equals(RecordExtensionContext.contextType)){
			return new RecordExtensionContext();
		}else if(contextType.equals("andcontactcontext")){
			return new AndContactContext();
		}else if(contextType.equals("packagenative")){
			return new PackageContext();
		}else if(contextType.equals("miPushContext")){
			return new MiPushContext();
		}else if(contextType.equals("phonestatcontext")){
			return new PhoneStatContext();
		}else {
			// Any unmatched string falls through to null. For example, "Alarmcontext" with a
			// capital A does not match "alarmcontext".
			return null;
		}
	}

	public void dispose() {
	}

	@Override
	public void initialize() {
	}

}
