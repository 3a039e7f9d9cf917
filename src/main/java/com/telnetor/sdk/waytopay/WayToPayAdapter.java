/*
 * Backs a list of payment-method rows using three pieces of shared state: the models from
 * setPayModels, the selected id and a per-id availability map. getView chooses a layout from
 * getItemViewType. Ordinary rows get icon, tag, description and mask styling keyed on the model's
 * payId ("cash", "alipay" or "wechat"), and their radio button is checked when that id equals
 * selectedPayId. Rows flagged isMore get a separate "more" layout. selectPayId and setPayAvailable
 * only change state, so callers must refresh the list themselves before the rows redraw.
 */
package com.telnetor.sdk.waytopay;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.telnetor.sdk.R;
import com.telnetor.sdk.order.WayToPayModel;

import java.util.HashMap;
import java.util.List;

/**
 * 选择支付方式适配器
 */
public class WayToPayAdapter extends BaseAdapter{
    
    
    private Context context;
    
    private List<WayToPayModel> payModels;
    
    /* 默认选择的支付方式id */
    private String defaultPayId;
    
    /* 选择的支付方式id */
    private String selectedPayId;
    
    /** 支付方式可用性 */
    private HashMap<String, Boolean> payAvailable;
    {
    	// Both ids start as "wechat", so that row shows as checked before any selectPayId call.
    	defaultPayId = "wechat";
    	selectedPayId = "wechat";
    }

    public WayToPayAdapter(Context context) {
        super();
        this.context = context;
        initAvailability();
    }
    
   
	/**
	 * Balance starts disabled while alipay and wechat start enabled; setPayAvailable can override
	 * any of these or add new ids.
	 */
	private void initAvailability() {
    	payAvailable = new HashMap<String, Boolean>();
    	payAvailable.put("cash",false);//余额默认不可用
    	payAvailable.put("alipay",true);
    	payAvailable.put("wechat",true);
    }
    
    public String getSelectedPayId() {
		return selectedPayId;
	}

	/**
	 * An empty id clears the selection but leaves defaultPayId at its last non-empty value; e.g.
	 * selecting "alipay" and then "" leaves the selection empty and the default at "alipay".
	 */
	public void selectPayId(String payId) {
		if(!TextUtils.isEmpty(payId)){
			defaultPayId = payId;
		}
		selectedPayId = payId;
	}
    

	
	public void setPayAvailable(String payId, boolean able){
		payAvailable.put(payId, able);
	}
	
	// 设置数据
	public void setPayModels(List<WayToPayModel> datas) {
		payModels = datas;
	}
	
	public String getDefaultPayId() {
		return defaultPayId;
	}

	/**
	 * payId must already be a key in the map, because its Boolean is unboxed directly.
	 */
	public boolean isPayAvailable(String payId) {
		return payAvailable.get(payId);
	}
    
    

    /**
     * Scans the models for the first one whose payId equals the selection, so setPayModels must
     * have been called before this runs with a selection set. Returns null when nothing is
     * selected or no model matches.
     */
    public WayToPayModel getSelectedModel() {
    	
    	if(!TextUtils.isEmpty(selectedPayId)) {
    		for(WayToPayModel model:payModels){
        		if(TextUtils.equals(selectedPayId, model.payId)) {
        			return model;
        		}
        	}
    	}
    	
    	return null;
    }
    

