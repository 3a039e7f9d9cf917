/*
 * Shows the accounts saved on the device in a list and lets the user log in with another one. The
 * account list is loaded through an rx query from DataCoreCenter. Avatars are each loaded through
 * their own rx subscription, decoded on the io scheduler and delivered on the main thread. All of
 * these subscriptions are collected so onDestroy can drop them. Choosing a new login registers a
 * LoginCallback with LoginClient and launches a new Request. Results and closing go through
 * updateLoading, which uses the same codes as the other account screens: 0 success, 1 error, 2
 * cancel.
 */
package com.dortefen.loginsdk.activity.account;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.activity.ActivityNavigator;
import com.dortefen.loginsdk.activity.BaseFragmentActivity;
import com.dortefen.loginsdk.analytics.ActionLogger;
import com.dortefen.loginsdk.external.LoginCallback;
import com.dortefen.loginsdk.external.LoginClient;
import com.dortefen.loginsdk.external.Request;
import de.hdodenhof.circleimageview.CircleImageView;
import com.dortefen.loginsdk.internal.LoadingController;
import com.dortefen.loginsdk.internal.LoginDispatcher;
import com.dortefen.loginsdk.log.SdkLogger;
import com.dortefen.loginsdk.login.LoginConfig;
import com.dortefen.loginsdk.model.DataCoreCenter;
import com.dortefen.loginsdk.model.UserInfo;
import com.dortefen.loginsdk.utils.ImageLoaderUtils;
import com.dortefen.loginsdk.utils.PicUtils;
import com.dortefen.loginsdk.views.base.RecycleImageView;
import com.dortefen.loginsdk.views.base.RequestLoadingView;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.ArrayList;

