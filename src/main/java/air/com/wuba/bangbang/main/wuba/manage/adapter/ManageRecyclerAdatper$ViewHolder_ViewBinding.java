/*
 * Connects a ManageRecyclerAdatper.ViewHolder to the views of its inflated row. The constructor
 * fills each holder field by id and checks its type. For the nine clickable views it also installs
 * a debounced listener that forwards the click to the holder's single onClick, which branches on
 * the view id. Each clickable view is kept in a field of this object so that unbind can detach its
 * listener after nulling the holder fields. A second call to unbind throws.
 */
package air.com.wuba.bangbang.main.wuba.manage.adapter;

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
  private ManageRecyclerAdatper.ViewHolder target;

  /**
   * These nine fields hold the same views that are assigned to the holder's click fields. They are
   * kept here so unbind can still reach them after the holder's references are cleared.
   */
  private View dataInfoItemView;

  private View itemRefreshView;

  private View itemBtGeneralizeView;

  private View itemBtPutawayView;

  private View itemBtSoldoutView;

  private View itemBtRecoverView;

  private View itemBtDeleteView;

  private View itemBtCompletelydeleteView;

  private View itemBtShareView;

  /**
   * Runs on the main thread. Each lookup throws, naming the field or method, if its id is absent
   * from source or the view has the wrong type, so the layout must contain every id used below.
   */
  @UiThread
  public ManageRecyclerAdatper$ViewHolder_ViewBinding(final ManageRecyclerAdatper.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    // A view that is both a field and a click source is looked up once, then cast for the field
    // and reused for the listener.
    view = Utils.findRequiredView(source, R.id.data_info_item, "field 'data_item' and method 'onClick'");
    target.data_item = Utils.castView(view, R.id.data_info_item, "field 'data_item'", LinearLayout.class);
    dataInfoItemView = view;
    // Every listener below calls the same target.onClick, which decides from v's id which button
    // was tapped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views without a click binding are found and cast in one step.
    target.itemState = Utils.findRequiredViewAsType(source, R.id.item_state, "field 'itemState'", TextView.class);
    target.itemTag = Utils.findRequiredViewAsType(source, R.id.item_status_tag, "field 'itemTag'", TextView.class);
    // itemRefresh is bound even though onBindViewHolder may hide it; a GONE view still exists, so
    // the required lookup succeeds.
    view = Utils.findRequiredView(source, R.id.item_refresh, "field 'itemRefresh' and method 'onClick'");
    target.itemRefresh = Utils.castView(view, R.id.item_refresh, "field 'itemRefresh'", TextView.class);
    itemRefreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // itemImg is the only ImageView. Apart from itemLabel and operation, which are LinearLayouts,
    // the remaining plain fields are TextViews.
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
    // Generalize through completelydelete repeat the same find, cast, store and listen sequence
    // used for data_item.
    view = Utils.findRequiredView(source, R.id.item_bt_generalize, "field 'itemBtGeneralize' and method 'onClick'");
    target.itemBtGeneralize = Utils.castView(view, R.id.item_bt_generalize, "field 'itemBtGeneralize'", TextView.class);
    itemBtGeneralizeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_bt_putaway, "field 'itemBtPutaway' and method 'onClick'");
    target.itemBtPutaway = Utils.castView(view, R.id.item_bt_putaway, "field 'itemBtPutaway'", TextView.class);
    itemBtPutawayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_bt_soldout, "field 'itemBtSoldout' and method 'onClick'");
    target.itemBtSoldout = Utils.castView(view, R.id.item_bt_soldout, "field 'itemBtSoldout'", TextView.class);
    itemBtSoldoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_bt_recover, "field 'itemBtRecover' and method 'onClick'");
    target.itemBtRecover = Utils.castView(view, R.id.item_bt_recover, "field 'itemBtRecover'", TextView.class);
    itemBtRecoverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_bt_delete, "field 'itemBtDelete' and method 'onClick'");
    target.itemBtDelete = Utils.castView(view, R.id.item_bt_delete, "field 'itemBtDelete'", TextView.class);
    itemBtDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_bt_completelydelete, "field 'itemBtCompletelydelete' and method 'onClick'");
    target.itemBtCompletelydelete = Utils.castView(view, R.id.item_bt_completelydelete, "field 'itemBtCompletelydelete'", TextView.class);
    itemBtCompletelydeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // operation is bound as a plain LinearLayout field with no listener.
    target.operation = Utils.findRequiredViewAsType(source, R.id.operation, "field 'operation'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.item_bt_share, "field 'itemBtShare' and method 'onClick'");
    target.itemBtShare = Utils.castView(view, R.id.item_bt_share, "field 'itemBtShare'", TextView.class);
    itemBtShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Holder fields are cleared before listeners. Each anonymous listener captured the target, so
   * detaching them is what releases the holder from these views.
   */
  @Override
  public void unbind() {
    ManageRecyclerAdatper.ViewHolder target = this.target;
    // this.target is null only after an earlier unbind, so a second call throws instead of
    // touching views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After all twenty-two holder fields are nulled, any later use of this holder's views hits a
    // NullPointerException rather than a stale view.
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

    // Each click view is detached and forgotten in the same order it was bound.
    dataInfoItemView.setOnClickListener(null);
    dataInfoItemView = null;
    itemRefreshView.setOnClickListener(null);
    itemRefreshView = null;
    itemBtGeneralizeView.setOnClickListener(null);
    itemBtGeneralizeView = null;
    itemBtPutawayView.setOnClickListener(null);
    itemBtPutawayView = null;
    itemBtSoldoutView.setOnClickListener(null);
    itemBtSoldoutView = null;
    itemBtRecoverView.setOnClickListener(null);
    itemBtRecoverView = null;
    itemBtDeleteView.setOnClickListener(null);
    itemBtDeleteView = null;
    itemBtCompletelydeleteView.setOnClickListener(null);
    itemBtCompletelydeleteView = null;
    itemBtShareView.setOnClickListener(null);
    itemBtShareView = null;
  }
}
