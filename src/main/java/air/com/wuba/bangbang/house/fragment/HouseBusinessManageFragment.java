/*
 * Shows one promotion type's posts as a pull-to-refresh list of BusinessInfoVo, loaded through
 * BusinessInfoManageProxy, whose results come back as ProxyEntity actions handled in onResponse.
 * The mBusinessType set by getArgument goes to the adapter and to every list request. A row tap
 * records the row and its index and opens a web page through BusinessProductDelegate. When
 * ACTION_MANAGE_VIEW_OPT arrives later, the proxy is asked for that post's state. A
 * REFRESH_POST_DATA_SUCCESS result stores the state on the recorded row and removes the row when
 * the post no longer carries this fragment's promotion.
 */
package air.com.wuba.bangbang.house.fragment;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.business.model.vo.BusinessProductDelegateVo;
import air.com.wuba.bangbang.business.proxy.BusinessProductDelegate;
import air.com.wuba.bangbang.common.model.vo.BusinessInfoVo;
import air.com.wuba.bangbang.common.proxy.BusinessInfoManageProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.fragment.BaseFragment;
import air.com.wuba.bangbang.house.adapter.HouseBusinessListAdapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.dortefen.bangbang.uicomponents.IMListView;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshBase;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

public class HouseBusinessManageFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<IMListView> {

    private PullToRefreshListView mlistView;
    private HouseBusinessListAdapter mAdapter;
    /** Fragment的View */
    private View mContentView;
    /** BusinessInfoManageProxy 实体 */
    private BusinessInfoManageProxy mProxy;
    /** 存放从service取得的数据的list */
    private ArrayList<BusinessInfoVo> mArrayList;
    /** Fragment的类型 */
    private int mBusinessType = -1;
    /** emptyTextView为当无数据情况下在Fragment中显示的内容 */
    private IMTextView emptyTextView;
    /** 提升按钮的点击信息 */
    private BusinessInfoVo currentVo = null;
    /** 当前被点击的位置 */
    private int currentClickNum = -1;

