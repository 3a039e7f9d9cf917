/*
 * Starts and stops the seven IM services as a group through their singletons.
 */
package air.com.wuba.bangbang.common.model.imservice;

public final class IMServiceManager extends IMBaseService implements IIMService {

	private static IMServiceManager instance;

	private IMServiceManager() {
		super();
	}

	public static IMServiceManager getInstance() {
		if (instance == null) {
			instance = new IMServiceManager();
		}
		return instance;
	}

	/**
	 * Services start in the listed order, and each getInstance creates its singleton if none
	 * exists.
	 */
	public void startService() {
		ConversationService.getInstance().startService();
		LogoutService.getInstance().startService();
		JobService.getInstance().startService();
		HouseService.getInstance().startService();
		IMRecommendService.getInstance().startService();
		NotificationService.getInstance().startService();
		UserStateService.getInstance().startService();
	}

	/**
	 * Closing uses the same order. Services whose close drops their singleton, such as
	 * HouseService, are rebuilt on the next startService.
	 */
	public void closeService() {
		ConversationService.getInstance().closeService();
		LogoutService.getInstance().closeService();
		JobService.getInstance().closeService();
		HouseService.getInstance().closeService();
		IMRecommendService.getInstance().closeService();
		NotificationService.getInstance().closeService();
		UserStateService.getInstance().closeService();
	}
}
