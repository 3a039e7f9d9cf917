/*
 * Finds both buttons in the given root view, stores them in PostResultActivity's fields, and sends
 * their clicks through debounced listeners to its onClick. unbind undoes all of this.
 * findRequiredView throws if an id is missing, so the layout must contain post_again and
 * post_back. The clicked views are also kept in their own fields so unbind can detach the
 * listeners after clearing the activity's references.
 */
package air.com.wuba.bangbang.main.wuba.post.recruit.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.base.BaseActivity_ViewBinding;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PostResultActivity_ViewBinding extends BaseActivity_ViewBinding {
  private PostResultActivity target;

  private View postAgainView;

  private View postBackView;

  @UiThread
  public PostResultActivity_ViewBinding(PostResultActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PostResultActivity_ViewBinding(final PostResultActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.post_again, "field 'btPostAgain' and method 'onClick'");
    target.btPostAgain = Utils.castView(view, R.id.post_again, "field 'btPostAgain'", Button.class);
    postAgainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.post_back, "field 'btPostBack' and method 'onClick'");
    target.btPostBack = Utils.castView(view, R.id.post_back, "field 'btPostBack'", Button.class);
    postBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    PostResultActivity target = this.target;
    // Nulling target first makes any second unbind call throw instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btPostAgain = null;
    target.btPostBack = null;

    postAgainView.setOnClickListener(null);
    postAgainView = null;
    postBackView.setOnClickListener(null);
    postBackView = null;

    super.unbind();
  }
}