	@Override
	public int getCount() {
		return payModels != null ? payModels.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return payModels != null ? payModels.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getViewTypeCount() {
		return 2;
	}
	
	@Override
	public int getItemViewType(int position) {
		// Rows flagged isMore use view type 1 and all others use 0. Positions outside the list
		// fall back to the base type, which stays within the two types declared by
		// getViewTypeCount.
		if(payModels != null && position < payModels.size()) {
			return payModels.get(position).isMore ? 1 : 0;
		}
		return super.getItemViewType(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		int type = getItemViewType(position);
		if(type == 0) {
			ViewHolder viewHolder;
			// The holder caches the child lookups in the view's tag, so a recycled view of type 0
			// skips the findViewById calls.
			if(convertView == null) {
				viewHolder = new ViewHolder();
				view = LayoutInflater.from(context).inflate(R.layout.pay58sdk_way_to_pay_item, null);
				viewHolder.checkBtn = (RadioButton)view.findViewById(R.id.pay58sdk_way_check_btn);
				viewHolder.icon = (ImageView) view.findViewById(R.id.pay58sdk_way_icon);
				viewHolder.name = (TextView) view.findViewById(R.id.pay58sdk_way_name);
				viewHolder.desc = (TextView) view.findViewById(R.id.pay58sdk_way_desc);
				viewHolder.tag = (TextView) view.findViewById(R.id.pay58sdk_way_tag);
				viewHolder.line = view.findViewById(R.id.pay58sdk_way_line);
				viewHolder.mask = view.findViewById(R.id.pay58sdk_way_mask);
				
				view.setTag(viewHolder);
			} else {
				view = convertView;
				viewHolder = (ViewHolder) view.getTag();
			}
			WayToPayModel model = payModels.get(position);
			viewHolder.name.setText(model.name);
			if(TextUtils.equals("cash", model.payId)) {//余额
				viewHolder.icon.setImageResource(R.drawable.pay58sdk_balance);
				viewHolder.tag.setVisibility(View.VISIBLE);
				viewHolder.tag.setBackgroundColor(Color.TRANSPARENT);
				
				// Colours the tag in three spans: the first six characters grey, the middle orange
				// and the last character grey. For example, a 10-character tag is grey at 0–5,
				// orange at 6–8 and grey at 9. The tag needs at least seven characters for these
				// ranges to be valid.
				SpannableString ss=new SpannableString(model.tag);
				ss.setSpan(new ForegroundColorSpan(Color.rgb(76, 75, 75)),0,6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				ss.setSpan(new ForegroundColorSpan(Color.rgb(255, 84, 31)),6,model.tag.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				ss.setSpan(new ForegroundColorSpan(Color.rgb(76, 75, 75)),model.tag.length()-1,model.tag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);    
				viewHolder.tag.setText(ss);
				
				// The mask covers the row while this id is marked unavailable in payAvailable.
				if(payAvailable.get("cash")) {
					viewHolder.mask.setVisibility(View.GONE);
				}else{
					viewHolder.mask.setVisibility(View.VISIBLE);
				}
				viewHolder.desc.setVisibility(View.GONE);
			} else if(TextUtils.equals("alipay", model.payId)) {//支付宝
				viewHolder.icon.setImageResource(R.drawable.pay58sdk_zhifubao_app);
				viewHolder.tag.setVisibility(View.GONE);
				viewHolder.desc.setText(model.desc);
				viewHolder.desc.setVisibility(View.VISIBLE);
				viewHolder.desc.setTextColor(Color.rgb(0xb3, 0xb1, 0xb1));
				
				if(payAvailable.get("alipay")) {
					viewHolder.mask.setVisibility(View.GONE);
				}else{
					viewHolder.mask.setVisibility(View.VISIBLE);
				}
				
			} else if(TextUtils.equals("wechat",model.payId)) {//微信
				viewHolder.icon.setImageResource(R.drawable.pay58sdk_weixin);
				viewHolder.tag.setText(model.tag);
				viewHolder.tag.setTextColor(Color.WHITE);
				viewHolder.tag.setVisibility(View.VISIBLE);
				viewHolder.tag.setBackgroundResource(R.drawable.pay58sdk_way_tag_bg);
				viewHolder.desc.setText(model.desc);
				viewHolder.desc.setVisibility(View.VISIBLE);
				if(payAvailable.get("wechat")) {
					viewHolder.mask.setVisibility(View.GONE);
				}else{
					viewHolder.mask.setVisibility(View.VISIBLE);
				}
			}
			
			//最后一条不显示横线
			if(getCount() == 1 || position == getCount() -1) {
				viewHolder.line.setVisibility(View.GONE);
			}else {
				viewHolder.line.setVisibility(View.VISIBLE);
			}
			
			
	
			// Sets the check state both ways because a recycled row may still carry an earlier
			// checked state.
			if(TextUtils.equals(model.payId, selectedPayId)){
				viewHolder.checkBtn.setChecked(true);
			}else {
				viewHolder.checkBtn.setChecked(false);
			}
		}else if(type == 1){//更多支付方式
			// The "more" row is inflated again on every call and shows no model data.
			view = LayoutInflater.from(context).inflate(R.layout.pay58sdk_way_to_pay_more, null);
		}
		return view;
	}
	
	
	/**
	 * Holds a row's child views so getView looks them up only once per inflated row.
	 */
	private class ViewHolder {
		RadioButton checkBtn;
		ImageView icon;
		TextView name;
		TextView desc;
		TextView tag;
		View line;
		View mask;
	}
	
}
