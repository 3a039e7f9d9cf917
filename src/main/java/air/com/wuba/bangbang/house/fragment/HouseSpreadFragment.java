/*
 * Shows a pull-to-refresh list of house posts for one workbench item, with a filter panel that
 * narrows the list by promotion type, plus the account balance in yellow. Requests go out through
 * HouseResourcesProxy, from onCreateView, onResume, pull gestures and filter picks, and every
 * reply comes back to onResponse, which picks its branch by action string and clears the busy
 * state. curScreenVo and the proxy's page index are the state these paths share: each list request
 * sends the current filter, and load-more raises the page index that a failed page lowers again.
 * The filter button stays grey and ignored until a first-page load returns posts.
 */
package air.com.wuba.bangbang.house.fragment;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.imtips.IMTipsTools;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.fragment.HouseNavigatingDrawerFragment;
import air.com.wuba.bangbang.house.activity.HouseDetailActivity;
import air.com.wuba.bangbang.house.adapter.HouseResourcesAdapter;
import air.com.wuba.bangbang.house.adapter.HouseScreenAdapter;
import air.com.wuba.bangbang.house.model.vo.HousePostVo;
import air.com.wuba.bangbang.house.model.vo.HouseScreenVo;
import air.com.wuba.bangbang.house.model.vo.HouseWorkbenchItemVo;
import air.com.wuba.bangbang.house.proxy.HouseResourcesProxy;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMListView;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshBase;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 房源推广列表fragment
 */
