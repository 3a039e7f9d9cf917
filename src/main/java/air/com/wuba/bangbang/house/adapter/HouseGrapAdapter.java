/*
 * Lists HouseGrapData entries, each showing location, price, layout, area, post date, owner name,
 * phone and an action button, and forwards button taps to an IOnItemClickListener. The
 * mIsGrapHouse flag picks the starting look: a masked phone with the grab-now text, or the full
 * phone with the contact-owner text. A non-null grap response then overrides it: state 1 unmasks
 * the phone and sets the contact text, and state 3 shows the late text on a gray button. onClick
 * decides what to report by comparing the button's current text with those string resources, so
 * the text set in getView also chooses the action.
 */
package air.com.wuba.bangbang.house.adapter;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.utils.StringUtils;
import air.com.wuba.bangbang.house.model.vo.HouseGrapData;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.List;

public class HouseGrapAdapter extends BaseAdapter implements View.OnClickListener {
    private Context mContext;
    private List<HouseGrapData> mList;
    private boolean mIsGrapHouse;
    private IOnItemClickListener mListener;

    /**
     * @param isGrapHouse true 表示抢房鸟页面进入 false表示从中介维护进入
     */
    public HouseGrapAdapter(Context context, List<HouseGrapData> list, boolean isGrapHouse, IOnItemClickListener listener) {
        mContext = context;
        mList = list;
        mIsGrapHouse = isGrapHouse;
        mListener = listener;
    }

    /**
     * Replaces the list reference and refreshes at once; mList must be non-null, since getCount
     * calls size() on it.
     */
    public void setList(List<HouseGrapData> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint({ "InflateParams", "SimpleDateFormat" })
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HouseGrapData data = mList.get(position);
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.house_grap_house_list_item, null);
            holder = new Holder();
            holder.mLocation = (TextView) convertView.findViewById(R.id.house_grap_location_tv);
            holder.mPrice = (TextView) convertView.findViewById(R.id.house_grap_price_tv);
            holder.mLayout = (TextView) convertView.findViewById(R.id.house_grap_layout_tv);
            holder.mArea = (TextView) convertView.findViewById(R.id.house_grap_area_tv);
            holder.mDate = (TextView) convertView.findViewById(R.id.house_grap_time_tv);
            holder.mContact = (TextView) convertView.findViewById(R.id.house_grap_owner_tv);
            holder.mIsContact = (TextView) convertView.findViewById(R.id.house_grap_contact_tv);
            holder.mPhone = (TextView) convertView.findViewById(R.id.house_grap_phone_tv);
            holder.mButton = (Button) convertView.findViewById(R.id.house_grap_bt);
            // The adapter itself is the listener, so every click goes through onClick, which reads
            // the row from the button's tags.
            holder.mButton.setOnClickListener(this);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Each button carries two tags: the plain slot holds the row's data and the
        // R.id.house_grap_bt key holds the row view. Both are reset on every bind because the
        // button is recycled with its row.
        holder.mButton.setTag(data);
        holder.mButton.setTag(R.id.house_grap_bt, convertView);

