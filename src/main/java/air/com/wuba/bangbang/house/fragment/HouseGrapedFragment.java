/*
 * Shows the houses the user has already grabbed, using the same adapter and proxy as the grab list
 * but with the adapter flag set to false and with empty grab callbacks. It loads the first page on
 * view creation, then pull-down reloads and pull-up appends the next page, and onResponse applies
 * each reply by its action string. Tapping a row opens GrapHouseWebviewActivity marked "grapped",
 * and its result is merged back into the rows by infoId. addGrappedHouse lets outside code put a
 * new row at the top.
 */
package air.com.wuba.bangbang.house.fragment;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.fragment.BaseFragment;
import air.com.wuba.bangbang.house.activity.GrapHouseWebviewActivity;
import air.com.wuba.bangbang.house.adapter.HouseGrapAdapter;
import air.com.wuba.bangbang.house.model.vo.GrapHouseResponseVo;
import air.com.wuba.bangbang.house.model.vo.HouseGrapData;
import air.com.wuba.bangbang.house.model.vo.HouseGrapListVo;
import air.com.wuba.bangbang.house.proxy.HouseGrapProxy;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMListView;
import com.dortefen.bangbang.uicomponents.IMProgressBar;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshBase;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class HouseGrapedFragment extends BaseFragment implements IMHeadBar.IOnBackClickListener, HouseGrapAdapter.IOnItemClickListener, PullToRefreshBase.OnRefreshListener<IMListView>, AdapterView.OnItemClickListener {
	private View mLayoutRoot;
	private IMHeadBar mHeadBar;
	private TextView mTextView;
	private TextView mDefaultTextView;
	
	private List<HouseGrapData> mList;
	
	//请求数据回来之后需要将数据放到该adapter中，并且刷新该adapter即可
	private HouseGrapAdapter mAdapter;
	private PullToRefreshListView mListView;
	
	private HouseGrapProxy mProxy;
	private IMProgressBar mLoading;
	
	/**
	 * Request code for the web view page; onActivityResult only merges results that carry this
	 * code.
	 */
	public static final int OPEN_WEBVIEW_REQUEST = 1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The proxy is built here so it exists before onCreateView sends the first request. Its
		// replies reach onResponse through the callback handler.
		mProxy = new HouseGrapProxy(getProxyCallbackHandler());
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mLayoutRoot = inflater.inflate(R.layout.house_graped_fragment, container, false);
		
		mHeadBar = (IMHeadBar) mLayoutRoot.findViewById(R.id.house_grapped_headbar);
		mHeadBar.setOnBackClickListener(this);
		
		mTextView = (TextView) mLayoutRoot.findViewById(R.id.house_graped_list_tip);
		
		mDefaultTextView = (TextView) mLayoutRoot.findViewById(R.id.house_no_grapped_house_tv);
		
		mList = new ArrayList<HouseGrapData>();
		// The false flag sets up the adapter for already-grabbed rows, and its grab callbacks here
		// do nothing.
		mAdapter = new HouseGrapAdapter(getActivity(), mList, false,this);
		mListView = (PullToRefreshListView) mLayoutRoot.findViewById(R.id.house_grapped_list);
		mListView.setAdapter(mAdapter);
		
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.setOnRefreshListener(this);
		mListView.setOnItemClickListener(this);
		
		mLoading = (IMProgressBar) mLayoutRoot.findViewById(R.id.house_grapped_house_loading);
		
		// The first load uses the refresh request rather than a separate initial request. The
		// loading bar stays up until a list reply hides it.
		mProxy.refreshGrappedHouseList();
		mLoading.setVisibility(View.VISIBLE);
		
		return mLayoutRoot;
		
	}
	
	@Override
	protected void onResponse(ProxyEntity entity) {
		String action = entity.getAction();
		
		if ("GET_GRAPPED_HOUSE_SUCCESS".equals(action)) {
			mLoading.setVisibility(View.GONE);
			HouseGrapListVo vo = (HouseGrapListVo) entity.getData();
			mTextView.setText(vo.getMsg());
			mList = vo.getmList();
			
			// The adapter always takes the new list; an empty result also swaps the visible views.
			mAdapter.setList(mList);
			if (mList.size() > 0) {
				mListView.setVisibility(View.VISIBLE);
				mDefaultTextView.setVisibility(View.GONE);
			}
			else {
				mListView.setVisibility(View.GONE);
				mDefaultTextView.setVisibility(View.VISIBLE);
			}
			mListView.onRefreshComplete();
		}
		else if ("GET_GRAPPED_HOUSE_FAIL".equals(action)) {
			mLoading.setVisibility(View.GONE);
			// Non-null data shows the no-grabbed-house tip in confirm style, while null data shows
			// the generic failure alert.
			if (entity.getData() != null) {
				Crouton.makeText(getIMActivity(), getResources().getString(R.string.house_no_grapped_house_tip), Style.CONFIRM).show();
			}
			else {
				Crouton.makeText(getIMActivity(), getResources().getString(R.string.house_grap_house_fail_tip), Style.ALERT).show();
			}
			
			mListView.onRefreshComplete();
		}
		else if ("GET_MORE_GRAPPED_HOUSE_SUCCESS".equals(action)) {
			mLoading.setVisibility(View.GONE);
			HouseGrapListVo vo = (HouseGrapListVo) entity.getData();
			List<HouseGrapData> list = vo.getmList();
			
			// The next page is appended after the rows already shown.
			mList.addAll(list);
			mAdapter.setList(mList);
			
			mListView.onRefreshComplete();
			
		}
		else if ("GET_MORE_GRAPPED_HOUSE_FAIL".equals(action)) {
			mLoading.setVisibility(View.GONE);
			// A next-page failure carrying data shows nothing and only releases the pull
			// indicator.
			if (entity.getData() == null) {
				Crouton.makeText(getIMActivity(), getResources().getString(R.string.house_grap_house_fail_tip), Style.ALERT).show();
			}
			mListView.onRefreshComplete();
		}
		else if ("CONTACT_HOUSE_OWNER_SUCCESS".equals(action)) {
			// The reply data is the infoId of the contacted house, and every matching row is set
			// to connected with 1.
			long infoId = (Long) entity.getData();
			
			for (int i = 0; i < mList.size(); i++) {
				if (mList.get(i).getmInfoId() == infoId) {
					mList.get(i).setmHasConnected(1);
				}
			}
			mAdapter.setList(mList);
			
		}
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mProxy != null) {
			mProxy.destroy();
		}
	}
	
	@Override
	public void onBackClick(View v) {
		if (getActivity() != null) {
			getActivity().finish();
		}
	}
	
	/**
	 * Grabbing does not apply to this list, so both grab callbacks are empty.
	 */
	@Override
	public void getHouseCallback(HouseGrapData vo) {
		
	}
	
	@Override
	public void contactHouseOwnerCallback(HouseGrapData vo) {
		Logger.trace("qfyContactsButtonClick");
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_DIAL);
		intent.setData(Uri.parse("tel:" + vo.getmPhoneNumber()));
		startActivity(intent);
		
		// The dialer only opens with the number. This call reports the contact, and its success
		// reply updates the row.
		mProxy.contactHouseOwner(vo.getmInfoId());
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions are treated as one-based: position 1 opens mList element 0.
		if (mList.size() >= position) {
			Logger.trace("qfyDetailClick");
			Intent it = new Intent(getIMActivity(), GrapHouseWebviewActivity.class);
			it.putExtra("data", mList.get(position - 1));
			it.putExtra("isGrap", "grapped");
			startActivityForResult(it, OPEN_WEBVIEW_REQUEST);
		}
		
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case OPEN_WEBVIEW_REQUEST:
			if (resultCode == Activity.RESULT_OK) {
				// Missing extras fall back to infoId 0 and hasConnected 0, and every row with the
				// matching infoId is updated in place.
				long id = data.getLongExtra("infoId", 0);
				int hasConnected = data.getIntExtra("hasConnected", 0);
				GrapHouseResponseVo vo = (GrapHouseResponseVo) data.getSerializableExtra("result");
				
				int len = mList.size();
				
				for (int i = 0 ; i < len; i++) {
					if (mList.get(i).getmInfoId() == id) {
						mList.get(i).setmHasConnected(hasConnected);
						mList.get(i).setmGrapResponse(vo);
					}
				}
				mAdapter.notifyDataSetChanged();
			}
			
			break;

		default:
			break;
		}
		
	}
	
	@Override
	public void onRefresh(PullToRefreshBase<IMListView> refreshView) {
		// A pull from the header reloads the grabbed list, and a pull from the bottom fetches its
		// next page.
		if (refreshView.isHeaderShown()) {
			mProxy.refreshGrappedHouseList();
		}
		else
		{
			mProxy.getMoreGrappedHouseList();
		}
		
	}
	
	/**
	 * Puts a row at the top of the list and makes the list visible even if it was empty.
	 */
	public void addGrappedHouse(HouseGrapData data) {
		// Before onCreateView runs, the list and adapter are null, so the call is ignored.
		if (mList == null || mAdapter == null) {
			return;
		}
		
		// Inserting at index 0 makes the newest grab appear first. The adapter shares this list
		// object, so a notify refreshes it.
		mList.add(0, data);
		mAdapter.notifyDataSetChanged();
		mListView.setVisibility(View.VISIBLE);
		mDefaultTextView.setVisibility(View.GONE);
	}

	@Override
	public void getHouseCallback(HouseGrapData vo, View view) {
		
	}
	
}
