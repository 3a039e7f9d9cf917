/*
 * Binds ClientRecommend records to list rows. It inflates the layout resource given at
 * construction and reuses recycled rows through a Holder kept in the view tag. Each row shows the
 * visitor's show name with an online or default suffix, chosen from the shared id-to-online map,
 * plus the item title, a formatted time and an unread marker. Delete controls follow two static
 * fields of ClientRecommendActivity, so that activity must update them and then refresh the
 * adapter before the rows change.
 */
package air.com.wuba.bangbang.common.view.adapter;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.orm.ClientRecommend;
import air.com.wuba.bangbang.common.utils.DateUtil;
import air.com.wuba.bangbang.common.utils.FootprintImgRandomUtil;
import air.com.wuba.bangbang.common.view.activity.ClientRecommendActivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortefen.bangbang.uicomponents.IMTextView;

import java.util.ArrayList;
import java.util.Map;

public class ClientRecommendAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<ClientRecommend> mArray;
    private int mRes;
    /**
     * Keyed by the visitor uid from getFromuid(); a uid with no entry is shown as offline.
     */
    private Map<Long, Boolean> mStates; // 访客在线状态
    /**
     * Attached once to each row's delete button when the row is inflated, so every row shares this
     * one listener.
     */
    private View.OnClickListener mClickListener;

    public ClientRecommendAdapter(Context context, int res, ArrayList<ClientRecommend> array,
            Map<Long, Boolean> states, View.OnClickListener clickListener) {
        this.mContext = context;
        this.mRes = res;
        this.mArray = array;
        this.mStates = states;
        this.mClickListener = clickListener;
    }

    @Override
    public int getCount() {
        return mArray.size();
    }

    @Override
    public Object getItem(int position) {
        return mArray.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Replaces the list without notifying, so the list keeps showing the old rows until
     * notifyDataSetChanged runs.
     */
    public void setList(ArrayList<ClientRecommend> array) {
        this.mArray = array;
    }

    /**
     * Swaps the list and refreshes in one call, unlike setList.
     */
    public void notifyDatasetChanged(ArrayList<ClientRecommend> array) {
        this.mArray = array;
        this.notifyDataSetChanged();
    }

    /**
     * Replaces only the online map; rows pick up the new suffixes and logos on the next refresh.
     */
    public void setList(Map<Long, Boolean> states) {
        this.mStates = states;
    }

    @SuppressLint({"ViewHolder", "InflateParams"})
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            // Inflated with a null parent, so the layout params on the root of mRes are not
            // applied against the list.
            convertView = LayoutInflater.from(mContext).inflate(mRes, null);

            holder = new Holder();
            holder.mTitle = (TextView) convertView.findViewById(R.id.client_recommend_item_title);
            holder.mContent = (TextView) convertView.findViewById(R.id.client_recommend_item_content);
            holder.mTime = (TextView) convertView.findViewById(R.id.client_recommend_item_time);
            holder.mNew = (ImageView) convertView.findViewById(R.id.client_recommend_item_new);

            holder.mDeleteIcon = (ImageView) convertView.findViewById(R.id.client_recommend_item_delete_icon);
            holder.mDeleteButton = (Button) convertView.findViewById(R.id.client_recommend_item_delete_bt);
            holder.mDeleteButton.setOnClickListener(mClickListener);
            holder.mCommonFootPrintItemLogo = (IMTextView) convertView
                    .findViewById(R.id.client_recommend_item_logo);
        } else {
            // Recycled row: its Holder was stored by setTag at the end of an earlier getView call.
            holder = (Holder) convertView.getTag();
        }

        ClientRecommend cur = mArray.get(position);

        // 获取访客id，并对比状态
        if (mStates.get(cur.getFromuid()) != null && mStates.get(cur.getFromuid())) {
            holder.mTitle.setText(cur.getShowname()
                    + mContext.getResources().getString(R.string.common_foot_print_online_state));
            FootprintImgRandomUtil.setLogo(mContext, holder.mCommonFootPrintItemLogo, cur.getShowname(), true);
        } else {
            holder.mTitle.setText(cur.getShowname()
                    + mContext.getResources().getString(R.string.common_foot_print_default_state));
            FootprintImgRandomUtil.setLogo(mContext, holder.mCommonFootPrintItemLogo, cur.getShowname(), false);
        }

        holder.mContent.setText(cur.getTitle());
        String unFomateTime = String.valueOf(cur.getTime());
        String fomateTime = DateUtil.formatDate(Long.parseLong(unFomateTime));
        holder.mTime.setText(fomateTime);

        // Only an unread value of exactly 1 shows the marker; 0 or any other value hides it.
        if (cur.getUnread() == 1) {
            holder.mNew.setVisibility(View.VISIBLE);
        } else {
            holder.mNew.setVisibility(View.GONE);
        }

        // Edit mode is global: while the flag is set, every row shows its delete icon.
        if (ClientRecommendActivity.mIsEdit) {
            holder.mDeleteIcon.setVisibility(View.VISIBLE);
        } else {
            holder.mDeleteIcon.setVisibility(View.GONE);
        }

        // Only the one row whose position equals mItemPosition shows the delete button. For
        // example, with mItemPosition 3, row 3 shows it and every other row hides it, including
        // recycled views that showed it before.
        if (ClientRecommendActivity.mItemPosition == position) {
            holder.mDeleteButton.setVisibility(android.view.View.VISIBLE);
        } else {
            holder.mDeleteButton.setVisibility(android.view.View.GONE);
        }
        // Tagged after binding, so a freshly inflated row's Holder is found when this view is
        // recycled.
        convertView.setTag(holder);

        return convertView;
    }

    private class Holder {
        private TextView mTitle; // 标题
        private TextView mContent;// 间接内容
        private TextView mTime; // 时间
        private TextView mCommonFootPrintItemLogo; // 头像
        private ImageView mNew; // 是否有新消息提示
        private ImageView mDeleteIcon;
        private Button mDeleteButton;
    }

}
