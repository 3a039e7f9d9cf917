/*
 * Binds the four view fields of a MyFragmentAdapter.ViewHodler from its row view and clears them
 * again on unbind. It keeps the holder in target until then.
 */
package air.com.wuba.bangbang.main.wuba.my.view.adapter;

import air.com.wuba.bangbang.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MyFragmentAdapter$ViewHodler_ViewBinding implements Unbinder {
  private MyFragmentAdapter.ViewHodler target;

  @UiThread
  public MyFragmentAdapter$ViewHodler_ViewBinding(MyFragmentAdapter.ViewHodler target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the given class; im_tag is read
    // from the item_tag id.
    target.im_left = Utils.findRequiredViewAsType(source, R.id.im_left, "field 'im_left'", ImageView.class);
    target.item_text = Utils.findRequiredViewAsType(source, R.id.item_text, "field 'item_text'", TextView.class);
    target.im_right = Utils.findRequiredViewAsType(source, R.id.im_right, "field 'im_right'", ImageView.class);
    target.im_tag = Utils.findRequiredViewAsType(source, R.id.item_tag, "field 'im_tag'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFragmentAdapter.ViewHodler target = this.target;
    // A second unbind finds target null and throws, because target is cleared before the fields
    // are.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.im_left = null;
    target.item_text = null;
    target.im_right = null;
    target.im_tag = null;
  }
}
