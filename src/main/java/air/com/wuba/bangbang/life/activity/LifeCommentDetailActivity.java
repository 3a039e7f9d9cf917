/*
 * Shows one review passed in through the intent, loads its reply thread through a proxy and lets
 * the user post a reply. init fills the header from the review object, creates the proxy and list
 * adapter, then requests the thread and shows the busy state. onResponse clears the busy state,
 * fills the list and decides whether the reply bar shows. After a successful reply it appends the
 * new entry locally and hides the bar. onClick picks the reply level from the flags of the last
 * list entry, so it relies on the thread list having arrived first.
 */
package air.com.wuba.bangbang.life.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;
import air.com.wuba.bangbang.life.adapter.LifeCommentDetailListAdapter;
import air.com.wuba.bangbang.life.model.vo.LifeCommentDetailListVo;
import air.com.wuba.bangbang.life.model.vo.LifeCommentVO;
import air.com.wuba.bangbang.life.proxy.LifeCommentDetailProxy;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dortefen.bangbang.uicomponents.IMButton;
import com.dortefen.bangbang.uicomponents.IMEditText;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMLinearLayout;
import com.dortefen.bangbang.uicomponents.IMListView;
import com.dortefen.bangbang.uicomponents.IMRatingBar;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
 * @ClassName: LifeCommentDetailActivity
 * @Description: 点评查看详情页
 */
public class LifeCommentDetailActivity extends BaseActivity implements View.OnClickListener {

	// 点评内容
	private LifeCommentVO vo;

	private IMListView listView;

	// 列表适配器
	private LifeCommentDetailListAdapter adapter;

	// 点评回复、追加回复内容数据
	private ArrayList<LifeCommentDetailListVo> al;

	// 代理对象
	private LifeCommentDetailProxy mProxy;
	
	/**
	 * Cleared when a reply request fails and set back by a Handler 3000 ms later; reply taps
	 * during that window do nothing.
	 */
	private boolean canReply = true;

