/*
 * Integer codes 0 to 3 for the kinds of job optimization service.
 */
package air.com.wuba.bangbang.job.model;

/**
 * 
 * 职位优化的服务类型
 */
public class JobOptimizeType {

	public static final int TYPE_OPTIMIZE_NORMAL_REFRESH = 0;
	public static final int TYPE_OPTIMIZE_REFRESH = 1;
	public static final int TYPE_OPTIMIZE_BOUTIQUE = 2;
	public static final int TYPE_OPTIMIZE_EXTEND_BOUTIQUE = 3;
}
