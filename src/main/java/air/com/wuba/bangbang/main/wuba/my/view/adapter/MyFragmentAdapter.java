/*
 * Fills a RecyclerView with one row per map, using the list, context and inflater held by
 * BaseRecyclerAdapter. Each row is inflated from fragment_my_item and bound through ViewHodler
 * fields set by its binding. A row shows a left icon and a label from resource ids in the map, a
 * fixed right arrow, and a tag that appears only when the map marks the entry as new.
 */
package air.com.wuba.bangbang.main.wuba.my.view.adapter;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.base.BaseRecyclerAdapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import java.util.List;
import java.util.Map;

public class MyFragmentAdapter extends BaseRecyclerAdapter {
    public MyFragmentAdapter(Context context, List<Map> mList) {
        super(context, mList);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHodler hodler = (ViewHodler) holder;
        // Each map must hold Integer resource ids under item_img and item_text and a Boolean under
        // item_new; a missing key fails on unboxing with NullPointerException, and a value of
        // another type fails with ClassCastException.
        Map map = (Map) mList.get(position);
        hodler.im_left.setImageDrawable(ContextCompat.getDrawable(mContext, (Integer) map.get("item_img")));
        hodler.item_text.setText(mContext.getResources().getString((Integer) map.get("item_text")));
        hodler.im_right.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.arror_right));
        boolean showTage = (Boolean) map.get("item_new");
        hodler.im_tag.setVisibility(showTage ? View.VISIBLE : View.GONE);
    }

    public ViewHodler createItemHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.fragment_my_item, parent, false);
        return new MyFragmentAdapter.ViewHodler(view);

    }

    public class ViewHodler extends BaseRecyclerAdapter.ItemViewHolder {
        @BindView(R.id.im_left)
        ImageView im_left;

        @BindView(R.id.item_text)
        TextView item_text;

        @BindView(R.id.im_right)
        ImageView im_right;

        @BindView(R.id.item_tag)
        TextView im_tag;


        public ViewHodler(View itemView) {
            super(itemView);

        }

        @Override
        protected int convertPosition(int position) {
            return (Integer) ((Map) MyFragmentAdapter.this.mList.get(position)).get("item_text");
        }
    }
}
