/*
 * Empty BaseActivity subclass that adds no behaviour of its own.
 */
package air.com.wuba.bangbang.common.view.activity;

public class WebViewBaseActivity extends BaseActivity {

}
