/*
 * Serializable record of one car item shown in a trend list. Almost every field is a plain
 * getter/setter pair. The exception is setPic, which takes the raw "|"-separated image string and
 * derives both the thumbnail path kept in showPic and the large-image addresses collected in
 * picsUrl.
 */
package air.com.wuba.bangbang.car.model.vo;

import air.com.wuba.bangbang.common.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 
 * 描述：趋势中获取车的一些基本信息
 * 
 * 
 */
public class CarQuickBusinessItemVO implements Serializable {
	/**
     * 序列化id
     */
	private static final long serialVersionUID = 8386643775142342535L;
	
	private String  name;	// 车源名称
	private String  city;   // 发布城市
	private String  content;// 发布内容
	private String  infoid; // 车源信息id
	private String  pic = "";    // 车源原始图片信息
	private String  showPic = "";// 车源裁剪小图片信息
	private String  phone;  // 车源电话信息
	private long    uid;    // 车源用户id
	private int     state;  // 车源信息的状态
	private int     promptState; //车源的提示信息
	private String  stateTxt;// 车源状态信息详细文本
	private String  showTime;// 显示的时间
	private String  timeStamp;// 发布时间
	
	/**
	 * Written only by setPic. getPicsUrl returns this same list object, so callers read and can
	 * modify it directly.
	 */
	private ArrayList<String> picsUrl = new ArrayList<String>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getPromptState() {
		return promptState;
	}

	public void setPromptState(int promptState) {
		this.promptState = promptState;
	}

	public String getShowTime() {
		return showTime;
	}

	public void setShowTime(String showTime) {
		this.showTime = showTime;
	}

	public String getPic() {
		return pic;
	}

	/**
	 * Does nothing on null or empty input, leaving pic, showPic and picsUrl as they were.
	 * Otherwise the first segment up to "|" becomes showPic, or the whole string when there is no
	 * "|". In showPic, /small/ and /big/ become /tiny/. Example: "/big/a.jpg|/small/b.jpg" gives
	 * showPic "/tiny/a.jpg".
	 */
	public void setPic(String pic) {
		if (!StringUtils.isNullOrEmpty(pic)) {
			this.pic = pic;
			int index = pic.indexOf("|");
			if (pic.length() > 0 && index == -1)
				index = pic.length();
			if (index != -1)
				showPic = this.pic.substring(0, index).replace("/small/", "/tiny/").replace("/big/", "/tiny/");
			else
				showPic = "";
			
			// Each segment is appended to picsUrl. Every list entry is then prefixed with a fixed
			// host string and has /tiny/ and /small/ changed to /big/. The example above yields
			// entries ending in "/big/a.jpg" and "/big/b.jpg".
			String[] varr = pic.split("\\|");
			picsUrl.addAll(Arrays.asList(varr));
			if (picsUrl.size() > 0) {
				for (int i = 0; i < picsUrl.size(); i++) {
					picsUrl.set(i,
							("http://pic.58.com" + picsUrl.get(i)).replace("/tiny/",
									"/big/").replace("/small/", "/big/"));
				}
			}
		}
	}

	public ArrayList<String> getPicsUrl() {
		return picsUrl;
	}

	public String getInfoid() {
		return infoid;
	}

	public void setInfoid(String infoid) {
		this.infoid = infoid;
	}

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getStateTxt() {
		return stateTxt;
	}

	public void setStateTxt(String stateTxt) {
		this.stateTxt = stateTxt;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getShowPic() {
		return showPic;
	}

	/**
	 * Replaces the value setPic derived; a later setPic call with non-empty input overwrites it
	 * again.
	 */
	public void setShowPic(String showPic) {
		this.showPic = showPic;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}
}
