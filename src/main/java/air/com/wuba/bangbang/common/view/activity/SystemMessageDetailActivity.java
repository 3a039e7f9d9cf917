/*
 * Displays one system message, passed in the intent, as HTML in a web view and lets the user share
 * it. onCreate reads the SystemMsg under SystemMessageActivity.EXTRA_SYSTEMMSG_KEY and gets both
 * DAOs from the user DAO manager. The head bar's right button runs share, which builds a ShareInfo
 * from the message and opens ShareFragment. refreshSystemConversation runs on an AsyncTask and
 * rewrites the preview text of the type 3 conversation from the newest stored message.
 */
package air.com.wuba.bangbang.common.view.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.IMUserDaoMgr;
import air.com.wuba.bangbang.common.model.orm.Conversation;
import air.com.wuba.bangbang.common.model.orm.ConversationDao;
import air.com.wuba.bangbang.common.model.orm.SystemMsg;
import air.com.wuba.bangbang.common.model.orm.SystemMsgDao;
import air.com.wuba.bangbang.common.share.activity.ShareFragment;
import air.com.wuba.bangbang.common.share.model.ShareInfo;
import air.com.wuba.bangbang.common.utils.StringUtils;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMWebView;

import de.greenrobot.dao.query.QueryBuilder;

/**
 * 系统消息详情页面
 */
public class SystemMessageDetailActivity extends BaseActivity implements
		View.OnClickListener, IMHeadBar.IOnBackClickListener,
		IMHeadBar.IOnRightBtnClickListener {

	private IMHeadBar mHeadBar;
	/**
	 * 从列表页点击，带过来的系统消息数据。
	 */
	private SystemMsg mMsgVo;
	private ConversationDao mConversationDao;
	private SystemMsgDao mSystemMsgDao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_system_message_detail);
		mConversationDao = IMUserDaoMgr.getInstance().getConversationDao();
		mSystemMsgDao = IMUserDaoMgr.getInstance().getmSystemMsgDao();
		// The extra must be present, because mMsgVo is dereferenced a few lines below to load the
		// HTML.
		mMsgVo = (SystemMsg) this.getIntent().getSerializableExtra(
				SystemMessageActivity.EXTRA_SYSTEMMSG_KEY);

		mHeadBar = (IMHeadBar) findViewById(R.id.common_system_message_detail_headbar);
		mHeadBar.setRightButtonVisibility(View.VISIBLE);
		mHeadBar.setRightButtonText(R.string.share);
		mHeadBar.setOnRightBtnClickListener(this);
		mHeadBar.setOnBackClickListener(this);
		mHeadBar.setTitle(getString(R.string.common_system_message_type_system));
		IMWebView imWebView = (IMWebView) findViewById(R.id.system_message_web_view);
		// The message's HTML is loaded as a string with no base or history URL, declared as UTF-8
		// text/html.
		imWebView.loadDataWithBaseURL(null,
				mMsgVo.getHtmlmsg(), "text/html",
				"utf-8", null);
	}

	@Override
	public void onClick(View arg0) {
	}

	@Override
	public void onBackClick(View v) {
		finish();
	}

	@Override
	public void onRightBtnClick(View view) {
		share();
	}

	/**
	 * 点击分享
	 */
	private void share() {
		ShareInfo shareInfo = new ShareInfo();
		shareInfo.setTitle(mMsgVo.getTitle());
		shareInfo.setNotNeedTittlePrex(true);
		// The message's reserve3 value is used as the share link when it is non-empty; otherwise a
		// fixed fallback link is used.
		if(!StringUtils.isNullOrEmpty(mMsgVo.getReserve3())){
			shareInfo.setUrl(mMsgVo.getReserve3());
		}else{	
			shareInfo.setUrl("http://share.example");
		}
		shareInfo.setImageUrl("http://share.example/mobile/static/pic/share_logo.png");
		ShareFragment shareFragment = new ShareFragment();
		// The share panel opens as a fragment through the support fragment manager.
		shareFragment.open(getSupportFragmentManager(), shareInfo);
	}

	/**
	 * 刷新sqlite中的会话表
	 */
	private void refreshSystemConversation() {

		// The SQLite queries run on a background thread, and nothing is posted back to the UI
		// thread afterwards.
		AsyncTask<Void, Void, Void> queryData = new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {

				if (mSystemMsgDao != null) {
					// This default text stays in place when no system message is stored.
					String newSystemMessageContent = getString(R.string.common_system_message_content_null);
					QueryBuilder<SystemMsg> builder = mSystemMsgDao
							.queryBuilder();
					// Takes only the newest message by time.
					builder.limit(1).orderDesc(SystemMsgDao.Properties.Time);
					if (builder.list().size() > 0) {

						SystemMsg msg = builder.list().get(0);
						// Type 0 gives the announcement label and any other type gives the system
						// label, each followed by a full-width colon and the title, e.g. the
						// announcement label + "：" + title.
						if (msg.getType() == 0) {
							newSystemMessageContent = getString(R.string.common_system_message_type_announcement)
									+ "：" + msg.getTitle();
						} else {
							newSystemMessageContent = getString(R.string.common_system_message_type_system)
									+ "：" + msg.getTitle();
						}
					}

					if (mConversationDao != null) {
						QueryBuilder<Conversation> conversationQueryBuilder = mConversationDao
								.queryBuilder();
						// Only the first conversation of type 3 is considered.
						conversationQueryBuilder
								.where(ConversationDao.Properties.Type.eq(3));
						if (conversationQueryBuilder.list().size() > 0) {

							Conversation vo = conversationQueryBuilder.list()
									.get(0);
							// Writes only when the preview text differs, which avoids an update
							// that would change nothing.
							if (!newSystemMessageContent.equals(vo.getContent())) {

								vo.setContent(newSystemMessageContent);
								mConversationDao.update(vo);
							}
						}
					}
				}

				return null;
			}

		};

		queryData.execute();
	}
}
