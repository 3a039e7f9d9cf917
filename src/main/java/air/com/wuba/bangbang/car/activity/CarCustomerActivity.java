/*
 * Hosts a CustomerFragment in car_customer_ll and, when launched with a customer entity, also
 * opens a follow-up screen for it. The fragment gets a back-button flag from the hasBack extra,
 * which defaults to true. getIntentData sends a customer with both phone and name to
 * CustomerDetailActivity, and any other customer to AddCustomerActivity. The fragment reports back
 * through onFragmentCallback, where a CLICK_BACK action closes this activity.
 */
package air.com.wuba.bangbang.car.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.main.common.module.customermanagement.bean.CustomerEntity;
import air.com.wuba.bangbang.common.utils.StringUtils;
import air.com.wuba.bangbang.main.common.module.customermanagement.activity.AddCustomerActivity;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;
import air.com.wuba.bangbang.common.view.activity.CustomerDetailActivity;
import air.com.wuba.bangbang.common.view.fragment.CustomerFragment;
import air.com.wuba.bangbang.common.view.fragment.IFragmentCallbackListener;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * 车房页-客源
 */
public class CarCustomerActivity extends BaseActivity implements
		IFragmentCallbackListener {

	/**
	 * ON CREATE
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_customer_activity);
		Intent intent = getIntent();
		if (intent == null) {
			finish();
		} else {
	         // Runs before the fragment transaction, so the follow-up screen is launched on top
	         // while this activity still sets up its fragment.
	         getIntentData();
			Bundle bundle = new Bundle();
			bundle.putBoolean("key_for_back_btn", intent.getBooleanExtra("hasBack", true));
			FragmentManager fm = this.getSupportFragmentManager();
			CustomerFragment fragment = (CustomerFragment) Fragment.instantiate(this,
					CustomerFragment.class.getName(), bundle);
			fm.beginTransaction().replace(R.id.car_customer_ll, fragment)
					.commit();
		}
	}
	
	private void getIntentData() {
        if (this.getIntent().getSerializableExtra("CUSTOMER_VISITOR_ENTIRY") != null) {
            CustomerEntity customerEntity = (CustomerEntity) this.getIntent().getSerializableExtra("CUSTOMER_VISITOR_ENTIRY");
            if (customerEntity != null) {
                // Needs both phone and name non-empty to show details; otherwise the entity goes
                // to the add screen to be completed.
                if (StringUtils.isNotEmpty(customerEntity.getPhone()) && StringUtils.isNotEmpty(customerEntity.getName())) {
                    Intent intent = new Intent(CarCustomerActivity.this,
                            CustomerDetailActivity.class);
                    intent.putExtra("CUSTOMER_CARD_ENTITY", customerEntity);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(CarCustomerActivity.this,
                            AddCustomerActivity.class);
                    intent.putExtra("CUSTOMER_VISITOR_ENTIRY", customerEntity);
                    startActivity(intent);
                }
            }
        }
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onFragmentCallback(Intent data) {
		super.onFragmentCallback(data);
		// Only CLICK_BACK is acted on here; other actions are left to the base handling above.
		if (data.getAction().equals("CLICK_BACK")) {
			finish();
		}
	}

}
