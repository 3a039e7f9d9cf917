/*
 * Shows the new-house buildings for NewHouseData.mCityId with a broker row at the top, and sends
 * taps on to the detail, bind-store or report-user screens. onCreateView asks the proxy for the
 * building list and the bind-store state, and onResume asks for the broker data. onResponse
 * matches each answer by its action name and rebuilds mData as one broker entry of type 1 followed
 * by the buildings, so the two answers may arrive in either order. The bind-store state kept in
 * mBindInfo decides where the report button leads, and a guide mask is shown over the list once
 * per user id.
 */
package air.com.wuba.bangbang.house.newhouse.fragment;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.model.config.ResultCode;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.SharedPreferencesUtil;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.fragment.BaseFragment;
import air.com.wuba.bangbang.house.newhouse.activity.NewHouseBindStoreActivity;
import air.com.wuba.bangbang.house.newhouse.activity.NewHouseDetailActivity;
import air.com.wuba.bangbang.house.newhouse.activity.NewHouseReportUserActivity;
import air.com.wuba.bangbang.house.newhouse.adapter.HouseBuildingAdapter;
import air.com.wuba.bangbang.house.newhouse.model.BindStoreInfoVo;
import air.com.wuba.bangbang.house.newhouse.model.NewHouseBrokerVo;
import air.com.wuba.bangbang.house.newhouse.model.NewHouseData;
import air.com.wuba.bangbang.house.newhouse.model.NewHouseVo;
import air.com.wuba.bangbang.house.newhouse.proxy.HouseBuildingProxy;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshBase;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles the head bar back button and taps on rows. The report buttons inside rows use the inner
 * IListButtonListener, and the guide mask's views use onClick.
 */
