/*
 * A type-0, subtype-1 message item that turns a free-resume count into an unread count and an HTML
 * snippet. parse reads "freeresume" into both freeResume and newsNum, and "applyresume" into
 * applyResume.
 */
package air.com.wuba.bangbang.job.model.vo;

import org.json.JSONObject;

public class JobNewsInfoVO extends JobMessageVO {

	@Override
	public int getType() {
		return 0;
	}

	public JobNewsInfoVO() {
		this.setSubType(1);
	}

	private int newsNum = 0;
	public String url = "";
	public String newsStr = "";
	private int freeResume = 0;
	private int applyResume = 0;

	public int getNewsNum() {
		return newsNum;
	}

	/**
	 * The field keeps the raw value, negatives included; only the parameter is clamped. With -3,
	 * the field holds -3, unread becomes 0 and the open-to-all text is chosen. With 150 the text
	 * shows "99+", and with 12 it shows 12.
	 */
	public void setNewsNum(int newsNum) {
		this.newsNum = newsNum;
		if (this.newsNum < 0) {
			newsNum = 0;
		}
		this.setUnreadNumber(newsNum);
		if (newsNum <= 0) {
			newsStr = "全城简历向您开放，点击查看";
		} else if (newsNum > 99) {
			newsStr = "您可领取 &nbsp;<font color='#ff7700'> 99+ </font>&nbsp; 份价值<font color='#ff7700'> 10 </font>元的简历";
		} else {
			newsStr = "您可免费领取 <font color='#ff7700'> " + newsNum
					+ " </font> 份价值<font color='#ff7700'> 10 </font>元的简历";
		}

	}

	public int getFreeResume() {
		return freeResume;
	}

	public void setFreeResume(int freeResume) {
		this.freeResume = freeResume;
	}

	public void setApplyResume(int applyResume) {
		this.applyResume = applyResume;
	}

	public int getApplyResume() {
		return applyResume;
	}

	/**
	 * A missing "freeresume" sets newsNum to 0, which gives the default text. A non-integer value
	 * or a null obj throws inside the try; the exception is printed, and the VO returns with
	 * whatever was set so far.
	 */
	public static JobNewsInfoVO parse(JSONObject obj) {
		JobNewsInfoVO vo = new JobNewsInfoVO();
		try {
			if (obj.has("freeresume")) {
				vo.setFreeResume(obj.getInt("freeresume"));
				vo.setNewsNum(obj.getInt("freeresume"));
			} else {
				vo.setNewsNum(0);
			}

			if (obj.has("applyresume")) {
				vo.setApplyResume(obj.getInt("applyresume"));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return vo;
	}

}
