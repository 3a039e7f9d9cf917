/*
 * Shows a list of guide entries loaded through a proxy and opens each one in a web screen.
 * onCreate sets the layout and binds the views, then initList creates the adapter and proxy,
 * starts the request and wires up item taps. The reply comes back in onResponse. There the list is
 * stored in mList, handed to the adapter and refreshed, or a notice is shown when the error code
 * reports that no data was found.
 */
package air.com.wuba.bangbang.life.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;
import air.com.wuba.bangbang.life.adapter.PromotionGuidanceListAdapter;
import air.com.wuba.bangbang.life.model.vo.PromotionGuideListVo;
import air.com.wuba.bangbang.life.proxy.PromotionGuidanceProxy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMLinearLayout;
import com.dortefen.bangbang.uicomponents.IMListView;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;

import java.util.ArrayList;

public class PromotionGuidanceActivity extends BaseActivity implements
		IMHeadBar.IOnBackClickListener {

	private IMHeadBar promotion_guidance_headbar;
	private IMListView common_lv_promotion_guidance;

	private PromotionGuidanceListAdapter adapter;

	/**
	 * Replaced by each successful reply, and it is the same list the adapter holds.
	 */
	public ArrayList<PromotionGuideListVo> mList;
	private PromotionGuidanceProxy mProxy;
	private IMLinearLayout common_promotion_guidance_error;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_promotion_guidance);

		initView();
		initList();
	}

	public void initView() {
		promotion_guidance_headbar = (IMHeadBar) findViewById(R.id.common_promotion_guide_headbar);
		promotion_guidance_headbar.enableDefaultBackEvent(this);
		common_lv_promotion_guidance = (IMListView) findViewById(R.id.common_lv_promotion_guide);
		common_promotion_guidance_error = (IMLinearLayout) findViewById(R.id.common_promotion_guide_error);
	}

	private void initList() {
		adapter = new PromotionGuidanceListAdapter(this);
		mProxy = new PromotionGuidanceProxy(getProxyCallbackHandler());
		// The request starts before the adapter is attached. Its rows arrive later through the
		// proxy callback handler in onResponse.
		mProxy.getList();
		common_lv_promotion_guidance.setAdapter(adapter);

		common_lv_promotion_guidance
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The row is read through the parent's adapter, so it matches what the
						// list currently shows.
						Object obj = parent.getAdapter().getItem(position);

						PromotionGuideListVo listvo = (PromotionGuideListVo) obj;

						Intent intent = new Intent(
								PromotionGuidanceActivity.this,
								ClassRoomWebActivity.class);
						// The entry travels whole as an extra, which the Intent API allows only
						// for Serializable or Parcelable values.
						intent.putExtra("promotion_guide_list_vo", listvo);
						startActivity(intent);

					}
				});

	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onResponse(ProxyEntity entity) {
		// Busy is cleared before the action is checked.
		setOnBusy(false);
		String action = entity.getAction();
		int code = entity.getErrorCode();

		PromotionGuidanceProxy mProxy = this.mProxy;
		// Only the guide-list action is handled; replies for other actions are ignored.
		if (action.equals("get_guide_detail_list")) {
			// Codes 800000 and 800001 both mean no entries and only show a notice. Every other
			// code is taken as success, and its data is cast to the list.
			if (code == 800001
					|| code == 800000) {
				Crouton.makeText(this, "没有获取到小课堂信息", Style.CONFIRM).show();
			} else {
				mList = (ArrayList<PromotionGuideListVo>) entity.getData();
				adapter.setData(mList);
				// 刷新adapter
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onBackClick(View view) {
		finish();
	}

}