public class HouseSpreadFragment extends HouseNavigatingDrawerFragment
        implements IMHeadBar.IOnBackClickListener, IMHeadBar.IOnRightBtnClickListener,
        AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<IMListView> {

    private IMHeadBar mHeaderBar;

    private IMTextView mAccountText;

    /**
     * Filter panel; shown or hidden only together with mask through showScreen(boolean).
     */
    private IMListView mSpreadScreenList;

    private PullToRefreshListView mSpreadList;

    private HouseResourcesAdapter mResourcesAdapter;

    private HouseScreenAdapter mScreenAdapter;

    /**
     * Backing list for the post adapter: a first-page reply replaces it with the returned list,
     * and a load-more reply appends to it.
     */
    private ArrayList<HousePostVo> mArrayList;

    private ArrayList<HouseScreenVo> mScreenArrayList;

    /**
     * Filter entry sent with every list request; starts as the first entry the proxy returns.
     */
    private HouseScreenVo curScreenVo;

    private HouseResourcesProxy mResourcesProxy;

    private HouseWorkbenchItemVo mItemVo;

    private View mask;

    private View mLayoutRoot;

    /**
     * Mirrors whether the filter panel and mask are visible; each toggle flips it and then applies
     * it.
     */
    private boolean showScreen;

    /**
     * Holds a string resource id that serves as a tag for the list kind; it is compared against
     * R.string ids and is never shown as text.
     */
    private int mListType;

    /**
     * Gate for the right head-bar button; only a first-page reply with posts sets it to true.
     */
    private boolean isFliterBtnClickable = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutRoot = inflater.inflate(R.layout.house_spread_fragment, container, false);
        mResourcesProxy = new HouseResourcesProxy(getProxyCallbackHandler(), this.getActivity());
        mHeaderBar = (IMHeadBar) mLayoutRoot.findViewById(R.id.spread_headbar);
        isFliterBtnClickable = false;
        mHeaderBar.setOnBackClickListener(this);
        mHeaderBar.setOnRightBtnClickListener(this);
        // The arguments must carry "title", "listType" and "vo"; the title is the prefix that
        // changeTitleName builds on again.
        String title = getArguments().getString("title");
        mHeaderBar.setTitle(title + this.getString(R.string.house_spread_tab_title));
        // The filter button starts grey to match isFliterBtnClickable being false.
        mHeaderBar.setmRightBtnColor(getIMResources().getColor(R.color.gray_text));
        mAccountText = (IMTextView) mLayoutRoot.findViewById(R.id.spread_account);
        mSpreadScreenList = (IMListView) mLayoutRoot.findViewById(R.id.spread_screen_list);
        mSpreadList = (PullToRefreshListView) mLayoutRoot.findViewById(R.id.spread_list);
        mSpreadList.setOnRefreshListener(this);
        IMTipsTools.getInstance().setAnotherLayout(R.id.spread_list, mLayoutRoot);
        mListType = getArguments().getInt("listType");
        mScreenArrayList = mResourcesProxy.getScreenListData();
        // The proxy's filter list must not be empty, or get(0) throws here.
        curScreenVo = mScreenArrayList.get(0);
        mScreenAdapter = new HouseScreenAdapter(getActivity(), mScreenArrayList);
        mSpreadScreenList.setAdapter(mScreenAdapter);
        mSpreadScreenList.setOnItemClickListener(this);
        mItemVo = (HouseWorkbenchItemVo) getArguments().getSerializable("vo");
        mArrayList = new ArrayList<HousePostVo>();
        mResourcesAdapter = new HouseResourcesAdapter(getActivity(), mArrayList, null, mListType);
        mResourcesAdapter.setmWorkbenchItemVo(mItemVo);
        mSpreadList.setAdapter(mResourcesAdapter);
        mSpreadList.setMode(PullToRefreshBase.Mode.BOTH);
        mask = mLayoutRoot.findViewById(R.id.spread_list_mask);
        mask.setOnClickListener(this);
        mask.setVisibility(View.GONE);
        // Starts with the panel hidden so the showScreen field (false) and the views agree.
        showScreen(false);

        mSpreadList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                if (mItemVo != null) {
                    // 埋点
                    Logger.trace("housedetailview_show",null,"cid",mItemVo.getDispcateId());
                }
                Intent intent = new Intent(getActivity(), HouseDetailActivity.class);
                // The click position runs one ahead of mArrayList, so position 1 opens the first
                // post.
                HousePostVo vo = mArrayList.get(pos - 1);
                intent.putExtra("vo", vo);
                intent.putExtra("HouseWorkbenchItemVo", mItemVo);
                // The default value holds unless the list kind is the free or sincerity tab, e.g.
                // house_free_tab_title yields 100303.
                int productId = 100301;
                if (mListType == R.string.house_inventory_tab_title) {
                    productId = 100301;
                } else if (mListType == R.string.house_priority_tab_title) {
                    productId = 100301;
                } else if (mListType == R.string.house_free_tab_title) {
                    productId = 100303;
                } else if (mListType == R.string.house_sincerity_tab_title) {
                    productId = 100302;
                } else if (mListType == R.string.house_spread_tab_title) {
                    productId = 100301;
                }

                vo.productId = productId;
                // Uses the part of the display category id before the first "|", e.g. "12|34"
                // gives 12; a non-numeric part throws NumberFormatException.
                vo.cateId = Integer.valueOf(mItemVo.getDispcateId().split("\\|")[0]);
                startActivity(intent);

            }
        });

        // The balance loads once per view creation, while the list itself loads in onResume.
        mResourcesProxy.getSpreadAccount();

        return mLayoutRoot;
    }

    @Override
    protected void onResponse(ProxyEntity entity) {
        String action = entity.getAction();
        // 返回错误码
        int code = entity.getErrorCode();
        if (action
                .equals("air.com.wuba.bangbang.house.proxy.HouseResourcesProxy.action_get_spread_list")) {
            if (code == 0) {
                IMTipsTools.getInstance().showTips(false);
                @SuppressWarnings("unchecked")
                ArrayList<HousePostVo> arrayList = (ArrayList<HousePostVo>) entity.getData();
                // The adapter only receives this list when it is not empty.
                mArrayList = arrayList;
                if (mArrayList.size() > 0) {
                    mResourcesAdapter.setmArrayList(mArrayList);
                    mResourcesAdapter.notifyDataSetChanged();
                    mHeaderBar.setmRightBtnColor(getIMResources().getColor(R.color.ui_headbar_button_text_color));
                    isFliterBtnClickable = true;
                } else {
                    // The empty-list tip depends on the filter type (0, 1, 2 or 4); any other type
                    // keeps the tip text set before.
                    if (curScreenVo.getType() == 0) {
                        IMTipsTools.getInstance().setText(R.string.house_tips_spread_no_spread);
                    } else if (curScreenVo.getType() == 2) {
                        IMTipsTools.getInstance().setText(R.string.house_tips_spread_no_intelligence);
                    } else if (curScreenVo.getType() == 1) {
                        IMTipsTools.getInstance().setText(R.string.house_tips_spread_no_top);
                    }
                    if (curScreenVo.getType() == 4) {
                        IMTipsTools.getInstance().setText(R.string.house_tips_spread_no_jing);
                    }
                    IMTipsTools.getInstance().showTips(true);
                    // Only the unfiltered type disables the filter button, so after an empty
                    // filtered result the user can still switch the filter back.
                    if (curScreenVo.getType() == 0) {
                        mHeaderBar.setmRightBtnColor(getIMResources().getColor(R.color.gray_text));
                        isFliterBtnClickable = false;
                    }
                }
            } else {
                Crouton.makeText(getActivity(), getIMResources().getString(R.string.fail_server_data),
                        Style.ALERT).show();
            }
            // Ends the pull gesture whether the reply succeeded or failed.
            mSpreadList.onRefreshComplete();
        } else if (action.equals("air.com.wuba.bangbang.house.proxy.HouseResourcesProxy.action_get_more_spread_list")) {
            @SuppressWarnings("unchecked")
            ArrayList<HousePostVo> arrayList = (ArrayList<HousePostVo>) entity.getData();
            if (arrayList != null) {
                // A null page leaves the list unchanged, lowers the raised page index and still ends
                // the refresh; an error here shows no message.
                mArrayList.addAll(arrayList);
                mResourcesAdapter.setmArrayList(mArrayList);
                mResourcesAdapter.notifyDataSetChanged();
            } else {
                mResourcesProxy.setPageIndex(mResourcesProxy.getPageIndex() - 1);
            }
            mSpreadList.onRefreshComplete();
        } else if (action.equals("air.com.wuba.bangbang.house.proxy.HouseResourcesProxy.action_get_spread_account")) {
            if (code == 0) {
                
               // The balance arrives as an object rendered as text; only the exact text "0.0" is
               // shortened, so "12.5" shows as "12.5" followed by the currency string.
               String data = entity.getData().toString();
                if(data.equals("0.0")) {
                    data =  "0" ;
                }
                data += getResources().getString(R.string.normal_rmb);
                mAccountText.setText(getResources().getString(R.string.house_spread_account));
                mAccountText.append(getYellowTextSpan(data));
            } else {
                // On failure the label still shows a zero balance before the alert.
                mAccountText.setText(getResources().getString(R.string.house_spread_account));
                mAccountText.append(getYellowTextSpan("0"+getResources().getString(R.string.normal_rmb)));
                Crouton.makeText(getActivity(), getIMResources().getString(R.string.fail_server_data),
                        Style.ALERT).show();
            }
        }
        // Runs for every reply, including actions that match no branch.
        setOnBusy(false);
    }

    /**
     * Colours the whole string yellow; it is used only for the balance appended after the label.
     */
    private SpannableString getYellowTextSpan(String str) {
        SpannableString span = new SpannableString(str);
        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yellow_text)), 0,
                span.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return span;

    }

    @Override
    public void onResume() {
        // Reloads with the current filter each time the fragment resumes, such as on return from
        // the detail screen; the proxy's page index is not reset here.
        mResourcesProxy.getSpreadListData(curScreenVo, mItemVo.getDispcateId());
        setOnBusy(true);
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the proxy after the base class has finished its own teardown.
        mResourcesProxy.destroy();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.spread_list_mask:
                // The mask is visible only while the panel is, so a tap here closes the panel.
                showScreen = !showScreen;
                showScreen(showScreen);
                break;

            default:
                break;
        }
    }

    @Override
    public void onRightBtnClick(View v) {
        // The tap is logged even while the button is disabled.
        Logger.trace("house_promotion_filter_click");
        if (isFliterBtnClickable) {
            showScreen = !showScreen;
            showScreen(showScreen);
        }
    }

    private void showScreen(boolean b) {
        mSpreadScreenList.setVisibility(b ? View.VISIBLE : View.GONE);
        mask.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        switch (parent.getId()) {
            case R.id.spread_screen_list:
                logTrace(pos);
                // Picking an entry clears the shown posts at once so the old filter's rows do not
                // stay up while the new request runs.
                curScreenVo = mScreenArrayList.get(pos);
                changeTitleName();
                mResourcesProxy.clearScreenList(mScreenArrayList);
                mResourcesAdapter.setmArrayList(new ArrayList<HousePostVo>());
                mResourcesAdapter.notifyDataSetChanged();
                // Marked after clearScreenList so the new entry's selected flag is the last one
                // set before the screen adapter redraws.
                curScreenVo.setSelected(true);
                mResourcesAdapter.setPromotionType(curScreenVo.getType());
                mScreenAdapter.setmArrayList(mScreenArrayList);
                mScreenAdapter.notifyDataSetChanged();
                // Requests with the same entry just stored in curScreenVo, starting again from
                // page 1.
                mResourcesProxy.setPageIndex(1);
                mResourcesProxy.getSpreadListData(mScreenArrayList.get(pos), mItemVo.getDispcateId());
                showScreen = false;
                showScreen(false);
                setOnBusy(true);
                break;

            default:
                break;
        }
    }

    private void logTrace(int pos) {
        // Only positions 1 and 2 have their own trace events; position 0 and any others log
        // nothing here.
        if (pos == 1) {
            Logger.trace("house_promotion_filter_top_click");
        } else if (pos == 2) {
            Logger.trace("house_promotion_filter_intelligence_click");
        }
    }

    private void changeTitleName() {
        String nameString = getArguments().getString("title");
        // Builds the title from the argument prefix plus a suffix for types 0, 1, 2 and 4; any
        // other type shows the prefix alone.
        if (curScreenVo.getType() == 0) {
            nameString = nameString + this.getString(R.string.house_spread_tab_title);
        } else if (curScreenVo.getType() == 1) {
            nameString = nameString + this.getString(R.string.house_move_to_top);
        } else if (curScreenVo.getType() == 2) {
            nameString = nameString + this.getString(R.string.house_detail_intelligent_push);
        } else if (curScreenVo.getType() == 4) {
            nameString = nameString + this.getString(R.string.house_detail_accurate_push);
        }
        mHeaderBar.setTitle(nameString);
    }

    @Override
    public void onRefresh(PullToRefreshBase<IMListView> refreshView) {
        // A pull from the top reloads page 1 with the current filter.
        if (refreshView.isHeaderShown()) { // 下拉刷新
            mResourcesProxy.setPageIndex(1);
            mResourcesProxy.getSpreadListData(curScreenVo, mItemVo.getDispcateId());
            setOnBusy(true);
        } else { // 上拉加载
            // A pull from the bottom asks for the next page; if that page comes back null,
            // onResponse lowers the index again so a retry asks for the same page.
            mResourcesProxy.setPageIndex(mResourcesProxy.getPageIndex() + 1);
            mResourcesProxy.getSpreadListData(curScreenVo, mItemVo.getDispcateId());
            setOnBusy(true);
        }
    }

    @Override
    protected IMHeadBar getHeadBar() {
        return this.mHeaderBar;
    }
}
