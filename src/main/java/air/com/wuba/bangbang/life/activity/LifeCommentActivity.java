/*
 * Shows an overall rating and a pageable list of comments that can be filtered by stars. init
 * binds the views and creates a LifeCommentProxy. It then requests the rating summary and the
 * first page of all comments. Replies come back through onResponse and are told apart by action
 * string. The summary fills the rating bar and counts, filter list actions replace the adapter
 * data, and "get_comment_list_more" appends to it. currentFliterType is shared by the filter
 * buttons and pull-to-refresh, so paging stays inside the chosen filter. Tapping a row opens
 * LifeCommentDetailActivity with that comment.
 */
package air.com.wuba.bangbang.life.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;
import air.com.wuba.bangbang.life.adapter.LifeCommentListAdapter;
import air.com.wuba.bangbang.life.model.vo.LifeCommentVO;
import air.com.wuba.bangbang.life.proxy.LifeCommentProxy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMListView;
import com.dortefen.bangbang.uicomponents.IMLoadingDialog;
import com.dortefen.bangbang.uicomponents.IMRatingBar;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshBase;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
 * 生活 评论view
 * 
 */
public class LifeCommentActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	/**
	 * These filter codes are stored as button tags and passed to the proxy. 5 and 4 match a star
	 * count, 3 covers three stars and below, and 0 means all.
	 */
	private static final int FLITER_ALL = 0;
	private static final int FLITER_FIVE_STAR = 5;
	private static final int FLITER_FOUR_STAR = 4;
	private static final int FLITER_THREE_BLOW_STAR = 3;

	private IMRatingBar commentRb;
	private IMTextView rateTxt;
	private IMTextView totalTxt;
	private IMTextView tipTxt;
	private LifeCommentListAdapter adapter;

	private IMLoadingDialog dialog;

	private PullToRefreshListView listView;

	/**
	 * Sends every summary and list request. Its results come back to onResponse through the proxy
	 * callback handler.
	 */
	private LifeCommentProxy mProxy;

	private ArrayList<IMTextView> fliterBtnArr;
	/**
	 * Updated only by startRefreshCommentList. Pull-to-refresh reads it so that reloads and next
	 * pages use the filter that is currently selected.
	 */
	private int currentFliterType = 0;

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		Logger.trace("sh_show_view_comment");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.life_comment_activity);
		init();
		// The busy state is set after init has sent its requests. onResponse clears it on every
		// reply, including error replies.
		setOnBusy(true);
	}

	private void init() {
		((IMHeadBar) findViewById(R.id.sh_comment_head_bar))
				.enableDefaultBackEvent(this);
		fliterBtnArr = new ArrayList<IMTextView>();
		commentRb = (IMRatingBar) findViewById(R.id.sh_comment_ratingbar);
		rateTxt = (IMTextView) findViewById(R.id.sh_comment_rating_txt);
		totalTxt = (IMTextView) findViewById(R.id.sh_comment_total_txt);

		// The "-" placeholders stay until the summary reply brings the score and total.
		rateTxt.setText(getResources().getString(R.string.life_comprehensive_score) + ":-");
		totalTxt.setText(getString(R.string.str_total) + "-"
				+ getString(R.string.str_item)
				+ getString(R.string.life_comment1));

		OnStarFliterBtnClick sflistener = new OnStarFliterBtnClick();
		IMTextView fliterAllBtn = (IMTextView) findViewById(R.id.sh_comment_rating_fliter_btn_all);
		fliterAllBtn.setTag(FLITER_ALL);
		fliterAllBtn.setOnClickListener(sflistener);
		fliterBtnArr.add(fliterAllBtn);

		IMTextView fliterFiveStarBtn = (IMTextView) findViewById(R.id.sh_comment_rating_fliter_btn_fivestar);
		fliterFiveStarBtn.setTag(FLITER_FIVE_STAR);
		fliterFiveStarBtn.setOnClickListener(sflistener);
		fliterBtnArr.add(fliterFiveStarBtn);

		IMTextView fliterFourStarBtn = (IMTextView) findViewById(R.id.sh_comment_rating_fliter_btn_fourstar);
		fliterFourStarBtn.setTag(FLITER_FOUR_STAR);
		fliterFourStarBtn.setOnClickListener(sflistener);
		fliterBtnArr.add(fliterFourStarBtn);

		IMTextView fliterThreeBlowStarBtn = (IMTextView) findViewById(R.id.sh_comment_rating_fliter_btn_three_blow_star);
		fliterThreeBlowStarBtn.setTag(FLITER_THREE_BLOW_STAR);
		fliterThreeBlowStarBtn.setOnClickListener(sflistener);
		fliterBtnArr.add(fliterThreeBlowStarBtn);
		tipTxt = (IMTextView) findViewById(R.id.sh_comment_list_tip);
		dialog = new IMLoadingDialog.Builder(this).setCancelable(false)
				.setText("").create();

		mProxy = new LifeCommentProxy(getProxyCallbackHandler(), this);

		mProxy.initCommentData();

		setCurrentFliterBtn(fliterAllBtn);

		startRefreshCommentList(0);

		initListView();
		// The list stays hidden until a summary reply or a list reply makes it visible.
		listView.setVisibility(View.GONE);
	}

	private void initListView() {
		listView = (PullToRefreshListView) findViewById(R.id.sh_comment_list);
		// BOTH lets a pull from the top reload and a pull from the bottom load more. onResponse
		// narrows this once a short page arrives.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new RefreshListener());
		adapter = new LifeCommentListAdapter(LifeCommentActivity.this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	private class RefreshListener implements PullToRefreshBase.OnRefreshListener<IMListView> {

		@Override
		public void onRefresh(PullToRefreshBase<IMListView> refreshView) {
			// When the header is showing, the user pulled from the top, so the proxy is called
			// with false. A pull from the bottom passes true. Both use the current filter.
			if (refreshView.isHeaderShown()) {
				mProxy.refreshCommentList(currentFliterType, false);
			} else {

				mProxy.refreshCommentList(currentFliterType, true);
			}
		}

	}

	/**
	 * 
	 * 设置当前点击到的筛选按钮
	 * 
	 */
	private void setCurrentFliterBtn(IMTextView btn) {
		Logger.d(getTag(), "setCurrentFliterBtn....");
		// Buttons are compared by reference. Every button except btn is reset to the plain color
		// and background, then btn is highlighted, so exactly one button looks selected.
		for (int i = 0; i < fliterBtnArr.size(); i++) {
			if (btn != fliterBtnArr.get(i)) {
				fliterBtnArr.get(i).setTextColor(
						getResources().getColor(R.color.job_title_txt_color));
				fliterBtnArr.get(i).setBackground(
						getResources().getDrawable(
								R.drawable.life_table_row_bg));
			}
		}
		btn.setTextColor(getResources().getColor(R.color.job_yellow_color));
		btn.setBackground(getResources().getDrawable(
				R.drawable.life_table_row_selected_bg));
	}

	/**
	 * 刷新评论详情列表
	 * 
	 */
	private void startRefreshCommentList(Integer filterType) {
		Logger.d(getTag(), "refreshing list:" + filterType);
		// The filter is stored before the request so that later pull-to-refresh calls send the
		// same filter.
		currentFliterType = filterType;
		mProxy.refreshCommentList(filterType, false);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected final void onResponse(ProxyEntity entity) {
		setOnBusy(false);
		// Any nonzero error code stops a running refresh and shows the data's toString as an
		// alert, whatever the action was.
		if (entity.getErrorCode() != 0) {
			if (listView.isRefreshing()) {
				listView.onRefreshComplete();
			}
			Crouton.makeText(this, entity.getData().toString(), Style.ALERT)
					.show();
		} else {
			if (entity.getAction().equals(
					"get_comprehensive_comment_data")) {
				HashMap<String, String> result = (HashMap<String, String>) entity
						.getData();
				// "score" must be a numeric string here. A missing or non-numeric value makes
				// parseFloat throw.
				commentRb.setRating(Float.parseFloat(result.get("score")));
				rateTxt.setText(getResources().getString(R.string.life_comprehensive_score)
						+ ":" + result.get("score"));
				totalTxt.setText(getString(R.string.str_total)
						+ result.get("total") + getString(R.string.str_item)
						+ getString(R.string.life_comment1));
				listView.setVisibility(View.VISIBLE);
			} else if (isGetCommentListAction(entity.getAction())) {
				HashMap<String, Object> result = (HashMap<String, Object>) entity
						.getData();
				// The loading indicator shown by a filter click is hidden once a list reply
				// succeeds.
				findViewById(R.id.sh_comment_list_loading).setVisibility(
						View.GONE);
				// An "error" key replaces the list with its message in tipTxt.
				if (result.containsKey("error")) {
					listView.setVisibility(View.GONE);

					tipTxt.setText(result.get("error").toString());
					tipTxt.setVisibility(View.VISIBLE);
				} else {
					ArrayList<LifeCommentVO> list = (ArrayList<LifeCommentVO>) result
							.get("result");
					// A page of fewer than 20 items disables pulling from the bottom. For example,
					// 12 items gives PULL_FROM_START and 20 items gives BOTH.
					if (list.size() < 20) {
						listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					} else {
						listView.setMode(PullToRefreshBase.Mode.BOTH);
					}
					adapter.setListData(list);
					adapter.notifyDataSetChanged();
					// The view scrolls back to the first row because the data was replaced, not
					// extended.
					listView.getRefreshableView().setSelection(0);
					listView.setVisibility(View.VISIBLE);
					tipTxt.setVisibility(View.GONE);
					listView.onRefreshComplete();
				}
			}
			else if(entity.getAction().equals("get_comment_list_more"))
			{
				HashMap<String, Object> result = (HashMap<String, Object>) entity
						.getData();
				if(result.containsKey("error"))
				{
					// An error while loading more only turns off pulling from the bottom. The rows
					// already loaded stay.
					listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					listView.onRefreshComplete();
				}
				else
				{
					ArrayList<LifeCommentVO> list = (ArrayList<LifeCommentVO>) result
							.get("result");
					if (list.size() < 20) {
						listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					} else {
						listView.setMode(PullToRefreshBase.Mode.BOTH);
					}
					// Appending keeps earlier pages. The same 20-item check decides whether
					// another page can be pulled.
					adapter.appendToList(list);
					adapter.notifyDataSetChanged();
					listView.setVisibility(View.VISIBLE);
					tipTxt.setVisibility(View.GONE);
					listView.onRefreshComplete();
				}
				
				
			}
		}
	}

	/**
	 * 判断某action是否为获取评论数据的action
	 */
	private boolean isGetCommentListAction(String action) {
		// Returns true only for the four filter actions: all, 5star, 4star and 3star.
		// "get_comment_list_more" is handled separately by onResponse.
		boolean isGetCommentListAction = false;
		if (action.equals("get_comment_list_all")) {
			isGetCommentListAction = true;
		}
		else if(action.equals("get_comment_list_5star"))
		{
			isGetCommentListAction = true;
		}
		else if(action.equals("get_comment_list_4star"))
		{
			isGetCommentListAction = true;
		}
		else if(action.equals("get_comment_list_3star"))
		{
			isGetCommentListAction = true;
		}
		return isGetCommentListAction;
	}

	/**
	 * 返回事件监听
	 */
	private BackClickHandler backClickHandler = new BackClickHandler();

	private class BackClickHandler implements IMHeadBar.IOnBackClickListener {

		@Override
		public void onBackClick(View v) {
			LifeCommentActivity.this.finish();
		}

	}

	/**
	 * 评论筛选监听
	 * 
	 */
	private class OnStarFliterBtnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Every filter button was given an Integer tag in init, so the cast and the unboxing
			// in the switch always have a value. The loading indicator is shown before any branch
			// runs.
			Integer fliterType = (Integer) v.getTag();
			findViewById(R.id.sh_comment_list_loading).setVisibility(
					View.VISIBLE);
			switch (fliterType) {
			/** 全部 */
			case FLITER_ALL:
				Logger.trace("sh_button_comment_centall");
				setCurrentFliterBtn((IMTextView) findViewById(R.id.sh_comment_rating_fliter_btn_all));
				startRefreshCommentList(fliterType);
				break;
			/** 3星及以下 */
			case FLITER_THREE_BLOW_STAR:
				Logger.trace("sh_button_comment_cent3");
				setCurrentFliterBtn((IMTextView) findViewById(R.id.sh_comment_rating_fliter_btn_three_blow_star));
				startRefreshCommentList(fliterType);
				break;
			/** 4星 */
			case FLITER_FOUR_STAR:
				Logger.trace("sh_button_comment_cent4");
				setCurrentFliterBtn((IMTextView) findViewById(R.id.sh_comment_rating_fliter_btn_fourstar));
				startRefreshCommentList(fliterType);
				break;
			/** 5星 */
			case FLITER_FIVE_STAR:
				Logger.trace("sh_button_comment_cent5");
				setCurrentFliterBtn((IMTextView) findViewById(R.id.sh_comment_rating_fliter_btn_fivestar));
				startRefreshCommentList(fliterType);
				break;

			default:
				break;
			}

		}

	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		Intent intent = new Intent(this, LifeCommentDetailActivity.class);
		Bundle bundle = new Bundle();
		// List positions are one higher than adapter indexes. For example, a tap at position 3
		// opens adapter entry 2.
		bundle.putSerializable("commentVO", (Serializable) adapter
				.getArrayData().get(position - 1));
		intent.putExtras(bundle);
		startActivity(intent);
	}

}
