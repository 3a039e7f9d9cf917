/*
 * Screen listing the user's quick reply messages, with a view mode and an edit mode. init reads
 * the replies through FastReplyPresenter, hands them to a FastReplyAdapter and a swipe list with a
 * delete menu, and picks the starting mode from the editMode intent extra. The fastReplies list is
 * changed in place, and each refresh passes through ensurePlaceholder, which adds an empty
 * trailing row in edit mode and drops it in view mode. The right header button switches to edit
 * mode or saves through saveAll. A good save then finishes the screen or returns to view mode,
 * depending on the autoSave extra, and posts updateQuickMsg on the EventBus.
 */
package air.com.wuba.bangbang.main.common.module.wchat.view;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.base.BaseActivity;
import air.com.wuba.bangbang.base.BasePresenter;
import air.com.wuba.bangbang.frame.analytics.TrackingEvents;
import air.com.wuba.bangbang.frame.datasource.local.db.DatabaseManager;
import air.com.wuba.bangbang.frame.eventbus.StringPair;
import air.com.wuba.bangbang.main.common.module.wchat.adapter.FastReplyAdapter;
import air.com.wuba.bangbang.main.common.module.wchat.common.ChatFastReply;
import air.com.wuba.bangbang.main.common.module.wchat.presenter.FastReplyPresenter;
import air.com.wuba.bangbang.utils.StringUtils;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.swipe.SwipeMenu;
import com.dortefen.bangbang.uicomponents.swipe.SwipeMenuCreator;
import com.dortefen.bangbang.uicomponents.swipe.SwipeMenuItem;
import com.dortefen.bangbang.uicomponents.swipe.SwipeMenuListView;

