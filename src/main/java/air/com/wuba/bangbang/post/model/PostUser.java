package air.com.wuba.bangbang.post.model;

import air.com.wuba.bangbang.anjubao.model.vo.AnjubaoPostUser;
import air.com.wuba.bangbang.template.model.TemplateModifyInfo;

/**
 * 发布所需的用户参数：与安居宝的相同，另有招聘的公司与联系人、以及修改帖子时的模板信息。
 */
public class PostUser extends AnjubaoPostUser {

	/**
	 * Fixed, so a serialized PostUser reads back after compatible field changes. Change it when
	 * the fields change incompatibly.
	 */
	private static final long serialVersionUID = 3l;

	private boolean companyCreated;
	private String jobPhone;
	private String jobContact;
	private TemplateModifyInfo templateModifyInfo;

	public void setCompanyCreated(boolean companyCreated) {
		this.companyCreated = companyCreated;
	}

	public void setJobPhone(String jobPhone) {
		this.jobPhone = jobPhone;
	}

	public void setJobContact(String jobContact) {
		this.jobContact = jobContact;
	}

	public void setTemplateModifyInfo(TemplateModifyInfo templateModifyInfo) {
		this.templateModifyInfo = templateModifyInfo;
	}
}
