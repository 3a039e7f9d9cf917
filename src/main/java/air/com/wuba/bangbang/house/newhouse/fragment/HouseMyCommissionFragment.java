/*
 * Shows the current user's commission list under a header row. The header holds the user's name,
 * store name, and the counts of commissions still to be set and already set. onCreateView builds
 * the header and list and sends the list and store requests; onResponse then fills either the list
 * or the header, depending on which answer arrives. A refresh action or a call to refreshData
 * clears the list and sends both requests again. When the list comes back empty, a text footer is
 * shown in its place.
 */
package air.com.wuba.bangbang.house.newhouse.fragment;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.StringUtils;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.fragment.BaseFragment;
import air.com.wuba.bangbang.house.model.vo.HouseMyCommissionStoreVo;
import air.com.wuba.bangbang.house.model.vo.HouseMyCommissionVo;
import air.com.wuba.bangbang.house.newhouse.adapter.HouseMyCommissionAdapter;
import air.com.wuba.bangbang.house.newhouse.proxy.HouseMyCommissionProxy;

import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMListView;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;

import java.util.ArrayList;
import java.util.List;

public class HouseMyCommissionFragment extends BaseFragment implements com.dortefen.bangbang.uicomponents.IMHeadBar.IOnBackClickListener {
    /**
     * Footer shown when the list is empty. It is added in onCreateView, removed when rows arrive,
     * and added again only if the list has no footer.
     */
    private TextView mEmptyView;
    private View view;
    private View headView;
    private IMHeadBar mHeadbar;
    /**
     * Rows shown by the adapter; each list answer replaces this reference with the proxy's list
     * and hands it to the adapter.
     */
    private List<HouseMyCommissionVo> mListData;
    private IMListView mListView;
    private HouseMyCommissionAdapter listAdapter;
    private TextView mUserName,userStore,tobeCommission,overCommission;
    private HouseMyCommissionProxy proxy;
    private HouseMyCommissionStoreVo mStoreData;
    /**
     * Per instance, so the flag is true only once this fragment's view was created. refreshData
     * relies on it to avoid calling the proxy before the views exist.
     */
    private boolean isViewCreated = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        proxy = new HouseMyCommissionProxy(getProxyCallbackHandler());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater
                .inflate(R.layout.house_my_commission_fragment, container, false);
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.new_house_my_commission_first_item, null);
        mUserName = (TextView)headView.findViewById(R.id.new_house_commission_store_uname);
        userStore = (TextView)headView.findViewById(R.id.new_house_commission_store_sname);
        tobeCommission = (TextView)headView.findViewById(R.id.new_house_commission_store_tobecommission);
        overCommission = (TextView) headView.findViewById(R.id.new_house_commission_store_overcommission);
        mListView = (IMListView) view
                .findViewById(R.id.house_my_commission_pulllist);
        // The header is not clickable and sits above the adapter rows.
        headView.setClickable(false);
        mListView.setCacheColorHint(0);
        mListView.addHeaderView(headView);
        mHeadbar = (IMHeadBar) view.findViewById(R.id.my_commission_head_bar);
        mHeadbar.setOnBackClickListener(this);
        mListData = new ArrayList<HouseMyCommissionVo>();
        listAdapter = new HouseMyCommissionAdapter(getActivity(),mListData);
        mListView.setAdapter(listAdapter);
        // Both requests are sent before isViewCreated is set and before the empty footer exists;
        // the first answer of any kind clears busy.
        proxy.getMyCommissionList();
        proxy.getCommissionStore();
        setOnBusy(true);
        isViewCreated = true;
        initEmtpyView();
        // The empty footer shows from the start until a non-empty list arrives.
        mListView.addFooterView(mEmptyView);
        return view;
    }


    @Override
    protected void onResponse(ProxyEntity entity) {
        String action = entity.getAction();
        setOnBusy(false);
        if (entity.getErrorCode() != 0) {
            if (getActivity() != null) {
                Crouton.cancelAllCroutons();
                Crouton.makeText(getActivity(), entity.getData().toString(),
                        Style.ALERT).show();
            }

        } else {
            if ("GET_NEW_HOUSE_MY_COMMISSION_SUCCESS".equals(action)) {
                // The old rows are cleared and the adapter notified before the reference is
                // swapped, so stale rows are not left on screen.
                if(null !=mListData && mListData.size() > 0){
                    mListData.clear();
                    listAdapter.notifyDataSetChanged();
                }
                mListData = (ArrayList<HouseMyCommissionVo>) entity.getData();
                // A non-empty answer removes the empty footer and makes the list background
                // transparent. An empty answer adds the footer back only when no footer exists,
                // which avoids adding it twice, and turns the background white.
                if (mListData.size() > 0) {
                    mListView.removeFooterView(mEmptyView);
                    mListView.setBackgroundColor(getResources().getColor(R.color.transparent));
                    listAdapter.setData(mListData);
                    listAdapter.notifyDataSetChanged();
                } else {
                    if (mListView.getFooterViewsCount() == 0) {
                        mListView.addFooterView(mEmptyView);
                    }
                    mListView.setBackgroundColor(getResources().getColor(R.color.white));
                }
            } else if ("GET_NEW_HOUSE_MY_COMMISSION_STORE_SUCCESS".equals(action)) {
                mStoreData = (HouseMyCommissionStoreVo) entity.getData();
                // A blank or null store name leaves the store field's previous text.
                if(null !=mListData){
                    setUserName();
                    if(null !=mStoreData.getStoreshowname() && !"".equals(mStoreData.getStoreshowname())){
                        userStore.setText(mStoreData.getStoreshowname());
                    }
                    // Each string resource holds a num placeholder that is replaced by the count
                    // from the store answer and then rendered as HTML; a count of 5 turns num into
                    // 5.
                    String tobestr = getResources().getString(R.string.house_new_house_prepare_set_commission);
                    String overstr = getResources().getString(R.string.house_new_house_have_set_commission);
                    overstr = overstr.replace("num",mStoreData.getOvercommission());
                    overCommission.setText(Html.fromHtml(overstr));
                    tobestr = tobestr.replace("num",mStoreData.getTobecommission());
                    tobeCommission.setText(Html.fromHtml(tobestr));
                }
            }else if("GET_NEW_HOUSE_MY_COMMISSION_REFRESH_ACTION".equals(action)){
                // A refresh action from the proxy goes through the same reload path as an outside
                // call to refreshData.
                refreshData();
            }
        }
    }

    /**
     * Can be called from outside the fragment. Before onCreateView it does nothing; otherwise it
     * empties the visible list, shows busy and sends both requests again.
     */
    public void refreshData(){
        if(isViewCreated){
            if(null !=mListData && mListData.size() > 0){
                mListData.clear();
                listAdapter.notifyDataSetChanged();
            }
            setOnBusy(true);
            proxy.getMyCommissionList();
            proxy.getCommissionStore();
        }
    }

    @Override
    public void onDestroy() {
        // The proxy is released before the fragment's own teardown runs.
        if(null != proxy){
            proxy.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackClick(View view) {
        this.getActivity().finish();
    }

    /**
     * Uses the first non-empty value among real name, user name and nickname, and falls back to a
     * fixed string resource; all three values are logged first.
     */
    private void setUserName(){
        String userNickName = User.getInstance().getUserNickName();
        String userName = User.getInstance().getUserName();
        String userRealName = User.getInstance().getUserRealName();
        Logger.d(getTag(),"userNickName:",userNickName);
        Logger.d(getTag(),"userName:",userName);
        Logger.d(getTag(),"userRealName:",userRealName);
        if(!StringUtils.isNullOrEmpty(userRealName)){
            mUserName.setText(userRealName);
        }else if(!StringUtils.isNullOrEmpty(userName)){
            mUserName.setText(userName);
        }else if(!StringUtils.isNullOrEmpty(userNickName)){
            mUserName.setText(userNickName);
        }else {
            mUserName.setText(getString(R.string.house));
        }

    }

    /**
     * Builds the empty-list footer only while attached to an activity; with no activity,
     * mEmptyView keeps its previous value.
     */
    private void initEmtpyView() {
        if(getActivity()!=null){
            mEmptyView = new TextView(getActivity());
            mEmptyView.setText(R.string.house_new_house_get_commission_list_empty);
            mEmptyView.setLayoutParams(new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mEmptyView.setTextSize(21f);
            mEmptyView.setPadding(0, 50, 0, 0);
            mEmptyView.setBackgroundColor(getResources().getColor(R.color.white));
            mEmptyView.setGravity(Gravity.CENTER);
            mEmptyView.setTextAppearance(getActivity(),
                    R.style.im_normal_text);
            // Set after the text appearance so the gray color takes precedence over the style's
            // color.
            mEmptyView.setTextColor(getResources().getColor(R.color.gray));
        }
    }
}
