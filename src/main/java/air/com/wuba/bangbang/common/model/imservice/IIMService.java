/*
 * Contract for services that the manager starts and stops as a group.
 */
package air.com.wuba.bangbang.common.model.imservice;

public interface IIMService {

	public void startService();

	public void closeService();
}