public class UserAccountListActivity extends BaseFragmentActivity implements
        View.OnClickListener,
        LoadingController {

    String accountName = "";
    String rememberName = "";
    ArrayList<UserInfo> accounts;
    UserInfo selectedAccount;
    ListView listView;
    UserAccountListActivity.AccountAdapter adapter;
    Request request;
    View newLoginView = null;
    /**
     * Subscription to the account query; kept so a new query is not started while one is active,
     * and so onDestroy can cancel it.
     */
    rx.Subscription loadSubscription;
    /**
     * Holds every avatar-loading subscription; cleared in onDestroy.
     */
    private rx.subscriptions.CompositeSubscription subscriptions;

    AdapterView.OnItemClickListener itemClickListener = new AccountItemClickListener(this);

    /**
     * Registered only when a new login is launched from onClick, and unregistered in onDestroy.
     */
    LoginCallback loginCallback = new AccountLoginCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // drop saved fragment state so fragments are not restored
        if (savedInstanceState != null) {
            savedInstanceState.remove("android:support:fragments");
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loginsdk_account_userlist);
        ActionLogger.logAction(UserAccountListActivity.this, "account", "show",
                LoginConfig.clientSource);
        request = LoginDispatcher.requestFromIntent(getIntent());
        Button btn_left = (Button) findViewById(R.id.title_left_txt_btn);
        btn_left.setVisibility(View.VISIBLE);
        btn_left.setOnClickListener(this);
        TextView title_tv = (TextView) findViewById(R.id.title);
        title_tv.setVisibility(View.VISIBLE);
        title_tv.setText(R.string.login_useraccount_list);
        // Created before loadAccounts runs, because the adapter's avatar loading adds its
        // subscriptions to it.
        subscriptions = new rx.subscriptions.CompositeSubscription();

        loadAccounts();

    }

    /**
     * Inflates the "new login" row with this activity as its click listener, then subscribes to
     * the account query only when no subscription is active. A second call while the query is
     * running does not start another query.
     */
    private void loadAccounts() {
        newLoginView = LayoutInflater.from(this).inflate(R.layout.loginsdk_account_usernew_login, listView, false);
        newLoginView.setOnClickListener(this);
        rx.Observable<ArrayList<UserInfo>> loadingObservable = DataCoreCenter.getInstance(UserAccountListActivity.this).queryUserInfos();
        if (loadSubscription == null || loadSubscription.isUnsubscribed()) {
            loadSubscription = loadingObservable.subscribe(new UserAccountListSubscriber(this));
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes through the default handling, then reports the screen as closed through cancel
        // code 2.
        super.onBackPressed();
        updateLoading(2, "账户管理关闭");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered here so the callback no longer points at this destroyed activity.
        LoginClient.unregister(loginCallback);
        if (loadSubscription != null && !loadSubscription.isUnsubscribed()) {
            loadSubscription.unsubscribe();
        }
        subscriptions.clear();
        // DAO is closed last, after the query subscription that could still be reading has been
        // cancelled.
        DataCoreCenter.getInstance(this).closeDao();
    }

    @Override
    public void onClick(View v) {
        WmdaAgent.onViewClick(v);
        if (v.getId() == R.id.title_left_txt_btn) {
            ActivityNavigator.closeActivity(this);
            updateLoading(2, "账户管理关闭");
        } else if (v.getId() == R.id.loginsdk_account_view) {
            ActionLogger.logAction(UserAccountListActivity.this, "account", "changelogin",
                    LoginConfig.clientSource);
            request = new Request.Builder()
                           .setOperate(1)
                           .setIsNeedClearRemember(true)
                           .setLoginRememberName(rememberName)
                           .create();
            LoginClient.register(loginCallback);
            LoginClient.launch(UserAccountListActivity.this, request);
        }
    }

    @Override
    public void updateLoading(int action, String tips, RequestLoadingView... viewAction) {
        switch (action) {
            case 0:
                LoginDispatcher.onLoginSuccess(UserAccountListActivity.this, tips, request);
                break;
            case 1:
                LoginDispatcher.reportInstantError(tips, request);
                break;
            case 2:
                LoginDispatcher.onLoginCancelled(tips, request);
                finish();
                break;
        }
    }

    /**
     * Shows the accounts in a list. getCount returns 0 for a null list, but getView reads the list
     * directly, so the list must be non-null whenever rows are requested.
     */
    class AccountAdapter extends BaseAdapter {

        ArrayList<UserInfo> accounts;

        public AccountAdapter(ArrayList<UserInfo> accounts) {
            this.accounts = accounts;
        }

        /**
         * Replaces the backing list. The caller has to notify the list view for rows to refresh.
         */
        public void setAccounts(ArrayList<UserInfo> accounts) {
            this.accounts = accounts;
        }

        @Override
        public int getCount() {
            return accounts == null ? 0 : accounts.size();
        }

        @Override
        public Object getItem(int position) {
            return accounts == null ? 0 : accounts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return accounts == null ? 0 : position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            UserInfo info = accounts.get(position);
            ViewHolder holder = null;
            // Inflates a row and caches its views in a ViewHolder tag the first time; recycled
            // rows reuse the cached views.
            if (convertView == null) {
                convertView = View.inflate(UserAccountListActivity.this, R.layout.loginsdk_account_userlist_item, null);
                holder = new ViewHolder();
                holder.avatarView = (CircleImageView) convertView.findViewById(R.id.loginsdk_user_head);
                holder.nameView = (TextView) convertView.findViewById(R.id.loginsdk_user_name);
                holder.redPointView = (RecycleImageView) convertView.findViewById(R.id.user_red_point);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Only the first row shows the red point. It is set on every bind because a recycled
            // row may still show the state from its last position.
            if(position == 0){
                holder.redPointView.setVisibility(View.VISIBLE);
            } else {
                holder.redPointView.setVisibility(View.INVISIBLE);
            }
            // Shows the nickname, or the avatar field when the nickname is empty.
            String defaultName = !TextUtils.isEmpty(info.nickname) ? info.nickname : info.avatar;
            holder.nameView.setText(defaultName);
            // The avatar URI is parsed from the email field.
            Uri avatarUri = Uri.parse(info.email);
            loadAvatar(holder.avatarView, avatarUri);
            return convertView;
        }

    }
    
    /**
     * Each bind starts a new subscription that runs AvatarOnSubscribe on the io scheduler and
     * passes the result to AvatarObserver on the main thread; it is added to the composite so
     * onDestroy can clear it.
     */
    private void loadAvatar(final ImageView avatarView, final Uri avatarUri) {
        rx.Subscription avatarSubscription = rx.Observable
                .create(new AvatarOnSubscribe(UserAccountListActivity.this, avatarUri))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new AvatarObserver(UserAccountListActivity.this, avatarView));
        subscriptions.add(avatarSubscription);
    }

    /**
     * Blocking helper, intended to run off the main thread. If the URI is not cached, it requests
     * the image, then decodes the cached file if it is now cached. Returns null when the image is
     * still not cached or when any step throws; the exception is logged, not rethrown.
     */
    Bitmap decodeBitmap(Uri avatarUri) {
        Bitmap bitmap = null;
        try {
            ImageLoaderUtils imageLoader = ImageLoaderUtils.getInstance();
            if (!imageLoader.isCached(avatarUri)) {
                imageLoader.requestImage(avatarUri);
            }
            if (imageLoader.isCached(avatarUri)) {
                bitmap = PicUtils.decodeBitmap(imageLoader.getCachedPath(avatarUri));
            }
        } catch (Exception e) {
            SdkLogger.logError("UserAccountListActivity", "getBitMap-error", e);
        }
        return bitmap;
    }

    private static class ViewHolder {
        CircleImageView avatarView;
        TextView nameView;
        RecycleImageView redPointView;
    }

}
