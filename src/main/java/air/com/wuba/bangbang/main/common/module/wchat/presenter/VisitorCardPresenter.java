/*
 * Loads and shows a visitor card for a favorites customer and manages the locally stored
 * favorites. loadVisitorCard fetches the card remotely, attaches it to currentCustomer and opens
 * showCardDialog. The dialog builds the card view, sizes its preference list and offers a button
 * that adds the customer to favorites. addFavorite stamps the customer with today's date and the
 * current user's uid before saving it through FavoritesCustomerRepository. Failures from both
 * remote calls go to the view's onApiError. The dialog and footprint handlers cast the view to
 * VisitorCardView.ActivityView, so the view must implement it.
 */
package air.com.wuba.bangbang.main.common.module.wchat.presenter;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.base.ApiErrorCallback;
import air.com.wuba.bangbang.base.BasePresenter;
import air.com.wuba.bangbang.frame.datasource.local.prefs.SharedPrefs;
import air.com.wuba.bangbang.frame.datasource.local.db.data.bean.FavoritesCustomer;
import air.com.wuba.bangbang.frame.datasource.local.db.data.FavoritesCustomerRepository;
import air.com.wuba.bangbang.frame.datasource.remote.callback.RetrofitSubscriber;
import air.com.wuba.bangbang.frame.datasource.remote.network.ApiException;
import air.com.wuba.bangbang.main.common.bean.FootCard;
import air.com.wuba.bangbang.main.wuba.wchat.listener.VisitorCardView;
import air.com.wuba.bangbang.main.wuba.wchat.adapter.CardListAdapter;
import air.com.wuba.bangbang.main.wuba.wchat.bean.VisitorCardInfo;
import air.com.wuba.bangbang.utils.PicassoImageLoader;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dortefen.bangbang.uicomponents.dialog.alertdialog.IMAlert;
import com.dortefen.bangbang.uicomponents.recyclerview.IRecyclerView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class VisitorCardPresenter<V extends ApiErrorCallback> extends BasePresenter<V> {
   /**
    * The customer that the next follow action saves; an empty FavoritesCustomer until
    * loadVisitorCard or addFavorite replaces it.
    */
   private FavoritesCustomer currentCustomer;
   protected FavoritesCustomerRepository favoritesStore;
   /**
    * Most rows the card list is sized to show at once; longer lists keep the height of this many
    * rows.
    */
   private int maxItemCount = 4;

   public VisitorCardPresenter(V view) {
      this.currentCustomer = new FavoritesCustomer();
      // The repository is created after the attach call so it receives the presenter's mContext.
      this.attachAsContext(view);
      this.favoritesStore = new FavoritesCustomerRepository(this.mContext);
   }

   public VisitorCardPresenter(V view, Context context) {
      this.currentCustomer = new FavoritesCustomer();
      // Same as the other constructor, but attaches the view together with an explicit context
      // through attachView.
      this.attachView(view, context);
      this.favoritesStore = new FavoritesCustomerRepository(this.mContext);
   }

   public List<FavoritesCustomer> getFavorites(String custId) {
      return this.favoritesStore.getFavorites(custId);
   }

   public boolean hasFavorite(String custId) {
      return this.favoritesStore.hasFavorite(custId);
   }

   public void clearFavorites() {
      this.favoritesStore.clearFavorites();
   }

   public boolean saveFavorite(FavoritesCustomer customer) {
      return this.favoritesStore.saveFavorite(customer);
   }

   public void loadVisitorCard(FavoritesCustomer customer) {
      this.currentCustomer = customer;
      // The request uses the customer's user id and info id; on success the handler fills in and
      // shows that same customer object.
      this.subscribe(this.remoteDataSource.getFootprintCard(this.currentCustomer.getUserId(), this.currentCustomer.getInfoId()), new RetrofitSubscriber(this.mContext) {
         @Override
         public void onData(Object data) {
            this.handleCardInfo((VisitorCardInfo) data);
         }

         public void handleCardInfo(VisitorCardInfo info) {
            // The card info is stored on currentCustomer before the dialog opens, so a later
            // follow saves the customer together with its card.
            VisitorCardPresenter.this.currentCustomer.setCardInfo(info);
            VisitorCardPresenter.this.showCardDialog(info);
         }

         @Override
         public void onFailure(ApiException exception) {
            ((ApiErrorCallback)VisitorCardPresenter.this.view).onApiError(exception);
         }
      });
   }

   public boolean addFavorite(FavoritesCustomer customer) {
      boolean saved;
      // A null customer returns false and leaves currentCustomer unchanged.
      if(customer == null) {
         saved = false;
      } else {
         this.currentCustomer = customer;
         // The stored time is only today's date in the yyyy-MM-dd pattern, with no time of day.
         SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
         this.currentCustomer.setTime(format.format(new Date()));
         this.currentCustomer.setCurTag(this.user.getmUid());
         saved = this.saveFavorite(this.currentCustomer);
      }

      return saved;
   }

   public void showCardDialog(VisitorCardInfo info) {
      boolean notFavorited;
      // The card counts as already followed when any stored favorite matches its custId. In that
      // case the positive button shows the followed text and is disabled.
      if(this.getFavorites(info.getCustId()).size() > 0) {
         notFavorited = false;
      } else {
         notFavorited = true;
      }

      View cardView = ((LayoutInflater)this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.visitor_card, null);
      PicassoImageLoader.loadImageWithPlaceholder(this.mContext, info.getCustAvatar(), R.mipmap.default_head, (CircleImageView)cardView.findViewById(R.id.card_img));
      ((TextView)cardView.findViewById(R.id.card_name)).setText(info.getCustName());
      ((TextView)cardView.findViewById(R.id.card_age)).setText(info.getCustAgeRange());
      IRecyclerView listView = (IRecyclerView)cardView.findViewById(R.id.card_list);
      TextView messageView = (TextView)cardView.findViewById(R.id.card_msg);
      // With no preferences the message view is shown in place of the list; getPreferencelist must
      // not return null here.
      if(info.getPreferencelist().size() == 0) {
         messageView.setVisibility(View.VISIBLE);
         listView.setVisibility(View.GONE);
      } else {
         listView.setVisibility(View.VISIBLE);
         // 1 is the vertical orientation; false means items are not laid out in reverse.
         listView.setLayoutManager(new LinearLayoutManager(this.mContext, 1, false));
         listView.setHasFixedSize(true);
         listView.setPullRefreshEnabled(false);
         CardListAdapter adapter = new CardListAdapter(this.mContext, info.getPreferencelist());
         listView.setAdapter(adapter);
         adapter.notifyDataSetChanged();
         // The height is set after the adapter is attached because it is computed from the
         // adapter's item height.
         this.adjustListHeight(adapter, listView, info.getPreferencelist().size());
      }

      (new IMAlert.Builder(this.mContext)).setContentView(cardView).setNegativeTextResource(R.string.look_other).setNegativeVisibility(View.VISIBLE).setPositiveTextResource(notFavorited ? R.string.attention : R.string.has_attention).setCancelable(true).setPositiveEnabled(notFavorited).setOnButtonClickListener(new IMAlert.AlertClickListener() {
         @Override
         public void onButtonClick(View clickedView, int which) {
            switch (which) {
               // -1 is the positive button. It saves currentCustomer, so the dialog should come
               // through loadVisitorCard, which set that field to this card's customer.
               case -1:
                  VisitorCardPresenter.this.addFavorite(VisitorCardPresenter.this.currentCustomer);
                  ((VisitorCardView.ActivityView)VisitorCardPresenter.this.view).refreshCollectState();
                  // Show the hint only the first time a visitor is saved
                  if(!SharedPrefs.getInstance(VisitorCardPresenter.this.mContext).getBoolean("has_save", false)) {
                     // The has_save flag is set right after the first toast, so the hint does not
                     // appear again while the flag stays set.
                     Toast.makeText(VisitorCardPresenter.this.mContext, VisitorCardPresenter.this.mContext.getResources().getString(R.string.attention_warm), Toast.LENGTH_SHORT).show();
                     SharedPrefs.getInstance(VisitorCardPresenter.this.mContext).putBoolean("has_save", true);
                  }
               default:
            }
         }
      }).create().show();
   }

   public void loadFootPrint(String userId, String infoId) {
      // Long.valueOf throws NumberFormatException if userId is not a number, before any request is
      // made.
      this.subscribe(this.remoteDataSource.getUserPreference(Long.valueOf(userId), infoId), new RetrofitSubscriber() {
         @Override
         public void onData(Object data) {
            this.handleFootCard((FootCard) data);
         }

         // Only the footprint result part of the card is passed to the view.
         public void handleFootCard(FootCard card) {
            ((VisitorCardView.ActivityView)VisitorCardPresenter.this.view).showFootPrint(card.getFootPrintResultVo());
         }

         @Override
         public void onFailure(ApiException exception) {
            ((ApiErrorCallback)VisitorCardPresenter.this.view).onApiError(exception);
         }
      });
   }

   /**
    * Sets the list height to itemCount rows, capped at maxItemCount. With an item height of 80 px,
    * 6 items give 4 × 80 = 320 and 2 items give 160. A null adapter leaves the layout untouched.
    */
   public void adjustListHeight(CardListAdapter adapter, IRecyclerView listView, int itemCount) {
      if(adapter != null) {
         int height;
         if(itemCount > this.maxItemCount) {
            height = this.maxItemCount * adapter.getItemHeight();
         } else {
            height = itemCount * adapter.getItemHeight();
         }

         ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
         layoutParams.height = height;
         listView.setLayoutParams(layoutParams);
      }

   }
}
