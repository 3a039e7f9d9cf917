/*
 * Wraps any row view as it is. No child views are looked up, so the layout needs no particular
 * ids.
 */
package air.com.wuba.bangbang.main.wuba.my.view.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * @描述 不绑定任何控件的Holder
 */

public class PlaceholderHolder extends RecyclerView.ViewHolder {
    public PlaceholderHolder(View itemView) {
        super(itemView);
    }

}
