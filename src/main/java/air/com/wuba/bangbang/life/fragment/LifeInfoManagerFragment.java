/*
 * Shows the user's own life-category posts in a pull-to-refresh list and runs the per-post
 * actions: view, refresh, share, delete, priority push, scheduled refresh and promotion. Requests
 * go through LifeInfoManagerProxy and AutoRefreshRechargeQueryProxy, and their results come back
 * asynchronously into onResponse, keyed by an action string. onResponse then updates the adapter,
 * the list's pull mode, the statistics header, or shows tips and alerts. Paid refresh spans
 * several responses: handleRefreshCondition stores the post id, status code and message in fields
 * that later alert callbacks and startAutoRefreshRechargeActivity read. init runs in onCreate and
 * must come before onCreateView, because view setup calls mProxy.initData.
 */
package air.com.wuba.bangbang.life.fragment;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.business.activity.PriorityCreateActivity;
import air.com.wuba.bangbang.business.activity.YuyueRefreshActivity;
import air.com.wuba.bangbang.business.model.vo.BusinessProductDelegateVo;
import air.com.wuba.bangbang.business.proxy.BusinessProductDelegate;
import air.com.wuba.bangbang.business.utils.TimeUtils;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.model.vo.AutoRefreshRechargeInfo;
import air.com.wuba.bangbang.common.model.vo.RefreshRechargeInfo;
import air.com.wuba.bangbang.common.proxy.AutoRefreshRechargeQueryProxy;
import air.com.wuba.bangbang.common.proxy.CommonPayProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.share.activity.ShareFragment;
import air.com.wuba.bangbang.common.share.model.ShareInfo;
import air.com.wuba.bangbang.common.utils.StringUtils;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.activity.AutoRefreshRechargeActivity;
import air.com.wuba.bangbang.common.view.activity.InfomationDetailActivity;
import air.com.wuba.bangbang.common.view.component.expandablelist.AbstractExpandListItemAdapter;
import air.com.wuba.bangbang.common.view.fragment.BaseFragment;
import air.com.wuba.bangbang.life.activity.LifeDataPlatformActivity;
import air.com.wuba.bangbang.life.activity.LifeDetailActivity;
import air.com.wuba.bangbang.life.activity.LifeVIPDataPlatformActivity;
import air.com.wuba.bangbang.life.adapter.LifeDetailListAdapter;
import air.com.wuba.bangbang.life.model.vo.LifeDataPlatformUvInfo;
import air.com.wuba.bangbang.life.model.vo.LifeDataPlatformUvWltInfo;
import air.com.wuba.bangbang.life.model.vo.LifeInfoManagerListItemVo;
import air.com.wuba.bangbang.life.proxy.LifeInfoManagerProxy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.telnetor.sdk.api.Pay58;
import com.telnetor.sdk.api.Pay58ResultCallback;
import com.telnetor.sdk.common.PayResult;
import com.telnetor.sdk.order.Order;
import com.dortefen.bangbang.uicomponents.IMAlert;
import com.dortefen.bangbang.uicomponents.IMAlertClickListener;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMLinearLayout;
import com.dortefen.bangbang.uicomponents.IMListView;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshBase;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 管理自己发布的相关生活信息
 */
public class LifeInfoManagerFragment extends BaseFragment implements IMHeadBar.IOnBackClickListener {
	
	/**
	 * Log tag, used by the header click listener's debug output.
	 */
	public static String TAG = "LifeInfoManagerFragment";

	private IMHeadBar	        mHeadBar;
	private TextView	        refreshedTxt;
	private TextView	        refreshLeftTxt;
	private IMLinearLayout	    other_ll_noinfo_tip;
	private IMTextView	        noInfoTipsTxt;
	
    /**
     * 当前加载的帖子列表
     */
    private ArrayList<LifeInfoManagerListItemVo> al;
    private Context mContext;
	
	/**
	 * listView
	 */
	private PullToRefreshListView	listView;
	
	/**
	 * listView 的adapter
	 */
	private LifeDetailListAdapter	adapter;
	
	/**
	 * model
	 */
	private LifeInfoManagerProxy	mProxy;
	
	/**
	 * Single shared listener built in init; it dispatches option-button clicks by the key stored
	 * in the clicked view's tag.
	 */
	private ListItemOptionBtnClickListener listItemOptionBtnClickListner;
	private BusinessProductDelegate businessProductDelegate;

	/**
	 * onActivityResult switches on the literals 1, 2 and 3, which match these three codes, so
	 * changing a value here means changing the matching case too.
	 */
	public final int PRIORITY_REQCODE = 1;
	public final int YUYUE_REQCODE = 2;
	public final int DETAIL_REQCODE = 3;
	/**
	 * 数据统计Headview
	 */
	private View headview;
	
