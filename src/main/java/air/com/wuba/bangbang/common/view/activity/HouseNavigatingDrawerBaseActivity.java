package air.com.wuba.bangbang.common.view.activity;

/**
 * Base of the house screens opened from the house side menu; they set up their own content.
 */
public abstract class HouseNavigatingDrawerBaseActivity extends BaseActivity {
}
