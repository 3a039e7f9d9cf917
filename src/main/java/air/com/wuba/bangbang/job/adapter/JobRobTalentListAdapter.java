/*
 * Binds a list of resume items into rows showing a name, a distance with a relative date, the
 * wanted job, an optional resume summary, and a button and message that depend on status.
 * setListData stores the caller's list and refreshes the view. appendToList and deleteFromList
 * change that same list in place and leave notifyDataSetChanged to the caller. Every row's button
 * shares one click listener and carries its row's item as its tag, and getItemByUidAndRid finds an
 * item by user id and resume id.
 */
package air.com.wuba.bangbang.job.adapter;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.utils.DateUtil;
import air.com.wuba.bangbang.job.model.vo.JobResumeListItemVo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dortefen.bangbang.uicomponents.IMButton;
import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.IMView;

import java.util.ArrayList;

public class JobRobTalentListAdapter extends BaseAdapter {

	/**
	 * Shared by every row's button; the clicked item is read from the button's tag, which getView
	 * sets.
	 */
	private OnClickListener buttonClickListener;
	/**
	 * Null until setListData runs; getCount reports 0 in that state.
	 */
	private ArrayList<JobResumeListItemVo> mArrayList;
	private Context mContext;
	
	
	
	public JobRobTalentListAdapter(Context context,OnClickListener onClickListener) {
		mContext = context;
		buttonClickListener = onClickListener;
	}

	@Override
	public int getCount() {
		if(null!=mArrayList){
			return mArrayList.size();
		}
		return 0;
	}

	@Override
	public JobResumeListItemVo getItem(int position) {
		return mArrayList.get(position);
	}

	/**
	 * Linear scan that returns the first item whose resumeID and ruserId both match, or null when
	 * none matches or no list has been set.
	 */
	public JobResumeListItemVo  getItemByUidAndRid(String ruid,long resumeID){
		JobResumeListItemVo result = null ;
		if(null!=mArrayList){
			for (int i = 0;i< mArrayList.size(); i++) {
				JobResumeListItemVo vo = mArrayList.get(i);
				// The numeric id is compared first, so equals is only called on items whose resume
				// id already matches.
				if (vo.resumeID==resumeID&&vo.ruserId.equals(ruid)) {
					result = vo;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * The position doubles as the id, so an item's id shifts when rows before it are added or
	 * removed.
	 */
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Child views are looked up once per inflated row and cached in the row's tag; recycled
		// rows reuse that holder.
		if (null == convertView) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.job_rob_talents_list_item_adapter, null);
			holder = new ViewHolder();
			holder.title = (IMTextView) convertView.findViewById(R.id.job_rob_talents_item_title);
			holder.time = (IMTextView) convertView.findViewById(R.id.job_rob_talents_item_time);
			holder.content = (IMTextView) convertView.findViewById(R.id.job_rob_talents_item_content);
			holder.applyJob = (IMTextView) convertView.findViewById(R.id.job_rob_talents_item_job);
			holder.image = (IMImageView) convertView.findViewById(R.id.job_rob_talents_item_img);
			holder.button = (IMButton) convertView.findViewById(R.id.job_rob_talents_item_button);
			// Saves the layout's own button text colors before any status styling, so the white
			// text set for status 3 can be undone when the row is recycled.
			holder.buttonTextColors = holder.button.getTextColors();
			holder.msg = (IMTextView) convertView.findViewById(R.id.job_rob_talents_item_msg);

			holder.line = (IMView) convertView.findViewById(R.id.job_rob_talents_item_line);
			holder.button.setOnClickListener(buttonClickListener);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		JobResumeListItemVo vo = mArrayList.get(position);
		// Rebound on every call so a recycled button points at this row's item rather than the one
		// it last showed.
		holder.button.setTag(vo);
		
		holder.title.setText(vo.name);
		holder.time.setText(vo.distance + "（" +DateUtil.formatConversationDate(vo.sortDate) + "）");
		holder.applyJob.setText("正在找" + vo.applyJob + "相关工作");// 职位
		// Reset everything the status switch may have changed. Otherwise a recycled row would keep
		// a previous row's hidden button, gray title, white button text, green background or larger
		// message text.
		holder.msg.setVisibility(View.VISIBLE);
		holder.button.setVisibility(View.VISIBLE);
		
		holder.title.setTextColor(mContext.getResources().getColor(R.color.normal_text));
		holder.button.setBackgroundResource(R.drawable.yellow_button_background);
		holder.button.setTextColor(holder.buttonTextColors);
		holder.msg.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.tiny_text));
		
		// An item with resumeID 0 shows neither the summary line nor its divider.
		if(vo.resumeID==0){
			holder.content.setVisibility(View.GONE);
			holder.line.setVisibility(View.GONE);
		}else{
			holder.content.setVisibility(View.VISIBLE);
			String content =vo.district;//5年/男/高中/3年经验
			content += "/"+vo.sex;
			content += "/"+vo.educational;
			content += "/"+vo.experience;
			// The suffix is added only when the joined text lacks it anywhere; for example,
			// experience "3年" yields ".../3年经验", while "3年经验" is left unchanged.
			if(content.indexOf("经验")<0){
				content+="经验";
			}
			holder.content.setText(content);
			holder.line.setVisibility(View.VISIBLE);
		}
		
		// Status 1 hides the message; statuses 2 and 3 show a message with different button text,
		// and 3 also turns the button green with white text. Any other value keeps only the
		// defaults set above.
		switch (vo.status) {
		case 1:
			holder.msg.setVisibility(View.GONE);
			holder.button.setText("抢人");
			break;
		case 2:
			holder.button.setText("我再试试");
			holder.msg.setText("有人先您联系Ta");
			break;
		case 3:
			holder.button.setText("交谈");
			holder.button.setTextColor(mContext.getResources().getColor(R.color.white));
			holder.button.setBackgroundResource(R.drawable.green_button_background);
			holder.msg.setText("抢人成功");
			break;
		case 4:
			holder.button.setVisibility(View.GONE);
			holder.msg.setText("已离线");
			holder.title.setTextColor(mContext.getResources().getColor(R.color.gray_text));
			holder.msg.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.size_16_text));
			// Runs after the resumeID branch, so an offline item hides the divider even when it
			// has a resume.
			holder.line.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		return convertView;
	}

	/**
	 * Needs setListData to have supplied a list first, and does not refresh the view.
	 */
	public void appendToList(ArrayList<JobResumeListItemVo> arrayList) {
		mArrayList.addAll(arrayList);
	}

	/**
	 * Keeps the caller's list by reference, so appendToList and deleteFromList modify that same
	 * object.
	 */
	public void setListData(ArrayList<JobResumeListItemVo> listData) {
		mArrayList = listData;
		notifyDataSetChanged();
	}

	private static class ViewHolder {
		public IMTextView title;
		public IMTextView time;
		public IMTextView content;
		public IMTextView applyJob;
		public IMImageView image;
		public IMButton button;
		public ColorStateList buttonTextColors;
		public IMTextView msg;
		public IMView line;
	}

	/**
	 * Matches by identity, not equals, and removes only the first occurrence; the view is not
	 * refreshed here.
	 */
	public void deleteFromList(JobResumeListItemVo vo) {
		for (int i = 0; i < mArrayList.size(); i++) {
			if (mArrayList.get(i) == vo) {
				mArrayList.remove(i);
				break;
			}
		}
	}
}
