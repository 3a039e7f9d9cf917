/*
 * Adapter for a list of posts in one of two modes chosen by the constructor: a BusinessInfoVo list
 * or a PostInfo list, with the other list set to null. The count, item and bind methods all check
 * the BusinessInfoVo list first and fall back to the PostInfo list. Each row shows a title, a date
 * formatted by DateUtil.formatDateYesterday and a badge image, whose drawable depends on
 * mBusinessType: 1 picks house_jing, 2 house_ding and 3 house_zhi.
 */
package air.com.wuba.bangbang.house.adapter;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.business.model.vo.BusinessProductDelegateVo;
import air.com.wuba.bangbang.common.model.bean.post.PostInfo;
import air.com.wuba.bangbang.common.model.vo.BusinessInfoVo;
import air.com.wuba.bangbang.common.utils.DateUtil;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMTextView;

import java.util.ArrayList;

public class HouseBusinessListAdapter extends BaseAdapter {

    /**
     * Compared with 1, 2 and 3 in getView. The PostInfo constructor leaves it at 0 until
     * setmBusinessType is called, so a post row hides its badge by default.
     */
    private int mBusinessType;
    private ArrayList<BusinessInfoVo> mArrayList;
    private ArrayList<PostInfo> mPostArrayList;
    private Context mContext;

    public ArrayList<PostInfo> getmPostArrayList() {
        return mPostArrayList;
    }

    public void setmPostArrayList(ArrayList<PostInfo> mPostArrayList) {
        this.mPostArrayList = mPostArrayList;
    }

    public ArrayList<BusinessInfoVo> getmArrayList() {
        return mArrayList;
    }

    /**
     * Replacing a list here does not notify the view, and a non-null mArrayList takes priority
     * over mPostArrayList in every later call.
     */
    public void setmArrayList(ArrayList<BusinessInfoVo> mArrayList) {
        this.mArrayList = mArrayList;
    }

    public int getmBusinessType() {
        return mBusinessType;
    }

    public void setmBusinessType(int mBusinessType) {
        this.mBusinessType = mBusinessType;
    }

    public HouseBusinessListAdapter(Context mContext, ArrayList<BusinessInfoVo> mArrayList, int mBusinessType) {
        this.mContext = mContext;
        this.mArrayList = mArrayList;
        this.mBusinessType = mBusinessType;
        this.mPostArrayList = null;
    }

    public HouseBusinessListAdapter(Context mContext, ArrayList<PostInfo> mArrayList) {
        this.mContext = mContext;
        this.mPostArrayList = mArrayList;
        this.mArrayList = null;
    }

    @Override
    public int getCount() {
        // The BusinessInfoVo list wins whenever it is non-null, even if the post list is also set.
        return mArrayList != null ? mArrayList.size() : mPostArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return mArrayList != null ? mArrayList.get(position) : mPostArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.house_business_list_item, null);
            holder = new Holder();
            holder.title = (IMTextView) convertView.findViewById(R.id.house_business_list_item_title);
            holder.image = (IMImageView) convertView.findViewById(R.id.house_business_list_item_image);
            holder.date = (IMTextView) convertView.findViewById(R.id.house_business_list_item_date);
            // The holder is stored once at inflation and read back whenever a row is reused.
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        if (mArrayList != null) {
            BusinessInfoVo cur = mArrayList.get(position);
            holder.date.setText(DateUtil.formatDateYesterday(cur.getTime()));
            if (mBusinessType == 1) {
                holder.image.setBackgroundResource(R.drawable.house_jing);
            } else if (mBusinessType == 3) {
                holder.image.setBackgroundResource(R.drawable.house_zhi);
            } else if (mBusinessType == 2) {
                holder.image.setBackgroundResource(R.drawable.house_ding);
            }
            holder.image.setVisibility(View.GONE);
            holder.title.setText(cur.getTitle());
        } else if (mPostArrayList != null) {
            PostInfo cur = mPostArrayList.get(position);
            BusinessProductDelegateVo vo = cur.getBusinessProductDelegateVo();
            holder.date.setText(DateUtil.formatDateYesterday(cur.getTime()));
            holder.title.setText(cur.getTitle());
            // A badge shows only when the type matches the product flag on the post's delegate:
            // type 1 with isCpc, 3 with isAdvt, 2 with isTop. For example, type 2 on a post that
            // is not top falls to the else branch and hides the image.
            if (mBusinessType == 1 && vo.isCpc()) {
                holder.image.setBackgroundResource(R.drawable.house_jing);
                holder.image.setVisibility(View.VISIBLE);
            } else if (mBusinessType == 3 && vo.isAdvt()) {
                holder.image.setBackgroundResource(R.drawable.house_zhi);
                holder.image.setVisibility(View.VISIBLE);
            } else if (mBusinessType == 2 && vo.isTop()) {
                holder.image.setBackgroundResource(R.drawable.house_ding);
                holder.image.setVisibility(View.VISIBLE);
            } else {
                // Hiding the image explicitly matters because a recycled row may still show a
                // badge from an earlier post.
                holder.image.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    private static class Holder {
        public IMTextView date;
        public IMImageView image;
        public IMTextView title;
    }

}
