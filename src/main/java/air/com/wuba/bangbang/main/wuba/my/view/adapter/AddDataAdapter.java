/*
 * Shows a list of labels in a RecyclerView below one fixed header row, inflating every row from
 * item_add_data into an AddDataHolder. Adapter position 0 is the header, and position p shows list
 * element p - 1. A label's status decides whether its toggle shows and how it looks. Tapping the
 * toggle hands the list index and the bean to the OnLabelToggleListener given at construction.
 */
package air.com.wuba.bangbang.main.wuba.my.view.adapter;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.main.wuba.my.bean.DataGridBean.LabelInfoListBean;
import air.com.wuba.bangbang.main.wuba.my.view.holder.AddDataHolder;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.List;

public class AddDataAdapter extends RecyclerView.Adapter {
    private static final int TYPE_HEADER = 1001;
    private static final int TYPE_ITEM = 1002;

    private final Context context;
    private final List<LabelInfoListBean> list;

    /**
     * May be null, in which case a click is only passed to WmdaAgent.onViewClick and goes no
     * further.
     */
    private OnLabelToggleListener listener;

    public AddDataAdapter(Context context, List<LabelInfoListBean> list, OnLabelToggleListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        // The extra one is the header row, so an empty list still yields a count of 1.
        return list.size() + 1;
    }

    /**
     * The type argument is not used, so the header and the label rows share one layout and one
     * holder class.
     */
    public AddDataHolder createHolder(ViewGroup parent, int type) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_add_data, parent, false);
        return new AddDataHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((AddDataHolder) holder, position);
    }

    public void bindHolder(AddDataHolder holder, final int position) {
        if (position == 0) {
            holder.mToggle.setVisibility(View.GONE);
            holder.mTvTitle.setText("谁关注我");
        } else {
            // Shifts past the header: with labels [A, B, C], position 2 binds B at index 1.
            final LabelInfoListBean labelInfoListBean = list.get(position - 1);

            // Status 0 hides the toggle, and any other status shows it.
            holder.mToggle.setVisibility(labelInfoListBean.getStatus() == 0 ? View.GONE : View.VISIBLE);
            setToggleStyle(holder.mToggle, labelInfoListBean.getStatus());

            holder.mTvTitle.setText(labelInfoListBean.getLabel());
            holder.mToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WmdaAgent.onViewClick(view);
                    if (listener != null) {
                        // Reports the list index rather than the adapter position, together with
                        // the bean captured at bind time.
                        listener.onToggle(position - 1, labelInfoListBean);
                    }
                }
            });
        }
    }

    public interface OnLabelToggleListener {
        void onToggle(int position, LabelInfoListBean labelInfoListBean);
    }

    private void setToggleStyle(TextView toggle, int status) {
        // Status 1 styles a remove action and status 2 an add action; any other status leaves the
        // background, text color and text as the view already had them.
        if (status == 1) {
            toggle.setBackground(context.getResources().getDrawable(R.drawable.data_center_delete_background));
            toggle.setTextColor(Color.WHITE);
            toggle.setText("移除");

        } else if (status == 2) {
            toggle.setBackground(context.getResources().getDrawable(R.drawable.data_center_add_background));
            toggle.setTextColor(Color.parseColor("#FFAE7620"));
            toggle.setText("添加");
        }
    }
}
