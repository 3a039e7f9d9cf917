/*
 * Pages through demand items for a ViewPager, with one inflated page per item. instantiateItem
 * binds an item's fields into a new view and tags both buttons with that item. onClick reads the
 * tag back and posts the item to the Handler supplied by the owner, using a different what code
 * for each button, so the owner decides what happens. The list is held by reference, so the owner
 * must call notifyDataSetChanged after changing it.
 */
package air.com.wuba.bangbang.anjubao.adapter;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.anjubao.model.vo.AnjubaoDemandVo;
import air.com.wuba.bangbang.common.utils.DateUtil;
import air.com.wuba.bangbang.common.utils.log.Logger;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dortefen.bangbang.uicomponents.IMButton;
import com.dortefen.bangbang.uicomponents.IMTextView;

import java.util.ArrayList;

/**
 * 安居保抢占的PagerAdapter
 */
public class AnjubaoDemandPageAdapter extends PagerAdapter implements View.OnClickListener {
    private Context mContext;
    /**
     * Held by reference and never copied; getData returns this same list.
     */
    private ArrayList<AnjubaoDemandVo> mDemands;
    private LayoutInflater mInflater;
    private Handler mHandler;

    public AnjubaoDemandPageAdapter(Context context, Handler handler, ArrayList<AnjubaoDemandVo> data) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mDemands = data;
        this.mHandler = handler;
    }

    public ArrayList<AnjubaoDemandVo> getData() {
        return mDemands;
    }

    public boolean isEmpty() {
        // Reports true for a null list as well as for an empty one.
        return ((mDemands == null) || (mDemands.size() == 0));
    }

    @Override
    public int getCount() {
        return mDemands.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Each page's key object is its own root view, as returned by instantiateItem.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mInflater.inflate(R.layout.anjubao_demand_item, container, false);
        IMTextView nameText = (IMTextView) view.findViewById(R.id.anjubao_demand_name);
        IMTextView localText = (IMTextView) view.findViewById(R.id.anjubao_demand_local_value);
        IMTextView timeText = (IMTextView) view.findViewById(R.id.anjubao_demand_time);
        IMTextView demandText = (IMTextView) view.findViewById(R.id.anjubao_demand_require_value);

        AnjubaoDemandVo demandVo = mDemands.get(position);
        // Names longer than seven characters are cut to their first seven: "abcdefghij" shows as
        // "abcdefg", while "abc" is shown whole.
        nameText.setText(demandVo.getName().substring(0, demandVo.getName().length() > 7 ? 7 : demandVo.getName().length()));
        try {
            // The time is in seconds and is scaled to milliseconds; any failure while formatting
            // leaves the time blank instead of breaking the page.
            timeText.setText(DateUtil.formatDateYesterday(demandVo.getTime() * 1000L));
        } catch (Exception e) {
            timeText.setText("");
        }
        localText.setText(demandVo.getLocalText());
        demandText.setText(demandVo.getDemandDesc());

        IMButton cancelBtn = (IMButton) view.findViewById(R.id.anjubao_demand_btn_cancel);
        cancelBtn.setTag(demandVo);
        IMButton okBtn = (IMButton) view.findViewById(R.id.anjubao_demand_btn_get);
        okBtn.setTag(demandVo);
        cancelBtn.setOnClickListener(this);
        okBtn.setOnClickListener(this);
        // -1, -1 are MATCH_PARENT for width and height, so the page fills the pager.
        container.addView(view, -1, -1);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page root returned by instantiateItem; the item data itself is left alone.
        container.removeView((View) object);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id ==  R.id.anjubao_demand_btn_cancel) {
            Logger.trace("fcb_ajb_newmes_refuse");
            AnjubaoDemandVo demandVo = (AnjubaoDemandVo) view.getTag();
            // The handler's owner tells the two buttons apart by what and takes the item from obj.
            Message msg = mHandler.obtainMessage();
            msg.what = 81;
            msg.obj = demandVo;
            mHandler.sendMessage(msg);
        } else if (id ==R.id.anjubao_demand_btn_get) {
            Logger.trace("fcb_ajb_newmes_accept");
            AnjubaoDemandVo demandVo = (AnjubaoDemandVo) view.getTag();
            Message msg = mHandler.obtainMessage();
            msg.what = 82;
            msg.obj = demandVo;
            mHandler.sendMessage(msg);
        }
    }
}
