/*
 * Receives the single JobHttpResultVO that JobHttpClient builds for each request.
 */
package air.com.wuba.bangbang.job.utils.JobHttpUtils;

public interface IJobHttpCallback {
	void onResult(JobHttpResultVO resultVO);
}
