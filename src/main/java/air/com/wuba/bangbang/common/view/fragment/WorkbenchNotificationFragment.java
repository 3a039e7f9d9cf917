package air.com.wuba.bangbang.common.view.fragment;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.IMUserDaoMgr;
import air.com.wuba.bangbang.common.model.orm.Conversation;
import air.com.wuba.bangbang.common.view.activity.ClientRecommendActivity;
import air.com.wuba.bangbang.common.view.activity.FootprintActivity;
import air.com.wuba.bangbang.common.view.activity.SystemMessageActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * 工作台的通知行：系统消息、客户推荐、访客足迹及各自的未读数
 */
public class WorkbenchNotificationFragment extends BaseFragment {
	/**
	 * ROWS, TYPES and TITLES are parallel arrays, and so is mShow: index i of each describes the
	 * same row.
	 */
	private static final int[] ROWS = { R.id.common_workbench_notify_system, R.id.common_workbench_notify_recommend,
			R.id.common_workbench_notify_footprint };
	/** 各行对应的会话类型：3 系统消息，5 客户推荐，4 访客足迹 */
	private static final int[] TYPES = { 3, 5, 4 };
	private static final int[] TITLES = { R.string.common_system_message_type_system, R.string.setting_recommend_title,
			R.string.common_foot_print_function_introduce_title };
	private boolean[] mShow;
	private View mRoot;

	public static WorkbenchNotificationFragment getInstance(boolean showSystem, boolean showRecommend, boolean showFootprint) {
		WorkbenchNotificationFragment fragment = new WorkbenchNotificationFragment();
		// Order is system, recommend, footprint, matching ROWS.
		fragment.mShow = new boolean[] { showSystem, showRecommend, showFootprint };
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRoot = inflater.inflate(R.layout.common_workbench_notification_fragment, container, false);
		for (int i = 0; i < ROWS.length; i++) {
			View row = mRoot.findViewById(ROWS[i]);
			// A fragment not made by getInstance has a null mShow and shows every row.
			row.setVisibility(mShow == null || mShow[i] ? View.VISIBLE : View.GONE);
			row.setOnClickListener(this);
		}
		return mRoot;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Counts are summed again on every resume, so they are current after returning from an
		// opened screen. Each row must be a TextView. With 3 unread the text is the title plus "
		// (3)"; with 0 it is the bare title.
		for (int i = 0; i < ROWS.length; i++) {
			List<Conversation> list = IMUserDaoMgr.getInstance().getConversationDao()
					.queryRaw("where type=?", String.valueOf(TYPES[i]));
			int unread = 0;
			for (Conversation c : list) {
				// A null unread count counts as zero.
				unread += c.getUnread() == null ? 0 : c.getUnread();
			}
			((TextView) mRoot.findViewById(ROWS[i])).setText(getIMResources().getString(TITLES[i])
					+ (unread > 0 ? " (" + unread + ")" : ""));
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.common_workbench_notify_system) {
			startActivity(new Intent(getIMActivity(), SystemMessageActivity.class));
		} else if (v.getId() == R.id.common_workbench_notify_recommend) {
			startActivity(new Intent(getIMActivity(), ClientRecommendActivity.class));
		} else if (v.getId() == R.id.common_workbench_notify_footprint) {
			startActivity(new Intent(getIMActivity(), FootprintActivity.class));
		} else {
			super.onClick(v);
		}
	}
}
