/*
 * Shows a list of posted items in a RecyclerView, keeping only items whose state is 1, 2 or 3.
 * filterList prunes the list at construction and in setList, onBindViewHolder fills each row's
 * text, image and state styling, and the ViewHolder routes clicks by view id to the
 * ItemActionListener set through setActionListener. The adapter and its holders share the one list
 * field, so a click reads whatever list is current at that moment. Buttons and labels are reset on
 * every bind because row views are recycled between items.
 */
package air.com.wuba.bangbang.main.ganji.manage.adapter;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.frame.datasource.remote.bean.GanJiUserData;
import air.com.wuba.bangbang.frame.datasource.remote.bean.UserInfoData;
import air.com.wuba.bangbang.utils.PicassoImageLoader;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.List;

public class ManageRecyclerAdatper extends RecyclerView.Adapter {

    LayoutInflater inflater;
    private Context mContext;
    /**
     * Same object the caller passed in, filtered in place and held by reference rather than
     * copied; getItemCount, onBindViewHolder and onClick all index into it.
     */
    List<GanJiUserData.InfoListBean> list;
    /**
     * Null until setActionListener is called; onClick uses it without a null check, so it must be
     * set before rows can be clicked.
     */
    ItemActionListener actionListener;

    public ManageRecyclerAdatper(Context context, List<GanJiUserData.InfoListBean> list) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
        // The list must be non-null, since filterList calls size on it straight away.
        this.list = filterList(list);
    }

    public void setList(List<GanJiUserData.InfoListBean> list) {
        this.list = filterList(list);
        // Full redraw, because filtering may have removed any number of rows.
        notifyDataSetChanged();
    }

    /**
     * 过滤不显示的数据项
     */
    private List<GanJiUserData.InfoListBean> filterList(List<GanJiUserData.InfoListBean> list) {
        // Removes out-of-range items from the passed list itself and returns that same list.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getState() > 3 || list.get(i).getState() < 1) {
                list.remove(i);
                // Steps back so the item that slid into slot i is checked too; for states [5, 1],
                // index 0 is removed, i becomes -1 then 0, and the 1 is checked; without this step
                // it would be skipped.
                i--;
            }
        }
        return list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Every row uses the same layout and viewType is ignored; attachToRoot is false because
        // the RecyclerView adds the row itself.
        return new ViewHolder(inflater.inflate(R.layout.manage_recycle_item, parent, false));
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ViewHolder viewHolder = (ViewHolder) holder;
        // position indexes the filtered list directly.
        final GanJiUserData.InfoListBean item = list.get(position);

        viewHolder.itemTitle.setText(item.getTitle());
        // The publish_time resource is used as a format string with the post date as its only
        // argument; watch_times works the same way with the visit count.
        viewHolder.itemTime.setText(String.format(mContext.getResources().getString(R.string.publish_time), item.getPostDate()));
        viewHolder.itemWatch.setText(String.format(mContext.getResources().getString(R.string.watch_times), item.getVisitNum()));

        // bindState hides refresh again in its reset and shows it only for state 1.
        viewHolder.itemRefresh.setVisibility(View.GONE);
        // The item_img drawable is passed as the placeholder for the loader to show in place of
        // the remote picture.
        PicassoImageLoader.loadImageWithPlaceholder(mContext, item.getPicUrl(), R.drawable.item_img, viewHolder.itemImg);

        // After filtering, state is always 1, 2 or 3 here.
        bindState(viewHolder, item.getState());
    }

    private void bindState(ViewHolder viewHolder, int state) {
        // Reset comes first because holders are recycled; without it a row reused from a state 1
        // item would keep its operation buttons visible.
        resetItemViews(viewHolder);
        viewHolder.itemLabel.setVisibility(View.GONE);
        //已上架
        if (state == 1) {
            // State 1 shows refresh, the operation bar, generalize, delete and share, and colours
            // both the state text and the tag with item_status_show.
            viewHolder.itemState.setText(R.string.item_status_show);
            viewHolder.itemState.setTextColor(mContext.getResources().getColor(R.color.item_status_show));
            viewHolder.itemTag.setBackgroundColor(mContext.getResources().getColor(R.color.item_status_show));

            viewHolder.itemRefresh.setVisibility(View.VISIBLE);
            viewHolder.operation.setVisibility(View.VISIBLE);
            viewHolder.itemBtGeneralize.setVisibility(View.VISIBLE);

            viewHolder.itemBtDelete.setVisibility(View.VISIBLE);
            viewHolder.itemBtShare.setVisibility(View.VISIBLE);

        } else {
            //其他状态不显示刷新
            viewHolder.itemRefresh.setVisibility(View.GONE);
            // These repeat the hiding already done by resetItemViews.
            viewHolder.operation.setVisibility(View.GONE);
            viewHolder.itemBtGeneralize.setVisibility(View.GONE);

            viewHolder.itemBtDelete.setVisibility(View.GONE);
            viewHolder.itemBtShare.setVisibility(View.GONE);

            // Only 2 or 3 reach this branch after filtering; any other value would leave itemState
            // and itemTag as the previous bind left them.
            if (state == 2) {
                viewHolder.itemState.setText(R.string.item_status_review);
                viewHolder.itemState.setTextColor(mContext.getResources().getColor(R.color.item_status_review));
                viewHolder.itemTag.setBackgroundColor(mContext.getResources().getColor(R.color.item_status_review));
            } else if (state == 3) {
                viewHolder.itemState.setText(R.string.item_status_delete);
                viewHolder.itemState.setTextColor(mContext.getResources().getColor(R.color.item_status_delete));
                viewHolder.itemTag.setBackgroundColor(mContext.getResources().getColor(R.color.item_status_delete));
            }
        }

    }

    /**
     * Shows each of the four labels only when its flag equals 1; a null tags object leaves all
     * labels as they are.
     */
    private void bindTags(ViewHolder viewHolder, UserInfoData.InfoListBean.InfoTagsBean info_tags) {
        if (info_tags != null) {
            //vip标签
            viewHolder.labelItemVip.setVisibility(info_tags.getIsvip() == 1 ? View.VISIBLE : View.GONE);
            //精准找人标签
            viewHolder.labelItemAccurate.setVisibility(info_tags.getIsad() == 1 ? View.VISIBLE : View.GONE);

            viewHolder.labelItemTop.setVisibility(info_tags.getIstop() == 1 ? View.VISIBLE : View.GONE);

            viewHolder.labelItemPromotion.setVisibility(info_tags.getIspromotion() == 1 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Hides six action views, the four labels and share, so each bind starts from the same visible
     * state before bindState turns some back on.
     */
    private void resetItemViews(ViewHolder viewHolder) {
        viewHolder.operation.setVisibility(View.GONE);
        viewHolder.itemBtGeneralize.setVisibility(View.GONE);
        viewHolder.itemBtDelete.setVisibility(View.GONE);
        viewHolder.itemRefresh.setVisibility(View.GONE);
        viewHolder.itemBtRecover.setVisibility(View.GONE);
        viewHolder.itemBtCompletelydelete.setVisibility(View.GONE);
        //标签组置空
        //vip标签
        viewHolder.labelItemVip.setVisibility(View.GONE);
        //精准找人标签
        viewHolder.labelItemAccurate.setVisibility(View.GONE);
        //顶置标签
        viewHolder.labelItemTop.setVisibility(View.GONE);
        //省钱标签 促销标签（竞价标签）
        viewHolder.labelItemPromotion.setVisibility(View.GONE);
        viewHolder.itemBtShare.setVisibility(View.GONE);

    }


    @Override
    public int getItemCount() {
        // Counts only the items that passed filterList.
        return list.size();
    }

    public void setActionListener(ItemActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Inner, non-static class, so onClick can read the adapter's current list and actionListener.
     */
    public final class ViewHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.item_refresh)
        TextView itemRefresh;

        @BindView(R.id.item_status_tag)
        TextView itemTag;

        @BindView(R.id.item_img)
        ImageView itemImg;

        @BindView(R.id.item_state)
        TextView itemState;

        @BindView(R.id.item_title)
        TextView itemTitle;

        @BindView(R.id.item_time)
        TextView itemTime;

        @BindView(R.id.item_label)
        LinearLayout itemLabel;
        @BindView(R.id.item_show)
        TextView itemShow;

        @BindView(R.id.item_watch)
        TextView itemWatch;
        @BindView(R.id.label_item_vip)
        TextView labelItemVip;

        @BindView(R.id.label_item_accurate)
        TextView labelItemAccurate;

        @BindView(R.id.label_item_top)
        TextView labelItemTop;

        @BindView(R.id.label_item_promotion)
        TextView labelItemPromotion;

        @BindView(R.id.item_bt_generalize)
        TextView itemBtGeneralize;
        @BindView(R.id.item_bt_putaway)
        TextView itemBtPutaway;
        @BindView(R.id.item_bt_soldout)
        TextView itemBtSoldout;
        @BindView(R.id.item_bt_recover)
        TextView itemBtRecover;
        @BindView(R.id.item_bt_delete)
        TextView itemBtDelete;
        @BindView(R.id.item_bt_completelydelete)
        TextView itemBtCompletelydelete;
        @BindView(R.id.operation)
        LinearLayout operation;
        @BindView(R.id.data_info_item)
        LinearLayout data_item;
        @BindView(R.id.item_bt_share)
        TextView itemBtShare;

        public ViewHolder(View view) {
            super(view);
            // Runs the generated ViewBinding, which fills the fields below and attaches the click
            // listeners that call onClick.
            ButterKnife.bind(this, view);
        }

        @OnClick({R.id.item_bt_generalize, R.id.item_bt_soldout, R.id.item_bt_putaway, R.id.item_bt_recover, R.id.item_bt_delete, R.id.item_bt_completelydelete, R.id.item_refresh, R.id.data_info_item, R.id.item_bt_share})
        public void onClick(View view) {
            // The click is reported to WmdaAgent before any callback runs.
            WmdaAgent.onViewClick(view);
            int id = view.getId();
            int position = getLayoutPosition();
            // The bean is read at the layout position less one, so a click on layout position 3
            // passes the item at list index 2.
            final GanJiUserData.InfoListBean bean = list.get(position-1);
            // Each clickable id maps to exactly one callback; an id not listed here calls nothing.
            if (id == R.id.item_bt_generalize) {
                actionListener.onGeneralize(bean);

            } else if (id == R.id.item_bt_putaway) {
                actionListener.onPutaway(bean);
            } else if (id == R.id.item_bt_soldout) {
                actionListener.onSoldout(bean);
            } else if (id == R.id.item_bt_recover) {
                actionListener.onRecover(bean);
            } else if (id == R.id.item_bt_delete) {
                actionListener.onDelete(bean);
            } else if (id == R.id.item_bt_completelydelete) {
                actionListener.onCompletelyDelete(bean);
            } else if (id == R.id.item_refresh) {
                actionListener.onRefresh2(bean);
            } else if (id == R.id.data_info_item) {
                actionListener.onItemClick(bean);
            } else if (id == R.id.item_bt_share) {
                actionListener.onShare(bean);
            }

        }
    }

    /**
     * One callback per clickable view: onRefresh2 serves the refresh view and onItemClick the
     * whole row container.
     */
    public interface ItemActionListener {
        void onGeneralize(GanJiUserData.InfoListBean bean);

        void onPutaway(GanJiUserData.InfoListBean bean);

        void onSoldout(GanJiUserData.InfoListBean bean);

        void onRecover(GanJiUserData.InfoListBean bean);

        void onDelete(GanJiUserData.InfoListBean bean);

        void onCompletelyDelete(GanJiUserData.InfoListBean bean);

        void onRefresh2(GanJiUserData.InfoListBean bean);

        void onItemClick(GanJiUserData.InfoListBean bean);

        void onShare(GanJiUserData.InfoListBean bean);
    }
}
