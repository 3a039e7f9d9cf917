/*
 * Extends the shared chat screen with a visitor card shown above the message list for the other
 * user. After the base data is set up, the card is inflated and the footprint is requested for the
 * current user and the other party. showFootPrint fills the title, time and follow state, and
 * builds a FavoritesCustomer that the card's check and follow clicks reuse. The follow icon and
 * the collected flag are kept in step with the presenter's favorites. updateRefer turns the
 * footprint and the page_from flag into an invitation JSON when no refer is set.
 */
package air.com.wuba.bangbang.main.wuba.wchat.view;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.frame.bean.User;
import air.com.wuba.bangbang.frame.datasource.local.db.data.bean.FavoritesCustomer;
import air.com.wuba.bangbang.frame.datasource.remote.network.ApiException;
import air.com.wuba.bangbang.main.common.bean.FootCard;
import air.com.wuba.bangbang.main.common.module.wchat.view.WChatActivity;
import air.com.wuba.bangbang.main.wuba.wchat.listener.VisitorCardView;
import air.com.wuba.bangbang.utils.AppUtils;
import com.dortefen.bangbang.uicomponents.util.LogUtils;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dortefen.wmda.autobury.WmdaAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class WubaWChatActivity extends WChatActivity implements VisitorCardView.ActivityView {
    /**
     * True when the launching intent carried a non-empty page_from extra; it picks the scene value
     * in updateRefer.
     */
    private boolean fromFootPrint = false;
    private LinearLayout customerCardView;
    private TextView titleText;
    private TextView timeText;
    TextView collectButton;
    /**
     * Mirrors whether the other user is in the presenter's favorites; it decides which branch a
     * follow click takes and which drawable the button shows.
     */
    private boolean collected = false;
    /**
     * Last footprint received; updateRefer builds nothing while it is null.
     */
    FootCard.FootPrintResultVoBean footPrintBean;

    /**
     * Null until showFootPrint runs; the card_check click is skipped while it is null.
     */
    FavoritesCustomer favoritesCustomer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused activity that receives a new intent asks for the footprint again, so the card
        // can follow the current conversation.
        mPresenter.loadFootPrint(String.valueOf(User.getInstance().getmUid()), mTalk.mTalkOtherUserId);
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected boolean parseExtraObjects(Intent intent) {
        // Only the presence of page_from matters: any non-empty value counts as coming from a
        // footprint.
        fromFootPrint = !TextUtils.isEmpty(intent.getStringExtra("page_from"));
        return super.parseExtraObjects(intent);
    }

    @Override
    protected void initData() {
        super.initData();

        // Inflated with no parent, so it can be handed to the list as a header view.
        customerCardView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.customer_card, null);
        collectButton = (TextView) customerCardView.findViewById(R.id.customer_collect);
        titleText = (TextView) customerCardView.findViewById(R.id.data_title);
        timeText = (TextView) customerCardView.findViewById(R.id.data_time);
        // All three click targets are routed to this activity's onClick.
        customerCardView.findViewById(R.id.card_check).setOnClickListener(this);
        customerCardView.findViewById(R.id.ll_collect).setOnClickListener(this);
        collectButton.setOnClickListener(this);
        // Official conversations get no card, although the footprint request below still runs.
        if (!mIsOfficialTalk) {
            chatListView.addHeaderView(customerCardView);
        }
        mPresenter.loadFootPrint(String.valueOf(User.getInstance().getmUid()), mTalk.mTalkOtherUserId);
    }

    @Override
    public void onClick(View v) {
        WmdaAgent.onViewClick(v);
        // The base class handles the click first; only card_check and ll_collect are acted on
        // here.
        super.onClick(v);

        switch (v.getId()) {
            case R.id.card_check:
                if (favoritesCustomer != null)
                    mPresenter.loadVisitorCard(favoritesCustomer);
                break;
            case R.id.ll_collect:
                // Toggles the follow state. The button drawable, the flag and the toast change
                // only when the presenter call returns true, so a false result leaves the UI as it
                // was.
                if (collected) {
                    if (mPresenter.hasFavorite(mTalk.mTalkOtherUserId)) {
                        collectButton.setBackground(ContextCompat.getDrawable(this, R.drawable.cancel_collect));
                        collected = false;
                        Toast.makeText(WubaWChatActivity.this, "取消关注成功", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (mPresenter.addFavorite(favoritesCustomer)) {
                        collectButton.setBackground(ContextCompat.getDrawable(this, R.drawable.collect));
                        collected = true;
                        Toast.makeText(WubaWChatActivity.this, "关注成功", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    @Override
    public void refreshCollectState() {
        // An empty favorites list for the other user means not followed.
        collected = !mPresenter.getFavorites(mTalk.mTalkOtherUserId).isEmpty();
        collectButton.setBackground(ContextCompat.getDrawable(this, collected ? R.drawable.collect : R.drawable.cancel_collect));
    }

    @Override
    public void showFootPrint(FootCard.FootPrintResultVoBean footPrint) {
        LogUtils.logDebug(TAG, footPrint.toString());
        footPrintBean = footPrint;
        favoritesCustomer = new FavoritesCustomer();
        favoritesCustomer.setUserPic(footPrint.getCustAvatar());
        favoritesCustomer.setUserId(String.valueOf(Long.valueOf(footPrint.getCustId())));
        // Prefers the nickname and falls back to the plain name when the nickname is empty.
        favoritesCustomer.setUserName(TextUtils.isEmpty(footPrint.getCustNickName()) ? footPrint.getCustName() : footPrint.getCustNickName());
        favoritesCustomer.setInfoId(footPrint.getViewInfoId());
        titleText.setText(footPrint.getViewInfoTitle());
        timeText.setText(footPrint.getLastViewTime());
        // Follow state is read here by the footprint's customer id, while refreshCollectState
        // reads it by the talk's other-user id.
        collected = !mPresenter.getFavorites(footPrint.getCustId()).isEmpty();
        collectButton.setBackground(ContextCompat.getDrawable(this, collected ? R.drawable.collect : R.drawable.cancel_collect));
    }

    @Override
    public void onApiError(ApiException e) {
        super.onApiError(e);

        // On any API error the card is taken off the list; the null checks cover an error that
        // arrives before the list or the card exist.
        if (chatListView != null) {
            if (customerCardView != null) {
                chatListView.removeHeaderView(customerCardView);
            }
        }
    }

    @Override
    protected void updateRefer() {
        super.updateRefer();

        // Runs only when the base class left refer empty and a footprint has arrived; otherwise
        // refer is left untouched.
        if (TextUtils.isEmpty(refer) && footPrintBean != null) {
            JSONObject loadObject = new JSONObject();
            JSONObject obj = new JSONObject();
            try {

                obj.put("id", footPrintBean.getCustId());

                if (TextUtils.isEmpty(footPrintBean.getCateId())) {
                    obj.put("rootcateid", footPrintBean.getRootCateId());
                    obj.put("cateid", footPrintBean.getCateId());
                    obj.put("title", footPrintBean.getViewInfoTitle());
                    obj.put("url", footPrintBean.getViewInfoUrl());
                    obj.put("cityid", footPrintBean.getCityId());
                }

                obj.put("role", 1);
				/*scene取值: 由足迹跳转的为footprint，否则为listing*/
                obj.put("scene", fromFootPrint ? "footprint" : "listing");

                obj.put("flow_source", "sampleapp");      // 【mark】写死
                obj.put("channel_id", "001");             // 【mark】写死为001
                obj.put("product_id", 1);                 // 【mark】写死为1
                // The same device IMEI fills both IMEI keys.
                obj.put("IMEI", AppUtils.getImei(getApplicationContext()));
                obj.put("IMEI_extend", AppUtils.getImei(getApplicationContext()));
                loadObject.put("invitation", obj);
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
            refer = loadObject.toString();
            LogUtils.logDebug(TAG, refer);
        }
    }

}
