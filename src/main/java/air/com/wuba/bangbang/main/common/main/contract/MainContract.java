/*
 * Declares the two callbacks a main-screen presenter sends to its view.
 */
package air.com.wuba.bangbang.main.common.main.contract;

public class MainContract {
    public interface ViewCallback {
        void onNewVersionFound();
        void onLoginInvalid();
    }
}
