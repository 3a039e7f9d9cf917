/*
 * Groups the LoginView callbacks that LaunchActivity and LoginActivity implement, each passing
 * itself to LoginPresenter.
 */
package air.com.wuba.bangbang.main.common.login.callback;

public class LoginCallbacks {

	public static interface LoginView {
		public void onLoginSuccess(String result);
		
		public void onLoginFailed(String msg);
		
		public void onSmsSent();
		
		public void onForgetPasswordOpened();
		
		public void onLoginReset();

	}

}
