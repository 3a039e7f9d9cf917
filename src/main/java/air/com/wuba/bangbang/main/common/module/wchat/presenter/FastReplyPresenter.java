/*
 * Presenter for the quick reply screen that forwards reads, bulk saves and single deletions of
 * ChatFastReply items to a ChatFastReplyManager built on the base presenter's local data source.
 */
package air.com.wuba.bangbang.main.common.module.wchat.presenter;

import air.com.wuba.bangbang.base.BasePresenter;
import air.com.wuba.bangbang.frame.datasource.local.db.data.ChatFastReplyManager;
import air.com.wuba.bangbang.main.common.module.wchat.common.ChatFastReply;
import air.com.wuba.bangbang.main.common.module.wchat.view.FastMsgActivity;

import java.util.List;

public class FastReplyPresenter extends BasePresenter {
   ChatFastReplyManager store;

   public FastReplyPresenter(FastMsgActivity activity) {
      this.attachAsContext(activity);
      this.store = new ChatFastReplyManager(this.localDataSource);
   }

   public List<ChatFastReply> getReplies() {
      return this.store.getChatFastReplies();
   }

   public boolean saveReplies(List<ChatFastReply> replies) {
      return this.store.saveChatFastReplies(replies);
   }

   public boolean saveReply(ChatFastReply reply) {
      // Passes the reply to the store's delete call and returns its result; FastMsgActivity calls
      // it after a row is swiped away.
      return this.store.deleteChatFastReply(reply);
   }
}
