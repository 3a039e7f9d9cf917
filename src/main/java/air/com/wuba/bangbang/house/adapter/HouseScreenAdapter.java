/*
 * Shows each screening option as an OptionsView row, built once per recycled slot and then
 * refreshed with the current item's name, id and checked state. The backing list is held by
 * reference, so callers replace it through setmArrayList and refresh the adapter themselves.
 */
package air.com.wuba.bangbang.house.adapter;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.house.model.vo.HouseScreenVo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dortefen.bangbang.uicomponents.other.OptionsView;

import java.util.ArrayList;

public class HouseScreenAdapter extends BaseAdapter {

    private Context mContext;

    private ArrayList<HouseScreenVo> mArrayList;

    public ArrayList<HouseScreenVo> getmArrayList() {
        return mArrayList;
    }

    public void setmArrayList(ArrayList<HouseScreenVo> mArrayList) {
        this.mArrayList = mArrayList;
    }

    public HouseScreenAdapter(Context context, ArrayList<HouseScreenVo> arrayList){
        this.mContext = context;
        this.mArrayList = arrayList;
    }

    @Override
    public int getCount() {
        return this.mArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.mArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int pos, View converView, ViewGroup parent) {
        // The OptionsView is built in code, not inflated. Every bind below resets image, name, id
        // and checked state, so a recycled view never keeps the previous item's state.
        if(converView == null){
            converView = new OptionsView(this.mContext, false, false);
        }
        // Concatenating the numeric id with an empty string turns it into the string id the view
        // expects.
        HouseScreenVo cur = this.mArrayList.get(pos);
        ((OptionsView)converView).setSelectedImgResource(R.drawable.business_option_selected);
        ((OptionsView)converView).setOptionName(cur.getName());
        ((OptionsView)converView).setOptionId(cur.getId() + "");
        ((OptionsView)converView).setIsChecked(cur.isSelected());
        return converView;
    }

}
