/*
 * Wires a VisitorListAdapter.ViewHolder to its row: it looks up eight required child views for the
 * holder's fields, then attaches click handlers. root_look_visitor is both stored on the holder
 * and clickable; visitor_item gets click and long-click listeners but no holder field, so it is
 * kept here. Clicks forward to the holder's onClick and long presses to onLongClick. unbind nulls
 * the fields and detaches the listeners, and may run only once.
 */
package air.com.wuba.bangbang.main.wuba.wchat.adapter;

import air.com.wuba.bangbang.R;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

public final class VisitorListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private VisitorListAdapter.ViewHolder target;

  /**
   * Kept only so unbind can remove the click listener from this view.
   */
  private View viewRootLookVisitor;

  private View viewVisitorItem;

  @UiThread
  public VisitorListAdapter$ViewHolder_ViewBinding(final VisitorListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.userPic = Utils.findRequiredViewAsType(source, R.id.user_pic, "field 'userPic'", CircleImageView.class);
    target.visitorTime = Utils.findRequiredViewAsType(source, R.id.visitor_time, "field 'visitorTime'", TextView.class);
    target.visitorName = Utils.findRequiredViewAsType(source, R.id.visitor_name, "field 'visitorName'", TextView.class);
    target.imOnline = Utils.findRequiredViewAsType(source, R.id.visit_online, "field 'imOnline'", ImageView.class);
    target.userRead = Utils.findRequiredViewAsType(source, R.id.user_read, "field 'userRead'", ImageView.class);
    target.visitCnt = Utils.findRequiredViewAsType(source, R.id.visit_cnt, "field 'visitCnt'", TextView.class);
    target.visitTitle = Utils.findRequiredViewAsType(source, R.id.visit_title, "field 'visitTitle'", TextView.class);
    target.lookVisitor = Utils.findRequiredViewAsType(source, R.id.look_visitor, "field 'lookVisitor'", TextView.class);
    // The view is found once as a plain View, then cast to RelativeLayout for the holder field, so
    // one lookup serves both the field and the listener.
    view = Utils.findRequiredView(source, R.id.root_look_visitor, "field 'root_look_visitor' and method 'onClick'");
    target.root_look_visitor = Utils.castView(view, R.id.root_look_visitor, "field 'root_look_visitor'", RelativeLayout.class);
    viewRootLookVisitor = view;
    // The debouncing listener ignores further clicks until the main thread has handled the first,
    // so quick repeated taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.visitor_item, "method 'onClick' and method 'onLongClick'");
    viewVisitorItem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        // The holder's result is passed back; true marks the long press as consumed, so no click
        // follows it.
        return target.onLongClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    VisitorListAdapter.ViewHolder target = this.target;
    // Throws on a second unbind because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userPic = null;
    target.visitorTime = null;
    target.visitorName = null;
    target.imOnline = null;
    target.userRead = null;
    target.visitCnt = null;
    target.visitTitle = null;
    target.lookVisitor = null;
    target.root_look_visitor = null;

    // Removing the listeners matters because each anonymous listener holds the holder, and the
    // views would otherwise keep it reachable.
    viewRootLookVisitor.setOnClickListener(null);
    viewRootLookVisitor = null;
    viewVisitorItem.setOnClickListener(null);
    viewVisitorItem.setOnLongClickListener(null);
    viewVisitorItem = null;
  }
}
