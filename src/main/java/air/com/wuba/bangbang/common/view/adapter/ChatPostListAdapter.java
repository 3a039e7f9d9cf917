/*
 * Shows PostInfo posts as single-select rows, each with a checkbox, a title, a date, a category
 * label and an intermediary-fee discount label. A touch selects one item in the shared list, then
 * getSelected enables or disables the head bar's right button, and the list is refreshed. Tapping
 * the discount label opens IMPostDiscountDialog; the chosen value is written into the item and the
 * list is redrawn. The constructor casts the context to ChatPostListActivity to reach its headBar,
 * so this adapter needs that activity as its context.
 */
package air.com.wuba.bangbang.common.view.adapter;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.bean.post.PostInfo;
import air.com.wuba.bangbang.common.view.activity.ChatPostListActivity;
import air.com.wuba.bangbang.common.view.component.IMPostDiscountDialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dortefen.bangbang.uicomponents.IMHeadBar;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ChatPostListAdapter extends BaseAdapter {

	private final Context mContext;

	private final LayoutInflater mInflater;

	private final List<PostInfo> mData;

	/**
	 * The host activity's head bar, whose right button is enabled only while some item is
	 * selected.
	 */
	private final IMHeadBar headBar;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            ：上下文
	 * @param data
	 *            ： 数据
	 */
	public ChatPostListAdapter(Context context, List<PostInfo> data) {
		mContext = context;
		mInflater = LayoutInflater.from(this.mContext);
		mData = data;
		// Throws ClassCastException if the context is not a ChatPostListActivity.
		headBar = ((ChatPostListActivity) mContext).headBar;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// 获取选择数据
		final PostInfo item = mData.get(position);
		// 重用同样布局需要重写的内容需要重新赋值
		if (convertView == null) {
			// 绑定列表项的视图
			convertView = mInflater.inflate(
					R.layout.common_chat_post_list_adapter, null);
			// 项目赋值
			holder = new Holder();
			// 项目checkbox
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.common_chat_post_list_check_box);
			// 项目标题
			holder.titleText = (TextView) convertView
					.findViewById(R.id.common_chat_post_list_title);
			// 项目时间
			holder.timeText = (TextView) convertView
					.findViewById(R.id.common_chat_post_list_time);
			// 项目分类
			holder.classifyText = (TextView) convertView
					.findViewById(R.id.common_chat_post_list_classify);
			// 项目中介费
			holder.intermediaryFeeText = (TextView) convertView
					.findViewById(R.id.common_chat_post_list_intermediary_fee);
			// 绑定控件
			convertView.setTag(holder);
		} else {
			// 重复使用缓存的视图内容
			holder = (Holder) convertView.getTag();
		}

		// getTime is used as epoch milliseconds and shown as month and day only.
		Date date = new Date(item.getTime());
		SimpleDateFormat format = new SimpleDateFormat("MM-dd");
		String dateString = format.format(date);
		// 点击的项目选中
		holder.checkBox.setChecked(item.isSelected());
		final Holder finalHolder = holder;
		// 点击列表项的视图监听
		convertView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// 是否勾选选项
					if (!finalHolder.checkBox.isChecked()) {
						// 项目遍历
						for (int i = 0; i < mData.size(); i++) {
							// 获取点击项目
							PostInfo vo = mData.get(i);
							// 如果不是同一项目置为false，是同一项目置为true
							if (i != position) {
								vo.setSelected(false);
							} else {
								vo.setSelected(true);
							}
						}
					}
					//遍历检查右上角确定按钮是否亮显
					getSelected();
					// 点击后发生改变刷新列表
					ChatPostListAdapter.this.notifyDataSetChanged();
				}
				return false;
			}
		});

		// 中介费点击监听
		holder.intermediaryFeeText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 弹出选择中介费折扣弹窗
				new IMPostDiscountDialog(mContext,
						new IMPostDiscountDialog.IOnDiscountSelectListener() {

							@Override
							public void discount(int discount) {
								// Writes to the item captured when this row was bound, then
								// refreshes so the discount label is rebuilt from the new value.
								item.setDiscount(discount);
								ChatPostListAdapter.this.notifyDataSetChanged();
							}
						}).show();
			}
		});

		// 项目标题设置
		holder.titleText.setText(item.getTitle());
		// 项目时间设置
		holder.timeText.setText(dateString);
		// 项目分类
		if (item.getCateId() == 8 || item.getCateId() == 10) {
			holder.classifyText.setText("[租房]");
			holder.classifyText.setVisibility(View.VISIBLE);
		} else if (item.getCateId() == 12) {
			holder.classifyText.setText("[二手房]");
			holder.classifyText.setVisibility(View.VISIBLE);
		} else {
			holder.classifyText.setVisibility(View.GONE);
		}
		// 中介费折扣显示
		if (item.getDiscount() == null) {
			holder.intermediaryFeeText.setText("中介费折扣");
		} else {
			if (item.getDiscount() == -1 || item.getDiscount() >= 10) {
				holder.intermediaryFeeText.setText("无折扣");
			} else {
				if (item.getDiscount() == 0) {
					holder.intermediaryFeeText.setText("免中介费");
				} else {
					holder.intermediaryFeeText.setText("中介费"
							+ item.getDiscount().toString() + "折");
				}
			}
		}
		// The discount label is shown only when the item is selected and its cateId is 8 or 10.
		if (item.isSelected()
				&& (item.getCateId() == 8 || item.getCateId() == 10)) {
			holder.intermediaryFeeText.setVisibility(View.VISIBLE);
		} else {
			holder.intermediaryFeeText.setVisibility(View.GONE);
		}
		return convertView;
	}

	static class Holder {
		// 复选框
		CheckBox checkBox;
		// 标题
		TextView titleText;
		// 时间
		TextView timeText;
		// 分类
		TextView classifyText;
		// 中介费折扣
		TextView intermediaryFeeText;
	}

	/**
	 * Returns nothing. It scans every item, enables the right button if any item is selected and
	 * disables it otherwise, so an empty list leaves the button disabled.
	 */
	public void getSelected() {
		boolean hasSelected = false;
		for (int i = 0; i < mData.size(); i++) {
			PostInfo vo = mData.get(i);
			if (vo.isSelected()) {
				hasSelected = true;
				headBar.setRightButtonClickable(true);
			}
		}
		if (!hasSelected) {
			headBar.setRightButtonClickable(false);
		}

	}
}