	// 返回事件，关闭当前页
	private IMHeadBar.IOnBackClickListener backClickHandler = new IMHeadBar.IOnBackClickListener() {

		@Override
		public void onBackClick(View v) {
			LifeCommentDetailActivity.this.finish();
		}
	};

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		Logger.trace("sh_show_view_comment_detail");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.life_comment_detail_activity);
		init();
	}

	private void init() {
		// 初始化 标题栏控件
		IMHeadBar shenghuoCommentDetailHeadBar = (IMHeadBar) findViewById(R.id.shenghuo_comment_detail_head_bar);
		// 支持返回事件
		shenghuoCommentDetailHeadBar.enableDefaultBackEvent(LifeCommentDetailActivity.this);
		// 从上一页获取数据
		vo = (LifeCommentVO) getIntent().getExtras().getSerializable("commentVO");
		// 初始化点评标题
		IMTextView infoTxt = (IMTextView) findViewById(R.id.shenghuo_comment_detail_info_txt);
		// vo comes from the "commentVO" extra read just above; if that extra is absent
		// getSerializable returns null and these getters throw.
		infoTxt.setText(vo.get_commenttitle());
		// 初始化点评用户名
		IMTextView userNameTxt = (IMTextView) findViewById(R.id.shenghuo_commentdetail_username);
		userNameTxt.setText(vo.get_commentuser());
		// 初始化点评星星数
		IMRatingBar rBar = (IMRatingBar) findViewById(R.id.shenghuo_commentdetail_ratingbar);
		rBar.setRating(vo.get_commentlevel());

		// 初始化代理对象
		mProxy = new LifeCommentDetailProxy(getProxyCallbackHandler());

		// 初始化 回复按钮
		IMButton replyBtn = (IMButton) findViewById(R.id.shenghuo_commentdetail_reply_btn);
		replyBtn.setOnClickListener(this);
		// onClick identifies this button by this tag string rather than by view id, so the two
		// must match.
		replyBtn.setTag("replyBtn");

		// 初始化 列表
		initList();

		// 初始化列表数据
		initData();

		// The busy state stays on until the first response reaches onResponse.
		setOnBusy(true);
	}

	private void initList() {
		listView = (IMListView) findViewById(R.id.shenghuo_commentdetail_list);

		// 初始化适配器
		adapter = new LifeCommentDetailListAdapter(this);
		listView.setAdapter(adapter);
	}

	/**
	 * The result arrives asynchronously in onResponse under the action "get_comment_detail_list".
	 */
	private void initData() {
		// 通过代理 访问网络获取数据
		mProxy.getCommentDetailList(vo.get_commentid());
	}

	@Override
	protected final void onResponse(ProxyEntity entity) {
		setOnBusy(false);
		// A non-zero error code shows the response data as an alert. Only a failed "reply_comment"
		// also blocks replies for 3 seconds.
		if (entity.getErrorCode() != 0) {
			// 出错
			Crouton.makeText(this, entity.getData().toString(), Style.ALERT).show();
			if(entity.getAction().equals("reply_comment")){
				canReply = false;
				new Handler().postDelayed(new Runnable(){

					@Override
					public void run() {
						canReply = true;
					}
					
				}, 3000);
			}
		} else {
			if (entity.getAction().equals("get_comment_detail_list")) {
				// The reply branch below appends to this same list object and then calls
				// notifyDataSetChanged.
				al = (ArrayList<LifeCommentDetailListVo>) entity.getData();
				adapter.setListData(al);
				Logger.d(getTag(), al.toString());
				adapter.notifyDataSetChanged();

				IMLinearLayout replyLayout = (IMLinearLayout) 
						findViewById(R.id.shenghuo_comment_detail_bottombar_layout);
				// The bottom reply bar is shown or hidden from the loaded entries by
				// testIfShowReply.
				if (testIfShowReply(al)) {
					Logger.d(getTag(), "show reply");
					replyLayout.setVisibility(View.VISIBLE);
				} else {
					Logger.d(getTag(), "hide reply");
					replyLayout.setVisibility(View.GONE);
				}
			}
			if (entity.getAction().equals("reply_comment")) {
				// Builds the new row locally from the "reply" and "time" map keys rather than
				// reloading. isExplain2 is false only when the list held just the original review;
				// for example, a size of 3 gives true.
				LifeCommentDetailListVo v = new LifeCommentDetailListVo();
				HashMap<String, String> map = (HashMap<String, String>) entity.getData();
				v.content = map.get("reply");
				v.date = map.get("time");
				v.isExplain = true;
				if (al.size() == 1) {
					v.isExplain2 = false;
				} else {
					v.isExplain2 = true;
				}
				Logger.d(getTag(), v.content + "-" + v.date);
				al.add(v);

				adapter.notifyDataSetChanged();

				IMLinearLayout replyLayout = (IMLinearLayout)
						findViewById(R.id.shenghuo_comment_detail_bottombar_layout);
				// The bar is hidden after one successful reply, and the keyboard is closed only
				// when some view holds focus.
				replyLayout.setVisibility(View.GONE);

				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				if (getCurrentFocus() != null)
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			}
		}
	}

	/**
	 * Returns true for exactly 1 entry, or for 2 or 3 entries whose last entry is not isExplain; 0
	 * or 4 and more entries give false. Example: [review, reply with isExplain] gives false and
	 * the bar is hidden.
	 */
	private boolean testIfShowReply(ArrayList<LifeCommentDetailListVo> al1) {
		if (al1.size() == 1)
			return true;
		if (al1.size() == 2 && !(al1.get(1).isExplain))
			return true;
		if (al1.size() == 3 && !(al1.get(2).isExplain))
			return true;
		return false;
	}

	@Override
	public final void onClick(View v) {
		if (v.getTag() != null && v.getTag().toString().equals("replyBtn")) {
			Logger.trace("sh_button_reply_comment");
			if(canReply){
				// 获取输入框文字
				IMEditText et = (IMEditText) findViewById(R.id.shenghuo_commentdetail_reply_txt);
				String str = et.getText().toString();
				// Input made only of whitespace shows the tip and sends nothing.
				if (str.trim().equals("")) {
					// 提示一下
					Crouton.makeText(this, getString(R.string.life_commentdetail_reply_blank_tip),
							Style.ALERT).show();
				} else {
					// Level 2 is sent when the last entry has isComment2 and level 1 when it has
					// isComment1. The two checks are independent, so the request count follows how
					// many of the flags are set.
					LifeCommentDetailListVo v1 = al.get(al.size() - 1);
					if (v1.isComment2) {
						mProxy.replayComment(2, str, vo.get_commentid());
					}
					if (v1.isComment1) {
						mProxy.replayComment(1, str, vo.get_commentid());
					}
				}
			}
		}
	}

}
