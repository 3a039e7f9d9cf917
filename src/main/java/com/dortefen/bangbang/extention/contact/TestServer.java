package com.dortefen.bangbang.extention.contact;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service the test function starts to show the extension can reach the app.
 */
public class TestServer extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		// Null means the service can only be started, never bound to.
		return null;
	}
}
