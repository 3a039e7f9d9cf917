/*
 * Shows the signed-in user's recommendation list and lets them open a chat from a row or delete
 * rows in an edit mode. onCreate wires the views, builds the adapter over the same mArrayList the
 * activity holds, and asks HouseRecommendProxy for the list and a tip. Proxy results arrive
 * asynchronously in onResponse, keyed by action string. List results swap the adapter's data and
 * toggle the empty placeholder. A delete removes the row locally, then the proxy's change response
 * triggers a fresh list request.
 */
package air.com.wuba.bangbang.house.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.model.config.CommonReportLogData;
import air.com.wuba.bangbang.common.model.orm.UserRecommend;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;
import air.com.wuba.bangbang.common.view.activity.ChatActivity;
import air.com.wuba.bangbang.common.view.activity.IntroduceFunctionActivity;
import air.com.wuba.bangbang.house.adapter.HouseRecommendAdaper;
import air.com.wuba.bangbang.house.proxy.HouseRecommendProxy;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;

import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMListView;
import com.dortefen.bangbang.uicomponents.IMRelativeLayout;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;

import java.util.ArrayList;

public class HouseRecommendListActivity extends BaseActivity implements IMHeadBar.IOnBackClickListener, IMHeadBar.IOnRightBtnClickListener,
        View.OnClickListener, AdapterView.OnItemClickListener {

    private HouseRecommendProxy mRecommendProxy;
    private IMListView mListView;
    private IMTextView mSettingView, mTipsTitleView;
    private IMHeadBar mHeadBar;
    private ArrayList<UserRecommend> mArrayList;
    private HouseRecommendAdaper mRecommendAdaper;
    /**
     * Edit mode flag; the head bar's right button flips it, and it starts false when passed to the
     * adapter constructor.
     */
    private boolean isShowDeleteIcon;
    /**
     * Flips on every row tap in edit mode, whichever row is tapped: tapping row 2 then row 5 first
     * marks row 2, then clears the mark.
     */
    private boolean isShowDelBtn;
    /**
     * Row whose delete button the adapter shows; -1 means no row.
     */
    private int mDelPosition;

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads whenever the activity comes back to the front, e.g. after returning from a chat,
        // so read state and new entries show.
        mRecommendProxy.getRecommendListData();
    }

    /**
     * Placeholder shown instead of the list when the list result is empty.
     */
    private IMRelativeLayout mRecommendNone;

    @Override
    protected void onResponse(ProxyEntity entity) {
        final String action = entity.getAction();
        final int code = entity.getErrorCode();
        if (action.equals("air.com.wuba.bangbang.house.proxy.HouseRecommendProxy.action_get_arraylist")) {
            if (code == 0) {
                // Replaces the list reference. The adapter is handed the new list, so the removals
                // in onClick act on the same list the adapter draws.
                mArrayList = (ArrayList) entity.getData();
                if (mArrayList.size() > 0) {
                    mRecommendAdaper.setmArrayList(mArrayList);
                    mRecommendAdaper.notifyDataSetChanged();
                    // The tip is requested only when there are entries; an empty list resets the
                    // tip instead.
                    mRecommendProxy.getTipString();
                    mRecommendNone.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                } else {
                    mRecommendProxy.resetTipString();
                    mRecommendNone.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                }
            } else {
                Crouton.makeText(this, getResources().getString(R.string.fail_server_data), Style.ALERT).show();
            }
        } else if (action.equals("air.com.wuba.bangbang.house.proxy.HouseRecommendProxy.action_get_broker")) {
            if (code == 0) {
                // The tip text is applied only while the list has entries, so the reset tip shown
                // for an empty list is not overwritten.
                if (mArrayList.size() > 0) {
                    String string = (String) entity.getData();
                    mTipsTitleView.setText(Html.fromHtml(string));
                }
            } else {
                Crouton.makeText(this, getResources().getString(R.string.fail_server_data), Style.ALERT).show();
            }
        } else if (action.equals("air.com.wuba.bangbang.house.proxy.HouseRecommendProxy.change_recommend")) {
            if (code == 0) {
                // Change result of removeRecommend; the list is reloaded so it matches the proxy's
                // stored data after the local removal.
                mRecommendProxy.getRecommendListData();
            }
        } else if (action.equals("air.com.wuba.bangbang.house.proxy.HouseRecommendProxy.action_reset_tips")) {
            if (code == 0) {
                String string = (String) entity.getData();
                mTipsTitleView.setText(Html.fromHtml(string));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.trace(CommonReportLogData.USE_CLIENT_RECOMMEND);
        setContentView(R.layout.house_recommend_list);
        // The proxy posts its results through this handler, and they arrive in onResponse.
        mRecommendProxy = new HouseRecommendProxy(getProxyCallbackHandler(), this);
        mHeadBar = (IMHeadBar) findViewById(R.id.recommend_header);
        mHeadBar.setOnBackClickListener(this);
        mHeadBar.setOnRightBtnClickListener(this);
        mSettingView = (IMTextView) findViewById(R.id.recommend_setting);
        mSettingView.setOnClickListener(this);
        mTipsTitleView = (IMTextView) findViewById(R.id.recommend_tips_title);
        mListView = (IMListView) findViewById(R.id.recommend_list);
        // Same instance is given to the adapter below, so until the first result the two share one
        // empty list.
        mArrayList = new ArrayList<UserRecommend>();
        mTipsTitleView.setText("");
        // The last argument routes the row delete-button clicks back to onClick.
        mRecommendAdaper = new HouseRecommendAdaper(this, mArrayList, isShowDeleteIcon, this);
        mListView.setAdapter(mRecommendAdaper);
        mListView.setOnItemClickListener(this);
        mRecommendNone = (IMRelativeLayout) findViewById(R.id.recommend_none_ll);
        mRecommendProxy.getRecommendListData();
        mRecommendProxy.getBroker();
        // Hides the settings entry for users with no VIP info; if there is no User instance, it
        // stays visible.
        if (!(User.getInstance() == null) && User.getInstance().getVipInfos().size() == 0) {
            mSettingView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the proxy when the activity ends.
        if (mRecommendProxy != null) {
            mRecommendProxy.destroy();
        }
    }

    @Override
    public void onBackClick(View v) {
        finish();
    }

    @Override
    public void onRightBtnClick(View v) {
        Logger.trace(CommonReportLogData.CLICK_ZHINENGTUIJIAN_EDIT);
        // Entering or leaving edit mode clears any row's delete button.
        mDelPosition = -1;
        mRecommendAdaper.setmDelPosition(mDelPosition);
        isShowDeleteIcon = !isShowDeleteIcon;
        // The label names the next action: "complete" while editing, "edit" otherwise.
        mHeadBar.setRightButtonText(isShowDeleteIcon ? getString(R.string.common_complete)
                : getString(R.string.edit));
        mRecommendAdaper.setShowDeleteIcon(isShowDeleteIcon);
        mRecommendAdaper.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.recommend_setting:
                final String funcitonIntroTitle = this.getResources().getString(
                        R.string.common_house_recommend_function_introduce_title);
                final String funcitonIntroBtn = this.getResources().getString(
                        R.string.common_house_recommend_function_introduce_btn);
                final Class<?> settingActivity = HouseRecommendActivity.class;
                Intent intent = IntroduceFunctionActivity.getIntent(this, funcitonIntroTitle,
                        funcitonIntroBtn, settingActivity, "http://m3.example/static/mogi/bangbang1.html");
                startActivity(intent);
                break;
            case R.id.common_recommend_list_item_delete_bt:
                // The clicked button's tag is expected to be the row's UserRecommend.
                UserRecommend vo = (UserRecommend) view.getTag();
                // Removed locally first so the row disappears at once; the proxy's change response
                // then reloads the list.
                mArrayList.remove(vo);
                mRecommendProxy.removeRecommend(vo);
                mRecommendAdaper.setmDelPosition(-1);
                mRecommendAdaper.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        if (isShowDeleteIcon) {
            isShowDelBtn = !isShowDelBtn;
            if (isShowDelBtn) {
                mDelPosition = pos;
                mRecommendAdaper.setmDelPosition(mDelPosition);
            } else {
                mDelPosition = -1;
                mRecommendAdaper.setmDelPosition(mDelPosition);
            }
            mRecommendAdaper.notifyDataSetChanged();
        } else {
            // Normal mode: the record is added to messages and marked read, then a chat opens with
            // its show name and sender uid.
            UserRecommend vo = mArrayList.get(pos);
            mRecommendProxy.addRecommendToMessage(vo);
            mRecommendProxy.setRecommendRead(vo);
            Intent intent = new Intent(this, ChatActivity.class);
            intent.putExtra("NICKNAME", vo.getShowname());
            intent.putExtra("TOUID", vo.getFromuid());
            startActivity(intent);
        }
    }
}
