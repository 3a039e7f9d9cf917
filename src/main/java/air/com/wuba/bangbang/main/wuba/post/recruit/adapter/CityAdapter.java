/*
 * Shows a single-choice list of cities or any CityBaseBean subtype. Only the row at
 * currentPosition is drawn as chosen, with its text enabled and its mark visible. Tapping a row
 * notifies the CategoryIndexListener if one is set, makes that row current, and redraws the whole
 * list. setList replaces the data and clears the choice, while setPosition selects a row from
 * outside. A null list becomes an empty one, so the count is zero instead of failing.
 */
package air.com.wuba.bangbang.main.wuba.post.recruit.adapter;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.frame.bean.CityBean;
import air.com.wuba.bangbang.main.wuba.post.recruit.listener.CategoryIndexListener;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.ArrayList;
import java.util.List;

public class CityAdapter<T extends CityBean.CityBaseBean> extends RecyclerView.Adapter {
    private List<T> list;
    private CategoryIndexListener listener;
    /**
     * -1 means nothing is chosen: no row index matches, so every row is drawn unselected.
     */
    private int currentPosition = -1;

    public CityAdapter(List<T> list, CategoryIndexListener listener) {
        this.list = list;
        if (list == null) {
            this.list = new ArrayList<>();
        }
        this.listener = listener;
        currentPosition = -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choice_city, parent, false);
        return new CityChoiceHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        CityChoiceHolder cityChoiceHolder = (CityChoiceHolder) holder;
        T t = list.get(position);
        cityChoiceHolder.mTvCity.setText(t.getCityName());
        // The enabled state marks the chosen row's text, so only that row can differ in look from
        // the others.
        cityChoiceHolder.mTvCity.setEnabled(position == currentPosition);
        cityChoiceHolder.mIvCity.setVisibility(position == currentPosition ? View.VISIBLE : View.GONE);
        // A new listener is attached on every bind because it captures this bind's position. The
        // listener is told before currentPosition changes.
        cityChoiceHolder.mFlCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                if (listener != null) {
                    listener.onIndexChanged(position);
                }
                currentPosition = position;
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    class CityChoiceHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_city)
        TextView mTvCity;
        @BindView(R.id.iv_city)
        ImageView mIvCity;
        @BindView(R.id.fl_city)
        FrameLayout mFlCity;

        public CityChoiceHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public void setPosition(int position) {
        // Negative values are ignored, so this cannot clear the choice; only setList resets it to
        // -1.
        if (position >= 0) {
            currentPosition = position;
            notifyDataSetChanged();
        }

    }

    public void setList(List<T> list) {
        this.list = list;
        if (list == null) {
            this.list = new ArrayList<>();
        }
        // Resetting here keeps an old index from marking a row in the new list.
        currentPosition = -1;
        notifyDataSetChanged();
    }


}
