/*
 * Message object with no payload of its own, and its getType always returns 21.
 */
package air.com.wuba.bangbang.job.model.vo;

/**
 * 检查手机号码是否使用招聘服务
 */
public class JobCheckPhoneVO extends JobMessageVO {

	@Override
	public int getType() {
		return 21;
	}

}