	/**
	 * Nonzero means VIP. It is overwritten both by a list-item click (the post's vipPost) and by
	 * each visit-count response (getIsvip), and the header click reads whichever value was set
	 * last to pick the data platform screen.
	 */
	private int mIsVip =0;
	private AutoRefreshRechargeQueryProxy mAutoRefreshRechargeQueryProxy;

	
	/**
	 * Reloads whenever the visibility hint changes, whether the fragment is being shown or hidden;
	 * the null check covers calls that arrive before onCreate has built the proxy.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// 刷新
		if(mProxy != null){   
			mProxy.initData();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.d("SHInfoManagerFr", "onCreated!");
		Logger.trace("sh_show_tab_managerment");
		// Proxies and listeners must exist before onCreateView, which calls mProxy.initData
		// directly.
		init();
	}
	
	private void init() {
		// Starts as an empty list, so a header click before any visit-count response passes an
		// empty list rather than null.
		wltInfos = new ArrayList<LifeDataPlatformUvWltInfo>();
		// Both proxies share the fragment's callback handler, so every result from either one
		// arrives in onResponse.
		mProxy = new LifeInfoManagerProxy(getProxyCallbackHandler());
		listItemOptionBtnClickListner = new ListItemOptionBtnClickListener();
		businessProductDelegate = new BusinessProductDelegate(getActivity());
		mAutoRefreshRechargeQueryProxy = new AutoRefreshRechargeQueryProxy(getProxyCallbackHandler(),getApp().getApplicationContext());
	}

	public void refreshData(){
		if(mProxy != null){
			mProxy.refreshListData();
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View v = inflater.inflate(R.layout.life_info_manager_fragment, container,false);
		
		LayoutInflater aInflater = LayoutInflater.from(getActivity());
		// Kept for the alerts and the intent built in startAutoRefreshRechargeActivity, which use
		// this context instead of getActivity.
		mContext = v.getContext();
		
        refreshedTxt =  (TextView) v.findViewById(R.id.sh_info_manager_refreshed_txt);
        refreshLeftTxt = (TextView) v.findViewById(R.id.sh_info_manager_refresh_left_txt);
		listView = (PullToRefreshListView) v.findViewById(R.id.sh_info_manager_list);
		other_ll_noinfo_tip = (IMLinearLayout) v.findViewById(R.id.other_ll_noinfo_tip);
		noInfoTipsTxt = (IMTextView) v.findViewById(R.id.life_info_manager_frament_noinfo_tip_text);

		// The header is inflated once with no parent and reused; it is attached to the list only
		// when a visit-count response arrives.
		headview = aInflater.inflate(R.layout.life_data_platform_list_head, null);
		headview.setOnClickListener(new onClickHeadViewListener());
		initListView();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// The item is read through the AdapterView's own adapter rather than the field
				// adapter, so position i is resolved with the same indexing the click used when
				// header rows are present.
				LifeInfoManagerListItemVo vo = (LifeInfoManagerListItemVo) adapterView.getAdapter().getItem(i);
				mIsVip =vo.vipPost;
				if(mIsVip != 0){
					Logger.trace("life_vip_detail_page_click");
				}else{
					Logger.trace("life_detail_page_click");
				}
				Intent intent = new Intent(getActivity(), LifeDetailActivity.class);
				intent.putExtra("life_detail_vo", vo);
				// The DETAIL_REQCODE result is handled in onActivityResult case 3: the returned
				// post is removed locally on RESULT_OK, and any other result reloads the list.
				startActivityForResult(intent, DETAIL_REQCODE);
			}
		});
		// First load; the busy indicator set next is cleared at the top of onResponse when any
		// response arrives.
		mProxy.initData();
		setOnBusy(true);
		mHeadBar = (IMHeadBar) v.findViewById(R.id.shenghuo_info_manager_headbar);
		mHeadBar.setOnBackClickListener(this);
		// The back button acts as a VIP/all filter toggle through onBackClick, so its back icon is
		// hidden.
		mHeadBar.showBackButtonIcon(false);
		return v;
	}
	
	/**
	 * 列表刷新listener
	 */
	private class RefreshListener implements PullToRefreshBase.OnRefreshListener<IMListView> {

		/**
		 * Pulling from the top reloads the first page and also re-requests the visit count for the
		 * header; pulling from the bottom asks the proxy for the next page, which returns as
		 * get_more_list_data.
		 */
		@Override
		public void onRefresh(PullToRefreshBase<IMListView> refreshView) {
			if (refreshView.isHeaderShown()) {
				mProxy.refreshListData();
				mProxy.getUserVisitCount("7");
			}
			else {
				mProxy.getMoreListData();
			}
		}

	}