public class HouseBuildingFragment extends BaseFragment implements IMHeadBar.IOnBackClickListener,
        AdapterView.OnItemClickListener {

    /**
     * Request code for the detail screen; onActivityResult reads a bind-store state back from it
     * when the result is RESULT_OK.
     */
    public static final int NEW_HOUSE_DETAIL_REQUEST_CODE = 11;

    /**
     * Serves both as the request code for the bind-store screen and as the result code that screen
     * must send back before onActivityResult treats the binding as done.
     */
    public static final int BIND_STORE_REQUEST_CODE = 10;

    private View mRoot;

    private PullToRefreshListView mListView;

    private HouseBuildingAdapter mAdapter;

    /**
     * The same list object the adapter was given, so it is cleared and refilled in place. After
     * any list or broker success, index 0 holds the broker entry and the buildings follow.
     */
    private List<NewHouseVo> mData;

    /**
     * Last building list from the proxy. It starts empty, so a broker answer that arrives first
     * rebuilds mData with no buildings.
     */
    private List<NewHouseVo> mBuildingData;

    private HouseBuildingProxy mProxy;

    private IMHeadBar mHeadBar;

    /**
     * Bind-store state from hasBindStore. While ismIsGet is false, clickReportButton asks the
     * proxy again instead of opening a screen, and an id of -1 leads to the bind-store screen.
     */
    private BindStoreInfoVo mBindInfo;

    private PopupWindow mPopupWindow;

    /**
     * Starts as an empty object so the list answer can build the broker row before the broker
     * answer arrives.
     */
    private NewHouseBrokerVo mBrokerData;

    /**
     * Building whose report button was tapped last; clickReportButton passes it on as the "vo"
     * extra.
     */
    private NewHouseVo mItemVo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created here so it exists before onCreateView sends requests; its answers come back
        // through onResponse via the callback handler.
        mProxy = new HouseBuildingProxy(getProxyCallbackHandler(), this
                .getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.house_new_house_building_fragment, container, false);
        mHeadBar = (IMHeadBar) mRoot.findViewById(R.id.house_new_house_building_headbar);
        mHeadBar.setOnBackClickListener(this);

        mBindInfo = new BindStoreInfoVo();
        mBrokerData = new NewHouseBrokerVo();
        mBuildingData = new ArrayList<NewHouseVo>();
        mData = new ArrayList<NewHouseVo>();
        mAdapter = new HouseBuildingAdapter(getActivity(), mData,
                new IListButtonListener());
        mListView = (PullToRefreshListView) mRoot
                .findViewById(R.id.house_new_house_building_list);
        mListView.setAdapter(mAdapter);
        // Pulling is turned off, so new data comes only from the requests sent in onCreateView and
        // onResume.
        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mListView.setOnItemClickListener(this);

        mItemVo = new NewHouseVo();

        // Both requests go out together, but only the list answer clears the busy state, whether
        // it succeeds or fails.
        mProxy.getNewHouseList(NewHouseData.mCityId);
        mProxy.hasBindStore();
        setOnBusy(true);

        return mRoot;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the broker row is refreshed after returning from another
        // screen; the answer rebuilds mData around the buildings already held.
        mProxy.getNewBroker(NewHouseData.mCityId);
    }

    @Override
    protected void onResponse(ProxyEntity entity) {
        String action = entity.getAction();
        if ("GET_NEW_HOUSE_LIST_SUCCESS_ACTION".equals(action)) {

            // The broker row is rebuilt from whatever mBrokerData holds now, which may still be
            // the empty placeholder if the broker answer has not come in.
            NewHouseVo brokerVo = new NewHouseVo();
            brokerVo.setmType(1);
            brokerVo.setmBroker(mBrokerData);

            mData.clear();
            mData.add(brokerVo);

            // The proxy's list is kept so that a later broker answer can rebuild mData with it.
            mBuildingData = (List<NewHouseVo>) entity.getData();
            mData.addAll(mBuildingData);
            mAdapter.setData(mData);

            // The guide mask is checked only after the list has loaded, so it covers the filled
            // list.
            checkGuide();

            setOnBusy(false);
        } else if ("GET_NEW_HOUSE_LIST_FAIL_ACTION"
                .equals(action)) {
            // Shows an alert and clears busy but keeps whatever rows are already shown.
            Crouton.makeText(getActivity(),
                    ResultCode.getError(800002),
                    Style.ALERT).show();
            setOnBusy(false);
        } else if ("GET_NEW_BROKER_SUCCESS_ACTION".equals(action)) {
            mBrokerData = (NewHouseBrokerVo) entity.getData();
            NewHouseVo brokerVo = new NewHouseVo();
            brokerVo.setmType(1);
            brokerVo.setmBroker(mBrokerData);
            if (mData != null) {
                mData.clear();
                mData.add(brokerVo);
                mData.addAll(mBuildingData);
            }
            mAdapter.setData(mData);
        } else if ("GET_NEW_BROKER_FAIL_ACTION".equals(action)) {
            Crouton.makeText(getActivity(),
                    ResultCode.getError(800002),
                    Style.ALERT).show();
        } else if ("GET_HAS_BIND_STORE_SUCCESS_ACTION"
                .equals(action)) {
            // Replaces the placeholder so clickReportButton can decide where to go.
            mBindInfo = (BindStoreInfoVo) entity.getData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.house_new_house_building_list_mask_close_tv:
                if (null != mPopupWindow) {
                    mPopupWindow.dismiss();
                }
                break;
            case R.id.house_new_house_building_list_transparent_mask:
                if (null != mPopupWindow) {
                    mPopupWindow.dismiss();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackClick(View view) {
        this.getActivity().finish();
    }

    /**
     * Given to the adapter for the buttons in each row; the tapped row's NewHouseVo is read from
     * the button's tag.
     */
    public class IListButtonListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.house_building_item_report:
                    Object vo = v.getTag();
                    if (vo instanceof NewHouseVo) {
                        mItemVo = (NewHouseVo) vo;
                        clickReportButton();
                    }

                    // Traced on every report tap, even when the tag holds no NewHouseVo.
                    Logger.trace("house_new_house_building_list_report_user_click");
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Picks the next screen from mBindInfo. If the state has not been read yet, it asks the proxy
     * again and does nothing else. An id of -1 opens the bind-store screen for a result, any other
     * id opens the report screen directly, and a null mBindInfo does nothing.
     */
    private void clickReportButton() {
        if (null != mBindInfo) {
            if (mBindInfo.ismIsGet()) {
                if (mBindInfo.getId() == -1) {
                    Intent intent = new Intent(getActivity(),
                            NewHouseBindStoreActivity.class);
                    intent.putExtra("vo", mItemVo);
                    startActivityForResult(intent,
                            HouseBuildingFragment.BIND_STORE_REQUEST_CODE);
                } else {
                    Intent intent = new Intent(getActivity(),
                            NewHouseReportUserActivity.class);
                    intent.putExtra("vo", mItemVo);
                    startActivity(intent);
                }
            } else {
                mProxy.hasBindStore();
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.d(this.getTag(), "requestcode" + requestCode + "resultcode" + resultCode);
        switch (requestCode) {
            case BIND_STORE_REQUEST_CODE:
                if (resultCode == HouseBuildingFragment.BIND_STORE_REQUEST_CODE) {
                    if (null != mBindInfo) {
                        mBindInfo.setmIsGet(true);
                        mBindInfo.setId(0);
                        mBindInfo.setName("");
                    }
                    mProxy.hasBindStore();
                }
                break;
            case NEW_HOUSE_DETAIL_REQUEST_CODE:
                if (Activity.RESULT_OK == resultCode) {
                    // From the detail screen, a bindInfo extra replaces the local state, which is
                    // then checked again with the proxy.
                    if (data.getSerializableExtra("bindInfo") != null) {
                        mBindInfo = (BindStoreInfoVo)data.getSerializableExtra("bindInfo");
                        mProxy.hasBindStore();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows the full-screen guide mask once per user. The flag key is the user id followed by
     * isShownMask, so user id 123 reads and writes 123isShownMask. The flag is set right after the
     * mask is shown, so later list loads skip it.
     */
    private void checkGuide() {

        if (User.getInstance() != null) {
            boolean isShownMask = SharedPreferencesUtil.getInstance(
                    getActivity()).getBoolean(
                    User.getInstance().getUid() + "isShownMask", false);
            if (!isShownMask) {
                View view = LayoutInflater.from(getActivity()).inflate(
                        R.layout.house_new_house_building_list_mask, null);
                TextView closeTv = (TextView) view
                        .findViewById(R.id.house_new_house_building_list_mask_close_tv);
                // Both the close text and the transparent background go to this fragment's
                // onClick, which dismisses the popup.
                closeTv.setOnClickListener(this);
                View transparentBg = view
                        .findViewById(R.id.house_new_house_building_list_transparent_mask);
                transparentBg.setOnClickListener(this);

                mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                // Focusable with a background drawable set, so the popup can take back presses and
                // outside touches while it is shown.
                mPopupWindow.setFocusable(true);
                mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
                mPopupWindow.setAnimationStyle(R.style.house_guide_mask_animation);

                mPopupWindow.showAtLocation(
                        (View) mRoot.findViewById(R.id.house_new_house_building_fragment_rl), Gravity.CENTER,
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                SharedPreferencesUtil.getInstance(getActivity())
                        .setBoolean(User.getInstance().getUid() + "isShownMask",
                                true);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position > 1 && mData != null && mData.size() >= position) {
            Logger.trace("house_new_house_building_list_detail_click", null, "buildingid", "" + mData.get(position - 1).getBuildid());
            Intent intent = new Intent(this.getActivity(), NewHouseDetailActivity.class);
            intent.putExtra("vo", mData.get(position - 1));
            startActivityForResult(intent, NEW_HOUSE_DETAIL_REQUEST_CODE);
        }
    }
}
