/*
 * Tracks app usage and page views per application context from activity resume and pause, posting
 * records through EventDispatcher. Resume counts an app open on the first call and after pauses
 * over 30 seconds; pause posts time since resume plus carried idle seconds and ends the page.
 * Times are whole seconds, and durations of zero or less or at least 259200 are sent as 0.
 */
package com.dortefen.wmdalite.logic;

import android.content.Context;
import android.text.TextUtils;

import com.dortefen.wmdalite.MDALiteUtil;
import com.dortefen.wmdalite.datastruct.bean.EventParameter;
import com.dortefen.wmdalite.datastruct.bean.FullHeader;
import com.dortefen.wmdalite.datastruct.bean.UpdateAppUsedInfo;
import com.dortefen.wmdalite.json.JsonLogic;
import com.dortefen.wmdalite.manager.EventDispatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SaveDataLogic{
	public long pageStartTime;
	public long pageEndTime;
	public String startPage;
	public String endPage;

	/** 仅限内部类使用，避免外部类粗暴使用 */
    private final Context mContext;
    
	private static final Map<Context, SaveDataLogic> instances = new HashMap<Context, SaveDataLogic>();
	
	public static SaveDataLogic getInstance(Context context){
		if(null == context){
			return null;
		}
		synchronized (instances) {
			Context appContext = context.getApplicationContext();
			SaveDataLogic instance = instances.get(appContext);
			if(null == instance){
				instance = new SaveDataLogic(appContext);
				instances.put(appContext, instance);
			}
			return instance;
		}
	}
	
	private SaveDataLogic(Context context){
		mContext = context;
	}

	private long lastNetTime;
	
	/**
	 * Once set it stays true, so handleSession counts only the first resume of this instance as an
	 * open.
	 */
	private boolean sameSession = false;
	
	private long resumeTime;
	private long pauseTime;
	/**
	 * Seconds of a short pause carried into the next saveAppUsed duration, then cleared.
	 */
	private long idleTime;
	private boolean pageActive;

	public void setLastNetTime(long time){
		lastNetTime = time;
	}
	
	/**
	 * 当网络状态发生改变时，表明着用户从open app开始到当前这一段使用的第一种网络类型(wifi or wap or net)
	 */
	public void reportNetStat() {
		
		try {
			long currentTime = (long) (System.currentTimeMillis()/1000.0);
			// With lastNetTime 1000 and now 1600 the report is 600 seconds; an unset baseline
			// gives 0.
			long netTime = lastNetTime == 0 ? 0 : currentTime - lastNetTime;
			if(netTime <=0 || netTime >= 259200L){
				netTime = 0;
			}
			setLastNetTime(currentTime);
			// The stored network type, kept in pageName, is reported with the seconds spent on it.
			FullHeader.NetStat info = new FullHeader.NetStat(getPageName(), netTime);
			
			EventDispatcher.getInstance(mContext).postNetStat(info);
			
		} catch (Exception e) {
			MDALiteUtil.logError("SaveDataLogic", "updateNetInfo exception: " + e.toString());
		}
	}
	
	
	public void savePageView(String pageName, EventDispatcher dispatcher){

		try {
			String dateTime = MDALiteUtil.getTimestampSeconds();
			ArrayList<FullHeader.KeyValue> pars = new ArrayList<FullHeader.KeyValue>();
			pars.add(new FullHeader.KeyValue("url", pageName));
			
			// For example start 100 and end 160 give 60 seconds.
			long usedTime = pageStartTime == 0 ? 0 : (pageEndTime - pageStartTime);
			if(usedTime <= 0 || usedTime >= 259200L){
				usedTime = 0;
			}

            pars.add(new FullHeader.KeyValue("used", usedTime + ""));
			EventParameter event = new EventParameter("", 2, dateTime, pars);
			JSONObject j = JsonLogic.toJsonObject(event);
			dispatcher.postEvent(j.toString());

		} catch (Exception e) {
			MDALiteUtil.logError("SaveDataLogic", "savePageViewEvent exception: " + e.toString());
		}
	}

	public void updateAppOpenCount(EventDispatcher dispatcher) {
		
		try {
			// Of the three UpdateAppUsedInfo arguments only the first is true here;
			// updateAppPageView sets the third and saveAppUsed passes a duration in the second.
			UpdateAppUsedInfo info = new UpdateAppUsedInfo(true, 0, false);
			dispatcher.postAppUsedInfo(info);
			
		} catch (Exception e) {
			MDALiteUtil.logError("SaveDataLogic", "updateAppOtimes exception: " + e.toString());
		}
	}
	
	public void updateAppPageView(EventDispatcher dispatcher) {

		try {

			UpdateAppUsedInfo info = new UpdateAppUsedInfo(false, 0, true);
			dispatcher.postAppUsedInfo(info);
			
		} catch (Exception e) {
			MDALiteUtil.logError("SaveDataLogic", "updateAppPV exception: " + e.toString());
		}

	}

	public void saveAppUsed(EventDispatcher dispatcher) {
		
		long timeCollected = (long) (System.currentTimeMillis() / 1000.0);
		
		// Resumed at 1000 with 10 carried idle seconds and collected at 1100 gives 110.
		long duration = (resumeTime == 0 ? 0 : (timeCollected - resumeTime + idleTime));
		if(duration <= 0 || duration >= 259200L){
			duration = 0;
		}
		
		// Cleared before posting, so the idle seconds are counted only once even if posting
		// throws.
		idleTime = 0;
		
		try {
			UpdateAppUsedInfo info = new UpdateAppUsedInfo(false, duration, false);
			dispatcher.postAppUsedInfo(info);
			
		} catch (Exception e) {			
			MDALiteUtil.logError("SaveDataLogic", "saveAppUsed exception: " + e.toString());
		}

	}
	
	public void saveEventData(EventDispatcher dispatcher, EventParameter par){
		
		try {
			JSONObject j = JsonLogic.toJsonObject(par);
			dispatcher.postEvent(j.toString());
			
		} catch (Exception e) {
			MDALiteUtil.logError("SaveDataLogic", "saveEventData exception: " + e.toString());
		}
	}

	public void onResume(EventDispatcher dispatcher, Context context) {
		
		handleSession(dispatcher);
		
		pageActive = true;
		
		setResumeTime((long) (System.currentTimeMillis() / 1000.0));

		// The network type goes into pageName, and onPause compares against it before reporting a
		// network stat.
		setPageName(MDALiteUtil.getNetworkType(context));
		
		setLastNetTime(getResumeTime());

		// Paused at 1000 and resumed at 1020 carries 20 idle seconds; resumed at 1040 gives 40,
		// over 30, so an open is counted and the idle time dropped. The first resume, with no
		// pause recorded, skips this.
		if(getPauseTime() != 0){

			idleTime = pauseTime == 0 ? 0 : (resumeTime - pauseTime);
			idleTime = idleTime <= 0 ? 0 : idleTime;

			// a long idle period counts as a new app open
			if (idleTime > 30L) {
				idleTime = 0;
				updateAppOpenCount(dispatcher);
			}
		}
		
		if(MDALiteUtil.reportEnabled){
			// The page name is the Context's toString, so a page view is saved only when the same
			// object later pauses.
			onPageStart(dispatcher, context.toString());
		}
	}
	
	public void onPause(EventDispatcher dispatcher, Context context) {
		
		setPauseTime((long) (System.currentTimeMillis() / 1000.0));

		// Measured from resumeTime as set by the last resume or saveStateIfActive.
		saveAppUsed(dispatcher);

		String currentNetType = MDALiteUtil.getNetworkType(mContext);
		if (getPageName() != "" && currentNetType == getPageName()) {
			reportNetStat();
		}
		
		if(MDALiteUtil.reportEnabled){
			onPageEnd(dispatcher, context.toString());
		}

		// Cleared last, so saveStateIfActive does nothing until the next resume.
		pageActive = false;
	}

	public void onPageStart(EventDispatcher eventDispatcher, final String pageName){
		pageStartTime = (long) (System.currentTimeMillis() / 1000.0);
		startPage = pageName;
		
		updateAppPageView(eventDispatcher);
    }
    
	public void onPageEnd(EventDispatcher eventDispatcher, final String pageName){
		pageEndTime = (long) (System.currentTimeMillis() / 1000.0);
		endPage = pageName;
		
		// A page view needs a recorded start with the same name as the end; otherwise nothing is
		// saved.
		if(!TextUtils.isEmpty(startPage) && startPage.equals(endPage)){
			savePageView(endPage, eventDispatcher);
		}
    }
	
	private void handleSession(EventDispatcher dispatcher){
		MDALiteUtil.logDebug("SaveDataLogic", "isSameSession: " + sameSession);
		if(!sameSession){
			
			updateAppOpenCount(dispatcher);
			
			sameSession = true;
		}
	}
	
	/*
	 * Saves the app usage time and restarts timing if a page is currently active.
	 */
	public void saveStateIfActive(EventDispatcher dispatcher){
		// After posting, resumeTime restarts so the next saveAppUsed does not count the same
		// seconds again.
		if(pageActive){
			saveAppUsed(dispatcher);
			
			setResumeTime((long) (System.currentTimeMillis() / 1000.0));

			String currentNetType = MDALiteUtil.getNetworkType(mContext);
			if (getPageName() != "" && currentNetType == getPageName()) {
				reportNetStat();
			}
		}
	}
	
	public String getPageName() {
		return pageName;
	}

	public void setPageName(String pageName) {
		this.pageName = pageName;
	}

	private String pageName;

	/**
	 * @return the pauseTime
	 */
	public long getPauseTime() {
		return pauseTime;
	}

	/**
	 * @return the resumeTime
	 */
	public long getResumeTime() {
		return resumeTime;
	}

	/**
	 * @param resumeTime the resumeTime to set
	 */
	public void setResumeTime(long resumeTime) {
		this.resumeTime = resumeTime;
	}

	/**
	 * @param pauseTime the pauseTime to set
	 */
	public void setPauseTime(long pauseTime) {
		this.pauseTime = pauseTime;
	}

	public boolean isPageActive() {
		return pageActive;
	}
}