	private void initListView() {
		// Starts with both directions enabled; onResponse narrows this to PULL_FROM_START once a
		// page comes back with fewer than 20 rows.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new RefreshListener());
		adapter = new LifeDetailListAdapter(getActivity());
		listView.setAdapter(adapter);
	}

	
	/**
	 * Busy is cleared for every response first. A nonzero error code only stops the spinner and
	 * shows the message. Successful responses are matched by action name: an else-if chain first,
	 * then separate if blocks, but each compares against a distinct string, so at most one branch
	 * runs.
	 */
	@Override
	protected final void onResponse(ProxyEntity entity) {
		setOnBusy(false);
		if (entity.getErrorCode() != 0) {
			if (listView.isRefreshing()) {
				listView.onRefreshComplete();
			}
			if (entity.getData() != null) {
				Crouton.makeText(getActivity(), entity.getData().toString(), Style.ALERT).show();
			}
		} else {
			// 更新刷新信息
			if (entity.getAction().equals("get_refresh_info")) {
				@SuppressWarnings("unchecked")
				HashMap<String, Integer> map = (HashMap<String, Integer>) entity.getData();
				// Both keys must be present and hold Integer values; each count is shown after the
				// label and a colon, e.g. a refreshed value of 3 is shown as the label followed by
				// :3.
				refreshedTxt.setText(getString(R.string.life_refreshed) + ":" + map.get("refreshed").toString());
				refreshLeftTxt.setText(getString(R.string.life_refresh_left) + ":" + map.get("refreshLeft").toString());
			}
			// 加载我的全部列表
			else if (entity.getAction().equals("get_list_data")) {
				// Replaces the stored first page. An empty page shows the tip, and its text
				// depends on whether the proxy is currently filtering VIP posts (nonzero) or
				// showing all of them (0).
				al = (ArrayList<LifeInfoManagerListItemVo>) entity.getData();
				if (al.size() == 0) {
					if(mProxy.getIsLoadVipPost() == 0){
						noInfoTipsTxt.setText(getResources().getString(R.string.other_tv_noinfo_tip));
					}else{
						noInfoTipsTxt.setText(getResources().getString(R.string.no_vip_info));
					}
					other_ll_noinfo_tip.setVisibility(View.VISIBLE);
				}else{
					other_ll_noinfo_tip.setVisibility(View.GONE);
				} 
				adapter.setData(al);
				adapter.notifyDataSetChanged();
				// 不足一页时只允许下拉刷新
				if (al.size() < 20) {
					// A short page means no more data. For example, 15 rows disables pull-up,
					// while exactly 20 rows keeps BOTH so the user can request another page.
					listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				} else {
					listView.setMode(PullToRefreshBase.Mode.BOTH);
				}
				adapter.notifyDataSetChanged();
				listView.onRefreshComplete();
				// The visit count is only requested when there are posts, so an empty list never
				// gets the statistics header from this path.
				if(al != null && al.size() > 0){
					mProxy.getUserVisitCount("7");
				}
			}
			// 加载更多数据
			else if (entity.getAction().equals("get_more_list_data")) {

				// This local list shadows the field, so the field al keeps only the first page
				// while the adapter accumulates the appended pages. The same 20-row rule then
				// turns pull-up off after a final short page.
				ArrayList<LifeInfoManagerListItemVo>  al = (ArrayList<LifeInfoManagerListItemVo>) entity.getData();
				adapter.appendData(al);
				adapter.notifyDataSetChanged();
				if (al.size() < 20) {
					listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				} else {
					listView.setMode(PullToRefreshBase.Mode.BOTH);
				}
				adapter.notifyDataSetChanged();
				listView.onRefreshComplete();
			}
			// 查询刷新条件
			else if (entity.getAction().equals("GET_REFRESH_CONDITION_RESULT")) {
				
				// A reply to getRefreshCondition for a non-VIP post; its status code decides
				// between a free refresh and the paid auto-refresh query.
				handleRefreshCondition(entity);
				
			}
			else if (entity.getAction().equals("GET_REFRESH_CONDITION_FAIL")) {
				setOnBusy(false);
				Crouton.makeText(getActivity(), entity.getData().toString(), Style.ALERT).show();
			}
			// 删除帖子
			else if (entity.getAction().equals("delete_post")) {
				handPostDelete(entity);
			}
			//刷新帖子
			else if(entity.getAction().equals("refresh_post")){
				User uer = User.getInstance();
				int industryid = uer.getIndustryID();
				// Industry ids 0 to 3 map to trace labels. mRefreshStatus still holds the code
				// from the preceding refresh-condition reply, where 0 is traced as a free refresh.
				String tag = getTraceIndustryStr(industryid);
				if(mRefreshStatus == 0){
					Logger.trace("common_user_free_refresh", tag);
				}else{
					Logger.trace("common_user_now_refresh", tag);
				}
				
				Crouton.makeText(getActivity(), entity.getData().toString(), Style.INFO).show();
			}
			else if(entity.getAction().equals("delete_upload_yuyue_action")){
				Crouton.makeText(getActivity(), entity.getData().toString(), Style.INFO).show();
				mProxy.refreshListData();
			}
			else if(entity.getAction().equals("load_priority_end_time_action")){
				final Bundle bundle = (Bundle)entity.getData();
				// The end day is formatted for display. The alert carries infoId as its data, so
				// the confirm callback closes priority push for that post, and only when the data
				// is a String.
				String showStr = "此条帖子优先推送结束时间："+TimeUtils.formatDateFromeString(bundle.getString("endDay")) +"确定要关闭优先推送吗？";
				IMAlert.initializeAlert(getActivity(), showStr, null, getResources().getString(R.string.ok), 
						getResources().getString(R.string.cancel), null, 
						new IMAlertClickListener(true,bundle.getString("infoId")){
							@Override
							protected void alertClick(View view, int which,
									Object data) {
								super.alertClick(view, which, data);
								if(data instanceof String){
									mProxy.deletePriority((String)data);
								}
							}});
			}
			else if (entity.getAction().equals("delete_priority_action")) {
				Crouton.makeText(getActivity(), entity.getData().toString(), Style.INFO).show();
				// Reloads the list so the post's priority state is redrawn after closing.
				mProxy.refreshListData();
			}

			// Result of the VIP immediate-refresh init. Type "2" only shows the tips. Type "5"
			// offers a recharge button and, when confirmed, recharges the map's "price". Any other
			// type confirms an immediate refresh of "infoid" at "price". The map itself is passed
			// as the alert data and read back inside the callback.
			if (entity.getAction().equals("IMMEDIATELY_REFRESH_INIT_ACTION")) {
				if (entity.getErrorCode() == 0) {
					Map<String, String> map = (Map<String, String>) entity.getData();

					if (map.get("type").equals("2")) {
						Crouton.makeText(getActivity(), map.get("tips"), Style.INFO).show();
					}
					else {

						String confirmStr = getIMResources().getString(R.string.ok);
						if (map.get("type").equals("5")) {
							confirmStr = getIMResources().getString(R.string.recharge);
						}

						IMAlert.initializeAlert(getActivity(), map.get("tips"), null, confirmStr,
								getResources().getString(R.string.cancel), null,
								new IMAlertClickListener(true, map) {
									@Override
									protected void alertClick(View view, int which, Object data) {
										super.alertClick(view, which, data);
										Map<String, String> map = (Map<String, String>) data;
										if (map.get("type").equals("5")) {
											// "price" must parse as a float, e.g. "2.5" becomes
											// 2.5f, which is charged as the recharge total.
											recharge(Float.valueOf(map.get("price")));
										}
										else {
											mProxy.immediatelyRefreshConfirm(map.get("infoid"), map.get("price"));
										}
									}
								});
					}

				}
				else {
					Crouton.makeText(getActivity(), entity.getData().toString(), Style.INFO).show();
				}
			}

			if (entity.getAction().equals("IMMEDIATELY_REFRESH_CONFIRM_ACTION")) {
				if (entity.getErrorCode() == 0) {
					Map<String, String> map = (Map<String, String>) entity.getData();
					// "code" must be numeric. A negative code is a failure and shows "msg", or the
					// default failure text when msg is null or empty; zero or above shows success.
					int code = Integer.valueOf(map.get("code"));
					if (code < 0) {
						String msg = map.get("msg");
						if (StringUtils.isNullOrEmpty(msg)) {
							Crouton.makeText(getActivity(),
									getIMResources().getString(R.string.car_management_refresh_fail), Style.INFO).show();
						}
						else {
							Crouton.makeText(getActivity(), msg, Style.INFO).show();
						}
					}
					else {
						Crouton.makeText(getActivity(), getIMResources().getString(R.string.car_info_refresh_success), Style.INFO).show();
					}
				}
				else {
					Crouton.makeText(getActivity(), getIMResources().getString(R.string.car_management_refresh_fail), Style.INFO).show();
				}
			}

			// 获取visit count

			if (entity.getAction().equals("GET_USER_VISIT_COUNT_SUCCESS")) {

				if (entity.getData() != null && entity.getData() instanceof LifeDataPlatformUvInfo) {
					// Any existing header is removed before it is re-added, so repeated
					// visit-count replies (one per reload) do not stack copies of the same view.
					if (listView.mRefreshableView.getHeaderViewsCount() > 0) {
						listView.mRefreshableView.removeHeaderView(headview);
					}

					LifeDataPlatformUvInfo info = (LifeDataPlatformUvInfo) entity.getData();
					String str = getResources().getString(R.string.life_data_platform_seven_day_visitor_num);
					// Every "-" in the resource text is replaced by the total page views; e.g.
					// with a total of 42, each - becomes 42.
					str = str.replaceAll("-", info.getTotalpv() + "");
					((TextView) headview.findViewById(R.id.data_platform_show_text_data)).setText(str);
					listView.mRefreshableView.addHeaderView(headview, null, true);
					mIsVip = info.getIsvip();
					// This list is what the VIP data platform screen receives when the header is
					// clicked.
					wltInfos = info.getWltInfos();
				}
			}
			
			
			//获取刷帖文案
			if(entity.getAction().equals("GET_AUTOREFRESH_CONDITION_SUCCESS")){
				// A reply from AutoRefreshRechargeQueryProxy, which is requested only by
				// handleRefreshCondition for codes 1 and 2.
				setOnBusy(false);
				RefreshRechargeInfo refreshrechargeinfo = (RefreshRechargeInfo) entity.getData();
				final ArrayList<AutoRefreshRechargeInfo> autorefreshrechargeinfo = refreshrechargeinfo.getAutoRefreshRechargeInfoList();
				// Only the first entry's status decides the branch, so the list must not be empty.
				// Status "1" leads through two alerts to either a refresh or a recharge; any other
				// status opens the auto-refresh purchase screen.
				if((autorefreshrechargeinfo.get(0).getAutoRefreshStatus()).equals("1")){
					IMAlert.initializeAlert(mContext, getResources().getString(R.string.recommond_buy_refresh), 
							null, getResources().getString(R.string.ok), getResources().getString(R.string.cancel),
							null, new IMAlertClickListener(true,mInfoId){
						@Override
						protected void alertClick(View view, int which, Object data) {
							super.alertClick(view, which, data);
							
							// mRefreshStatus, mRefreshStatusInfoStr and mInfoId were stored by
							// handleRefreshCondition before the query that produced this reply.
							// Code 0 or 1 refreshes the post directly; code 2 offers a recharge.
							if(mRefreshStatus == 1 || mRefreshStatus == 0){
								IMAlert.initializeAlert(mContext, mRefreshStatusInfoStr, 
										null, LifeInfoManagerFragment.this.getResources().getString(R.string.ok), LifeInfoManagerFragment.this.getResources().getString(R.string.cancel), 
										null, new IMAlertClickListener(true,mInfoId){
											@Override
											protected void alertClick(View view, int which, Object data) {
												mProxy.refreshPost((String)data);
											}
										});
							}else if(mRefreshStatus == 2){
								IMAlert.initializeAlert(mContext, mRefreshStatusInfoStr, 
										null, LifeInfoManagerFragment.this.getResources().getString(R.string.recharge), LifeInfoManagerFragment.this.getResources().getString(R.string.cancel), 
										null, new IMAlertClickListener(true,mInfoId){
											@Override
											protected void alertClick(View view, int which, Object data) {
												recharge(50);
											}
										});
							}
						}
					});
				}else{
					String title = getResources().getString(R.string.no_freefresh_title);
					String comfirm = getResources().getString(R.string.ok);
					String cancel = getResources().getString(R.string.cancel);
					IMAlert.initializeAlert(mContext, title, 
							null, comfirm, cancel, null, 
							
							new IMAlertClickListener(true,refreshrechargeinfo){
						@Override
						protected void alertClick(View view, int which,
								Object data) {
							super.alertClick(view, which, data);
							// The data is the RefreshRechargeInfo passed to the listener's
							// constructor, so the purchase screen gets the same reply that was
							// shown.
							startAutoRefreshRechargeActivity((RefreshRechargeInfo)data);
						}
					});
				}
			}
			if(entity.getAction().equals("GET_AUTOREFRESH_CONDITION_FAIL")){
				setOnBusy(false);
				Crouton.makeText(getActivity(), getResources().getString(R.string.house_net_is_bad), Style.ALERT).show();
			}
		}
	}
	
