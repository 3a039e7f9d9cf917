/*
 * Shows only the avatars of a list of Talk items in compact popup rows, loading each one through
 * Picasso with the default avatar as a placeholder. It adds no selection state or click handling
 * of its own.
 */
package air.com.wuba.bangbang.main.common.view.adapter;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.base.BaseRecyclerAdapter;
import air.com.wuba.bangbang.utils.PicassoImageLoader;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.common.gmacs.parse.talk.Talk;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class SharePopAdapter extends BaseRecyclerAdapter {

    public SharePopAdapter(Context context, List lists) {
        super(context, lists);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ShareHolder(inflater.inflate(R.layout.share_pop_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ShareHolder myViewHolder = (ShareHolder) holder;
        // Every list item must be a Talk, or this cast throws a ClassCastException.
        Talk talk = (Talk) mList.get(position);
        // The placeholder covers rows whose avatar is still loading or fails to load.
        PicassoImageLoader.loadImageWithPlaceholder(mContext, talk.getOtherAvatar(), R.drawable.gmacs_ic_default_avatar, myViewHolder.item_im);

    }


    /**
     * The holder keeps only the avatar image, which its generated binding fills in.
     */
    public class ShareHolder extends ItemViewHolder {
        @BindView(R.id.select_img)
        CircleImageView item_im;

        public ShareHolder(View itemView) {
            super(itemView);
        }
    }
}
