/*
 * Shows one tab's pull-to-refresh list of house posts, chosen by the integer "listType" argument,
 * and runs batch priority push or batch refresh on them. onCreate builds two proxies from the "vo"
 * argument. onCreateView wires the views and calls initListData, which asks for page 1 and the
 * remaining counts. Every reply arrives in onResponse, which fills mPostArrayList (the full data)
 * and mToDetailArrayList (what the adapter shows and what item clicks index). Batch mode is
 * toggled here and reported to the host through mListener intents; the host then calls
 * setSelectAll, isSelectedSome and confirmBatchPost, and detail results return through
 * onActivityResult.
 */
package air.com.wuba.bangbang.house.fragment;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.fragment.HouseNavigatingDrawerFragment;
import air.com.wuba.bangbang.house.activity.HouseDetailActivity;
import air.com.wuba.bangbang.house.activity.HouseSearchActivity;
import air.com.wuba.bangbang.house.adapter.HouseResourcesAdapter;
import air.com.wuba.bangbang.house.model.vo.HousePostVo;
import air.com.wuba.bangbang.house.model.vo.HouseWorkbenchItemVo;
import air.com.wuba.bangbang.house.proxy.HouseDetailProxy;
import air.com.wuba.bangbang.house.proxy.HouseResourcesProxy;
import air.com.wuba.bangbang.post.PostProxy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;

import com.dortefen.bangbang.uicomponents.IMButton;
import com.dortefen.bangbang.uicomponents.IMEditText;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMLinearLayout;
import com.dortefen.bangbang.uicomponents.IMListView;
import com.dortefen.bangbang.uicomponents.IMRelativeLayout;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.IMView;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshBase;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 房源列表
 */
