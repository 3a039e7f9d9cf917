/*
 * Binds eight views of the profile layout to the fragment's fields by id and clears them again on
 * unbind. No listeners are set here, because the fragment wires its own clicks. unbind must run
 * only once, after the constructor, since it throws when the target is already gone.
 */
package air.com.wuba.bangbang.main.ganji.my.fragment;

import air.com.wuba.bangbang.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortefen.bangbang.uicomponents.starbar.StarBar;

import de.hdodenhof.circleimageview.CircleImageView;

public class GJMyFragment_ViewBinding implements Unbinder {
    private GJMyFragment target;

    @UiThread
    public GJMyFragment_ViewBinding(GJMyFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from source or the view is of another type.
        target.mIvMineIcon = Utils.findRequiredViewAsType(source, R.id.iv_mine_icon, "field 'mIvMineIcon'", CircleImageView.class);
        target.mTvMineAccount = Utils.findRequiredViewAsType(source, R.id.tv_mine_account, "field 'mTvMineAccount'", TextView.class);
        target.mRlMineCapital = Utils.findRequiredViewAsType(source, R.id.rl_mine_capital, "field 'mRlMineCapital'", RelativeLayout.class);
        target.mRlMineSetting = Utils.findRequiredViewAsType(source, R.id.rl_mine_setting, "field 'mRlMineSetting'", RelativeLayout.class);
        target.mRlVip = Utils.findRequiredViewAsType(source, R.id.rl_vip, "field 'mRlVip'", RelativeLayout.class);
        target.mRlMineExtend = Utils.findRequiredViewAsType(source, R.id.rl_mine_extend, "field 'mRlMineExtend'", RelativeLayout.class);
        target.mSbGj = Utils.findRequiredViewAsType(source, R.id.sb_gj, "field 'mSbGj'", StarBar.class);
        target.mRlCertification = Utils.findRequiredViewAsType(source, R.id.rl_certification, "field 'mRlCertification'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GJMyFragment target = this.target;
        // Clearing target first makes a second unbind fail rather than run again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvMineIcon = null;
        target.mTvMineAccount = null;
        target.mRlMineCapital = null;
        target.mRlMineSetting = null;
        target.mRlVip = null;
        target.mRlMineExtend = null;
        target.mSbGj = null;
        target.mRlCertification = null;
    }
}
