/*
 * Renders a list of InfoListBean posts as manage_recycle_item rows and turns taps on a row or its
 * buttons into OnItemActionListener callbacks. onBindViewHolder fills the text and image, then
 * runs three visibility passes in a fixed order. hideAllActions resets the recycled holder,
 * applyTagVisibility shows labels from the item's tags, and applyStateStyle sets status text,
 * colors and buttons from the state, overriding earlier choices. The holder's onClick maps the
 * view id to a callback; for sharing it first extracts a price from the item's params JSON.
 */
package air.com.wuba.bangbang.main.wuba.manage.adapter;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.frame.bean.User;
import air.com.wuba.bangbang.frame.datasource.remote.bean.UserInfoData;
import air.com.wuba.bangbang.frame.datasource.remote.bean.UserInfoData.InfoListBean;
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

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ManageRecyclerAdatper extends RecyclerView.Adapter {

    private Context mContext;
    LayoutInflater inflater;
    /**
     * Raw list whose elements are cast to InfoListBean when bound or clicked; any other element
     * type fails with ClassCastException.
     */
    List list;

    public ManageRecyclerAdatper(Context mContext, List list) {
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
        this.list = list;

    }

    /**
     * Replaces the reference only. The adapter is not notified here, so the caller must trigger
     * the redraw.
     */
    public void setList(List list){
        this.list = list;
    }

    /**
     * Scans every object in the params JSON array for the key "5354" and returns its value under
     * "price"; a later match overwrites an earlier one. For example, [{"a":"1"},{"5354":"120"}]
     * gives {price=120}. Malformed JSON is printed, and the map still carries a price entry
     * holding whatever was found before the error.
     */
    private Map getPriceParams(UserInfoData.InfoListBean item){
        String infoParmas = item.getParams();
        String price = "";
        Map params = new HashMap();
        try {
            JSONArray jsonArray = new JSONArray(infoParmas);
            for(int i =0; i < jsonArray.length();i++){
                JSONObject arrJson = jsonArray.getJSONObject(i);
                Iterator iterator = arrJson.keys();
                while(iterator.hasNext()){
                    String key = (String) iterator.next();
                    if(key.equals("5354")){
                        price = arrJson.getString(key);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("price",price);
        return params;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.manage_recycle_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ViewHolder viewHolder = (ViewHolder) holder;
        UserInfoData.InfoListBean item = (UserInfoData.InfoListBean) list.get(position);
        viewHolder.itemTitle.setText(item.getTitle());
        // The publish_time and watch_times resource strings are filled with the post date and the
        // visit count.
        viewHolder.itemTime.setText(String.format(mContext.getResources().getString(R.string.publish_time),item.getPostDate()));
        viewHolder.itemWatch.setText(String.format(mContext.getResources().getString(R.string.watch_times),item.getVisitNum()));
        // Refresh starts hidden, and the later passes decide whether it shows.
        viewHolder.itemRefresh.setVisibility(View.GONE);
        int state = item.getState();
        PicassoImageLoader.loadImageWithPlaceholder(mContext,item.getPicUrl(),R.drawable.item_img,viewHolder.itemImg);

        UserInfoData.InfoListBean.InfoTagsBean tagsBean = item.getInfoTags();

        // The order of the three passes matters. Holders are recycled, so everything starts
        // hidden, and applyStateStyle runs last so its itemRefresh choice wins. For a user_wuba
        // post in state 2, applyTagVisibility shows refresh and applyStateStyle hides it again.
        hideAllActions(viewHolder);

        applyTagVisibility(viewHolder, tagsBean);

        applyStateStyle(viewHolder, state, tagsBean);
    }

    // state: 1 shown, 2 under review, 3 deleted
    private void applyStateStyle(ViewHolder viewHolder, int state, UserInfoData.InfoListBean.InfoTagsBean infoData) {
        // A state outside 1 to 3 matches no case, so the action views keep the hidden state set by
        // hideAllActions and only the putaway/soldout rule below applies.
        switch (state) {
            // State 1 offers generalize, delete, refresh and share, and shows the label row.
            case 1:
                viewHolder.itemState.setText(R.string.item_status_show);
                viewHolder.itemState.setTextColor(mContext.getResources().getColor(R.color.item_status_show));
                viewHolder.itemTag.setBackgroundColor(mContext.getResources().getColor(R.color.item_status_show));
                viewHolder.operation.setVisibility(View.VISIBLE);
                viewHolder.itemBtGeneralize.setVisibility(View.VISIBLE);
                viewHolder.itemBtDelete.setVisibility(View.VISIBLE);
                viewHolder.itemRefresh.setVisibility(View.VISIBLE);
                viewHolder.itemLabel.setVisibility(View.VISIBLE);
                viewHolder.itemBtShare.setVisibility(View.VISIBLE);
                break;
            case 2:
                viewHolder.itemState.setText(R.string.item_status_review);
                viewHolder.itemState.setTextColor(mContext.getResources().getColor(R.color.item_status_review));
                viewHolder.itemTag.setBackgroundColor(mContext.getResources().getColor(R.color.item_status_review));
                viewHolder.operation.setVisibility(View.GONE);
                viewHolder.itemRefresh.setVisibility(View.GONE);
                viewHolder.itemLabel.setVisibility(View.GONE);
                viewHolder.itemBtShare.setVisibility(View.GONE);
                break;
            // State 3 swaps in recover and completelydelete, and hides refresh, labels and share.
            case 3:
                viewHolder.itemState.setText(R.string.item_status_delete);
                viewHolder.itemState.setTextColor(mContext.getResources().getColor(R.color.item_status_delete));
                viewHolder.itemTag.setBackgroundColor(mContext.getResources().getColor(R.color.item_status_delete));
                viewHolder.operation.setVisibility(View.VISIBLE);
                viewHolder.itemBtRecover.setVisibility(View.VISIBLE);
                viewHolder.itemBtCompletelydelete.setVisibility(View.VISIBLE);
                viewHolder.itemRefresh.setVisibility(View.GONE);
                viewHolder.itemLabel.setVisibility(View.GONE);
                viewHolder.itemBtShare.setVisibility(View.GONE);
                break;
        }
        // Putaway and soldout can appear only for a state 1 post whose tags have ishrg 1:
        // isShelfup 1 offers soldout, and isShelfup 0 offers putaway. When tags are null, ishrg is
        // not 1, or state is not 1, both are hidden.
        if (infoData != null && 1 == infoData.getIshrg() && 1 == state) {
            if (1 == infoData.getIsShelfup()) {
                viewHolder.itemBtPutaway.setVisibility(View.GONE);
                viewHolder.itemBtSoldout.setVisibility(View.VISIBLE);
            } else if (0 == infoData.getIsShelfup()) {
                viewHolder.itemBtPutaway.setVisibility(View.VISIBLE);
                viewHolder.itemBtSoldout.setVisibility(View.GONE);
            }
        } else {
            viewHolder.itemBtPutaway.setVisibility(View.GONE);
            viewHolder.itemBtSoldout.setVisibility(View.GONE);
        }
    }

    /**
     * With null tags nothing changes, so the labels stay hidden from hideAllActions. Otherwise
     * each label shows only when its flag equals 1. Refresh depends on the user origin held by the
     * User singleton, which applyStateStyle later overrides for states 1 to 3.
     */
    private void applyTagVisibility(ViewHolder viewHolder, UserInfoData.InfoListBean.InfoTagsBean infoData) {
        if (infoData != null) {
            viewHolder.itemRefresh.setVisibility(
                    User.getInstance().getmUserFrom().equals("user_wuba") ?
                            View.VISIBLE : View.GONE);

            viewHolder.labelItemVip.setVisibility(infoData.getIsvip() == 1 ?
                    View.VISIBLE : View.GONE);

            viewHolder.labelItemAccurate.setVisibility(infoData.getIsad() == 1 ?
                    View.VISIBLE : View.GONE);

            viewHolder.labelItemTop.setVisibility(infoData.getIstop() == 1 ?
                    View.VISIBLE : View.GONE);

            viewHolder.labelItemPromotion.setVisibility(infoData.getIspromotion() == 1 ?
                    View.VISIBLE : View.GONE);
        }
    }



    /**
     * Resets every state- and tag-driven view except putaway, soldout and itemLabel, whose
     * visibility applyStateStyle handles.
     */
    private void hideAllActions(ViewHolder viewHolder) {
        viewHolder.operation.setVisibility(View.GONE);
        viewHolder.itemBtGeneralize.setVisibility(View.GONE);
        viewHolder.itemBtDelete.setVisibility(View.GONE);
        viewHolder.itemRefresh.setVisibility(View.GONE);
        viewHolder.itemBtRecover.setVisibility(View.GONE);
        viewHolder.itemBtCompletelydelete.setVisibility(View.GONE);
        viewHolder.itemBtShare.setVisibility(View.GONE);
        viewHolder.labelItemVip.setVisibility(View.GONE);
        viewHolder.labelItemAccurate.setVisibility(View.GONE);
        viewHolder.labelItemTop.setVisibility(View.GONE);
        viewHolder.labelItemPromotion.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {

        return list.size();
    }

    /**
     * Holds the bound row views. Its click handler reads the outer adapter's list and listener, so
     * the holder is an inner class.
     */
    public final class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_bt_completelydelete)
        TextView itemBtCompletelydelete;
        @BindView(R.id.item_bt_recover)
        TextView itemBtRecover;
        @BindView(R.id.item_bt_delete)
        TextView itemBtDelete;
        @BindView(R.id.item_bt_generalize)
        TextView itemBtGeneralize;
        @BindView(R.id.item_watch)
        TextView itemWatch;
        @BindView(R.id.item_show)
        TextView itemShow;
        @BindView(R.id.item_label)
        LinearLayout itemLabel;
        @BindView(R.id.item_time)
        TextView itemTime;
        @BindView(R.id.item_title)
        TextView itemTitle;
        @BindView(R.id.item_img)
        ImageView itemImg;
        @BindView(R.id.item_refresh)
        TextView itemRefresh;
        @BindView(R.id.item_status_tag)
        TextView itemTag;
        @BindView(R.id.item_state)
        TextView itemState;
        @BindView(R.id.data_info_item)
        LinearLayout data_item;
        @BindView(R.id.item_bt_putaway)
        TextView itemBtPutaway;
        @BindView(R.id.item_bt_soldout)
        TextView itemBtSoldout;
        @BindView(R.id.label_item_vip)
        TextView labelItemVip;
        @BindView(R.id.label_item_accurate)
        TextView labelItemAccurate;
        @BindView(R.id.label_item_top)
        TextView labelItemTop;
        @BindView(R.id.label_item_promotion)
        TextView labelItemPromotion;
        @BindView(R.id.operation)
        LinearLayout operation;
        @BindView(R.id.item_bt_share)
        TextView itemBtShare;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @OnClick({R.id.item_bt_generalize, R.id.item_bt_completelydelete,
                R.id.item_bt_delete, R.id.item_bt_recover, R.id.item_bt_putaway,
                R.id.item_bt_soldout, R.id.item_refresh, R.id.data_info_item,R.id.item_bt_share})
        public void onClick(View view) {
            // The click is reported to WmdaAgent before it is dispatched.
            WmdaAgent.onViewClick(view);
            int viewId = view.getId();
            // The list index is the layout position minus one, so a tap on the row at layout
            // position 4 acts on list element 3.
            int position = getLayoutPosition();
            InfoListBean item = (InfoListBean) list.get(position - 1);
            // Each branch calls itemActionListener without a null check, so
            // setOnItemActionListener must be called before rows can be clicked.
            if (viewId == R.id.item_bt_generalize) {
                itemActionListener.onGeneralize(item);

            } else if (viewId == R.id.item_bt_putaway) {
                itemActionListener.onPutaway(item);

            } else if (viewId == R.id.item_bt_soldout) {
                itemActionListener.onSoldout(item);

            } else if (viewId == R.id.item_bt_recover) {
                itemActionListener.onRecover(item);

            } else if (viewId == R.id.item_bt_delete) {
                itemActionListener.onDelete(item);

            } else if (viewId == R.id.item_bt_completelydelete) {
                itemActionListener.onCompletelyDelete(item);

            } else if (viewId == R.id.item_refresh) {
                itemActionListener.onRefresh(item);

            }else if (viewId == R.id.data_info_item) {
                itemActionListener.onItemClick(item);
            }else if(viewId == R.id.item_bt_share){
                // Share is the only action that also receives data derived from params: the price
                // map built by getPriceParams.
                itemActionListener.onShare(item,getPriceParams(item));
            }
        }
    }

    /**
     * Set through setOnItemActionListener and read by every holder's onClick.
     */
    OnItemActionListener itemActionListener;

    public void setOnItemActionListener(OnItemActionListener listener) {
        this.itemActionListener = listener;
    }

    /**
     * One callback per clickable view. Each receives the tapped post, and onShare also gets the
     * map from getPriceParams.
     */
    public interface OnItemActionListener {
        void onGeneralize(InfoListBean item);

        void onPutaway(InfoListBean item);

        void onSoldout(InfoListBean item);

        void onRecover(InfoListBean item);

        void onDelete(InfoListBean item);

        void onCompletelyDelete(InfoListBean item);

        void onRefresh(InfoListBean item);

        void onItemClick(InfoListBean item);

        void onShare(InfoListBean item,Map values);
    }
}
