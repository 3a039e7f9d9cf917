/*
 * Butter Knife view binding for FastMsgActivity. The constructor finds the fast_mag_list view in
 * the source view and assigns it to listView, and unbind clears it again. The one-argument
 * constructor uses the window's decor view as the source.
 */
package air.com.wuba.bangbang.main.common.module.wchat.view;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.base.BaseActivity_ViewBinding;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.dortefen.bangbang.uicomponents.swipe.SwipeMenuListView;

public class FastMsgActivity_ViewBinding extends BaseActivity_ViewBinding {
   private FastMsgActivity activity;

   @UiThread
   public FastMsgActivity_ViewBinding(FastMsgActivity target) {
      this(target, target.getWindow().getDecorView());
   }

   @UiThread
   public FastMsgActivity_ViewBinding(FastMsgActivity target, View source) {
      super(target, source);
      this.activity = target;
      // findRequiredViewAsType throws if the view is absent or has another type.
      target.listView = Utils.findRequiredViewAsType(source, R.id.fast_mag_list, "field 'listView'", SwipeMenuListView.class);
   }

   @Override
   public void unbind() {
      FastMsgActivity target = this.activity;
      if(target == null) {
         // A second unbind throws, because the first one set activity to null.
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.activity = null;
         target.listView = null;
         super.unbind();
      }
   }
}
