/*
 * Wires the views of one ManageRecyclerAdatper.ViewHolder row to the holder's fields and click
 * handler, and later undoes that wiring. The constructor looks up each view by resource id inside
 * the source view, casts it to the field's type and stores it in the holder. Nine of those views
 * also get a debouncing click listener that forwards to target.onClick, and the binding keeps its
 * own reference to each of the nine. unbind may run only once after construction: it clears the
 * holder's fields, detaches the nine listeners and drops its references.
 */
package air.com.wuba.bangbang.main.ganji.manage.adapter;

import air.com.wuba.bangbang.R;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class ManageRecyclerAdatper$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; unbind sets this to null, which is how a second unbind call is detected.
   */
  private ManageRecyclerAdatper.ViewHolder target;

  /**
   * Kept only so unbind can remove the click listener set in the constructor; the eight view
   * fields below do the same for their own buttons.
   */
  private View dataItemClickView;

  private View refreshClickView;

  private View generalizeClickView;

  private View putawayClickView;

  private View soldoutClickView;

  private View recoverClickView;

  private View deleteClickView;

  private View completelyDeleteClickView;

  private View shareClickView;

  /**
   * Touches views, so it runs on the main thread; a required lookup fails with an exception naming
   * the field and method when its id is missing from source.
   */
  @UiThread
  public ManageRecyclerAdatper$ViewHolder_ViewBinding(final ManageRecyclerAdatper.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    // A view that is both a field and a click source is found once as a plain View and then cast,
    // so the same instance goes into the field, into the kept reference and gets the listener.
    view = Utils.findRequiredView(source, R.id.data_info_item, "field 'data_item' and method 'onClick'");
    target.data_item = Utils.castView(view, R.id.data_info_item, "field 'data_item'", LinearLayout.class);
    dataItemClickView = view;
    // DebouncingOnClickListener suppresses repeated clicks that arrive in quick succession before
    // calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All nine listeners call the same target.onClick, which tells the views apart by their
        // id.
        target.onClick(v);
      }
    });
    // Views without a click handler are found and cast in one call and are not kept by the
    // binding.
    target.itemState = Utils.findRequiredViewAsType(source, R.id.item_state, "field 'itemState'", TextView.class);
    target.itemTag = Utils.findRequiredViewAsType(source, R.id.item_status_tag, "field 'itemTag'", TextView.class);
    view = Utils.findRequiredView(source, R.id.item_refresh, "field 'itemRefresh' and method 'onClick'");
    target.itemRefresh = Utils.castView(view, R.id.item_refresh, "field 'itemRefresh'", TextView.class);
    refreshClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.itemImg = Utils.findRequiredViewAsType(source, R.id.item_img, "field 'itemImg'", ImageView.class);
    target.itemTitle = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'itemTitle'", TextView.class);
    target.itemTime = Utils.findRequiredViewAsType(source, R.id.item_time, "field 'itemTime'", TextView.class);
    target.itemLabel = Utils.findRequiredViewAsType(source, R.id.item_label, "field 'itemLabel'", LinearLayout.class);
    target.itemShow = Utils.findRequiredViewAsType(source, R.id.item_show, "field 'itemShow'", TextView.class);
    target.itemWatch = Utils.findRequiredViewAsType(source, R.id.item_watch, "field 'itemWatch'", TextView.class);
    target.labelItemVip = Utils.findRequiredViewAsType(source, R.id.label_item_vip, "field 'labelItemVip'", TextView.class);
    target.labelItemAccurate = Utils.findRequiredViewAsType(source, R.id.label_item_accurate, "field 'labelItemAccurate'", TextView.class);
    target.labelItemTop = Utils.findRequiredViewAsType(source, R.id.label_item_top, "field 'labelItemTop'", TextView.class);
    target.labelItemPromotion = Utils.findRequiredViewAsType(source, R.id.label_item_promotion, "field 'labelItemPromotion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.item_bt_generalize, "field 'itemBtGeneralize' and method 'onClick'");
    target.itemBtGeneralize = Utils.castView(view, R.id.item_bt_generalize, "field 'itemBtGeneralize'", TextView.class);
    generalizeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_bt_putaway, "field 'itemBtPutaway' and method 'onClick'");
    target.itemBtPutaway = Utils.castView(view, R.id.item_bt_putaway, "field 'itemBtPutaway'", TextView.class);
    putawayClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_bt_soldout, "field 'itemBtSoldout' and method 'onClick'");
    target.itemBtSoldout = Utils.castView(view, R.id.item_bt_soldout, "field 'itemBtSoldout'", TextView.class);
    soldoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_bt_recover, "field 'itemBtRecover' and method 'onClick'");
    target.itemBtRecover = Utils.castView(view, R.id.item_bt_recover, "field 'itemBtRecover'", TextView.class);
    recoverClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_bt_delete, "field 'itemBtDelete' and method 'onClick'");
    target.itemBtDelete = Utils.castView(view, R.id.item_bt_delete, "field 'itemBtDelete'", TextView.class);
    deleteClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_bt_completelydelete, "field 'itemBtCompletelydelete' and method 'onClick'");
    target.itemBtCompletelydelete = Utils.castView(view, R.id.item_bt_completelydelete, "field 'itemBtCompletelydelete'", TextView.class);
    completelyDeleteClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.operation = Utils.findRequiredViewAsType(source, R.id.operation, "field 'operation'", LinearLayout.class);
    // Share is the last of the nine clickable views, so unbind has to clear shareClickView as
    // well.
    view = Utils.findRequiredView(source, R.id.item_bt_share, "field 'itemBtShare' and method 'onClick'");
    target.itemBtShare = Utils.castView(view, R.id.item_bt_share, "field 'itemBtShare'", TextView.class);
    shareClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Reverses the constructor so the holder and its views no longer reference each other through
   * this binding.
   */
  @Override
  public void unbind() {
    ManageRecyclerAdatper.ViewHolder target = this.target;
    // A second call fails instead of silently doing nothing, because target was already cleared by
    // the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later call hits the check above.
    this.target = null;

    // Every field the constructor filled is nulled, including those that had no click listener.
    target.data_item = null;
    target.itemState = null;
    target.itemTag = null;
    target.itemRefresh = null;
    target.itemImg = null;
    target.itemTitle = null;
    target.itemTime = null;
    target.itemLabel = null;
    target.itemShow = null;
    target.itemWatch = null;
    target.labelItemVip = null;
    target.labelItemAccurate = null;
    target.labelItemTop = null;
    target.labelItemPromotion = null;
    target.itemBtGeneralize = null;
    target.itemBtPutaway = null;
    target.itemBtSoldout = null;
    target.itemBtRecover = null;
    target.itemBtDelete = null;
    target.itemBtCompletelydelete = null;
    target.operation = null;
    target.itemBtShare = null;

    // Listeners are removed because the anonymous classes capture target; dropping them stops the
    // views from keeping the holder alive.
    dataItemClickView.setOnClickListener(null);
    dataItemClickView = null;
    refreshClickView.setOnClickListener(null);
    refreshClickView = null;
    generalizeClickView.setOnClickListener(null);
    generalizeClickView = null;
    putawayClickView.setOnClickListener(null);
    putawayClickView = null;
    soldoutClickView.setOnClickListener(null);
    soldoutClickView = null;
    recoverClickView.setOnClickListener(null);
    recoverClickView = null;
    deleteClickView.setOnClickListener(null);
    deleteClickView = null;
    completelyDeleteClickView.setOnClickListener(null);
    completelyDeleteClickView = null;
    shareClickView.setOnClickListener(null);
    shareClickView = null;
  }
}