    private BusinessProductDelegate businessProductDelegate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The proxy reports through the base fragment's callback handler, which is how its results
        // reach onResponse; it exists before onCreateView issues the first load.
        mProxy = new BusinessInfoManageProxy(getProxyCallbackHandler());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.house_business_manage_fragment, container, false);
        mlistView = (PullToRefreshListView) mContentView.findViewById(R.id.house_business_manager_list);
        emptyTextView = (IMTextView) mContentView.findViewById(R.id.house_business_list_empty);
        // The adapter shares this empty list until the first page replaces the reference.
        mArrayList = new ArrayList<BusinessInfoVo>();
        mAdapter = new HouseBusinessListAdapter(getActivity(), mArrayList, mBusinessType);
        mlistView.setAdapter(mAdapter);
        // BOTH allows pulls from the top and from the bottom, and onRefresh tells them apart.
        mlistView.setMode(PullToRefreshBase.Mode.BOTH);
        mlistView.setOnRefreshListener(this);
        mlistView.setOnItemClickListener(new MyListOnItemClickListener());
        // The first page is requested as soon as the view is built, and the busy indicator stays
        // on until a response clears it.
        mProxy.loadBusinessList(mBusinessType);
        setOnBusy(true);
        businessProductDelegate = new BusinessProductDelegate(getActivity());
        return mContentView;
    }

    @Override
    protected void getArgument() {
        super.getArgument();
        Bundle bundle = getArguments();
        // Types other than 14, 12 and 13 are kept unchanged, and a missing "type" reads as 0
        // because that is the default of Bundle.getInt.
        mBusinessType = bundle.getInt("type");
        // 适配业务 14 (高级推广(房产)), 12 (智能推广(房产)), 13 (顶置推广(房产))
        if (mBusinessType == 14) {
            mBusinessType = 3;
        } else if (mBusinessType == 12) {
            mBusinessType = 1;
        } else if (mBusinessType == 13) {
            mBusinessType = 2;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onResponse(ProxyEntity response) {
        String action = response.getAction();
        // This action only turns the busy indicator on and skips onRefreshComplete; every other
        // action turns the indicator off first.
        if ("setOnBusy".equals(action)) {
            setOnBusy(true);
        } else {
            response.getErrorCode();
            setOnBusy(false);
            if ("GET_MANAGE_LIST_SUCCESS".equals(action)) {
                emptyTextView.setVisibility(View.GONE);
                // The old list is emptied before the reference is swapped for the response's list,
                // and the adapter is then pointed at the new list.
                mArrayList.clear();
                mArrayList = (ArrayList<BusinessInfoVo>) response.getData();
                if (mArrayList.size() > 0) {
                    mAdapter.setmArrayList(mArrayList);
                    mAdapter.notifyDataSetChanged();
                } else {
                    // On an empty first page the adapter is given the empty list so no old rows
                    // stay visible.
                    mAdapter.setmArrayList(mArrayList);
                    mAdapter.notifyDataSetChanged();
                    emptyTextView.setVisibility(View.VISIBLE);
                    emptyTextView.setText(R.string.business_manager_not_post_tip);
                }
            } else if ("GET_MANAGE_LIST_FAIL".equals(action)
                    || "GET_MORE_MANAGE_LIST_FAIL".equals(action)) {
                // A failure on either the first page or a later page shows the same alert and
                // leaves the current rows as they are.
                Crouton.makeText(getActivity(), getIMResources().getString(R.string.fail_server_data), Style.ALERT)
                        .show();

            } else if ("GET_MORE_MANAGE_LIST_SUCCESS".equals(action)) {
                ArrayList<BusinessInfoVo> list = (ArrayList<BusinessInfoVo>) response.getData();
                if (list != null) {
                    // A later page is appended to the rows already shown, and null page data is
                    // ignored.
                    mArrayList.addAll(list);
                    mAdapter.setmArrayList(mArrayList);
                    mAdapter.notifyDataSetChanged();
                }
            } else if ("REFRESH_POST_DATA_SUCCESS".equals(action)) {
                // currentVo is the row recorded by the last click, and the fetched state is stored
                // on it.
                currentVo.setBizstate((BusinessProductDelegateVo) response.getData());
                // && binds tighter than ||, so each type is checked only against its own flag: 1
                // with isCpc, 3 with isAdvt, 2 with isTop. For example, type 2 with isTop false
                // removes the row at currentClickNum.
                if (mBusinessType == 1 && !currentVo.getBizstate().isCpc()
                        || mBusinessType == 3 && !currentVo.getBizstate().isAdvt()
                        || mBusinessType == 2 && !currentVo.getBizstate().isTop()) {
                    mArrayList.remove(currentClickNum);
                }
                mAdapter.notifyDataSetChanged();
            } else if ("ACTION_MANAGE_VIEW_OPT".equals(action) && currentVo != null) {
                // Runs only after a row has been clicked, and asks the proxy for that post's state
                // by its post id.
                setOnBusy(true);
                mProxy.getBusinessState(currentVo.getBizstate().getPostId());
            } else if ("ACTION_NEW_VIEW_OPT".equals(action)) {
                setOnBusy(true);
                // Resets the proxy to page 1 so that the request below reloads the list from the
                // top.
                mProxy.setmManagePageNum(1);
                mProxy.getBusinessList(mBusinessType);
            }

            // Ends the pull animation after every action except "setOnBusy", including
            // unrecognized ones.
            mlistView.onRefreshComplete();
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<IMListView> refreshView) {

        // Header and footer pulls issue the same request; a header pull resets the proxy's page
        // number to 1 first, otherwise the page fetched depends on state kept in the proxy.
        if (refreshView.isHeaderShown()) {
            mProxy.setmManagePageNum(1);
            mProxy.getBusinessList(mBusinessType);
            setOnBusy(true);
        } else {
            mProxy.getBusinessList(mBusinessType);
            setOnBusy(true);
        }

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {
        // Releases the proxy before the base fragment's own teardown runs.
        if (mProxy != null) {
            mProxy.destroy();
        }
        super.onDestroy();
    }

    /**
     * 列表项点击：打开对应推广的网页
     */
    private class MyListOnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // List positions are one more than mArrayList indexes, so a tap at position 1 opens
            // item 0.
            BusinessInfoVo businessInfoVo = mArrayList.get(position - 1);
            // The index and the row are kept so that REFRESH_POST_DATA_SUCCESS can update or
            // remove this row.
            currentClickNum = position - 1;
            currentVo = businessInfoVo;

            BusinessProductDelegateVo vo = new BusinessProductDelegateVo();// 将信息封装成vo传入delegate
            vo.setPostId(String.valueOf(businessInfoVo.getPostId()));
            String request_name = "";// request_name表明用户点击的是哪个广告
            // Type 2 sends "3", type 3 sends "2" and type 1 sends "1"; any other type sends an
            // empty string and logs nothing.
            if (mBusinessType == 2) {
                request_name = "3";
                Logger.trace("house_topinfo_manage_click");
            } else if (mBusinessType == 3) {
                request_name = "2";
                Logger.trace("house_advtinfo_manage_click");
            } else if (mBusinessType == 1) {
                request_name = "1";
                Logger.trace("house_cpcinfo_manage_click");
            }

            businessProductDelegate.startWebPage(vo, request_name, true);
        }
    }

}
