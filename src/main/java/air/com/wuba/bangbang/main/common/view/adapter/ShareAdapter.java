/*
 * Lists conversations (Talk objects) as rows with a name and an avatar, and in select mode adds a
 * checkbox to each row. Checked state lives in a SparseBooleanArray keyed by adapter position
 * rather than by item, so it no longer matches the rows once the list changes unless it is
 * cleared. A click on a row goes through ShareHolder.checked, which flips the visible box and
 * passes the position to the base adapter's item click listener. Nothing in this class records
 * that click into the array, so callers store choices with setItemChecked and read them back with
 * getCheckedItems.
 */
package air.com.wuba.bangbang.main.common.view.adapter;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.base.BaseRecyclerAdapter;
import air.com.wuba.bangbang.utils.PicassoImageLoader;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.gmacs.parse.talk.Talk;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ShareAdapter extends BaseRecyclerAdapter {
    /**
     * Decides whether onBindViewHolder shows each row's checkbox; change it through setSelectMode
     * so the rows are redrawn.
     */
    boolean selectMode = false;
    /**
     * Maps each position to its checked flag; a position with no entry reads as unchecked.
     */
    private SparseBooleanArray checkedItems = new SparseBooleanArray();

    public ShareAdapter(Context context, List lists) {
        super(context, lists);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ShareHolder(inflater.inflate(R.layout.share_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ShareHolder myViewHolder = (ShareHolder) holder;
        Talk talk = (Talk) mList.get(position);
        // GONE rather than INVISIBLE, so the row takes no space for the box outside select mode.
        myViewHolder.checkBox.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        // Set on every bind because holders are recycled; without the false default a reused row
        // would keep the previous row's tick.
        myViewHolder.checkBox.setChecked(checkedItems.get(position, false));
        myViewHolder.item_tx.setText(talk.getOtherName());
        // Shows the default avatar until the remote image loads, or in its place if loading fails.
        PicassoImageLoader.loadImageWithPlaceholder(mContext, talk.getOtherAvatar(), R.drawable.gmacs_ic_default_avatar, myViewHolder.item_im);
    }

    public void setItemChecked(int position, boolean checked) {
        // put overwrites any earlier value, and an unchecked position keeps a false entry rather
        // than being removed.
        checkedItems.put(position, checked);
    }

    public boolean isItemChecked(int position) {
        return checkedItems.get(position);
    }

    /**
     * Walks positions 0 to size-1 in list order, so entries past the end of the list are ignored;
     * with 4 items and entries {1:true, 3:false, 7:true}, only item 1 is returned.
     */
    public ArrayList getCheckedItems() {
        ArrayList list = new ArrayList();
        for (int i = 0; i < mList.size(); i++) {
            if (isItemChecked(i)) {
                list.add(mList.get(i));
            }
        }
        return list;
    }

    public void clearChecked() {
        // Does not redraw; boxes already on screen keep their ticks until the rows are bound
        // again.
        checkedItems.clear();
    }

    public void setSelectMode(boolean flag) {
        selectMode = flag;
        // A full refresh rebinds every visible row so that all of them show or hide the checkbox
        // together.
        notifyDataSetChanged();
    }

    public boolean isSelectMode() {
        return selectMode;
    }


    public class ShareHolder extends ItemViewHolder {
        @BindView(R.id.select_checkbox)
        CheckBox checkBox;

        @BindView(R.id.item_tx)
        TextView item_tx;
        @BindView(R.id.item_im)
        CircleImageView item_im;

        public ShareHolder(View itemView) {
            super(itemView);

        }

        @OnClick({R.id.select_checkbox, R.id.share_item})
        void checked(View v) {

            // The layout position matches what the user tapped, even if adapter updates are still
            // pending.
            int position = getLayoutPosition();
            switch (v.getId()) {
                // Only a click on the row toggles the box; the box toggles itself
                case R.id.share_item:
                    // The box is set to the opposite of the stored state; the stored array itself
                    // is not changed here.
                    if (isItemChecked(position)) {
                        checkBox.setChecked(false);
                    } else {
                        checkBox.setChecked(true);
                    }
                default:
                    break;
            }
            // Throws when no item click listener has been set on the adapter, so every list using
            // this holder must register one.
            if (null == itemClickListener)
                throw new IllegalStateException("请为当前列表设置监听!");
            itemClickListener.onItemClick(position);

        }
    }
}