        holder.mLocation.setText(data.getmLocation());
        holder.mPrice.setText(data.getmPrice());
        holder.mLayout.setText(data.getmShiting());
        holder.mArea.setText(data.getmArea());
        SimpleDateFormat df = new SimpleDateFormat("MM-dd");
        // The post date string is parsed as epoch milliseconds, so a non-numeric value throws
        // NumberFormatException. Only month and day are shown, in the default time zone.
        holder.mDate.setText(df.format(Long.valueOf(data.getmPostDate())));
        holder.mContact.setText(data.getmOwnerName());
        holder.mPhone.setText(data.getmPhoneNumber());
        // Only exactly 1 shows the contacted label; any other value clears it, so a recycled row
        // loses an old label.
        if (data.getmHasConnected() == 1) {
            holder.mIsContact.setText(mContext.getResources().getString(R.string.house_have_contacted));
        } else {
            holder.mIsContact.setText("");
        }
        Drawable drawable;
        if(mIsGrapHouse){
            // The phone is masked starting from the text just set, by passing indexes 3 to 6 and
            // '*' to StringUtils.replaceCharAtPosition.
            String str = StringUtils.replaceCharAtPosition(holder.mPhone.getText().toString(), new int[] { 3, 4, 5, 6 }, '*');
            holder.mPhone.setText(str);
            holder.mPhone.setTextColor(mContext.getResources().getColor(R.color.list_title_text_color));
            drawable = mContext.getResources().getDrawable(R.drawable.house_disable_phone_icon);
            // setCompoundDrawables draws only within explicit bounds, so the bounds are first set
            // to the drawable's minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.mPhone.setCompoundDrawables(drawable, null, null, null);
            holder.mButton.setText(mContext.getResources().getString(R.string.house_grap_immediately));
            holder.mButton.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ui_white_button_background));
            holder.mButton.setTextColor(mContext.getResources().getColorStateList(
                    R.color.house_grap_house_now_text_color));
        }else{
            holder.mPhone.setTextColor(mContext.getResources().getColor(R.color.list_title_text_color));
            Drawable drawable1 = mContext.getResources().getDrawable(R.drawable.house_disable_phone_icon);
            drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
            holder.mPhone.setCompoundDrawables(drawable1, null, null, null);
            holder.mButton.setText(mContext.getResources().getString(R.string.house_grap_contact_with_owner));
            holder.mButton.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ui_white_button_background));
            holder.mButton.setTextColor(mContext.getResources().getColorStateList(
                    R.color.house_grapped_house_text_color));
        }
        // Runs after the mode branch so that a grab result wins. State 1 restores the full number
        // and the contact text; state 3 keeps the phone as set above; any other state leaves the
        // mode's look.
        if (data.getmGrapResponse() != null) {
            if (data.getmGrapResponse().getmState() == 1) {
                drawable = mContext.getResources().getDrawable(R.drawable.house_disable_phone_icon);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.mPhone.setCompoundDrawables(drawable, null, null, null);
                holder.mPhone.setText(data.getmPhoneNumber());
                holder.mPhone.setTextColor(mContext.getResources().getColor(R.color.list_title_text_color));
                holder.mButton.setText(mContext.getResources().getString(R.string.house_grap_contact_with_owner));
                holder.mButton.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ui_white_button_background));
                holder.mButton.setTextColor(mContext.getResources().getColorStateList(
                        R.color.house_grapped_house_text_color));
            } else if (data.getmGrapResponse().getmState() == 3) {
                holder.mButton.setText(mContext.getResources().getString(R.string.house_grap_house_late));
                // With the late text, onClick matches neither string, so a tap on this button does
                // nothing.
                holder.mButton.setBackgroundColor(mContext.getResources().getColor(R.color.gray_background));
            }
        }
        // Tagging here covers newly inflated views; on reuse it stores the same holder again.
        convertView.setTag(holder);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.house_grap_bt:
                // The grab text calls the two-argument getHouseCallback with the row data and row
                // view taken from the button's tags; the contact text passes only the data.
                if (mContext.getResources().getString(R.string.house_grap_immediately)
                        .equals(((Button) v).getText())) {
                    mListener.getHouseCallback((HouseGrapData) v.getTag(), (View) v.getTag(R.id.house_grap_bt));
                } else if (mContext.getResources().getString(R.string.house_grap_contact_with_owner)
                        .equals(((Button) v).getText())) {
                    // 抢到房联系业主
                    mListener.contactHouseOwnerCallback((HouseGrapData) v.getTag());
                }
                break;
            default:
                break;
        }
    }

    private static class Holder {
        private TextView mLocation;
        private TextView mPrice;
        private TextView mLayout;
        private TextView mArea;
        private TextView mDate;
        private TextView mContact;
        private TextView mIsContact;
        private TextView mPhone;
        private Button mButton;
    }

    /**
     * 本适配器只在抢房页面回调getHouseCallback(HouseGrapData data, View v)
     */
    public static interface IOnItemClickListener {
        /**
         * This adapter calls only this overload and contactHouseOwnerCallback; the one-argument
         * getHouseCallback is never called here, but implementers must still provide it.
         */
        public void getHouseCallback(HouseGrapData data, View v);

        public void getHouseCallback(HouseGrapData data);

        public void contactHouseOwnerCallback(HouseGrapData data);
    }
}
