/*
 * Message object that wraps a JobAssistant record, and its getType always returns 0.
 */
package air.com.wuba.bangbang.job.model.vo;

import air.com.wuba.bangbang.common.model.orm.JobAssistant;

public class JobAssistantVO extends JobMessageVO {
	private JobAssistant data;

	public JobAssistant getData() {
		return data;
	}

	public void setData(JobAssistant data) {
		this.data = data;
	}

	@Override
	public int getType() {
		return 0;
	}

}
