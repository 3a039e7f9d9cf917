/*
 * Connects MyFragment's annotated view fields and its click handler to the inflated layout through
 * ButterKnife. The constructor looks up each required view by id, casts it to the field's type and
 * stores it in the fragment. The certification row and the VIP badge get debouncing listeners that
 * call MyFragment.onClick. unbind clears those fields and listeners and may run only once.
 */
package air.com.wuba.bangbang.main.wuba.my.view.fragment;

import air.com.wuba.bangbang.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortefen.bangbang.uicomponents.starbar.StarBar;

import de.hdodenhof.circleimageview.CircleImageView;

public class MyFragment_ViewBinding implements Unbinder {
  private MyFragment target;

  /**
   * Kept so that unbind can detach the click listener from the certification row.
   */
  private View view2131690630;

  /**
   * Kept so that unbind can detach the click listener from the VIP badge.
   */
  private View view2131690026;

  @UiThread
  public MyFragment_ViewBinding(final MyFragment target, View source) {
    this.target = target;

    View view;
    target.mIvMineIcon = Utils.findRequiredViewAsType(source, R.id.iv_mine_icon, "field 'mIvMineIcon'", CircleImageView.class);
    target.mTvMineAccount = Utils.findRequiredViewAsType(source, R.id.tv_mine_account, "field 'mTvMineAccount'", TextView.class);
    target.mSbWb = Utils.findRequiredViewAsType(source, R.id.sb_wb, "field 'mSbWb'", StarBar.class);
    // This view is both a field and a click target, so it is found once, cast for the field and
    // then given the listener.
    view = Utils.findRequiredView(source, R.id.rl_certification, "field 'mRlCertification' and method 'onClick'");
    target.mRlCertification = Utils.castView(view, R.id.rl_certification, "field 'mRlCertification'", RelativeLayout.class);
    view2131690630 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rv_my = Utils.findRequiredViewAsType(source, R.id.rv_my, "field 'rv_my'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.im_vip, "field 'im_vip' and method 'onClick'");
    target.im_vip = Utils.castView(view, R.id.im_vip, "field 'im_vip'", TextView.class);
    view2131690026 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFragment target = this.target;
    // A second call throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvMineIcon = null;
    target.mTvMineAccount = null;
    target.mSbWb = null;
    target.mRlCertification = null;
    target.rv_my = null;
    target.im_vip = null;

    view2131690630.setOnClickListener(null);
    view2131690630 = null;
    view2131690026.setOnClickListener(null);
    view2131690026 = null;
  }
}
