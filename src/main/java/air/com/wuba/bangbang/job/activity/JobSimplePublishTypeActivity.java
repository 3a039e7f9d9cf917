/*
 * Shows a grid of publish types supplied by JobSimplePublishProxy.getGridDatas, binding each
 * entry's "icon" and "name" into a grid item. Tapping the entry whose id is "0" opens the general
 * publish flow through PostProxy and sets mclickPublish, so the screen finishes at its next
 * onPause. Any other entry opens JobMiniReleaseActivity with that entry's id. The head bar's right
 * button simply finishes the screen.
 */
package air.com.wuba.bangbang.job.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;
import air.com.wuba.bangbang.job.proxy.JobSimplePublishProxy;
import air.com.wuba.bangbang.post.PostProxy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;

import com.dortefen.bangbang.uicomponents.IMGridView;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMLoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class JobSimplePublishTypeActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, IMHeadBar.IOnRightBtnClickListener {

	private ArrayList<HashMap<String, Object>> mArrayList;

	private JobSimplePublishProxy mSimplePublishProxy;
	private IMGridView mGridView;

	private IMHeadBar mHeadBar;
	private IMLoadingDialog mDialog;


	/**
	 * Set when the general publish entry is tapped. onPause then finishes this screen once the
	 * publish flow covers it.
	 */
	private boolean mclickPublish = false;
	private View lastView = null;

	private User user ;

	/**
	 * The proxy is created in the constructor so that initGridView can read its grid data during
	 * onCreate.
	 */
	public JobSimplePublishTypeActivity() {
		user = User.getInstance();
		mSimplePublishProxy = new JobSimplePublishProxy(getProxyCallbackHandler(), this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.job_simple_publsh_type_view);
		Logger.trace("select_job_shop_view_"+Integer.toString(user.isVip()));

		mHeadBar = (IMHeadBar) findViewById(R.id.simple_publish_type_title);
		mHeadBar.setOnRightBtnClickListener(this);

		initGridView();

		mDialog = new IMLoadingDialog.Builder(this).setCancelable(false)
				.setText("").create();

		mclickPublish = false;
	}

	@Override
	public void onPause() {
		super.onPause();
		setOnBusy(false);
		if (mclickPublish) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onClick(View v) {

	}

	private void initGridView() {

		mGridView = (IMGridView) findViewById(R.id.grid_simple_publish_type);

		// Each map must hold "icon", "name" and "id" keys. The adapter binds the first two, and
		// onItemClick reads "id".
		mArrayList = mSimplePublishProxy.getGridDatas();

		SimpleAdapter simpleAdapter = new SimpleAdapter(this, mArrayList,
				R.layout.job_simple_publish_type_grid_item, new String[] {
						"icon", "name" }, new int[] {
						R.id.grid_item_image, R.id.grid_item_title });

		mGridView.setAdapter(simpleAdapter);
		mGridView.setOnItemClickListener(this);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

		// A position beyond the list size, or a missing list, is ignored.
		if (mArrayList != null && mArrayList.size() > pos) {
			// id 为 "0" 的条目打开通用发布页，其余进入职位快速发布
			if (mArrayList.get(pos).get("id").toString().equals("0")) {
				Logger.trace("publish_other_message_count_" + Integer.toString(user.isVip()));
				mclickPublish = true;
				setOnBusy(true);
				PostProxy postProxy = new PostProxy(this);
				postProxy.open();
			} else {
				Logger.trace("select_job_shop_click_"+Integer.toString(user.isVip()), mArrayList.get(pos).get("id").toString());
				Intent mIntent = new Intent(this, JobMiniReleaseActivity.class);
				// The entry's id is passed as a string extra under "id".
				mIntent.putExtra("id", mArrayList.get(pos).get("id").toString());
				startActivity(mIntent);
			}
		}
	}

	@Override
	public void onRightBtnClick(View v) {
		Logger.trace("skip_click_count_" + Integer.toString(user.isVip()));
		finish();
	}


}
