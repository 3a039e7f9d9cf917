/*
 * Shows the list of houses the user can still grab, loads it page by page through HouseGrapProxy,
 * and applies each reply in onResponse by its action string. Pull-down reloads the list, pull-up
 * appends the next page, and tapping a row opens GrapHouseWebviewActivity. Edits made there come
 * back through onActivityResult and are merged into mList by infoId. A grab started with a row
 * view first records that view in map. A successful reply then updates the row, notifies the host
 * listener and plays a fly-out icon animation from that row.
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

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMListView;
import com.dortefen.bangbang.uicomponents.IMProgressBar;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshBase;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HouseGrapFragment extends BaseFragment implements IMHeadBar.IOnBackClickListener, PullToRefreshBase.OnRefreshListener<IMListView>, AdapterView.OnItemClickListener, HouseGrapAdapter.IOnItemClickListener {
	private View mLayoutRoot;
	private IMHeadBar mHeadBar;
	private TextView mTextView;
	private TextView mDefaultTextView;
	
	/**
	 * Rows behind mAdapter. A first-page success replaces the list, a next-page success appends to
	 * it, and replies are patched into it in place by comparing infoId.
	 */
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
	
	/**
	 * Row views keyed by infoId, stored when a grab is started with a view and removed when its
	 * animation ends. Only ids found here get the fly-out animation.
	 */
	private HashMap<Long ,View> map;
	private RelativeLayout mRoot;
	/**
	 * Screen size is read once in onCreateView and used as travel distances for the animation.
	 */
	private int screenWidth;
	private int screenHeight;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The proxy exists before onCreateView sends the first request, and its replies come back
		// to onResponse through the callback handler.
		mProxy = new HouseGrapProxy(getProxyCallbackHandler());
	}
	@SuppressLint("UseSparseArrays")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mLayoutRoot = inflater.inflate(R.layout.house_grap_fragment, container, false);
		map = new HashMap<Long, View>();
		mRoot = (RelativeLayout) mLayoutRoot.findViewById(R.id.house_grap_root_rl);
		
		mHeadBar = (IMHeadBar) mLayoutRoot.findViewById(R.id.house_grap_headbar);
		mHeadBar.setOnBackClickListener(this);
		
		mTextView = (TextView) mLayoutRoot.findViewById(R.id.house_grap_list_tip);
		
		mDefaultTextView = (TextView) mLayoutRoot.findViewById(R.id.house_no_grap_house_tv);
		
		mList = new ArrayList<HouseGrapData>();
		
		mAdapter = new HouseGrapAdapter(getActivity(), mList, true,this);
		mListView = (PullToRefreshListView) mLayoutRoot.findViewById(R.id.house_grap_list);
		mListView.setAdapter(mAdapter);
		
		// BOTH enables pull-down and pull-up, which onRefresh tells apart by whether the header is
		// shown.
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.setOnRefreshListener(this);
		mListView.setOnItemClickListener(this);
		
		mLoading = (IMProgressBar) mLayoutRoot.findViewById(R.id.house_grap_house_loading);
		
		WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		screenWidth = wm.getDefaultDisplay().getWidth();
		screenHeight = wm.getDefaultDisplay().getHeight();
		
		// The first page is requested at once. The loading bar stays visible until a list success
		// or fail branch in onResponse hides it.
		mProxy.getGrapHouseList();
		
		mLoading.setVisibility(View.VISIBLE);
		
		return mLayoutRoot;
		
	}
	
	@Override
	protected void onResponse(ProxyEntity entity) {
		// Each reply is routed by its action string, and unknown actions are ignored. Every list
		// branch ends with onRefreshComplete so the pull indicator is released.
		String action = entity.getAction();
		
		if ("GET_GRAP_HOUSE_SUCCESS".equals(action)) {
			mLoading.setVisibility(View.GONE);
			HouseGrapListVo vo = (HouseGrapListVo) entity.getData();
			mTextView.setText(vo.getMsg());
			mList = vo.getmList();
			
			// Only a non-empty result is handed to the adapter. An empty one hides the list and
			// shows the placeholder text instead.
			if (mList.size() > 0) {
				mAdapter.setList(mList);
				mListView.setVisibility(View.VISIBLE);
				mDefaultTextView.setVisibility(View.GONE);
			}
			else {
				mListView.setVisibility(View.GONE);
				mDefaultTextView.setVisibility(View.VISIBLE);
			}
			
			mListView.onRefreshComplete();
		}
		else if ("GET_GRAP_HOUSE_FAIL".equals(action)) {
			mLoading.setVisibility(View.GONE);
			// Non-null data shows the no-house tip in confirm style, while null data shows the
			// generic failure alert.
			if (entity.getData() != null) {
				Crouton.makeText(getActivity(), getIMResources().getString(R.string.house_no_grap_house_tip),
						Style.CONFIRM).show();
			}
			else {
				Crouton.makeText(getActivity(), getIMResources().getString(R.string.house_grap_house_fail_tip),
						Style.ALERT).show();
			}
			mListView.onRefreshComplete();
		}
		else if ("GET_MORE_GRAP_HOUSE_SUCCESS".equals(action)) {
			mLoading.setVisibility(View.GONE);
			HouseGrapListVo vo = (HouseGrapListVo) entity.getData();
			List<HouseGrapData> list = vo.getmList();
			
			// The next page is appended to the current rows, so its order follows the earlier
			// pages.
			mList.addAll(list);
			mAdapter.setList(mList);
			
			mListView.onRefreshComplete();
			
		}
		else if ("GET_MORE_GRAP_HOUSE_FAIL".equals(action)) {
			mLoading.setVisibility(View.GONE);
			// A next-page failure carrying data shows nothing and only stops the refresh
			// indicator.
			if (entity.getData() == null) {
				Crouton.makeText(getActivity(), getIMResources().getString(R.string.house_grap_house_fail_tip),
					Style.ALERT).show();
			}
			mListView.onRefreshComplete();
		}
		else if ("GET_HOUSE_SUCCESS".equals(action)) {
			GrapHouseResponseVo vo = (GrapHouseResponseVo) entity.getData();
			// State 2 only shows the returned error text and leaves the rows untouched. Any other
			// state is treated as a successful grab.
			if (vo.getmState() == 2) {
				String str = vo.getmErrMsg();
				Crouton.makeText(getActivity(), str, Style.INFO).show();
			}
			
			else {
				// Every row whose infoId matches gets the response, and the host is told once per
				// matching row.
				for (int i  = 0; i < mList.size(); i++) {
					if (vo.getmInfoId() == mList.get(i).getmInfoId()) {
						mList.get(i).setmGrapResponse(vo);
						Intent it = new Intent();

						// Key 2 together with the grabbed row lets the host react to the new grab.
						it.putExtra("FRAGMENT_CALLBACK_REQUEST_KEY", 2);
						it.putExtra("gethouse", mList.get(i));
						mListener.onFragmentCallback(it);
					}
				}
				// The adapter is refreshed before the animation, which runs only if a row view was
				// recorded for this infoId.
				mAdapter.setList(mList);
				//控制动画
				doAnimationUpdateNumber(vo.getmInfoId());
			}
		} 
		else if ("GET_HOUSE_FAIL".equals(action)) {
			Crouton.makeText(getActivity(), getIMResources().getString(R.string.house_grap_house_fail_tip), Style.ALERT).show();
		}
		else if ("CONTACT_HOUSE_OWNER_SUCCESS".equals(action)) {
			// The reply data is the infoId of the contacted house, and each matching row is marked
			// as connected with 1.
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
	public void onBackClick(View view) {
		if (getActivity() != null) {
			getActivity().finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long index) {
		// Positions are treated as one-based: position 1 opens mList element 0.
		if (mList.size() >= position) {
			Logger.trace("qfyDetailClick");
			Intent it = new Intent(getActivity(), GrapHouseWebviewActivity.class);
			it.putExtra("data", mList.get(position - 1));
			it.putExtra("isGrap", "grap");
			startActivityForResult(it, OPEN_WEBVIEW_REQUEST);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case OPEN_WEBVIEW_REQUEST:
			if (resultCode == Activity.RESULT_OK) {
				// Missing extras fall back to infoId 0 and hasConnected 0.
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
				// The same list object was changed in place, so notifying the adapter is enough.
				mAdapter.notifyDataSetChanged();
			}
			
			break;

		default:
			break;
		}
		
	}
	@Override
	public void onRefresh(PullToRefreshBase<IMListView> refreshView) {
		// A pull from the header reloads from the start, and any other pull fetches the next page.
		if (refreshView.isHeaderShown()) {
			mProxy.refreshGrapHouseList();
		}
		else
		{
			mProxy.getMoreGrapHouseList();
		}
		
	}
	@Override
	public void getHouseCallback(HouseGrapData vo) {
		Logger.trace("qfyButtonClick");
		// This variant records no row view, so a successful grab started here plays no animation.
		mProxy.getHouse(vo.getmInfoId());
	}
	
	@Override
	public void contactHouseOwnerCallback(HouseGrapData vo) {
		Logger.trace("qfyContactsButtonClick");
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_DIAL);
		// The dialer only opens with the number. The proxy call that follows reports the contact,
		// and its success reply marks the row as connected.
		intent.setData(Uri.parse("tel:" + vo.getmPhoneNumber()));
		startActivity(intent);
		
		mProxy.contactHouseOwner(vo.getmInfoId());
		
		
	}
	
	@Override
	public void getHouseCallback(HouseGrapData vo, View view) {
		mProxy.getHouse(vo.getmInfoId());
		// The row view is kept so that the GET_HOUSE_SUCCESS reply can find where to start the
		// animation.
		map.put(vo.getmInfoId(), view);
	}
	
	/**
	 * Adds an icon over the grabbed row that flies off toward the lower right while shrinking.
	 * When it ends, the icon is hidden, the map entry is dropped and the host gets key 1.
	 */
	private void doAnimationUpdateNumber(final long id) {
		
		if (map.get(id) != null) {
			
			// The vertical start is the row's top plus the head bar and tip text heights, which
			// places it in the coordinates of mRoot.
			int[] location = new int[] {map.get(id).getLeft(), map.get(id).getTop() + mHeadBar.getHeight() + mTextView.getHeight()};
			
			final ImageView image = new ImageView(getActivity());
			image.setImageResource(R.drawable.house_grap_icon);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.topMargin = location[1];
			image.setLayoutParams(params);
			
			mRoot.addView(image);
			
			// The inner set does not share an interpolator, so the 300 ms rise and the delayed 600
			// ms fall keep their own timing.
			AnimationSet set = new AnimationSet(false);
			TranslateAnimation translateAnimationUp = new TranslateAnimation(0, 0, 0, -mHeadBar.getHeight());
			translateAnimationUp.setDuration(300);
			// Fall distance is 2 × screenHeight − 2 × top. For example, with a 1280 screen and a
			// top of 400, that is 2560 − 800 = 1760 pixels.
			TranslateAnimation translateAnimationDown = new TranslateAnimation(0, 0, 0, 2 * screenHeight - location[1] * 2);
			translateAnimationDown.setDuration(600);
			translateAnimationDown.setStartOffset(300);
			
			set.addAnimation(translateAnimationUp);
			set.addAnimation(translateAnimationDown);
			
			// Horizontal travel is 6 × screenWidth / 4. For example, a width of 720 gives 1080
			// pixels over the same 900 ms.
			TranslateAnimation animation = new TranslateAnimation(0, (2 * 3 * screenWidth) / 4, 0 ,0);
			animation.setDuration(900);
			
			
			ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0.5f, 1, 0.5f);
			scaleAnimation.setDuration(900);
			// The outer set shares one interpolator across the fall, the slide and the halving
			// scale. fillAfter keeps the icon at its end state until onAnimationEnd hides it.
			AnimationSet animationSet = new AnimationSet(true);
			animationSet.addAnimation(set);
			animationSet.addAnimation(animation);
			animationSet.addAnimation(scaleAnimation);
			animationSet.setFillAfter(true);
			animationSet.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation anim) {
					
				}
				@Override
				public void onAnimationRepeat(Animation anim) {
					
				}
				@Override
				public void onAnimationEnd(Animation anim) {
					image.setVisibility(View.GONE);
					map.remove(id);
					Intent intent = new Intent();
					intent.putExtra("FRAGMENT_CALLBACK_REQUEST_KEY", 1);
					mListener.onFragmentCallback(intent);
				}
			});
			image.startAnimation(animationSet);
			
			
		}
		
		
	}

	
	
}
