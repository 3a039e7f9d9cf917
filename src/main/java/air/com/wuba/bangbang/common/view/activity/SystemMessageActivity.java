/*
 * Shows the stored system messages in a list and lets the user open, select and delete them.
 * onResume asks the proxy for the messages each time the screen comes to the front, and the reply
 * arrives in onResponse, which switches between the list and the empty-state view and feeds the
 * adapter. The head bar's right button toggles an edit mode. The button's current text, edit or
 * complete, decides what a row tap does, while the mode and the selected row live in public static
 * fields that finish resets. Deletion goes through the proxy, either from itemClick on the
 * selected row or from the confirm dialog in onDeleteSysMsg.
 */
package air.com.wuba.bangbang.common.view.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.config.CommonReportLogData;
import air.com.wuba.bangbang.common.model.orm.SystemMsg;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.proxy.SystemMessageActivityProxy;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.adapter.SystemMessageAdapter;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dortefen.bangbang.uicomponents.IMAlert;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.customtoast.IMCustomToast;

import java.util.ArrayList;

/**
 * 系统消息列表界面
 */
public class SystemMessageActivity extends BaseActivity implements
		IMHeadBar.IOnBackClickListener, AdapterView.OnItemClickListener,
		IMHeadBar.IOnRightBtnClickListener, SystemMessageAdapter.IItemClick,
		SystemMessageAdapter.ISysMsgDeletListener {

	/**
	 * Intent extra key for the tapped SystemMsg; SystemMessageDetailActivity reads the message
	 * back with this same constant.
	 */
	public static final String EXTRA_SYSTEMMSG_KEY = "systemmsg";
	private IMHeadBar mHeadBar;
	/**
	 * 公告数据集合
	 */
	private ArrayList<SystemMsg> mArrayList;
	private ListView mListView;
	private LinearLayout mDefaultTextView;
	private SystemMessageAdapter mListAdapter;
	private SystemMessageActivityProxy mProxy;
	private Resources mResources;
	/**
	 * Static, so it outlives this instance; it is set true on entering edit mode and reset on
	 * leaving it and in finish.
	 */
	public static boolean mIsEdit = false;
	/**
	 * Row selected for deletion in edit mode, or -1 for none.
	 */
	public static int mItemPosition = -1;
	/**
	 * Kept in a field so the button listeners built in onDeleteSysMsg can dismiss the dialog they
	 * belong to.
	 */
	private IMAlert dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Logger.trace(CommonReportLogData.USE_SYSTEMMSGVIEW);

		setContentView(R.layout.common_system_message);
		mResources = getResources();
		mHeadBar = (IMHeadBar) findViewById(R.id.common_system_message_headbar);
		mHeadBar.setRightButtonVisibility(View.GONE);
		mHeadBar.setOnBackClickListener(this);
		mHeadBar.setOnRightBtnClickListener(this);
		mListView = (ListView) findViewById(R.id.common_system_message_list);
		mListView.setOnItemClickListener(this);
		mDefaultTextView = (LinearLayout) findViewById(R.id.common_system_message_default_tv);
		// Proxy replies come back through the callback handler and are delivered to onResponse.
		mProxy = new SystemMessageActivityProxy(getProxyCallbackHandler(), this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Querying here rather than in onCreate means the list is reloaded every time the activity
		// returns to the front, including after coming back from the detail screen.
		mProxy.getSystemMessages();
	}

	@Override
	protected void onDestroy() {
		mProxy.destroy();
		mProxy = null;
		super.onDestroy();
	}

	@Override
	protected void onResponse(ProxyEntity entity) {

		// Only the reply to the message query is handled. The action string must match the one the
		// proxy sets exactly, or the list never updates.
		if (entity
				.getAction()
				.equals("air.com.wuba.bangbang.universal.proxy.SystemMessageActivityProxy.getAllSystemActivityMessages")) {

			mArrayList = (ArrayList<SystemMsg>) entity.getData();
			// A null or empty result shows the default view, hides the list and asks the proxy to
			// resync the conversation entry.
			if (mArrayList != null && mArrayList.size() > 0) {
				mDefaultTextView.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
			} else {
				mDefaultTextView.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
				
				// 当数据库的系统消息全部删除后，消息列表为空，先把数据库的消息列表内容和会话列表的内容同步起来
				mProxy.refreshSystemConversation();
			}

			// The adapter is created on the first reply only. Later replies swap its list and
			// notify it, so the ListView keeps the same adapter.
			if (mListAdapter == null) {
				mListAdapter = new SystemMessageAdapter(mArrayList, this);
				mListAdapter.setSysMsgDeletListener(this);
				mListView.setAdapter(mListAdapter);
			} else {
				mListAdapter.setList(mArrayList);
				mListAdapter.notifyDataSetChanged();
			}
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The head bar button's text serves as the mode flag, compared against the edit and
		// complete strings, so both texts must come from those resources.
		Button button = (Button) mHeadBar
				.findViewById(R.id.head_bar_right_button);

		if (button.getText().toString()
				.equals(mResources.getString(R.string.edit))) {

			// The message is marked read through the proxy before the detail screen opens. A null
			// type is treated like any non-11 type and does open.
			SystemMsg vo = mArrayList.get(position);
			// 类型为11的系统消息不跳转到详情页面
			if(vo.getType()==null ||vo.getType()!=11){
				mProxy.setReadAndRefresh(mArrayList.get(position));

				Intent intent = new Intent(this,
						SystemMessageDetailActivity.class);
				intent.putExtra(EXTRA_SYSTEMMSG_KEY, vo);
				this.startActivity(intent);	
			}
		} else if (button.getText().toString()
				.equals(mResources.getString(R.string.complete))) {
			// Tapping row 2 selects it (2), tapping row 2 again clears it (-1), and tapping row 5
			// moves the selection to 5.
			if (mItemPosition != position) {
				mItemPosition = position;
			} else {
				mItemPosition = -1;
			}

			mListAdapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onBackClick(View v) {

		this.finish();
	}

	@Override
	public void onRightBtnClick(View v) {

		Button b = (Button) mHeadBar.findViewById(R.id.head_bar_right_button);
		if (b.getText().toString().equals(mResources.getString(R.string.edit))) {
			// Edit mode is entered only when there is at least one message; otherwise a toast
			// explains there is nothing to edit.
			if (mArrayList.size() > 0) {
				b.setText(mResources.getString(R.string.complete));
				mIsEdit = true;
				mListAdapter.notifyDataSetChanged();
			} else {
				IMCustomToast
						.makeText(
								this,
								this.getString(R.string.common_system_message_no_message_alert),
								2000,
								3).show();
			}
		} else if (b.getText().toString()
				.equals(mResources.getString(R.string.complete))) {
			// Leaving edit mode also drops any selected row so no stale selection survives.
			b.setText(mResources.getString(R.string.edit));
			mIsEdit = false;
			mItemPosition = -1;
			mListAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void finish() {
		// The static edit state would otherwise carry over into the next instance of this screen.
		mIsEdit = false;
		mItemPosition = -1;
		super.finish();
	}

	@Override
	public void itemClick() {

		// The bounds and null checks cover a selection that no longer fits the list after it was
		// reloaded.
		if (mItemPosition >= 0 && mItemPosition < mArrayList.size()
				&& mArrayList.get(mItemPosition) != null) {
			mProxy.deleteSystemMessages(mArrayList.get(mItemPosition));
			mItemPosition = -1;
		}
	}

	@Override
	public void onDeleteSysMsg(final SystemMsg systemMsg) {
		
		// Asks for confirmation first; the message is deleted only from the OK button, and
		// systemMsg is final so the listener can capture it.
		dialog = new IMAlert.Builder(this)
				.setEditable(false)
				.setTitle("您确定要删除该消息吗?")
				.setPositiveButton(R.string.ok, new IMAlert.IOnClickListener() {

					@Override
					public void onClick(View v, int which) {
						if (dialog != null) {
							dialog.dismiss();
						}
						mProxy.deleteSystemMessages(systemMsg);
					}
				})
				.setNegativeButton(R.string.cancel,
						new IMAlert.IOnClickListener() {

							@Override
							public void onClick(View v, int which) {
								if (dialog != null) {
									dialog.dismiss();
								}
							}
						}).create();

		// Not shown while the activity is finishing, to avoid attaching a dialog window to a
		// screen that is going away.
		if (!isFinishing()) {
			dialog.show();
		}
	}
	
}
