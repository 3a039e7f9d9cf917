/*
 * Customizes chat message notifications on top of MessageNotifyHelper. showMsgNotification shows
 * them only if the user's showNotification setting allows it. configNotification sets the
 * vibration and sound defaults, plays a bundled sound through the MediaPlayer kept in player, and
 * sets an icon badge. getPriority picks a priority from whether the app is in front and which
 * screen is on top. The instance registers itself on the default EventBus when built, and
 * unreadCount keeps unreadTotal current for the badge.
 */
package air.com.wuba.bangbang.main.common.module.wchat.common;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.main.common.main.view.MainInterfaceActivity;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Build;

import com.android.gmacs.dragback.ParallaxBackActivityHelper;
import com.android.gmacs.event.UnreadTotalEvent;
import com.android.gmacs.msg.MessageNotifyHelper;
import com.common.gmacs.parse.message.Message;
import com.common.gmacs.utils.GmacsConfig;
import com.common.gmacs.utils.GmacsEnvi;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WChatNotifier extends MessageNotifyHelper {
   private final long notifyDelay;
   private MediaPlayer player;
   /**
    * Rewinds the player to the start when playback ends, so the player is back at position 0 for
    * any later start.
    */
   private final MediaPlayer.OnCompletionListener completionListener;
   private final float volume;
   /**
    * Last total received from an UnreadTotalEvent; stays 0 until the first event arrives.
    */
   private int unreadTotal;
   private Context mContext;

   public WChatNotifier(Context context) {
      super();
      this.volume = 0.6F;
      this.notifyDelay = 200L;
      this.completionListener = new MediaPlayer.OnCompletionListener() {
         @Override
         public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
         }
      };
      this.mContext = context;
      // From here on the default EventBus delivers each UnreadTotalEvent to unreadCount.
      EventBus.getDefault().register(this);
   }

   @Override
   protected void showMsgNotification(Message message) {
      // The setting defaults to true, so notifications show unless the user has turned them off.
      if(((Boolean)GmacsConfig.UserConfig.getParam("showNotification", true)).booleanValue()) {
         super.showMsgNotification(message);
      }

   }

   // Sets the app icon badge count on MIUI through its hidden notification extras
   private void setXiaomiBadge(Notification notification) {
      // Runs only when Build.MANUFACTURER matches the checked name, ignoring case. Any reflection
      // failure, such as the field or method not existing, is swallowed and the notification goes
      // out without a badge.
      if(Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
         try {
            Field extraField = notification.getClass().getDeclaredField("extraNotification");
            Object extraNotification = extraField.get(notification);
            Method setMessageCount = extraNotification.getClass().getDeclaredMethod("setMessageCount", new Class[]{Integer.TYPE});
            // The count is unreadTotal plus one, e.g. 4 unread gives a badge of 5, counting the
            // message being notified now.
            setMessageCount.invoke(extraNotification, new Object[]{Integer.valueOf(this.unreadTotal + 1)});
         } catch (Exception ignored) {
            ;
         }

      }
   }

   @Override
   protected Notification configNotification(Notification notification) {
      Notification result;
      if(notification == null) {
         result = null;
      } else {
         // Defaults are rebuilt from zero. Vibration assigns 2 (DEFAULT_VIBRATE) and sound ORs in
         // 1 (DEFAULT_SOUND), so both on gives 3, sound only gives 1 and neither gives 0.
         notification.defaults = 0;
         if(((Boolean)GmacsConfig.UserConfig.getParam("openVibration", true)).booleanValue()) {
            notification.defaults = 2;
         }

         if(((Boolean)GmacsConfig.UserConfig.getParam("openSound", true)).booleanValue()) {
            notification.defaults |= 1;
         }

         // The previous player is released and a new one is created for each notification when
         // sound is on; if loading the sound fails the field is set back to null.
         if(this.player != null) {
            this.player.release();
            this.player = null;
         }

         if(((Boolean)GmacsConfig.UserConfig.getParam("openSound", true)).booleanValue()) {
            this.player = new MediaPlayer();
            // 3 is AudioManager.STREAM_MUSIC.
            this.player.setAudioStreamType(3);
            this.player.setOnCompletionListener(this.completionListener);
            AssetFileDescriptor descriptor = this.mContext.getResources().openRawResourceFd(R.raw.bang);

            try {
               this.player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
               descriptor.close();
               this.player.setVolume(this.volume, this.volume);
               // prepare is synchronous, so the sound loads on the calling thread before start
               // plays it.
               this.player.prepare();
               this.player.start();
            } catch (IOException exception) {
               // On an IO failure the half-built player is released and dropped, so the next call
               // starts without it.
               this.player.release();
               this.player = null;
            }
         }

         // The badge is set after the sound handling, whatever that outcome was.
         this.setXiaomiBadge(notification);
         result = notification;
      }

      return result;
   }

   @Override
   protected int getPriority() {
      // Returns -1 when the app is in the foreground and the top activity is MainInterfaceActivity
      // on its home tab. Returns 0 when the app is in the foreground on any other screen, and 1
      // when it is in the background.
      Activity peakActivity = ParallaxBackActivityHelper.getPeakActivity();
      Context appContext = GmacsEnvi.appContext;
      byte priority;
      if(this.isForeground(appContext)) {
         priority = 0;
         if(peakActivity instanceof MainInterfaceActivity && ((MainInterfaceActivity)peakActivity).isOnHomeTab()) {
            priority = -1;
         }
      } else {
         priority = 1;
      }

      return priority;
   }

   @Subscribe(
      threadMode = ThreadMode.MAIN
   )
   public void unreadCount(UnreadTotalEvent event) {
      // Runs on the main thread; the stored total is read the next time a badge is set.
      this.unreadTotal = event.getTotal();
   }
}