	/**
	 * Maps an industry id to a trace label; any id outside 0 to 3 yields null, which is passed on
	 * as the trace tag.
	 */
	private String getTraceIndustryStr(int id) {
		String ret = null;
		switch(id) {
		case 0: ret = "house"; break;
		case 1: ret = "car";break;
		case 2: ret = "life";break;
		case 3: ret = "other";break;
		
		}
		return ret;
	}

	
	/**
	 * Refresh state shared between handleRefreshCondition, later alert callbacks and
	 * startAutoRefreshRechargeActivity; each new refresh-condition reply overwrites it.
	 */
	private int mRefreshStatus;
	private String mRefreshStatusInfoStr;
	private String mInfoId;
	/**
	 * Set when the refresh button is pressed, and read later when the auto-refresh purchase screen
	 * is opened.
	 */
	private String mCurrentSelectPostUrl;
	
	/**
	 * The server "code" must be numeric. Code 0 asks for confirmation, then refreshes the post.
	 * Codes 1 and 2 keep busy on and query auto-refresh options, whose reply is
	 * GET_AUTOREFRESH_CONDITION_SUCCESS or _FAIL. Any other code is only stored, and busy stays
	 * off because onResponse already cleared it.
	 */
	private void handleRefreshCondition(ProxyEntity entity) {
		
		@SuppressWarnings("unchecked")
		HashMap<String, String> map = (HashMap<String, String>) entity.getData();
		final String infoid = map.get("infoid");
		mInfoId = infoid;
		final int code = Integer.valueOf(map.get("code"));
		final String msg = map.get("msg");
		mRefreshStatus = code;
		mRefreshStatusInfoStr = msg;
		switch(code) {
			case 0:
				setOnBusy(false);
				IMAlert.initializeAlert(getActivity(), msg, null, getResources().getString(R.string.ok), 
						getResources().getString(R.string.cancel), null, new IMAlertClickListener(true, infoid) {
					
					@Override
					protected void alertClick(View view, int which, Object data) {
						
						super.alertClick(view, which, data);
						
						if (data instanceof String) {
							mProxy.refreshPost((String)data);
						}
					}
					
				});
				break;
			case 1:
			case 2:
				setOnBusy(true);
				mAutoRefreshRechargeQueryProxy.getAutoRechargeInfo(infoid);	
				break;
		}

	}
	
