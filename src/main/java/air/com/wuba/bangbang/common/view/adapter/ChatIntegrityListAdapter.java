/*
 * Shows HousePostVo posts as single-choice rows, each with a checkbox, a title, a category label,
 * an area, a price, a publish date and an intermediary-fee discount label. Selection is kept in
 * the data items, not in the views. Touching a row whose checkbox is not ticked marks that item
 * selected and every other item unselected, then refreshes the list, and each bind copies
 * isSelected into the checkbox. The discount label appears only on a selected item whose cateId is
 * not 12. Tapping that label reports the row position to the IOnClickIntermediaryFee given to the
 * constructor.
 */
package air.com.wuba.bangbang.common.view.adapter;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.house.model.vo.HousePostVo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ChatIntegrityListAdapter extends BaseAdapter {

	public static interface IOnClickIntermediaryFee {
		/**
		 * Receives the adapter position of the row whose discount label was tapped.
		 */
		public void onIntermediaryFeeClick(int position);
	}

	private final Context mContext;

	private final LayoutInflater mInflater;

	/**
	 * The caller's list; the touch handler writes selection flags straight into its items.
	 */
	private final List<HousePostVo> mData;

	/**
	 * May be null, in which case taps on the discount label do nothing.
	 */
	private final IOnClickIntermediaryFee mListener;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            ：上下文
	 * @param data
	 *            ： 数据
	 * @param listener
	 *            ： 中介费点击监听
	 */
	public ChatIntegrityListAdapter(Context context, List<HousePostVo> data,
			IOnClickIntermediaryFee listener) {
		mContext = context;
		mInflater = LayoutInflater.from(this.mContext);
		mData = data;
		mListener = listener;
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
		IntegrityInfoHolder integrityInfoHolder = null;
		// 获取选择数据
		HousePostVo item = mData.get(position);
		// 重用同样布局需要重写的内容需要重新赋值
		if (convertView == null) {
			// 绑定列表项的视图
			convertView = mInflater.inflate(
					R.layout.common_chat_integrity_house_list_adapter, null);
			// 项目赋值
			integrityInfoHolder = new IntegrityInfoHolder();
			// 项目checkbox
			integrityInfoHolder.checkBox = (CheckBox) convertView
					.findViewById(R.id.common_chat_integrity_house_list_checkbox);
			// 项目标题
			integrityInfoHolder.titleText = (TextView) convertView
					.findViewById(R.id.common_chat_integrity_house_list_title);
			integrityInfoHolder.cateNameText = (TextView) convertView
					.findViewById(R.id.common_chat_integrity_house_list_cate_name);
			// 项目地址
			integrityInfoHolder.infoText = (TextView) convertView
					.findViewById(R.id.common_chat_integrity_house_list_info);
			// 项目价格
			integrityInfoHolder.priceText = (TextView) convertView
					.findViewById(R.id.common_chat_integrity_house_list_price);
			// 项目时间
			integrityInfoHolder.timeText = (TextView) convertView
					.findViewById(R.id.common_chat_integrity_house_list_time);
			// 项目折扣
			integrityInfoHolder.intermediaryFeeText = (TextView) convertView
					.findViewById(R.id.common_chat_integrity_house_list_intermediary_fee);
			// 绑定控件
			convertView.setTag(integrityInfoHolder);
		} else {
			// 重复使用缓存的视图内容
			integrityInfoHolder = (IntegrityInfoHolder) convertView.getTag();
		}

		// publishTime is used as epoch milliseconds and shown as month and day only, so for
		// example a post from March 5 shows as "03-05".
		Date date = new Date(item.publishTime);
		SimpleDateFormat format = new SimpleDateFormat("MM-dd");
		String dateString = format.format(date);

		// A final copy is needed so the anonymous touch listener can read this row's holder.
		final IntegrityInfoHolder finalIntegrityInfoHolder = integrityInfoHolder;
		// 点击列表项的视图监听
		convertView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Reacts on ACTION_DOWN only. Touching a row that is already ticked leaves
				// selection unchanged but still refreshes the list.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// 是否勾选选项
					if (!finalIntegrityInfoHolder.checkBox.isChecked()) {
						// 项目遍历
						for (int i = 0; i < mData.size(); i++) {
							// 获取点击项目
							HousePostVo vo = mData.get(i);
							// 如果不是同一项目置为false，是同一项目置为true
							if (i != position) {
								vo.setSelected(false);
							} else {
								vo.setSelected(true);
							}
						}
					}
					// 点击后发生改变刷新列表
					ChatIntegrityListAdapter.this.notifyDataSetChanged();
				}
				// Returning false leaves the event unconsumed, so normal press and click handling
				// of the row still runs.
				return false;
			}
		});

		// 点击的项目选中
		integrityInfoHolder.checkBox.setChecked(item.isSelected());
		// 选中且不是二手房时显示中介费折扣
		if (item.isSelected() && item.cateId != 12) {
			integrityInfoHolder.intermediaryFeeText.setVisibility(View.VISIBLE);
		} else {
			integrityInfoHolder.intermediaryFeeText.setVisibility(View.GONE);
		}
		// 中介费点击监听
		integrityInfoHolder.intermediaryFeeText
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mListener != null) {
							// Uses the position captured when this row was last bound; each rebind
							// replaces this listener with one holding the new position.
							mListener.onIntermediaryFeeClick(position);
						}
					}
				});

		// 标题设置
		integrityInfoHolder.titleText.setText(item.postTitle);
		// 地址设置
		if (item.area != null && item.area_business != null) {
			integrityInfoHolder.infoText.setText(item.area + "-"
					+ item.area_business);
		} else if (item.area == null && item.area_business != null) {
			integrityInfoHolder.infoText.setText(item.area_business);
		} else if (item.area != null && item.area_business == null) {
			integrityInfoHolder.infoText.setText(item.area);
		} else {
			integrityInfoHolder.infoText.setText("");
		}
		// 价格设置
		if (item.price.indexOf("面议") != -1) {
			// 协商价
			integrityInfoHolder.priceText.setText("面议");

		} 
		// 区分二手房和其他，二手房价格去掉重复的“万元”
		else if (item.cateId == 12) {
			// 二手房
			String pstr = item.price + "万元";
			pstr = pstr.replace("万元万元", "万元");
			pstr = pstr.replace("万万元", "万元");
			integrityInfoHolder.priceText.setText(pstr);

		} 
		else if (item.cateId == 8 || item.cateId == 10){
			// For cateId 8 or 10 the per-month unit is added only when it is missing, so "3000"
			// shows "3000元/月" and "3000元/月" is left as it is.
			if (item.price.indexOf("元/月") < 0) {
				integrityInfoHolder.priceText.setText(item.price + "元/月");
			}else {
				integrityInfoHolder.priceText.setText(item.price);
			}
			
		}
		else {
			// 其他分类
			integrityInfoHolder.priceText.setText(item.price + "元/月");
		}
		// 如果价格为空的处理
		if (item.price.trim().equals("")) {
			// 协商价
			integrityInfoHolder.priceText.setText("面议");
		}
		// 时间设置
		integrityInfoHolder.timeText.setText(dateString);
		// 判断：二手房，租房...的分类标签
		if (item.cateId == 12) {
			// Only cateIds 12, 10 and 8 set a label here; 8 and 10 share the same rental label.
			integrityInfoHolder.cateNameText.setText("[二手房]");
		} else if (item.cateId == 10) {
			integrityInfoHolder.cateNameText.setText("[租房]");
		} else if (item.cateId == 8) {
			integrityInfoHolder.cateNameText.setText("[租房]");

		}
		// 中介费折扣为string 类型，需要转int型
		int discout = -1;
		try {
			discout = Integer.parseInt(item.discount);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 中介费折扣处理
		if (discout == -1) {
			integrityInfoHolder.intermediaryFeeText.setText("中介费折扣");
		} else {
			if (discout >= 10) {
				integrityInfoHolder.intermediaryFeeText.setText("无折扣");
			} else {
				if (discout == 0) {
					integrityInfoHolder.intermediaryFeeText.setText("免中介费");
				} else {
					integrityInfoHolder.intermediaryFeeText.setText("中介费"
							+ discout + "折");
				}
			}
		}

		return convertView;
	}

	/**
	 * View cache stored in each row's tag; static, so it holds no reference to the adapter.
	 */
	static class IntegrityInfoHolder {
		// 复选框
		CheckBox checkBox;
		// 标题
		TextView titleText;
		// 分类
		TextView cateNameText;
		// 描述
		TextView infoText;
		// 价格
		TextView priceText;
		// 创建时间
		TextView timeText;
		// 中介费折扣
		TextView intermediaryFeeText;
	}
}