public class HouseResourcesFragment extends HouseNavigatingDrawerFragment implements IMHeadBar.IOnBackClickListener,
                View.OnClickListener, PullToRefreshBase.OnRefreshListener<IMListView>, AdapterView.OnItemClickListener,
                IMHeadBar.IOnRightBtnClickListener{

    private IMHeadBar mHeadBar;
    private View mLayoutRoot;
    /** 优先推送 */
    private IMTextView mPriorView;
    private PullToRefreshListView mListView;
    /**
     * Starts out bound to mPostArrayList, but every later update rebinds it to mToDetailArrayList
     * through setmArrayList.
     */
    private HouseResourcesAdapter mAdapter;
    /**
     * Fetches list pages and remaining counts and runs inventory and refresh batches; built in
     * onCreate, so it exists before onCreateView calls initListData.
     */
    private HouseResourcesProxy mProxy;
    /**
     * Used only for the batch refresh on the sincerity and free tabs, through batchVipRefresh.
     */
    private HouseDetailProxy mDetailProxy;
    private IMButton mPublishButton;

    /** 编辑或取消 */
    private IMButton mBatchButton;
    private IMButton mCancelButton;
    /** 搜索框 */
    private IMLinearLayout mSearchView;
    /** 刷新 优先推送 */
    private IMRelativeLayout mBatchView;
    /** 搜索框内容 */
    private IMEditText mSearchText;
    /** 搜索 */
    private IMImageView mSearchButton;
    /** 灰色黑色阴影 */
    private IMView mMask;
    /** 提示 */
    private IMTextView mTipsView;
    /** 提示布局(没数据) */
    private IMRelativeLayout mTipsLayout;
    /** vo ,包含信息 */
    private ArrayList<HousePostVo> mPostArrayList;
    /** 搜索缓存 */
    private ArrayList<HousePostVo> mSearchList;
    /** 去详情的数据 */
    private ArrayList<HousePostVo> mToDetailArrayList;

    /**
     * Action names for intents passed to mListener.onFragmentCallback so the host can redraw its
     * bottom bar; PRIOR carries "all" and "confirm", BATCH carries "show", and both carry
     * "listType".
     */
    public static final String ACTION_SHOW_PRIOR_VIEW = "air.com.wuba.bangbang.house.fragment.HouseResourcesFragment.ACTION_SHOW_PRIOR_VIEW";
    public static final String ACTION_SHOW_CONFIRM_VIEW = "air.com.wuba.bangbang.house.fragment.HouseResourcesFragment.ACTION_SHOW_CONFIRM_VIEW";
    public static final String ACTION_SHOW_BATCH_VIEW = "air.com.wuba.bangbang.house.fragment.HouseResourcesFragment.ACTION_SHOW_BATCH_VIEW";

    /** 是否批量 */
    private boolean mBatchFlag = false;

    /** 是否是从详情刷新界面 */
    private boolean mFromDetail = false;

    /** 选中于否监听 */
    private CompoundButton.OnCheckedChangeListener mCheckedChangeListener;

    /**
     * A string resource id such as R.string.house_inventory_tab_title, used as a tab key; it picks
     * the server list type, product id, button texts and empty-list tips.
     */
    private int mListType;
    /**
     * Loaded from the "vo" argument in onCreate; initListData and onRefresh dereference it, so
     * that argument must be present.
     */
    private HouseWorkbenchItemVo mItemVo;
    
    /**
     * Also read from the "vo" argument, in onCreateView, and passed only to the search activity as
     * "houseItem".
     */
    private HouseWorkbenchItemVo mHouseItem;

    public HouseWorkbenchItemVo getmItemVo() {
        return mItemVo;
    }

    /**
     * onCreate reassigns mItemVo from the arguments, so a value set before onCreate is replaced.
     */
    public void setmItemVo(HouseWorkbenchItemVo mItemVo) {
        this.mItemVo = mItemVo;
    }

    @Override
    public void onDestroy() {
        // Both proxies are released before the base teardown; the null checks cover a fragment
        // destroyed before onCreate built them.
        if (mProxy != null) {
            mProxy.destroy();
        }
        if (mDetailProxy != null) {
            mDetailProxy.destroy();
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutRoot = inflater.inflate(R.layout.house_resources_fragment, container, false);
        // 头部
        mHeadBar = (IMHeadBar)mLayoutRoot.findViewById(R.id.resources_headbar);
        mHeadBar.setOnRightBtnClickListener(this);

        // 发布房源
        mPublishButton = (IMButton)mLayoutRoot.findViewById(R.id.resources_publish);
        mPublishButton.setOnClickListener(this);

        // 搜索框/刷新/编辑
        mSearchView = (IMLinearLayout)mLayoutRoot.findViewById(R.id.resources_search_view);
        mBatchView = (IMRelativeLayout)mLayoutRoot.findViewById(R.id.resources_batch_view);
        mSearchText = (IMEditText)mLayoutRoot.findViewById(R.id.resources_search_text);
        mSearchText.setOnClickListener(this);
        // The focus listener and text watcher are field initializers, so they already exist here;
        // focus dims the list with the mask, and each text change re-runs search.
        mSearchText.setOnFocusChangeListener(mFocusChangeListener);
        mSearchText.addTextChangedListener(mTextWatcher);

        // 取消搜索
        mCancelButton = (IMButton)mLayoutRoot.findViewById(R.id.resources_search_cancel_btn);
        mCancelButton.setOnClickListener(this);

        // 编辑/取消
        mBatchButton = (IMButton)mLayoutRoot.findViewById(R.id.resources_batch_btn);
        mBatchButton.setOnClickListener(this);

        // 刷新/优先 剩余
        mPriorView = (IMTextView)mLayoutRoot.findViewById(R.id.resources_prior);

        // 搜索
        mSearchButton = (IMImageView)mLayoutRoot.findViewById(R.id.resources_search_btn);
        mSearchButton.setOnClickListener(this);

        // 加入黑色阴影，点击时候可以让输入框和键盘消失
        mMask = (IMView)mLayoutRoot.findViewById(R.id.showing_mask);
        mMask.setOnClickListener(this);

        // 无数据提示
        mTipsView = (IMTextView)mLayoutRoot.findViewById(R.id.house_resources_tips);

        // 列表
        mListView = (PullToRefreshListView)mLayoutRoot.findViewById(R.id.house_resources_list);
        mListView.setOnItemClickListener(this);

        // 无数据提示布局
        mTipsLayout = (IMRelativeLayout)mLayoutRoot.findViewById(R.id.resources_error_ll);
        mTipsLayout.setVisibility(View.GONE);

        // The lists are created before the adapter and before initListData, because search,
        // onResponse and the checkbox listener all read them.
        mToDetailArrayList = new ArrayList<HousePostVo>();
        mPostArrayList = new ArrayList<HousePostVo>();
        // 这个是用于搜索的缓存
        mSearchList = new ArrayList<HousePostVo>();

        // ListView选中监听
        mCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
            // Called by the adapter's row checkboxes; the row's HousePostVo travels in the button
            // tag.
            @Override
            public void onCheckedChanged(CompoundButton btn, boolean isChecked) {
                // 如果不是批量操作，列表返回
                if (!mBatchFlag) {
                    return;
                }
                HousePostVo vo = (HousePostVo)btn.getTag();
                if (vo != null) {
                    // On the inventory tab a post already priority-pushed cannot be picked: it is
                    // forced back to unselected, and the alert shows only when the user tried to
                    // check it, not on the programmatic uncheck.
                    if (mListType == R.string.house_inventory_tab_title && vo.isPriorityPush) {
                        if (isChecked) {
                            Crouton.makeText(getActivity(), getString(R.string.house_resources_has_prior), Style.ALERT)
                                            .show();
                        }
                        vo.setSelected(false);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // Any other change is stored on the post, and itemClickHandler then
                        // recomputes the host's "all" and "confirm" state.
                        vo.setSelected(isChecked);
                        itemClickHandler();
                    }
                }
            }
        };

        // getArguments() must hold "listType", "vo" and "title"; without arguments this line
        // throws.
        mListType = getArguments().getInt("listType");
        mHouseItem = (HouseWorkbenchItemVo)getArguments().getSerializable("vo");
        // 列表适配器
        mAdapter = new HouseResourcesAdapter(getActivity(), mPostArrayList, mCheckedChangeListener, mListType);
        mAdapter.setmWorkbenchItemVo(mItemVo);
        mListView.setAdapter(mAdapter);
        mListView.setOnRefreshListener(this);
        // BOTH lets a pull down reload page 1 and a pull up load the next page, both through
        // onRefresh.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);

        // 头部bar
        String title = getArguments().getString("title");
        mHeadBar.setTitle(title);

        // Shows the counts already held in mItemVo until the get_remaind_* replies update them.
        setRemaindNum(mListType, mItemVo);
        setBatchType(mListType, false);
        initListData();
        return mLayoutRoot;
    }

    /**
     * 搜索关键字
     * 
     * @param s
     */
    private void search(String s) {
        // Filters the full list by a substring of postTitle, e.g. "2-room" matches "Sunny 2-room
        // flat"; the match is case-sensitive because it uses indexOf.
        if (s != null && !s.equals("")) {
            mSearchList.clear();
            int len = mPostArrayList.size();
            for (int i = 0; i < len; i++) {
                HousePostVo vo = mPostArrayList.get(i);
                String title = vo.postTitle;
                if (title.indexOf(s) != -1) {
                    mSearchList.add(vo);
                }
            }
            // Hits replace the shown list and disable paging, so a page appended during a search
            // cannot mix with the filtered rows.
            if (mSearchList.size() > 0) {
                // 搜索出来不允许上下拉
                mListView.setMode(PullToRefreshBase.Mode.DISABLED);
                mToDetailArrayList.clear();
                mToDetailArrayList.addAll(mSearchList);
                mAdapter.setmArrayList(mToDetailArrayList);
                mAdapter.notifyDataSetChanged();
                hideMask();
            } else {
                mListView.setMode(PullToRefreshBase.Mode.BOTH);
                mAdapter.setmArrayList(mToDetailArrayList);
                showMask();
            }
        } else {
            mListView.setMode(PullToRefreshBase.Mode.BOTH);
            mToDetailArrayList.clear();
            mToDetailArrayList.addAll(mPostArrayList);
            mAdapter.setmArrayList(mToDetailArrayList);
            showMask();
        }
    }

    /** 推送数据是否更改 */
    private static boolean isPushDataChange = false;

    /**
     * 如果数据改变，会重新拉取数据
     */
    public void onTabToShowThisAgain() {
        // Only the priority tab reloads, and only after a push succeeded; the flag is reset here
        // so the next tab switch does not reload again.
        if (mListType == R.string.house_priority_tab_title) {
            Logger.d("HouseResouresFragment:", "mListType", getActivity().getString(mListType));
            if (isPushDataChange) {
                initListData();
                Logger.d("HouseResouresFragment:", "initingListData");
            }
            isPushDataChange = false;
        }
    }

    /**
     * 显示软键盘
     */
    private void showSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager)(mSearchText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
        // toggleSoftInput flips the keyboard state, so if the keyboard is already up this call
        // hides it.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 隐藏软键盘
     */
    private void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token comes from the view that has focus; with no focused view, nothing is
        // hidden.
        if (imm.isActive()) {
            View v = getActivity().getCurrentFocus();
            if (v != null) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
    }

    /**
     * 获取列表类型对应的服务器列表类型
     * 
     * @param listType
     * @return
     */
    private int getServerListType(int listType) {
        // Maps the tab to the server list type: inventory 1, sincerity 2, free 3, priority and
        // spread 4; any other id falls back to 1.
        int result = 1;
        if (listType == R.string.house_inventory_tab_title) {
            result = 1;
        } else if (listType == R.string.house_priority_tab_title) {
            result = 4;
        } else if (listType == R.string.house_free_tab_title) {
            result = 3;
        } else if (listType == R.string.house_sincerity_tab_title) {
            result = 2;
        } else if (listType == R.string.house_spread_tab_title) {
            result = 4;
        }
        return result;
    }

    /**
     * 根据列表类型获取产品id
     * 
     * @param listType
     * @return
     */
    private int getProductIdByListType(int listType) {
        // Inventory, priority, spread and any unknown tab give 100301, sincerity gives 100302 and
        // free gives 100303; onItemClick repeats the same mapping inline.
        int productId = 100301;
        if (listType == R.string.house_inventory_tab_title) {
            productId = 100301;
        } else if (listType == R.string.house_priority_tab_title) {
            productId = 100301;
        } else if (listType == R.string.house_free_tab_title) {
            productId = 100303;
        } else if (listType == R.string.house_sincerity_tab_title) {
            productId = 100302;
        } else if (listType == R.string.house_spread_tab_title) {
            productId = 100301;
        }
        return productId;
    }

    /**
     * TextWatch
     */
    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs on every edit, including the setText("") in the cancel handler, which is why
            // that handler hides the mask only after clearing the text.
            Logger.d(getTag(), "s:", s);
            search(s.toString());
        }
    };

    /** EditText focus */
    private View.OnFocusChangeListener mFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Gaining focus dims the list and raises the keyboard; losing it only removes the
            // mask, and the keyboard is hidden elsewhere.
            if (hasFocus) {
                Logger.d(getTag(), "SearchText hasFocus!");
                showMask();
                showSoftKeyboard();
            } else {
                Logger.d(getTag(), "SearchText loseFocus!");
                hideMask();
            }
        }
    };

    /**
     * 展示阴影
     */
    @SuppressLint("ResourceAsColor")
    private void showMask() {
        // The mask is clickable, and onClick on it drops the search focus and the keyboard.
        mMask.setBackgroundColor(getResources().getColor(R.color.mask_background));
        mMask.setVisibility(View.VISIBLE);
    }

    /**
     * 修改mBackground的alpha
     */
    private void alphaMask() {
        // A colour of 0 is fully transparent ARGB, so the mask stays in place to catch clicks but
        // no longer dims.
        mMask.setBackgroundColor(0);
    }

    /**
     * 隐藏阴影
     */
    private void hideMask() {
        mMask.setVisibility(View.GONE);
    }

    /**
     * 设置编辑还是取消(类型，状态)
     * 
     * @param type
     * @param state
     */
    private void setBatchType(int type, boolean state) {
        // 编辑
        mBatchButton.setVisibility(View.VISIBLE);
        // On the inventory tab the button toggles between batch push and cancel; state true means
        // batch mode is on.
        if (type == R.string.house_inventory_tab_title) {
            if (state) {
                // 批量优先推送取消
                mBatchButton.setText(getIMResources().getString(R.string.car_management_batch_push_cancel));
            } else {
                // 批量优先推送
                mBatchButton.setText(getIMResources().getString(R.string.car_management_large_push));
            }
        } else {
            if (state) {
                // 取消刷新
                mBatchButton.setText(getIMResources().getString(R.string.house_batch_refresh_cancel));
            } else {
                // 批量刷新
                mBatchButton.setText(getIMResources().getString(R.string.house_batch_refresh));
            }
            // 隐藏批量功能
            mBatchButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        // mFromDetail is set by an OK result from the detail screen and never cleared here, so
        // after such a result later resumes keep the locally edited list instead of reloading.
        if (!mFromDetail) {
            initListData();
        }
        super.onResume();
    }

    /**
     * 设置剩余刷新（优先）信息
     * 
     * @param type
     * @param vo
     */
    private void setRemaindNum(int type, HouseWorkbenchItemVo vo) {
        // Called from asynchronous replies too; isAdded stops getString and resource lookups once
        // the fragment is detached.
        if (isAdded()) {
            // The inventory tab shows the remaining priority-push count; other tabs fill in the
            // refresh count but hide the view, so only the inventory tab leaves it at its layout
            // visibility.
            if (type == R.string.house_inventory_tab_title) {
                mPriorView.setText(getString(R.string.car_workspace_car_rest_push));
                mPriorView.append(getYellowTextSpan(String.valueOf(vo.getRemaindPriorNum())));
            } else {
                mPriorView.setText(getString(R.string.house_remaind_refresh));
                mPriorView.append(getYellowTextSpan(String.valueOf(vo.getReminadRefreshNum())));
                mPriorView.setVisibility(View.GONE);
            }
            // 诚信、免费不显示剩余条数
            if (type == R.string.house_sincerity_tab_title || type == R.string.house_free_tab_title) {
                mPriorView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置黄色字体
     * 
     * @param str
     * @return
     */
    private SpannableString getYellowTextSpan(String str) {
        SpannableString span = new SpannableString(str);
        // 剩余条数，字体颜色
        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yellow_text)), 0, span.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return span;
    }

    @Override
    protected void onResponse(ProxyEntity entity) {
        // Replies are dispatched by action string; an error code of 0 means success.
        String action = entity.getAction();
        int code = entity.getErrorCode();
        // 房源信息
        if (action.equals("air.com.wuba.bangbang.house.proxy.HouseResourcesProxy.action_get_post_list")) {
            if (code == 0) {
                // The old list is emptied and the field then points at the response list itself,
                // while mToDetailArrayList gets a separate copy, so the shown list and the full
                // list can differ (search filters only the copy).
                mPostArrayList.clear();
                mPostArrayList = (ArrayList<HousePostVo>)entity.getData();

                mToDetailArrayList.clear();
                mToDetailArrayList.addAll((ArrayList<HousePostVo>)entity.getData());

                if (mToDetailArrayList.size() > 0) {
                    mTipsLayout.setVisibility(View.GONE);
                    mAdapter.setmArrayList(mToDetailArrayList);
                    mAdapter.notifyDataSetChanged();
                } else {
                    mAdapter.setmArrayList(mToDetailArrayList);
                    mAdapter.notifyDataSetChanged();

                    // 提示语
                    if (mListType == R.string.house_inventory_tab_title) {
                        mTipsView.setText(getString(R.string.house_publish_none));
                    } else if (mListType == R.string.house_free_tab_title) {
                        // hasHouseType(100303) picks between the "none yet" tip and the "no right"
                        // tip for the free tab; the sincerity branch below does the same with
                        // 100302.
                        if (mProxy.hasHouseType(100303)) {
                            mTipsView.setText(getString(R.string.house_free_none));
                        } else {
                            mTipsView.setText(getString(R.string.house_free_no_right));
                        }
                        // The publish button is hidden on every empty tab except inventory.
                        mPublishButton.setVisibility(View.GONE);
                    } else if (mListType == R.string.house_sincerity_tab_title) {
                        if (mProxy.hasHouseType(100302)) {
                            mTipsView.setText(getString(R.string.house_sincerity_none));
                        } else {
                            mTipsView.setText(getString(R.string.house_sincerity_no_right));
                        }
                        mPublishButton.setVisibility(View.GONE);
                    } else if (mListType == R.string.house_priority_tab_title) {
                        mTipsView.setText(getString(R.string.house_prior_none));
                        mPublishButton.setVisibility(View.GONE);
                    }
                    mTipsLayout.setVisibility(View.VISIBLE);
                }
            } else {
                Crouton.makeText(getActivity(), getString(R.string.house_net_is_bad), Style.ALERT).show();
            }

            // Runs on success and on failure: it stops the pull spinner, re-applies checkbox
            // visibility to the new objects (which start without it) and clears the busy state.
            mListView.onRefreshComplete();
            showSelectView(mBatchFlag);
            setOnBusy(false);

        } else if (action.equals("air.com.wuba.bangbang.house.proxy.HouseResourcesProxy.action_get_post_list_more")) {
            if (code == 0) {
                ArrayList<HousePostVo> list = (ArrayList<HousePostVo>)entity.getData();
                // In batch mode the appended posts must show checkboxes like the rows already
                // listed.
                if (mBatchFlag) {
                    int len = list.size();
                    for (int i = 0; i < len; i++) {
                        list.get(i).setShowSelect(true);
                    }
                }
                mPostArrayList.addAll(list);
                mToDetailArrayList.addAll((ArrayList<HousePostVo>)entity.getData());
                mAdapter.setmArrayList(mToDetailArrayList);
                mAdapter.notifyDataSetChanged();
            } else {
                // A failed page rolls the index back, e.g. page 3 fails and the index returns to
                // 2, so the next pull up asks for page 3 again.
                mProxy.setPageIndex(mProxy.getPageIndex() - 1);
            }
            mListView.onRefreshComplete();
        } else if (action.equals("air.com.wuba.bangbang.house.proxy.HouseResourcesProxy.action_prior_post") || action.equals("air.com.wuba.bangbang.house.proxy.HouseResourcesProxy.action_refresh_post") || 
        		action.equals("action_sincerity_refresh")) {
            // 优先推送 刷新 操作状态
            String information = "";
            // Handles the three batch replies; the busy state set by confirmBatchPost is cleared
            // first.
            setOnBusy(false);
            if (code == 0) {
                Object message = entity.getData();
                if (action.equals("air.com.wuba.bangbang.house.proxy.HouseResourcesProxy.action_prior_post")) {
                	if (mItemVo != null) {
        				Logger.trace("push_vippost_over",
        						null, "cid",
        						mItemVo.getDispcateId(), "result", "1");
        			}
                    // An Integer reply is a count put before the success text, e.g. 5 gives "5"
                    // plus that text; a String is shown as is; any other type leaves the message
                    // empty.
                    if (message instanceof Integer) {
                        information = message + getIMResources().getString(R.string.house_num_prior_succ);
                    } else if (message instanceof String) {
                        information = message.toString();
                    }
                    // 如果优先推送完成，回到首页标签后数据要更新
                    isPushDataChange = true;
                } else if (action.equals("air.com.wuba.bangbang.house.proxy.HouseResourcesProxy.action_refresh_post")) {
                    if (message instanceof Integer) {
                        information = message + getIMResources().getString(R.string.house_num_refresh_succ);
                    } else if (message instanceof String) {
                        information = message.toString();
                    }
                } else if (action.equals("action_sincerity_refresh")) {
                    if (message instanceof Integer) {
                        information = message + getIMResources().getString(R.string.house_num_refresh_succ);
                    } else if (message instanceof String) {
                        information = message.toString();
                    }
                }
                Crouton.makeText(getActivity(), information, Style.CONFIRM).show();
            } else {
            	if (action.equals("air.com.wuba.bangbang.house.proxy.HouseResourcesProxy.action_prior_post")) {
                	if (mItemVo != null) {
        				Logger.trace("push_vippost_over",
        						null, "cid",
        						mItemVo.getDispcateId(), "result", "-1");
        			}
                }
            }
            // 提交后，取消操作
            mBatchFlag = !mBatchFlag;
            setBatchType(mListType, mBatchFlag);
            showSelectView(mBatchFlag);
            Intent intent = new Intent();
            intent.setAction(ACTION_SHOW_BATCH_VIEW);
            intent.putExtra("show", mBatchFlag);
            intent.putExtra("listType", mListType);
            mListener.onFragmentCallback(intent);
            // 刷新接口调用了就必须刷新数据
            initListData();
        } else if (action.equals("air.com.wuba.bangbang.house.proxy.HouseResourcesProxy.get_remaind_refresh")) {
            // 剩余刷新条数
            if (code == 0) {
                // The reply is parsed from its string form; text that is not an integer makes
                // Integer.valueOf throw NumberFormatException.
                int num = Integer.valueOf(entity.getData().toString());
                mItemVo.setReminadRefreshNum(num);
                setRemaindNum(mListType, mItemVo);
            }
        } else if (action.equals("air.com.wuba.bangbang.house.proxy.HouseResourcesProxy.get_remaind_priority")) {
            // 剩余优先推送条数
            if (code == 0) {
                int num = Integer.valueOf(entity.getData().toString());
                mItemVo.setRemaindPriorNum(num);
                setRemaindNum(mListType, mItemVo);
            }
        }
    }

    /**
     * 动画效果，向左移动
     */
    private void showSearchView(final View oldView, final View newView) {
        // Slides oldView left by its own width over 300 ms while newView is made visible at once;
        // oldView is removed only when the slide ends so it does not vanish mid-animation.
        int width = oldView.getWidth();
        newView.setVisibility(View.VISIBLE);
        // 参照(float fromXDelta, float toXDelta, float fromYDelta, float
        // toYDelta)
        TranslateAnimation translateAnimationOne = new TranslateAnimation(0, -width, 0, 0);
        translateAnimationOne.setRepeatCount(0);
        translateAnimationOne.setDuration(300);
        oldView.startAnimation(translateAnimationOne);
        translateAnimationOne.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                oldView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 动画效果，向右移动
     */
    private void hiddenSearchView(final View oldView, final View searchView) {
        // The reverse slide: searchView moves in from one width to the left, and when it ends the
        // first view returns and the search view goes away.
        int width = searchView.getWidth();

        TranslateAnimation translateAnimationOne = new TranslateAnimation(-width, 0, 0, 0);
        translateAnimationOne.setRepeatCount(0);
        translateAnimationOne.setDuration(300);
        searchView.startAnimation(translateAnimationOne);
        translateAnimationOne.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                oldView.setVisibility(View.VISIBLE);
                searchView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Proxies are built here, before onCreateView, from the same arguments; both post to the
        // fragment's callback handler, so every reply reaches onResponse.
        mItemVo = (HouseWorkbenchItemVo)getArguments().getSerializable("vo");
        mProxy = new HouseResourcesProxy(getProxyCallbackHandler(), getActivity(), mItemVo);
        mDetailProxy = new HouseDetailProxy(getProxyCallbackHandler(), getActivity());

    }

    /**
     * 处理返回键
     */
    @Override
    public void onBackClick(View v) {
        super.onBackClick(v);
    }

    /**
     * 点击事件处理
     */
    @Override
    public void onClick(View v) {
        // One Intent is reused by whichever branch needs it.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.resources_publish:
                // 发布跳转
                PostProxy proxy = new PostProxy(getActivity());
                proxy.open();
                break;
            case R.id.resources_search_btn:
                // 搜索按钮
            	intent.setClass(mActivity, HouseSearchActivity.class);
            	intent.putExtra("houseItem", mHouseItem);
            	intent.putExtra("searchType", getServerListType(mListType));
            	intent.putExtra("listType", mListType);
            	startActivity(intent);
                break;
            case R.id.resources_search_cancel_btn:
                // 取消搜索按钮
                hiddenSearchView(mBatchView, mSearchView);
                mSearchText.setText("");
                setSearchTextFocus(false);
                hideSoftKeyboard();
                hideMask();
                // Turning off touch focus stops a tap on the field from reopening the search and
                // its mask.
                mSearchText.setFocusableInTouchMode(false);
                mAdapter.setmArrayList(mToDetailArrayList);
                mAdapter.notifyDataSetChanged();
                break;
            case R.id.resources_batch_btn:
                // 批量操作
                if (mPostArrayList.size() > 0) {
                    mBatchFlag = !mBatchFlag ? true : false;
                    if (!mBatchFlag) {
                        // 清除选择了的
                        clearSelected();
                    }
                    setBatchType(mListType, mBatchFlag);
                    // item display set
                    showSelectView(mBatchFlag);
                    // 重绘底部
                    intent.setAction(ACTION_SHOW_BATCH_VIEW);
                    intent.putExtra("show", mBatchFlag);
                    intent.putExtra("listType", mListType);
                    // "batchFlag" repeats "show"; the host can read either.
                    intent.putExtra("batchFlag", mBatchFlag);
                    mListener.onFragmentCallback(intent);
                }
                break;
            case R.id.showing_mask:
                // 如果有阴影，去除焦点，和软键盘消失
                setSearchTextFocus(false);
                hideSoftKeyboard();
                break;
            default:
                break;
        }
    }

    /**
     * 设置edittext焦点
     * 
     * @param focus
     */
    private void setSearchTextFocus(boolean focus) {
        if (focus) {
            mSearchText.requestFocus();
        } else {
            mSearchText.clearFocus();
        }
    }

    /**
     * 显示选中框
     * 
     * @param show
     */
    private void showSelectView(boolean show) {
        // Flags are set on mPostArrayList, and the shown list holds references to the same post
        // objects, so its checkboxes follow.
        int len = mPostArrayList.size();
        for (int i = 0; i < len; i++) {
            mPostArrayList.get(i).setShowSelect(show);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * item 选中之后的响应，改变底部文本和按钮
     */
    private void itemClickHandler() {
        // Already-pushed inventory posts count as selected, e.g. four posts with one pushed and
        // three checked give count 4 == len, so "all" is true.
        int len = mPostArrayList.size();
        boolean all = false;
        boolean confirm = false;
        int count = 0;
        for (int i = 0; i < len; i++) {
            if (mPostArrayList.get(i).isSelected()) {
                count++;
            } else if (mListType == R.string.house_inventory_tab_title && mPostArrayList.get(i).isPriorityPush) {
                count++;
            }
        }

        // With one pushed post and nothing checked, count is 1, so "confirm" is still true on the
        // inventory tab.
        if (count > 0) {
            confirm = true;
        } else {
            confirm = false;
        }

        // An empty list gives 0 == 0, so "all" is true.
        if (count == len) {
            all = true;
        } else {
            all = false;
        }
        Intent intent = new Intent();
        intent.setAction(ACTION_SHOW_PRIOR_VIEW);
        // 用于判断“全选”文本
        intent.putExtra("all", all);
        // 用于判断“确定”按钮
        intent.putExtra("confirm", confirm);
        intent.putExtra("listType", mListType);
        mListener.onFragmentCallback(intent);
    }

    /**
     * 是否有选中的条目
     * 
     * @return
     */
    public boolean isSelectedSome() {
        boolean result = false;
        // Stops at the first selected post; already-pushed posts are not counted here, unlike
        // itemClickHandler.
        int len = mPostArrayList.size();
        for (int i = 0; i < len; i++) {
            if (mPostArrayList.get(i).isSelected()) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * 全选还是全取消
     * 
     * @param flag
     */
    public void setSelectAll(boolean flag) {
        int len = mPostArrayList.size();
        for (int i = 0; i < len; i++) {
            // Matches the checkbox listener: on the inventory tab, select-all never marks an
            // already-pushed post.
            if (mListType == R.string.house_inventory_tab_title) {
                // 如果不是优先推送，其他功能全选有效
                if (!mPostArrayList.get(i).isPriorityPush) {
                    mPostArrayList.get(i).setSelected(flag);
                }
            } else {
                mPostArrayList.get(i).setSelected(flag);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 清除已经选中的
     */
    private void clearSelected() {
        int len = mPostArrayList.size();
        for (int i = 0; i < len; i++) {
            mPostArrayList.get(i).setSelected(false);
        }
    }

    /**
     * 发送批量信息，优先推送、刷新
     * 
     * @param days : 优先推送天数
     */
    public void confirmBatchPost(int days) {
        // The busy state is cleared by the reply in onResponse; the full mPostArrayList is passed,
        // not the filtered shown list.
        setOnBusy(true);
        if (mListType == R.string.house_inventory_tab_title) {
            // Inventory posts go through priority push with the chosen days and product 100301;
            // other tabs send -1 for days.
            mProxy.batchOperatePost(mPostArrayList, "proir", days, 100301);
        } else if (mListType == R.string.house_sincerity_tab_title) {
            // Sincerity and free tabs refresh through the detail proxy with type 2 and 3, the same
            // numbers getServerListType uses for those tabs.
            mDetailProxy.batchVipRefresh(mPostArrayList, mItemVo, 2);
        } else if (mListType == R.string.house_free_tab_title) {
            mDetailProxy.batchVipRefresh(mPostArrayList, mItemVo, 3);
        } else {
            mProxy.batchOperatePost(mPostArrayList, "refresh", -1, getProductIdByListType(mListType));
        }
    }

    /**
     * 初始化数据
     */
    private void initListData() {
        // The page index is reset to 1 before asking, so onRefresh's later pulls count up from
        // there; the three requests are answered separately in onResponse.
        setOnBusy(true);
        mProxy.setPageIndex(1);
        mProxy.getVipPostData(mItemVo.getDispcateId(), getServerListType(mListType), false);
        mProxy.getRemaindRefresh(mItemVo);
        mProxy.getRemaindPriority(mItemVo);
    }

    /**
     * pulltorefresh 刷新和加载下一页
     */
    @Override
    public void onRefresh(PullToRefreshBase<IMListView> refreshView) {
        // The header means a pull down, which reloads page 1; the footer advances the index first,
        // and a failed reply rolls it back.
        if (refreshView.isHeaderShown()) {
            // 下拉刷新
            initListData();
        } else {
            // 上拉分页
            mProxy.setPageIndex(mProxy.getPageIndex() + 1);
            mProxy.getVipPostData(mItemVo.getDispcateId(), getServerListType(mListType), true);
        }
    }

    /**
     * 详情跳转
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the list header, so entry i is at position i + 1, e.g. position 1 opens
        // the first shown post; the index goes into mToDetailArrayList, which is what the adapter
        // displays.
        if (mToDetailArrayList != null && position > 0 && position <= mToDetailArrayList.size()) {
        	if (mItemVo != null) {
				Logger.trace("housedetailview_show",
						null, "cid",
						mItemVo.getDispcateId());
			}
            Intent intent = new Intent(getActivity(), HouseDetailActivity.class);
            HousePostVo vo = mToDetailArrayList.get(position - 1);
            intent.putExtra("vo", vo);
            intent.putExtra("HouseWorkbenchItemVo", mItemVo);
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
            // productId is written onto the shown post object itself before it is sent to the
            // detail screen.
            vo.productId = productId;
            // Request code 1 is matched in onActivityResult.
            startActivityForResult(intent, 1);
        }
    }

    /**
     * 从detail返回值
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    // An OK result sets mFromDetail so onResume keeps the edited list; this branch
                    // expects data with an "info" extra.
                    mFromDetail = true;
                    Crouton.makeText(getActivity(), data.getStringExtra("info"), Style.CONFIRM).show();
                    HousePostVo delVo = (HousePostVo)data.getSerializableExtra("delVo");
                    // A deleted post is removed from both lists by postInfoId, only its first
                    // match in each, so no reload is needed.
                    if (delVo != null) {
                        int len = mPostArrayList.size();
                        for (int i = 0; i < len; i++) {
                            if (delVo.postInfoId == mPostArrayList.get(i).postInfoId) {
                                mPostArrayList.remove(i);
                                break;
                            }
                        }
                        len = mToDetailArrayList.size();
                        for (int i = 0; i < len; i++) {
                            if (delVo.postInfoId == mToDetailArrayList.get(i).postInfoId) {
                                mToDetailArrayList.remove(i);
                                break;
                            }
                        }
                        mAdapter.setmArrayList(mToDetailArrayList);
                        mAdapter.notifyDataSetChanged();
                    }

                    break;

                default:
                    break;
            }
            // Runs for any result code: if the full list is now empty, it shows the same per-tab
            // tips as an empty reply.
            if (mPostArrayList.size() <= 0) {
                if (mListType == R.string.house_inventory_tab_title) {
                    mTipsView.setText(getString(R.string.house_publish_none));
                } else if (mListType == R.string.house_free_tab_title) {
                    if (mProxy.hasHouseType(100303)) {
                        mTipsView.setText(getString(R.string.house_free_none));
                    } else {
                        mTipsView.setText(getString(R.string.house_free_no_right));
                    }
                    mPublishButton.setVisibility(View.GONE);
                } else if (mListType == R.string.house_sincerity_tab_title) {
                    if (mProxy.hasHouseType(100302)) {
                        mTipsView.setText(getString(R.string.house_sincerity_none));
                    } else {
                        mTipsView.setText(getString(R.string.house_sincerity_no_right));
                    }
                    mPublishButton.setVisibility(View.GONE);
                } else if (mListType == R.string.house_priority_tab_title) {
                    mTipsView.setText(getString(R.string.house_prior_none));
                    mPublishButton.setVisibility(View.GONE);
                }
                mTipsLayout.setVisibility(View.VISIBLE);

            }
        }
    }

    @Override
    protected IMHeadBar getHeadBar() {
        // Supplies the head bar to the base drawer fragment.
        return mHeadBar;
    }

	@Override
	public void onRightBtnClick(View v) {
		// 发布跳转
		PostProxy proxy = new PostProxy(getActivity());
		proxy.open();
	}
}