	/**
	 * Builds an order for the given total through CommonPayProxy, then opens the payment SDK's
	 * recharge screen with an editable amount; the outcome arrives in the callback field below.
	 */
	private void recharge(float total) {
		CommonPayProxy cpPayPorxy = new CommonPayProxy(getProxyCallbackHandler(), getActivity());
		Order order = cpPayPorxy.generateOrder(null, "充值", "余额充值", total);
		Pay58.getInstance().setRechargeEditable(true);
		Pay58.getInstance().pay58Recharge(getActivity(), order, callback);
	}


	/**
	 * A result of 0 is shown in confirm style; any other result is shown as an alert. Both show
	 * the SDK's own message.
	 */
	private Pay58ResultCallback callback = new Pay58ResultCallback() {

		@Override
		public void pay58ResultCallback(PayResult result) {
			if (result.result == 0) {
				Crouton.makeText(getActivity(), result.message, Style.CONFIRM).show();
			} else {
				Crouton.makeText(getActivity(), result.message, Style.ALERT).show();
			}
		}
	};
	
	/**
	 * On success, the map carries the deleted row's vo and a tip, and the row is removed from the
	 * adapter without a reload. Any other data is shown as text, and the list is left unchanged.
	 */
	private void handPostDelete(ProxyEntity entity){
		Object result = entity.getData();
		if(result instanceof Map){
			@SuppressWarnings("unchecked")
			HashMap<String , Object> map  =(HashMap<String , Object>) result;
			LifeInfoManagerListItemVo vo = (LifeInfoManagerListItemVo)map.get("vo");
			String tip = map.get("result").toString();
			Crouton.makeText(getActivity(), tip, Style.INFO).show();
			adapter.deleteFromList(vo);
			adapter.notifyDataSetChanged();
		}else{
			Crouton.makeText(getActivity(), entity.getData().toString(), Style.INFO).show();
		}
	}

	
	
