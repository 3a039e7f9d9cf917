/*
 * A message item of type 6 that carries a JobResumeListItemVo as its payload.
 */
package air.com.wuba.bangbang.job.model.vo;

public class JobMessageResumeVO extends JobMessageVO {

    @Override
    public int getType() {
        return 6;
    }

    private JobResumeListItemVo data;

	public JobResumeListItemVo getData() {
		return data;
	}

	public void setData(JobResumeListItemVo data) {
		this.data = data;
	}

}
