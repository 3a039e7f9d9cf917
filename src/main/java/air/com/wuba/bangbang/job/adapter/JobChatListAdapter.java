/*
 * Binds a list of JobConversation rows to two row layouts, choosing the layout for each row by
 * whether the conversation's info text is empty. getItemViewType decides the layout, and getView
 * inflates a new row or reuses a recycled one through the holder kept in its tag, then fills the
 * fields. setListData installs the list and refreshes the view. Until a list is set, getCount
 * reports zero, and appendToList and deleteFromList work directly on that stored list reference.
 */
package air.com.wuba.bangbang.job.adapter;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.orm.Conversation;
import air.com.wuba.bangbang.common.utils.DateUtil;
import air.com.wuba.bangbang.job.model.vo.JobConversation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dortefen.bangbang.uicomponents.IMTextView;

import java.util.ArrayList;

public class JobChatListAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<JobConversation> mArrayList;
	/**
	 * Type codes returned by getItemViewType. They must stay in the range 0 to
	 * getViewTypeCount()-1 because the list view uses them as indexes into its recycle pools.
	 */
	private static final int NO_APPLY_JOB = 0;
	private static final int WITH_APPLY_JOB = 1;

	public JobChatListAdapter(Context context) {
		this.mContext = context;
	}

	public int getCount() {
		return (mArrayList != null) ? mArrayList.size() : 0;
	}

	public Conversation getItem(int position) {
		return mArrayList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		Conversation vo = getItem(position);
		// A null or empty info string selects the plain layout. For example, info "" gives
		// NO_APPLY_JOB, while any non-empty text gives WITH_APPLY_JOB and the extra info row.
		if (vo.getInfo() == null || vo.getInfo().length() <= 0) {
			return NO_APPLY_JOB;
		} else {
			return WITH_APPLY_JOB;
		}
	}

	@Override
	public int getViewTypeCount() {
		// Matches the two type codes, so the list view keeps separate recycle pools and only hands
		// back a row of the same layout.
		return 2;
	}
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewNoApplyJobHolder nHolder = null;
		ViewWithApplyJobHolder wHolder = null;

		final int type = getItemViewType(position);
		if (convertView == null) {

			if (type == WITH_APPLY_JOB) {

				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.job_chat_list_adapter, null);

				wHolder = new ViewWithApplyJobHolder();
				wHolder.nameView = (IMTextView) convertView
						.findViewById(R.id.job_chat_list_name);
				wHolder.timeView = (IMTextView) convertView
						.findViewById(R.id.job_chat_list_time);
				wHolder.dateView = (IMTextView) convertView
						.findViewById(R.id.job_chat_list_date);
				wHolder.contentView = (IMTextView) convertView
						.findViewById(R.id.job_chat_list_job);
				wHolder.infoView = (IMTextView) convertView
						.findViewById(R.id.job_chat_list_info);
				convertView.setTag(wHolder);
			} else {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.job_no_resume_adapter, null);
				nHolder = new ViewNoApplyJobHolder();
				nHolder.nameView = (IMTextView) convertView
						.findViewById(R.id.job_no_resume_name);
				nHolder.timeView = (IMTextView) convertView
						.findViewById(R.id.job_no_resume_time);
				nHolder.dateView = (IMTextView) convertView
						.findViewById(R.id.job_no_resume_date);
				nHolder.contentView = (IMTextView) convertView
						.findViewById(R.id.job_no_resume_job);

				convertView.setTag(nHolder);
			}
		} else {
			// A recycled row always comes from the pool of the same type, so the tag holds the
			// holder class created for that layout and the cast matches.
			if (type == NO_APPLY_JOB) {

				nHolder = (ViewNoApplyJobHolder) convertView.getTag();

			} else {
				wHolder = (ViewWithApplyJobHolder) convertView.getTag();

			}
		}

		JobConversation vo = mArrayList.get(position);
		if (type == WITH_APPLY_JOB) {
			// An online value above -1 appends a status suffix: 1 adds "（在线）" (online) and any
			// other non-negative value adds "（离线）" (offline). A value of -1 or lower shows the
			// bare title.
			if (vo.getOnline()>-1) {
				String online;
				if(vo.getOnline()==1){
					online="（在线）";
				}else{
					online="（离线）";
				}
				wHolder.nameView.setText(vo.getTitle()+online);
			} else {
				wHolder.nameView.setText(vo.getTitle());
			}
			// The boxed time is unwrapped to a long and formatted to a day string by DateUtil.
			// timeView is looked up but never filled here.
			wHolder.dateView.setText(DateUtil.formatDateToDay(vo.getTime().longValue()));
			// Shown only in the WITH_APPLY_JOB layout, prefixed with the label "关注职位：" (followed
			// position).
			wHolder.infoView.setText("关注职位：" + vo.getInfo());
			wHolder.contentView.setText(vo.getContent());

		} else {
			if (vo.getOnline()>-1) {
				String online;
				if(vo.getOnline()==1){
					online="（在线）";
				}else{
					online="（离线）";
				}
				nHolder.nameView.setText(vo.getTitle()+online);
			} else {
				nHolder.nameView.setText(vo.getTitle());
			}
			nHolder.dateView.setText(DateUtil.formatDateToDay(vo.getTime().longValue()));
			nHolder.contentView.setText(vo.getContent());
		}

		return convertView;
	}

	private static final class ViewNoApplyJobHolder {

		public IMTextView nameView;
		public IMTextView timeView;
		public IMTextView dateView;
		public IMTextView contentView;

	}

	private static final class ViewWithApplyJobHolder {
		public IMTextView nameView;
		public IMTextView timeView;
		public IMTextView dateView;
		public IMTextView contentView;
		public IMTextView infoView;
	}

	/**
	 * Adds to the existing list but does not call notifyDataSetChanged, so the caller must refresh
	 * the view.
	 */
	public void appendToList(ArrayList<JobConversation> al) {
		mArrayList.addAll(al);
	}

	/**
	 * Stores the caller's list reference itself, so later changes the caller makes to that list
	 * show up after the next refresh.
	 */
	public void setListData(ArrayList<JobConversation> al) {
		mArrayList = al;
		notifyDataSetChanged();
	}
	
	/**
	 * Matches by reference identity, not equals, and removes only the first match. The view is not
	 * refreshed here.
	 */
	public void deleteFromList(JobConversation vo) {
		for (int i = 0; i < mArrayList.size(); i++) {
			if (mArrayList.get(i) == vo) {
				mArrayList.remove(i);
				break;
			}
		}
	}

}
