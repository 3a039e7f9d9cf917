/*
 * Shows system messages as list rows with a title, a formatted time and a delete icon. For each
 * message type it chooses whether the row shows text, an image loaded from a URL and a details
 * marker. A tap on the delete icon passes that row's message to the ISysMsgDeletListener
 * registered through setSysMsgDeletListener; with none registered, the tap does nothing. setList
 * swaps the data without a refresh.
 */
package air.com.wuba.bangbang.common.view.adapter;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.orm.SystemMsg;
import air.com.wuba.bangbang.common.utils.DateUtil;
import air.com.wuba.bangbang.common.utils.ImageLoaderUtils;
import air.com.wuba.bangbang.common.view.activity.SystemMessageActivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMTextView;

import java.util.ArrayList;
import java.util.List;

public class SystemMessageAdapter extends BaseAdapter implements View.OnClickListener {
	private Context mContext;
	private List<SystemMsg> mData;
	private LayoutInflater mInflater;
	/**
	 * Null until setSysMsgDeletListener is called.
	 */
	private ISysMsgDeletListener mSysMsgDeletListener; 

	public SystemMessageAdapter(ArrayList<SystemMsg> list, Context mContext) {
		this.mContext = mContext;
		this.mData = list;
		this.mInflater = LayoutInflater.from(this.mContext);
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int arg0) {
		return mData.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}


	/**
	 * Callers must call notifyDataSetChanged after this before the rows change.
	 */
	public void setList(ArrayList<SystemMsg> list) {
		this.mData = list;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.new_sys_layout, null, false);
			holder.contextImg = (IMImageView) convertView.findViewById(R.id.job_iv_msgflow_img);
			holder.contentTxt = (IMTextView) convertView.findViewById(R.id.job_tv_msgflow_text);
			holder.title = (IMTextView) convertView.findViewById(R.id.job_tv_msgflow_title);
			holder.time = (IMTextView) convertView.findViewById(R.id.job_tv_msgflow_timestamp);
			holder.detailslogo = (IMTextView) convertView.findViewById(R.id.job_tv_msgflow_detailslogo);
			holder.delete = (IMImageView) convertView.findViewById(R.id.job_tv_msgflow_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final SystemMsg systemMsg = mData.get(position);
		holder.title.setText(systemMsg.getTitle());
		holder.time.setText(DateUtil.handleCustomerRecordTime(systemMsg.getTime()));
		// A new listener is set on every bind so it captures the message shown now, not the one a
		// recycled row showed before.
		holder.delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mSysMsgDeletListener != null) {
					mSysMsgDeletListener.onDeleteSysMsg(systemMsg);
				}
				
			}
		});
		// A message with no type shows its reserve2 text and the details marker; the image view's
		// visibility is left as it was.
		if (systemMsg.getType() == null) {
			holder.contentTxt.setVisibility(View.VISIBLE);
			holder.contentTxt.setText(systemMsg.getReserve2());
			holder.detailslogo.setVisibility(View.VISIBLE);
		} else { 
			switch (systemMsg.getType()) {
			// Type 11 shows text only, with no details marker.
			case 11:
				holder.detailslogo.setVisibility(View.GONE);
				holder.contextImg.setVisibility(View.GONE);
				holder.contentTxt.setVisibility(View.VISIBLE);
				holder.contentTxt.setText(systemMsg.getReserve2());
				break;
			// Types 21 to 23 show text plus the details marker, with no image.
			case 21:
			case 23:
			case 22:
				holder.detailslogo.setVisibility(View.VISIBLE);
				holder.contextImg.setVisibility(View.GONE);
				holder.contentTxt.setVisibility(View.VISIBLE);
				holder.contentTxt.setText(systemMsg.getReserve2());
				break;
			// Types 31 to 33 show an image from reserve1 with the details marker, and the text is
			// hidden.
			case 31:
			case 33:
			case 32:
				holder.detailslogo.setVisibility(View.VISIBLE);
				holder.contextImg.setVisibility(View.VISIBLE);
				holder.contentTxt.setVisibility(View.GONE);
				ImageLoader.getInstance().displayImage(systemMsg.getReserve1(), 
						holder.contextImg,ImageLoaderUtils.getDefaultOptions());
				break;
			// Any other type changes no visibility, so the row keeps what its previous binding
			// set, while the title, time and delete action still update.
			default:
				break;
			}
		}
		return convertView;
	}

	private class ViewHolder {
		public IMTextView title;
		public IMTextView time;
		public IMImageView contextImg;
		public IMTextView contentTxt;
		public IMTextView detailslogo;
		public IMImageView delete;
		private TextView mTime;
		private TextView mTitle;
		private TextView mContent;
		private ImageView mMarkRead;
		private ImageView mDeleteIcon;
		private TextView mDeleteButton;
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Requires the adapter's context to be a SystemMessageActivity, or the cast throws
			// ClassCastException.
			case R.id.common_system_message_list_item_delete_bt:
				((SystemMessageActivity) mContext).itemClick();
				break;
	
			default:
				break;
		}
	}
	public void setSysMsgDeletListener(ISysMsgDeletListener sysMsgDelet) {
		mSysMsgDeletListener = sysMsgDelet;
	}

	public interface IItemClick {
		public void itemClick();
	}
	/**
	 * Receives the message whose delete icon was tapped.
	 */
	public interface ISysMsgDeletListener {
		public void onDeleteSysMsg(SystemMsg msg);
	}
}
