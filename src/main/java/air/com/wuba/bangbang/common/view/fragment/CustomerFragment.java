package air.com.wuba.bangbang.common.view.fragment;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.view.activity.CustomerDetailActivity;
import air.com.wuba.bangbang.common.view.adapter.CustomerCardAdapter;
import air.com.wuba.bangbang.frame.datasource.local.db.DatabaseManager;
import air.com.wuba.bangbang.frame.datasource.local.db.data.CallRecordsProvider;
import air.com.wuba.bangbang.frame.eventbus.ProxyEvent;
import air.com.wuba.bangbang.main.common.module.customermanagement.bean.CustomerEntity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import rx.functions.Action1;

/**
 * 客户页：客户卡片列表，viewType为1时显示通话记录
 */
public class CustomerFragment extends BaseFragment {
	/** 0 客户卡片，1 通话记录 */
	public static int viewType = 0;
	private ListView mListView;
	private View mEmptyView;
	private ArrayList<CustomerEntity> mCustomers = new ArrayList<CustomerEntity>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.common_customer_fragment, container, false);
		View back = root.findViewById(R.id.common_customer_back);
		// The back button shows only when the arguments carry key_for_back_btn as true; no
		// arguments hide it.
		boolean hasBack = getArguments() != null && getArguments().getBoolean("key_for_back_btn", false);
		back.setVisibility(hasBack ? View.VISIBLE : View.GONE);
		back.setOnClickListener(this);
		root.findViewById(R.id.common_customer_records).setOnClickListener(this);
		mListView = (ListView) root.findViewById(R.id.common_customer_list);
		mEmptyView = root.findViewById(R.id.common_customer_empty);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getIMActivity(), CustomerDetailActivity.class);
				// position indexes mCustomers, which onResume replaces together with the adapter,
				// so clicks match the shown cards.
				intent.putExtra("CUSTOMER_CARD_ENTITY", mCustomers.get(position));
				startActivity(intent);
			}
		});
		// viewType is static and read only here. A later change takes effect only through the
		// records button or a new view.
		if (viewType == 1) {
			showCallRecords();
		}
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloaded on every resume, and a new adapter is set each time.
		new CallRecordsProvider(DatabaseManager.getInstance(), getIMActivity()).loadCustomers()
				.subscribe(new Action1<ProxyEvent>() {
					@Override
					public void call(ProxyEvent event) {
						// Null data counts as an empty list, which shows the empty view.
						mCustomers = event.getData() == null ? new ArrayList<CustomerEntity>()
								: (ArrayList<CustomerEntity>) event.getData();
						// The fragment is passed along with the list; onClick below handles the
						// card phone and SMS buttons.
						mListView.setAdapter(new CustomerCardAdapter(mCustomers, getIMActivity(), CustomerFragment.this));
						mEmptyView.setVisibility(mCustomers.isEmpty() ? View.VISIBLE : View.GONE);
					}
				});
	}

	private void showCallRecords() {
		// Replaces rather than adds, so repeated taps keep a single records fragment. It is not
		// put on the back stack.
		getChildFragmentManager().beginTransaction()
				.replace(R.id.common_customer_container, new CustomerCallRecordsFragment()).commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_customer_back:
			getIMActivity().finish();
			break;
		case R.id.common_customer_records:
			showCallRecords();
			break;
		case R.id.common_customer_card_phone_layout:
			// The view's tag holds the number. ACTION_DIAL only fills in the dialer and places no
			// call.
			startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + v.getTag())));
			break;
		case R.id.common_customer_card_sms_layout:
			// Opens a message to the number held in the view's tag.
			startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + v.getTag())));
			break;
		default:
			// Other ids go to BaseFragment.
			super.onClick(v);
		}
	}
}
