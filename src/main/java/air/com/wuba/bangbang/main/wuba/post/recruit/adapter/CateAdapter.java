/*
 * Lists recruit categories in a RecyclerView with two kinds of row. Top-level CategoryBean rows
 * show a next arrow and use the view's selected state. ChildrenBean rows hide the arrow and show
 * selection only by text colour. selectedPosition decides which row is drawn as selected when
 * bound. A click moves the selected state straight onto the tapped view and reports its position
 * to the listener, which must be set before any click. setData swaps the list and redraws every
 * row.
 */
package air.com.wuba.bangbang.main.wuba.post.recruit.adapter;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.frame.bean.FullRecruitCategoryBean.CategoryBean;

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

public class CateAdapter extends RecyclerView.Adapter {

    LayoutInflater inflater;

    private List items;
    private Context mContext;
    /**
     * The view currently drawn as selected, so a click can clear it without a rebind. Bind sets it
     * only for a top-level row at selectedPosition.
     */
    private View selectedView;
    private CategorySelectListener listener;
    private int categoryId = -1;
    //默认第一项选中
    private int selectedPosition = 0;

    public CateAdapter(Context context, List items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.cate_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder newHolder = (ViewHolder) holder;
        String name = "";
        // An item of neither kind keeps the empty name, and the recycled holder's arrow and
        // colours stay as they were.
        if (items.get(position) instanceof CategoryBean) {
            CategoryBean categoryBean = (CategoryBean) items.get(position);
            name = categoryBean.getName();
            categoryId = categoryBean.getId();
            if (position == selectedPosition) {
                selectedView = newHolder.ll_item;
                newHolder.ll_item.setSelected(true);
            } else {
                newHolder.ll_item.setSelected(false);
            }
            newHolder.item_next.setVisibility(View.VISIBLE);
        } else if (items.get(position) instanceof CategoryBean.ChildrenBean) {
            newHolder.item_next.setVisibility(View.GONE);
            CategoryBean.ChildrenBean childrenBean = (CategoryBean.ChildrenBean) items.get(position);
            name = childrenBean.getName();
            categoryId = childrenBean.getId();
            // Every child row gets this background whatever its position, so text colour is the
            // only selection cue for children.
            newHolder.ll_item.setBackgroundResource(R.color.post_cate_select);
            if (position == selectedPosition) {
                newHolder.itemText.setTextColor(mContext.getResources().getColor(R.color.headbar_bg_color));
            } else {
                newHolder.itemText.setTextColor(mContext.getResources().getColor(R.color.cate_list_color));
            }
        }
        newHolder.itemText.setText(name);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_text)
        TextView itemText;
        @BindView(R.id.cate_item)
        LinearLayout ll_item;
        @BindView(R.id.item_next)
        ImageView item_next;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @OnClick(R.id.cate_item)
        public void onClick(View view) {
            WmdaAgent.onViewClick(view);
            switch (view.getId()) {
                case R.id.cate_item:
                    // Clearing the old view first keeps at most one row in the selected state
                    // while rows are not rebound.
                    if (null != selectedView) {
                        selectedView.setSelected(false);
                    }
                    view.setSelected(true);
                    selectedView = view;
                    // Passes the holder's layout position, so tapping the third row reports 2.
                    listener.onCategorySelected(getLayoutPosition());
                    break;
            }
        }
    }

    public void setOnCategorySelectListener(CategorySelectListener listener) {
        this.listener = listener;
    }

    public void setData(List items) {
        this.items = items;
        notifyDataSetChanged();
    }
    /**
     * 分类监听器
     */
    public interface CategorySelectListener {

         void onCategorySelected(int position);
    }
}
