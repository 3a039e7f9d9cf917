/*
 * Fetches the current user's micro-recruitment creation info from the server and stores it through
 * JobMicroRecruitmentSharePrefTool, unless creation info is already recorded there. The request
 * carries the user's uid, and a parsed record is saved with one unread item.
 */
package air.com.wuba.bangbang.job.model;

import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.job.model.vo.JobMiscRecruitmentCreateVO;
import air.com.wuba.bangbang.job.utils.JobHttpUtils.IJobHttpCallback;
import air.com.wuba.bangbang.job.utils.JobHttpUtils.JobHttpClient;
import air.com.wuba.bangbang.job.utils.JobHttpUtils.JobHttpResultType;
import air.com.wuba.bangbang.job.utils.JobHttpUtils.JobHttpResultVO;

import com.loopj.android.http.RequestParams;

public class JobMiscRecuLoadCreateInfoTool {

	private static final String UID = "uid";

	public static final String URL = JobInterfaceConfig.GET_MISC_RECU;

	public static void loadCreateInfo() {
		// Once creation info is recorded, no request is sent.
		if (!JobMicroRecruitmentSharePrefTool.hasCreated()) {
			JobHttpClient httpClient = new JobHttpClient();
			RequestParams rp = new RequestParams();
			rp.put(UID, User.getInstance().getUid());
			httpClient.get(URL, rp, "", new IJobHttpCallback() {

				@Override
				public void onResult(JobHttpResultVO resultVo) {
					// The check runs again because the request is asynchronous, and the info may
					// be saved between sending and the reply. A failed result code or a null
					// result saves nothing.
					if (!JobMicroRecruitmentSharePrefTool.hasCreated()
							&& resultVo.resultCode == JobHttpResultType.SUCCESS
							&& resultVo.result != null) {
						JobMiscRecruitmentCreateVO vo = JobMiscRecruitmentJsonTool
								.parseJson(String.valueOf(resultVo.result));
						// A null parse result goes to saveCreateInfo unchanged and gets no unread
						// mark.
						if (vo != null) {
							vo.setUnreadNumber(1);
						}
						JobMicroRecruitmentSharePrefTool.saveCreateInfo(vo);
					}
				}
			});
		}
	}
}
