/*
 * Shows a RecyclerView list whose elements are either VisitorListBean visitor records or
 * FavoritesCustomer follower records, both drawn with the visitor_item row. onBindViewHolder picks
 * which views to show from each element's runtime type and fills avatar, name, time and online
 * icon; visitor rows add a visit count with its number coloured plus a viewed title, while
 * follower rows show the root_look_visitor panel instead. Clicks go from the holder's annotated
 * handlers to the VisitorListListener from setListener, with positions shifted down by one.
 * setData only replaces the list reference, so the caller refreshes the RecyclerView.
 */
package air.com.wuba.bangbang.main.wuba.wchat.adapter;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.base.IBaseBean;
import air.com.wuba.bangbang.frame.datasource.local.db.data.bean.FavoritesCustomer;
import air.com.wuba.bangbang.main.wuba.wchat.bean.VisitorListBean;
import air.com.wuba.bangbang.utils.PicassoImageLoader;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.dortefen.wmda.autobury.WmdaAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * 访问记录 访客列表adapter
 */
public class VisitorListAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List items;
    /**
     * Scratch value set by each bind and read at its end to choose the online icon; an element of
     * neither type leaves the previous bind's value in place.
     */
    private boolean isOnline = false;

    private VisitorListListener listener;
    /**
     * Rebuilt on each visitor bind; only the current bind's span is used.
     */
    SpannableString highlightText;
    LayoutInflater inflater;


    public VisitorListAdapter(Context context, List items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.mContext = context;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = inflater.inflate(R.layout.visitor_item, parent, false);
        return new ViewHolder(root);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        if(items.get(position) instanceof VisitorListBean){
            VisitorListBean item = (VisitorListBean) items.get(position);
            PicassoImageLoader.loadImageWithPlaceholder(mContext
                    , item.getCustAvatar(), R.drawable.gmacs_ic_default_avatar, viewHolder.userPic);
            // Uses custName when the nickname is null or empty; if both are missing the name shows
            // as blank.
            String nickName = TextUtils.isEmpty(item.getCustNickName()) ? item.getCustName() : item.getCustNickName();
            viewHolder.visitorName.setText(nickName == null ? "" : nickName);
            viewHolder.visitorTime.setText(item.getLastViewTime());
            // Each view whose visibility differs between the two branches is set in both, because
            // a recycled row keeps whatever visibility its previous element left.
            viewHolder.root_look_visitor.setVisibility(View.GONE);
            viewHolder.visitCnt.setVisibility(View.VISIBLE);
            viewHolder.visitTitle.setVisibility(View.VISIBLE);
            // Visitor beans carry an int where 1 means online and any other value offline;
            // follower beans give a boolean directly.
            isOnline = (item.getIsOnline() ==1);
            String cnt = String.format(mContext.getResources().getString(R.string.visit_cnt),item.getViewCnt());

            highlightText = new SpannableString(cnt);
            // The count must appear in plain decimal in the formatted string, or indexOf returns
            // -1 and setSpan fails; e.g. count 12 is located as "12" and a two-character span is
            // coloured.
            int indexStart = cnt.indexOf(String.valueOf(item.getViewCnt()));
            highlightText.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.headbar_bg_color)), indexStart, indexStart + String.valueOf(item.getViewCnt()).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            viewHolder.visitCnt.setText(highlightText);
            String visitTitle = String.format(mContext.getResources().getString(R.string.visit_title),item.getViewInfoTitle());
            viewHolder.visitTitle.setText(visitTitle);
            // A string "0" shows the user_read marker; any other value hides it.
            viewHolder.userRead.setVisibility(item.getIsViewed().equals("0")?View.VISIBLE:View.GONE);
        }
        else if(items.get(position) instanceof FavoritesCustomer){
            FavoritesCustomer item = (FavoritesCustomer) items.get(position);

            PicassoImageLoader.loadImageWithPlaceholder(mContext
                    , item.getUserPic(), R.drawable.gmacs_ic_default_avatar, viewHolder.userPic);
            isOnline = item.getOnline();
            viewHolder.visitCnt.setVisibility(View.GONE);
            viewHolder.visitTitle.setVisibility(View.GONE);
            viewHolder.userRead.setVisibility(View.GONE);
            viewHolder.visitorName.setText(item.getUserName());
            // The follow time is shown after the fixed "关注于" prefix.
            viewHolder.visitorTime.setText("关注于"+item.getTime());
            viewHolder.root_look_visitor.setVisibility(View.VISIBLE);
        }


        // Runs after either branch, so every bound row resets its icon and none keeps a recycled
        // one.
        if (isOnline){
            viewHolder.imOnline.setImageDrawable(mContext.getResources().getDrawable(R.drawable.im_online));
        }else {
            viewHolder.imOnline.setImageDrawable(mContext.getResources().getDrawable(R.drawable.im_offline));
        }

    }



    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setListener(VisitorListListener listener) {
        this.listener = listener;
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.user_pic)
        CircleImageView userPic;
        @BindView(R.id.visitor_time)
        TextView visitorTime;
        @BindView(R.id.visitor_name)
        TextView visitorName;
        @BindView(R.id.visit_online)
        ImageView imOnline;
        @BindView(R.id.user_read)
        ImageView userRead;
        @BindView(R.id.visit_cnt)
        TextView visitCnt;
        @BindView(R.id.visit_title)
        TextView visitTitle;
        @BindView(R.id.look_visitor)
        TextView lookVisitor;
        @BindView(R.id.root_look_visitor)
        RelativeLayout root_look_visitor;

        /**
         * Binding looks up the row's views and attaches the click and long-click handlers declared
         * below.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }


        @OnClick({R.id.visitor_item ,R.id.root_look_visitor})
        public void onClick(View view) {
            // Each click is reported to WmdaAgent before it is dispatched.
            WmdaAgent.onViewClick(view);
            switch (view.getId()) {
                case R.id.visitor_item:
                    // List index is the layout position minus one; the check drops positions at or
                    // past the list end, e.g. layout position 6 with five items gives index 5 and
                    // no callback.
                    int pos = getLayoutPosition()-1;
                    if (pos < items.size()) {
                        listener.onItemClick(getLayoutPosition()-1, (IBaseBean) items.get(pos));
                    }
                    break;
                case R.id.root_look_visitor:
                    // Passes the same shifted index, without the bounds check used for row clicks.
                    listener.onCardClick(getLayoutPosition()-1);
                    break;
                default:
                    break;
            }
        }

        @OnLongClick({R.id.visitor_item})
        public boolean onLongClick(View view) {
            listener.onItemLongClick(getLayoutPosition()-1);
            // Returning true consumes the long press, so the row's click handler does not fire as
            // well.
            return true;
        }

    }

    public void setData(List items){
        this.items =items;

    }

    /**
     * Every position passed to these callbacks is the holder's layout position minus one.
     */
    public interface VisitorListListener {
        void onItemClick(int position, IBaseBean item);

        void onCardClick(int position);

        void onItemLongClick(int position);
    }


}
