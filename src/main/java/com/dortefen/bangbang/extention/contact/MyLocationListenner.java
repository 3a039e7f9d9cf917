/*
 * Turns each location fix from the location client into a status event. Fields are joined with
 * "###" in a fixed order: time, type, latitude, longitude, radius, optional address, and the
 * cell-change flag. The event is sent to the AndContactContext given at construction. Null
 * locations are ignored.
 */
package com.dortefen.bangbang.extention.contact;

import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

public class MyLocationListenner implements BDLocationListener {

	private AndContactContext context;
	public static String TAG = "locTest";
	/**
	 * Field separator for the getLocationComplete payload.
	 */
	private String flag = "###";

	public MyLocationListenner(AndContactContext con) {
		context = con;
	}

	@Override
	public void onReceivePoi(BDLocation poiLocation) {
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location != null) {
			StringBuffer sb = new StringBuffer(256);
			sb.append(location.getTime()); // 定位时间
			sb.append(flag);
			sb.append(location.getLocType()); //错误码。161： 表示网络定位结果 ，61 ： GPS定位结果
			sb.append(flag);
			sb.append(location.getLatitude()); //纬度
			sb.append(flag);
			sb.append(location.getLongitude());//经度
			sb.append(flag);
			sb.append(location.getRadius());// 半径
			sb.append(flag); 
			
			// Only GPS and network fixes get an address field. GPS gives "...radius######true"
			// with an empty address, network gives "...radius###address###true", and any other
			// type gives "...radius###true".
			if (location.getLocType() == BDLocation.TypeGpsLocation) {// GPS定位结果
				sb.append(""); //地址信息
				sb.append(flag);
				

			} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {// 网络定位结果
				sb.append(location.getAddrStr()); //地址信息
				sb.append(flag); 

			}
			
			sb.append(location.isCellChangeFlag()); //是否从上次更新位置后基站发生变化
			context.dispatchStatusEventAsync("getLocationComplete", sb.toString());
			Log.i(TAG, sb.toString());

		} 
	}



}
