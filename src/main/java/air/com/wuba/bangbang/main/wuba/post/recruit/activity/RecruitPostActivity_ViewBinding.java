/*
 * Looks up the two recruit-type text views of RecruitPostActivity in the given root and assigns
 * them to its fields, casting each to TextView. unbind clears them before the base class unbinds.
 * A missing id or a view of another type makes findRequiredViewAsType throw during binding.
 */
package air.com.wuba.bangbang.main.wuba.post.recruit.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.base.BaseActivity_ViewBinding;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

public class RecruitPostActivity_ViewBinding extends BaseActivity_ViewBinding {
  private RecruitPostActivity target;

  @UiThread
  public RecruitPostActivity_ViewBinding(RecruitPostActivity target) {
    // Uses the window's decor view as the root, so this constructor needs the content view to be
    // set already.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecruitPostActivity_ViewBinding(RecruitPostActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mTvRecruitHalf = Utils.findRequiredViewAsType(source, R.id.tv_recruit_half, "field 'mTvRecruitHalf'", TextView.class);
    target.mTvRecruitAll = Utils.findRequiredViewAsType(source, R.id.tv_recruit_all, "field 'mTvRecruitAll'", TextView.class);
  }

  @Override
  public void unbind() {
    RecruitPostActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a repeated unbind throws IllegalStateException.
    this.target = null;

    target.mTvRecruitHalf = null;
    target.mTvRecruitAll = null;

    super.unbind();
  }
}
