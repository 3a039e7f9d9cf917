/*
 * Builds or updates the shared LocationClientOption on the context from args: GPS on or off, scan
 * span, and POI count. It also fixes the location mode to battery saving, the coordinate type,
 * address inclusion and the product name. startLocation applies this option to the client, so
 * setLocation must run before startLocation. Returns true on success, and null if any argument
 * cannot be read.
 */
package com.dortefen.bangbang.extention.contact;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.baidu.location.LocationClientOption;

public class SetLocationFun implements FREFunction {

	@Override
	public FREObject call(FREContext freContext, FREObject[] args) {
		FREObject result = null;
		AndContactContext context = (AndContactContext)freContext;
		try {
			// All three arguments are read before option is touched, so a failed read leaves any
			// existing option unchanged.
			boolean isOpenGps = args[0].getAsBool();
			int span = args[1].getAsInt();
			int num = args[2].getAsInt();
			// Created once and then reused. Later calls overwrite its fields instead of replacing
			// it.
			if(context.option ==null)
				context.option = new LocationClientOption();
			
			context.option.setOpenGps(isOpenGps); // Open gps 
			context.option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);//设置定位模式：低功耗
			context.option.setCoorType("bd09ll"); // 设置坐标类型
			context.option.setScanSpan(span); //定位间隔
			context.option.setIsNeedAddress(true);
			context.option.setNeedDeviceDirect(false);//返回的定位结果是否包含手机机头的方向
			context.option.setIsNeedAddress(true); //返回的定位结果包含地址信息
			context.option.setNeedDeviceDirect(false); // 返回的定位结果是否包含手机机头的方向 
			context.option.disableCache(true); //禁止启用缓存定位
			context.option.setPoiNumber(num);    //最多返回POI个数	
			context.option.setProdName("58bangbang"); //设置产品线名称
			result = FREObject.newObject(true);
			
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (FRETypeMismatchException e) {
			e.printStackTrace();
		} catch (FREInvalidObjectException e) {
			e.printStackTrace();
		} catch (FREWrongThreadException e) {
			e.printStackTrace();
		}
		return result;
	}

}
