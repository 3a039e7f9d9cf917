/*
 * Serializable holder for one operations advertisement. OperationsXmlParser fills it from XML
 * child tags, and OperationsUtils.getAdvertisement rebuilds it from stored JSON. Every field is a
 * String. isShow reads on, where only "1" enables the ad, and interval, a number of hours.
 * setLinkUrl is the one setter with logic. toString lists every field except type.
 */
package air.com.wuba.bangbang.common.utils.operations;

import air.com.wuba.bangbang.App;
import air.com.wuba.bangbang.common.utils.SharedPreferencesUtil;
import air.com.wuba.bangbang.common.utils.StringUtils;

import java.io.Serializable;

public class Advertisement implements Serializable{
    //在这里添加成员变量，记得要生成对应的get/set方法
	private String on ;
	/**
	 * Hours that must pass after a close before isShow allows the ad again. It is parsed with
	 * Long.parseLong, so non-numeric text counts as zero hours.
	 */
	private String interval ;
	private String picUrl ;
	private String linkUrl ;
	private String textTip ;
	private String version ;
	private String isclick ;
	private String action ;
	private String type ;
	private String browser ;
	
	public String getOn() {
		return on;
	}
	public void setOn(String on) {
		this.on = on;
	}
	public String getInterval() {
		return interval;
	}
	public void setInterval(String interval) {
		this.interval = interval;
	}
	public String getPicUrl() {
		return picUrl;
	}
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
	public String getLinkUrl() {
		return linkUrl;
	}
	/**
	 * Appends the locate_city preference as a city query parameter, using & when the URL already
	 * has a ? and ? otherwise. For example page?x=1 becomes page?x=1&city=<city> and page becomes
	 * page?city=<city>. A missing preference leaves city empty. Null or empty URLs are stored
	 * unchanged. A non-empty URL needs App.getApp() to be available.
	 */
	public void setLinkUrl(String linkUrl) {
	     if (!StringUtils.isNullOrEmpty(linkUrl)) {
	         if (linkUrl.indexOf("?") !=-1){
	             linkUrl = linkUrl+"&city="+SharedPreferencesUtil.getInstance(App.getApp()).getString("locate_city","");
	         }else {
	             linkUrl = linkUrl+"?city="+SharedPreferencesUtil.getInstance(App.getApp()).getString("locate_city","");
	         }
        }
		this.linkUrl = linkUrl;
	}
	public String getTextTip() {
		return textTip;
	}
	public void setTextTip(String textTip) {
		this.textTip = textTip;
	}
	public String getVersion() {
        return version;
    }
    public void setVersion(String version) {
        this.version = version;
    }
    public String getIsclick() {
        return isclick;
    }
    public void setIsclick(String isclick) {
        this.isclick = isclick;
    }
    public String getAction() {
        return action;
    }
    public void setAction(String action) {
        this.action = action;
    }
    public String getType() {
        return type;
    }
    public void setType(String type) {
        this.type = type;
    }
    public String getBrowser() {
        return browser;
    }
    public void setBrowser(String browser) {
        this.browser = browser;
    }
    @Override
    public String toString() {
        return "Advertisement{" +
                "on='" + on + '\'' +
                ", interval='" + interval + '\'' +
                ", picUrl='" + picUrl + '\'' +
                ", linkUrl='" + linkUrl + '\'' +
                ", textTip='" + textTip + '\'' +
                ", version='" + version + '\'' +
                ", isclick='" + isclick + '\'' +
                ", action= '" + action + '\'' +
                ", browser= '" + browser + '\'' +
                '}';
    }
}