import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FastMsgActivity extends BaseActivity implements FastReplyAdapter.FastReplyListener, IMHeadBar.HeadBarClickListener {
   private FastReplyAdapter adapter;
   /**
    * When true, a successful save closes the screen instead of returning to view mode.
    */
   private boolean autoSave;
   private List<ChatFastReply> fastReplies;
   @BindView(R.id.fast_mag_list)
   SwipeMenuListView listView;
   /**
    * Current mode: 1 is view and 2 is edit, matching modeView and modeEdit. It stays 0 until init
    * calls setMode.
    */
   private int mode;
   private final int modeEdit = 2;
   private final int modeView = 1;

   public FastMsgActivity() {
      this.mode = 0;
      this.autoSave = false;
   }

   @Override
   protected BasePresenter createPresenter() {
      // The rest of the class casts presenter to FastReplyPresenter, so any override of
      // createFastReplyPresenter must still return one.
      return this.createFastReplyPresenter();
   }

   @Override
   protected int setLayout() {
      return R.layout.wchat_fast_msg_lists;
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
   }

   @Override
   protected void init() {
      this.mHeadbar.setOnRightBtnClickListener(this);
      this.mHeadbar.setTitle("\u5feb\u6377\u6d88\u606f");
      // Replies are loaded before the adapter is built, and the adapter before setMode, because
      // setMode calls the adapter and refreshes the list.
      this.fastReplies = ((FastReplyPresenter)this.presenter).getReplies();
      this.adapter = new FastReplyAdapter(this, this.fastReplies, this);
      this.listView.setMenuCreator(new SwipeMenuCreator() {
         @Override
         public void createMenu(SwipeMenu menu) {
            SwipeMenuItem deleteItem = new SwipeMenuItem(FastMsgActivity.this);
            deleteItem.setBackground(FastMsgActivity.this.getResources().getDrawable(R.color.ui_delete_menu_bg_color));
            deleteItem.setWidth((int)FastMsgActivity.this.getResources().getDimension(R.dimen.ui_delete_menu_width_dimen));
            deleteItem.setIcon(R.drawable.swipe_menu_delete);
            menu.addMenuItem(deleteItem);
         }
      });
      this.listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
         @Override
         public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
            // The row is removed from the list, then deleted through the presenter, then the list
            // is refreshed; in edit mode that refresh can add a new empty row.
            ChatFastReply reply = FastMsgActivity.this.fastReplies.remove(position);
            ((FastReplyPresenter)FastMsgActivity.this.presenter).saveReply(reply);
            FastMsgActivity.this.refreshList(FastMsgActivity.this.fastReplies, true);
            return false;
         }
      });
      this.listView.setAdapter(this.adapter);
      if(this.getIntent().getBooleanExtra("editMode", false)) {
         this.setMode(2);
      } else {
         this.setMode(1);
      }

      // autoSave is read after the mode is set; it only matters when the right button is pressed
      // in edit mode.
      this.autoSave = this.getIntent().getBooleanExtra("autoSave", false);
   }

   protected FastReplyPresenter createFastReplyPresenter() {
      return new FastReplyPresenter(this);
   }

   @Override
   protected String getEventOperateType() {
      return TrackingEvents.FAST_MSG_PAGE;
   }

   @Override
   public void finish() {
      super.finish();
      // Runs after super.finish on every path that calls finish, including a successful autoSave.
      DatabaseManager.getInstance().clear();
   }

   @Override
   public void onDeleteReply(int position) {
      // This only opens the swipe menu at that row; the row is removed when its menu item is
      // clicked.
      this.listView.smoothOpenMenu(position);
   }

   @Override
   public void onAddReply(int position) {
      // Positions outside the list are ignored. Setting id 100 and type new turns the row into a
      // kept reply. The refresh then appends a fresh empty row while there are fewer than four
      // rows, e.g. [reply, empty] becomes [reply, reply, empty].
      if(position >= 0 && position <= this.fastReplies.size() - 1) {
         ChatFastReply reply = this.fastReplies.get(position);
         reply.setId(Long.valueOf(100L));
         reply.setType("new");
         this.refreshList(this.fastReplies, true);
      }

   }

   private void refreshList(List<ChatFastReply> replies, boolean notify) {
      this.ensurePlaceholder(replies);
      if(notify) {
         this.adapter.notifyDataSetChanged();
      }

   }

   // In edit mode keep one empty row for a new reply (up to four rows); in view mode drop it again
   private void ensurePlaceholder(List<ChatFastReply> replies) {
      switch (this.mode) {
         case 1:
            // Only the last row is checked, and it is removed only when its type is null or empty.
            if(replies.size() > 0 && StringUtils.isNullOrEmpty(replies.get(replies.size() - 1).getType())) {
               replies.remove(replies.size() - 1);
            }
            break;
         case 2:
            // An empty list gets one empty row. Otherwise a row is added only while there are
            // under four rows and the last row has an id, so a placeholder with a null id is not
            // doubled.
            if(replies.size() == 0) {
               replies.add(new ChatFastReply());
            } else if(replies.size() < 4 && replies.get(replies.size() - 1).getId() != null) {
               replies.add(new ChatFastReply());
            }
         default:
      }
   }

   private void setMode(int newMode) {
      this.mode = newMode;
      switch (newMode) {
         case 1:
            this.adapter.setEditable(false);
            this.mHeadbar.setBackIconVisible(true);
            this.mHeadbar.setBackButtonText("");
            this.mHeadbar.setRightButtonText("\u7f16\u8f91");
            break;
         case 2:
            this.adapter.setEditable(true);
            this.mHeadbar.setBackIconVisible(false);
            this.mHeadbar.setBackButtonText("\u53d6\u6d88");
            this.mHeadbar.setRightButtonText("\u5b8c\u6210");
            break;
         default:
      }

      // Each mode change refreshes the list so the placeholder row matches the new mode.
      this.refreshList(this.fastReplies, true);
   }

   private boolean saveAll() {
      // The loop returns false at the first reply that has an id but empty content; rows with a
      // null id pass the check. Only when every row passes is the whole list saved, placeholders
      // included. A failed save shows an error toast and returns false.
      if(this.fastReplies == null) {
         return false;
      }

      Iterator<ChatFastReply> iterator = this.fastReplies.iterator();

      ChatFastReply reply;
      do {
         if(!iterator.hasNext()) {
            if(((FastReplyPresenter)this.presenter).saveReplies(this.fastReplies)) {
               EventBus.getDefault().post(new StringPair("updateQuickMsg"));
               return true;
            }

            this.showToast(this.getString(R.string.save_fast_msg_err));
            return false;
         }

         reply = iterator.next();
      } while(reply.getId() == null || !StringUtils.isNullOrEmpty(reply.getContent()));

      Toast.makeText(this, "\u5feb\u6377\u6d88\u606f\u4e0d\u80fd\u4e3a\u7a7a, \u8bf7\u91cd\u65b0\u7f16\u8f91", Toast.LENGTH_SHORT).show();
      return false;
   }

   @Override
   public void onRightBtnClick(View view) {
      // View mode switches to edit. In edit mode a failed save leaves the screen in edit mode so
      // the user can correct the rows.
      if(this.mode == 1) {
         this.setMode(2);
      } else if(this.autoSave) {
         if(this.saveAll()) {
            this.finish();
         }
      } else if(this.saveAll()) {
         this.setMode(1);
      }

   }
}