	/**
	 * Switches the list between VIP-only (1) and all posts (0). The button is labelled with the
	 * view it will switch back to, and the new list arrives as get_list_data.
	 */
	@Override
	public void onBackClick(View v) {
		if(mProxy.getIsLoadVipPost() == 0){
			mHeadBar.setBackButtonText(getResources().getString(R.string.all_info));
			mProxy.loadPostListUseIsVip(1);
		}else{
			mHeadBar.setBackButtonText(getResources().getString(R.string.vip_info));
			mProxy.loadPostListUseIsVip(0);
		}
		setOnBusy(true);
	}
	/** 操作按钮的点击事件*/
	private class ListItemOptionBtnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			
			// The adapter tags each option button with a RowItemData holding an action key and the
			// row's vo. A null tag is ignored, and an unknown key does nothing.
			AbstractExpandListItemAdapter.RowItemData optionData = (AbstractExpandListItemAdapter.RowItemData) v.getTag();
			
			if (optionData != null) {
				LifeInfoManagerListItemVo vo = (LifeInfoManagerListItemVo) optionData.data;
				String k = optionData.key;
				
				if ("view".equals(k)) {
					Logger.trace("sh_button_detail_post");
					startView(vo);
				}
				else if ("refresh".equals(k)) {
					Logger.trace("sh_button_refresh_post");
					// The URL is saved now because the purchase screen that needs it opens only
					// after several asynchronous replies.
					mCurrentSelectPostUrl = vo.postUrl;
					startRefresh(vo);
				}
				else if ("share".equals(k)) {
					Logger.trace("sh_button_share_post");
					startShareVO(vo);
				}
				else if ("delete".equals(k)) {
					Logger.trace("sh_button_delete_post");
					startDelete(vo);
				}
				else if ("priority".equals(k)) {
					priorityHandler(vo);
				}
				else if ("yuyue".equals(k)) {
					yuyueHandler(vo);
				}
				else if("promotion".equals(k)){
					promotionHandler(vo);
				}
			}
		}
	}
	
	/**
	 * Starts the delegate with the post's current product data; the callback stores the updated
	 * data on the same vo and redraws the list.
	 */
	private void promotionHandler(final LifeInfoManagerListItemVo vo){
		businessProductDelegate.start(vo.getBusinessProductDelegateVo());
		businessProductDelegate.setStateCallBack(new BusinessProductDelegate.BusVoRequester() {

			@Override
			public void onData(BusinessProductDelegateVo busvo) {
				vo.setBusinessProductDelegateVo(busvo);
				adapter.notifyDataSetChanged();
			}
		});
	}
	
	/**
	 * Forwards the auto-refresh options plus the post id and URL stored earlier. Both
	 * "immediarefreshprice" and "nowprice" carry the same refresh price.
	 */
	private void startAutoRefreshRechargeActivity(RefreshRechargeInfo info){
		Intent autoRefreshRechargeActivity = new Intent();
		autoRefreshRechargeActivity.setClass(mContext, AutoRefreshRechargeActivity.class);
		Bundle bundle = new Bundle();
		ArrayList<AutoRefreshRechargeInfo> autorefreshinfo = info.getAutoRefreshRechargeInfoList(); 
		bundle.putParcelableArrayList("autorefreshrechargeinfo", autorefreshinfo);
		autoRefreshRechargeActivity.putExtras(bundle);
		autoRefreshRechargeActivity.putExtra("immediarefreshprice", info.getRefreshPrice());
		autoRefreshRechargeActivity.putExtra("infoid", mInfoId);
		autoRefreshRechargeActivity.putExtra("posturl", mCurrentSelectPostUrl);
		
		autoRefreshRechargeActivity.putExtra("unitprice", info.getUnitPrice());
		autoRefreshRechargeActivity.putExtra("nowprice", info.getRefreshPrice());
		startActivity(autoRefreshRechargeActivity);
	}

	/**
	 * 优先服务
	 * @param vo
	 */
	private void priorityHandler(LifeInfoManagerListItemVo vo){
		// An unpromoted post opens the priority setup screen, and its result reloads the list. A
		// promoted post fetches its end time, which leads to the close-priority alert.
		if(vo.promote == 0){
			Intent intent = new Intent(getActivity(), PriorityCreateActivity.class);
			Bundle bundle = new Bundle();
			bundle.putLong("postId", vo.postId);
			intent.putExtras(bundle);
			startActivityForResult(intent, PRIORITY_REQCODE);
		}else{
			mProxy.loadPriorityEndTime(vo.postId);
		}
		
	}
	
	/**
	 * 预约刷新
	 * @param vo
	 */
	private void yuyueHandler(LifeInfoManagerListItemVo vo){
		// A post with refresh 0, or one with promote 1, opens the scheduling screen. Otherwise its
		// existing schedule is deleted, and the delete_upload_yuyue_action reply reloads the list.
		if(vo.refresh == 0){
			Intent intent = new Intent(getActivity(), YuyueRefreshActivity.class);
			Bundle bundle = new Bundle();
			bundle.putLong("postId", vo.postId);
			intent.putExtras(bundle);
			startActivityForResult(intent, YUYUE_REQCODE);
		}else if(vo.promote == 1){
			Intent intent = new Intent(getActivity(), YuyueRefreshActivity.class);
			Bundle bundle = new Bundle();
			bundle.putLong("postId", vo.postId);
			intent.putExtras(bundle);
			startActivityForResult(intent, YUYUE_REQCODE);
		}else{
			mProxy.deleteYuyueRefresh(vo.postId);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
		case 1:
			//更新优先推荐结果
			mProxy.refreshListData();
			break;
		case 2:
			//更新预约刷新结果
			mProxy.refreshListData();
			break;
		case 3:
			FragmentActivity activity = getActivity();
			// The detail screen returns the deleted vo under "delete_post". A missing result
			// Intent is replaced by an empty one, so the lookup still runs.
			if(activity.RESULT_OK == resultCode){
				Intent deleteIntent = data != null ? data : new Intent();
				LifeInfoManagerListItemVo vo = (LifeInfoManagerListItemVo)deleteIntent.getSerializableExtra("delete_post");
				adapter.deleteFromList(vo);
				adapter.notifyDataSetChanged();
			}else{
				mProxy.refreshListData();
			}
			break;
		}
	}
	
	private void startShareVO(LifeInfoManagerListItemVo vo) {
		
		ShareInfo info = new ShareInfo();
		info.setTitle(vo.title);
		info.setUrl(vo.postUrl);
		// Falls back to a fixed default share image when the post has no picture URL or an empty
		// one.
		if (vo.picUrl != null && vo.picUrl.length() > 0) {
			info.setImageUrl(vo.picUrl);
		}
		else {
			info.setImageUrl("http://app.example/mobile/static/invite/share.png");
		}
		
		ShareFragment fragment = new ShareFragment();
		fragment.open(getActivity().getSupportFragmentManager(), info);

	}
	
	private void startRefresh(LifeInfoManagerListItemVo vo) {
		
		// VIP posts go through the immediate-refresh flow (IMMEDIATELY_REFRESH_INIT_ACTION);
		// others go through the refresh-condition flow with busy shown.
		if (vo.vipPost == 1) { // vip
			mProxy.getImmediatelyRefreshInit(vo);
		}
		else {
			setOnBusy(true);
			mProxy.getRefreshCondition(vo);
		}
	}


	private void startView(LifeInfoManagerListItemVo vo) {
		
		Intent intent = new Intent(getActivity(), InfomationDetailActivity.class);
		Bundle bundle = new Bundle();
		// The detail screen loads the post's web page from this URL and shows the common detail
		// title.
		bundle.putString("GET_POST_URL", vo.postUrl);
		bundle.putString("GET_TITLE", getString(R.string.common_info_detail));
		intent.putExtras(bundle);
		startActivity(intent);
	}


	private void startDelete(final LifeInfoManagerListItemVo vo) {
		
		// Confirming sends the delete request and shows busy, and the delete_post reply is handled
		// by handPostDelete; cancelling closes the dialog with no request.
		final IMAlert dialog = new IMAlert.Builder(getActivity()).setEditable(false)
				.setTitle(R.string.life_delete_tip).setPositiveButton(R.string.ok, new IMAlert.IOnClickListener() {

					@Override
					public void onClick(View v, int which) {
						mProxy.startDeletePost(vo);
						setOnBusy(true);
					}
				}).setNegativeButton(R.string.cancel, new IMAlert.IOnClickListener() {

					@Override
					public void onClick(View v, int which) {
					}
				}).create();

		dialog.show();

	}
	private int currentSelectedItemIndex = -1;
	/**
	 * Filled by each visit-count reply and passed to the VIP data platform screen as
	 * "cityAndCate".
	 */
	private ArrayList<LifeDataPlatformUvWltInfo> wltInfos;

	
	private class onClickHeadViewListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			Log.d(TAG, "onClickHeadViewListener");
			// VIP users get the VIP screen with the stored list; everyone else gets the plain data
			// platform screen with no extras.
			if(mIsVip != 0){
				Intent intent = new Intent(getIMActivity(), LifeVIPDataPlatformActivity.class);
				intent.putExtra("cityAndCate", wltInfos);
				Logger.trace("life_vip_data_platform_into");
				startActivity(intent);
			}else{
				Intent intent = new Intent(getIMActivity(), LifeDataPlatformActivity.class);
				Logger.trace("life_data_platform_into");
				startActivity(intent);
			}
			
		}
	}
}
