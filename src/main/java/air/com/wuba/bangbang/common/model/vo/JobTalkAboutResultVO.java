package air.com.wuba.bangbang.common.model.vo;

/**
 * 谈一谈接口的返回：{"result":{"jobid":...}}
 */
public class JobTalkAboutResultVO {
	private Result result;

	/**
	 * Stays null unless the response carried a "result" object. Check it before calling getJobid.
	 */
	public Result getResult() {
		return result;
	}

	public static class Result {
		private String jobid;

		public String getJobid() {
			return jobid;
		}
	}
}
