/*
 * Message object that carries a JobMsgflowVo payload, and its getType always returns 0.
 */
package air.com.wuba.bangbang.job.model.vo;

public class JobBangbangTeamVO extends JobMessageVO {
	private JobMsgflowVo data;

	public JobMsgflowVo getData() {
		return data;
	}

	public void setData(JobMsgflowVo data) {
		this.data = data;
	}

	@Override
	public int getType() {
		return 0;
	}

}
