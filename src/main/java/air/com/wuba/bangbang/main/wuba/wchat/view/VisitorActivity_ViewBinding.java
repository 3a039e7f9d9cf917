/*
 * Fills VisitorActivity's visitorList, tv_visitor_warm and fl_visitor fields by id from a root
 * view, and nulls them again on unbind.
 */
package air.com.wuba.bangbang.main.wuba.wchat.view;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.base.BaseActivity_ViewBinding;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.dortefen.bangbang.uicomponents.recyclerview.IRecyclerView;

public class VisitorActivity_ViewBinding extends BaseActivity_ViewBinding {
  private VisitorActivity boundActivity;

  @UiThread
  public VisitorActivity_ViewBinding(VisitorActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must already be in the
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VisitorActivity_ViewBinding(VisitorActivity target, View source) {
    super(target, source);

    this.boundActivity = target;

    // findRequiredViewAsType throws if the id is missing or the view has a different type; the
    // quoted field name appears in that error.
    target.visitorList = Utils.findRequiredViewAsType(source, R.id.visitor_list, "field 'visitorList'", IRecyclerView.class);
    target.tv_visitor_warm = Utils.findRequiredViewAsType(source, R.id.vistor_warm, "field 'tv_visitor_warm'", TextView.class);
    target.fl_visitor = Utils.findRequiredViewAsType(source, R.id.fl_visitor, "field 'fl_visitor'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    VisitorActivity target = this.boundActivity;
    // A second unbind fails fast instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.boundActivity = null;
    target.visitorList = null;
    target.tv_visitor_warm = null;
    target.fl_visitor = null;

    // This class's fields are cleared before the base class releases its own bindings.
    super.unbind();
  }
}
