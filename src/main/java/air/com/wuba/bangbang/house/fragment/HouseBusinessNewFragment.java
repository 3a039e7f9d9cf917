/*
 * Shows one promotion type's posts as a pull-to-refresh list of PostInfo, loaded page by page
 * through BusinessInfoManageProxy, whose results arrive as ProxyEntity actions in onResponse.
 * onCreateView makes no request itself; pulls and an ACTION_MANAGE_VIEW_OPT carrying "false" load
 * pages. A row tap records the PostInfo and opens a web page through BusinessProductDelegate. When
 * ACTION_NEW_VIEW_OPT arrives later, the proxy is asked for that post's state. A
 * REFRESH_POST_DATA_SUCCESS result stores the state on the recorded row without removing it.
 * getArgument maps the incoming type the same way as in the manage fragment.
 */
package air.com.wuba.bangbang.house.fragment;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.business.model.vo.BusinessProductDelegateVo;
import air.com.wuba.bangbang.business.proxy.BusinessProductDelegate;
import air.com.wuba.bangbang.common.model.bean.post.PostInfo;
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

public class HouseBusinessNewFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<IMListView> {

    /** Fragment的View */
    private View mContentView;
    /** listView 显示数据 */
    private PullToRefreshListView mlistView;
    /** listView的adapter */
    private HouseBusinessListAdapter mAdapter;
    /** Fragment的类型 */
    private int mBusinessType = -1;
    /** 木有信息的时候显示的提示信息 */
    private IMTextView emptyTextView;
    /** BusinessInfoManageProxy 实体 */
    private BusinessInfoManageProxy mProxy;
    /** 存放从service取得的数据的list */
    private ArrayList<PostInfo> mArrayList;
    /** delegate */
    private BusinessProductDelegate businessProductDelegate;
    /** 提升按钮的点击信息 */
    private PostInfo currentVo = null;
    /** 当前被点击的位置 */
    private int currentClickNum = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The proxy's results come back through the base fragment's callback handler into
        // onResponse.
        mProxy = new BusinessInfoManageProxy(getProxyCallbackHandler());
    }

    /*
     * (non-Javadoc)
     * @see
     * air.com.wuba.bangbang.common.view.fragment.BaseFragment#onCreateView(
     * android.view.LayoutInflater, android.view.ViewGroup,
     * android.os.Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.house_business_manage_fragment, container, false);
        mlistView = (PullToRefreshListView) mContentView.findViewById(R.id.house_business_manager_list);
        emptyTextView = (IMTextView) mContentView.findViewById(R.id.house_business_list_empty);
        mArrayList = new ArrayList<PostInfo>();
        mAdapter = new HouseBusinessListAdapter(getActivity(), mArrayList);
        // The adapter gets the type after construction, using the value set by getArgument.
        mAdapter.setmBusinessType(mBusinessType);
        mlistView.setAdapter(mAdapter);
        // BOTH enables pulls from the top and from the bottom, which onRefresh handles.
        mlistView.setMode(PullToRefreshBase.Mode.BOTH);
        mlistView.setOnRefreshListener(this);
        mlistView.setOnItemClickListener(new MyListOnItemClickListener());
        // No list request is made in this method.
        businessProductDelegate = new BusinessProductDelegate(getActivity());
        return mContentView;
    }

    /*
     * (non-Javadoc)
     * @see air.com.wuba.bangbang.common.view.fragment.BaseFragment#
     * getArgument()
     */
    @Override
    protected void getArgument() {
        super.getArgument();
        Bundle bundle = getArguments();
        // The incoming type is mapped 14 to 3, 12 to 1 and 13 to 2; other values, including the 0
        // read when "type" is missing, are kept.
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
        if ("setOnBusy".equals(action)) {
            // This action only turns busy on and skips onRefreshComplete; every other action turns
            // busy off first.
            setOnBusy(true);
        } else {
            response.getErrorCode();
            setOnBusy(false);
            if ("NEW_GET_ALL_SPREAD_FIRST_LIST_SUCCESS".equals(action)) {
                emptyTextView.setVisibility(View.GONE);
                // The old list is emptied, then the reference is replaced by the response's list,
                // which the adapter is then pointed at.
                mArrayList.clear();
                mArrayList = (ArrayList<PostInfo>) response.getData();
                if (mArrayList.size() > 0) {
                    mAdapter.setmPostArrayList(mArrayList);
                    mAdapter.notifyDataSetChanged();
                } else {
                    // On an empty first page the adapter is emptied and the empty tip is shown.
                    mAdapter.setmPostArrayList(mArrayList);
                    mAdapter.notifyDataSetChanged();
                    emptyTextView.setVisibility(View.VISIBLE);
                    emptyTextView.setText(R.string.business_new_not_post_tip);
                }
            } else if ("NEW_GET_ALL_SPREAD_FIRST_LIST_FAIL".equals(action)
                    || "NEW_GET_ALL_SPREAD_MORE_LIST_FAIL".equals(action)) {
                // A failure on either the first page or a later page shows one alert and keeps the
                // current rows.
                Crouton.makeText(getActivity(), getIMResources().getString(R.string.fail_server_data), Style.ALERT)
                        .show();

            } else if ("NEW_GET_ALL_SPREAD_MORE_LIST_SUCCESS".equals(action)) {
                ArrayList<PostInfo> list = (ArrayList<PostInfo>) response.getData();
                if (list != null) {
                    // A later page is appended to the current rows, and null data is ignored.
                    mArrayList.addAll(list);
                    mAdapter.setmPostArrayList(mArrayList);
                    mAdapter.notifyDataSetChanged();
                }
            } else if ("REFRESH_POST_DATA_SUCCESS".equals(action)) {
                // Stores the fetched state on the last-clicked PostInfo and redraws the list; the
                // row stays whatever the state is.
                currentVo.setBusinessProductDelegateVo((BusinessProductDelegateVo) response.getData());
                mAdapter.notifyDataSetChanged();
            } else if ("ACTION_MANAGE_VIEW_OPT".equals(action)) {
                // Only the string "false" triggers the reload; any other value, or null, just ends
                // the refresh below.
                if("false".equals((String) response.getData())){
                    // 从第一页重新加载列表
                    setOnBusy(true);
                    mProxy.setmNewPageNum(1);
                    mProxy.loadHouseListData();
                }
            } else if ("ACTION_NEW_VIEW_OPT".equals(action) && currentVo != null) {
                // Skipped until a row has been clicked; after a click it asks the proxy for that
                // post's state by the stored post id.
                setOnBusy(true);
                mProxy.getBusinessState(currentVo.getBusinessProductDelegateVo().getPostId());
            }
            // Ends the pull animation for every action except "setOnBusy".
            mlistView.onRefreshComplete();
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshBase
     * .OnRefreshListener#onRefresh(com.dortefen.bangbang.uicomponents.pulltorefresh
     * .PullToRefreshBase)
     */
    @Override
    public void onRefresh(PullToRefreshBase<IMListView> refreshView) {

        // Both pull directions call the same load; a pull from the top resets the proxy's page
        // number to 1 first, otherwise paging follows the page number kept in the proxy.
        if (refreshView.isHeaderShown()) {
            mProxy.setmNewPageNum(1);
            mProxy.loadHouseListData();
            setOnBusy(true);
        } else {
            mProxy.loadHouseListData();
            setOnBusy(true);
        }
    }

    @Override
    public void onDestroy() {
        // The base fragment's teardown runs first and the proxy is released afterwards.
        super.onDestroy();
        if (mProxy != null) {
            mProxy.destroy();
        }
    }

    /**
     * 列表项点击：打开对应推广的网页
     */
    private class MyListOnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // List positions are one more than mArrayList indexes, so position 1 maps to item 0.
            currentClickNum = position - 1;
            final PostInfo postInfo = mArrayList.get(position - 1);

            BusinessProductDelegateVo vo = new BusinessProductDelegateVo();// 将信息封装成vo传入delegate
            // The clicked row is kept for the later REFRESH_POST_DATA_SUCCESS and
            // ACTION_NEW_VIEW_OPT handling.
            currentVo = postInfo;
            vo.setPostId(postInfo.getPostId());
            String request_name = "";// request_name表明用户点击的是哪个广告
            // Type 2 sends "3", type 3 sends "2" and type 1 sends "1"; any other type sends an
            // empty string and logs nothing.
            if (mBusinessType == 2) {
                request_name = "3";
                Logger.trace("house_topinfo_new_click");
            } else if (mBusinessType == 3) {
                request_name = "2";
                Logger.trace("house_advtinfo_new_click");
            } else if (mBusinessType == 1) {
                request_name = "1";
                Logger.trace("house_cpcinfo_new_click");
            }

            businessProductDelegate.startWebPage(vo, request_name, true);
        }
    }
}
