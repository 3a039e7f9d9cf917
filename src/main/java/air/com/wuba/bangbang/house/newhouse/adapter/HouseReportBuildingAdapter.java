/*
 * Adapter for picking buildings: each NewHouseVo row shows area, building name and a checkbox. The
 * checkbox shows the entry's isLocalSelected state. Clicks on the checkbox, title or area all go
 * to this adapter, which reads the NewHouseVo from the clicked view's tag and passes it to the
 * listener set through setHouseItemClickLietener. setData only swaps the list, so the caller must
 * notify the list to redraw.
 */
package air.com.wuba.bangbang.house.newhouse.adapter;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.house.newhouse.activity.NewHouseBuildingSelectorActivty;
import air.com.wuba.bangbang.house.newhouse.model.NewHouseVo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;

import com.dortefen.bangbang.uicomponents.IMCheckBox;
import com.dortefen.bangbang.uicomponents.IMTextView;

import java.util.ArrayList;

public class HouseReportBuildingAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    /**
     * Starts as an empty list so getCount returns 0 before setData is called.
     */
    private ArrayList<NewHouseVo> mArr = new ArrayList<NewHouseVo>();
    private Context mContext;

    /**
     * Must be set before any row is clicked, because onClick calls it whenever the tag holds an
     * item.
     */
    private NewHouseBuildingSelectorActivty.IOnHouseItemClickLietener houseItemClickLietener;

    public HouseReportBuildingAdapter(Context ctx) {
        super();
        this.mContext = ctx;
    }

    @Override
    public int getCount() {
        return mArr.size();
    }

    @Override
    public Object getItem(int position) {
        return mArr.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so row ids cannot tell items apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        NewHouseVo vo = mArr.get(position);

        if (convertView == null) {
            // Inflated against the parent without attaching, so the layout params from the XML
            // apply.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.house_new_house_reportuser_building_list_item,
                    parent, false);

            ViewHolder holdView = new ViewHolder();
            holdView.areaTxt = (IMTextView) convertView
                    .findViewById(R.id.house_new_house_reportuser_buildingitem_area_txt);
            holdView.titleTxt = (IMTextView) convertView.findViewById(R.id.house_new_house_reportuser_buildingitem_txt);
            holdView.checkBox = (IMCheckBox) convertView
                    .findViewById(R.id.house_new_house_reportuser_buildingitem_checkbox);

            // Click listeners are added once per inflated row; which item was clicked comes from
            // the tags set during binding.
            holdView.checkBox.setOnClickListener(this);
            holdView.titleTxt.setOnClickListener(this);
            holdView.areaTxt.setOnClickListener(this);

            convertView.setTag(holdView);
        }

        ViewHolder holdView = (ViewHolder) convertView.getTag();
        holdView.areaTxt.setText(vo.getArea());
        holdView.titleTxt.setText(vo.getBuildname());
        // The checked state is reset from the item on every bind, so a recycled row never keeps
        // the previous item's check mark.
        holdView.checkBox.setChecked(vo.isLocalSelected());

        // All three clickable views get this row's item on every bind, so a reused view reports
        // its current item.
        holdView.checkBox.setTag(vo);
        holdView.titleTxt.setTag(vo);
        holdView.areaTxt.setTag(vo);

        return convertView;
    }

    private static class ViewHolder {
        public IMTextView areaTxt;
        public IMTextView titleTxt;
        public IMCheckBox checkBox;
    }

    /**
     * Replaces the reference only; the caller must call notifyDataSetChanged for the rows to
     * update.
     */
    public void setData(ArrayList<NewHouseVo> al) {
        mArr = al;
    }

    /**
     * Returns the list the adapter is using, not a copy, so changes to it show up after the next
     * redraw.
     */
    public ArrayList<NewHouseVo> getData() {
        return mArr;
    }

    public void setHouseItemClickLietener(NewHouseBuildingSelectorActivty.IOnHouseItemClickLietener houseItemClickLietener) {
        this.houseItemClickLietener = houseItemClickLietener;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Reads the item from the button's tag in the same way as onClick and skips views with no
        // item.
        NewHouseVo vo = (NewHouseVo) buttonView.getTag();

        if (vo != null)
            houseItemClickLietener.onClick(vo);
    }

    @Override
    public void onClick(View v) {
        // The tag is the NewHouseVo bound in getView; a view with no tag is ignored.
        NewHouseVo vo = (NewHouseVo) v.getTag();

        if (vo != null)
            houseItemClickLietener.onClick(vo);
    }
}
