/*
 * Shows the main page of new demands and customer history. The demands sit in a pager inside the
 * list header, and the customer and notice rows fill the list below it. onCreate reads the
 * per-user JSON cache off the UI thread with ParseDemandCacheTask and passes it through onResponse
 * as a synthetic "get_anjubao_data_ok" reply, then asks AnjubaoProxy for fresh data. Proxy
 * replies, pushes and failures are handled in onResponse by action string. Accept and abandon
 * clicks in the demand pager come back as mHandler messages, and those send handleDemand requests.
 * pageVo's customer list is changed in place by pushed history and by item taps, and the unread
 * red-dot count in the User singleton is kept in step with it.
 */
package air.com.wuba.bangbang.anjubao.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.anjubao.adapter.AnjubaoDemandPageAdapter;
import air.com.wuba.bangbang.anjubao.adapter.AnjubaoListAdapter;
import air.com.wuba.bangbang.anjubao.component.AnjubaoListHeader;
import air.com.wuba.bangbang.anjubao.model.AnjubaoConfig;
import air.com.wuba.bangbang.anjubao.model.vo.AnjubaoDemandResultVo;
import air.com.wuba.bangbang.anjubao.model.vo.AnjubaoDemandVo;
import air.com.wuba.bangbang.anjubao.model.vo.AnjubaoMainPageVo;
import air.com.wuba.bangbang.anjubao.model.vo.MyCustomerItemVo;
import air.com.wuba.bangbang.anjubao.proxy.AnjubaoProxy;
import air.com.wuba.bangbang.anjubao.utils.AnjubaoFileUtils;
import air.com.wuba.bangbang.anjubao.utils.AnjubaoJsonWriter;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.IMAlertUtil;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.dortefen.bangbang.uicomponents.IMAlertClickListener;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMListView;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshBase;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshListView;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

public class AnjubaoMainActivity extends BaseActivity implements IMHeadBar.IOnBackClickListener,
        IMHeadBar.IOnRightBtnClickListener {

    private static final String TAG = AnjubaoMainActivity.class.getSimpleName();
    private AnjubaoProxy mProxy;
    private IMHeadBar mHeaderBar;
    private PullToRefreshListView mPullListView;
    private AnjubaoListAdapter mListAdapter;
    private boolean isRefresh; // 是否是下拉刷新
    private AnjubaoListHeader mHeader; // 安居保新单数据
    private AnjubaoDemandPageAdapter mDemandAdapter;
    /**
     * Set in onPause, so onResume fetches again only after a real pause; the first resume after
     * onCreate skips the fetch because the cache task already starts one.
     */
    private boolean mPause;
    private AnjubaoJsonWriter mJsonWriter;
    /**
     * Id of the demand last accepted or abandoned through mHandler; post_demand_success reads it
     * to open that demand's detail page.
     */
    private String mDemandId;
    /**
     * Per-user cache file path, set in onCreate and shared by the proxy (setCachePath),
     * getDemandCacheStream and removeById.
     */
    private static String sMainCachePath;
    
    /**
     * Latest page data, assigned only by the get_anjubao_data_ok branch of onResponse; addHistory
     * and the item click listener change its customer list in place.
     */
    AnjubaoMainPageVo pageVo;

    
    /**
     * Each refreshDemandView gives this handler to the demand pager adapter. Message 82 sends
     * accept_demand with "1" and message 81 sends abandon_demand with "2", and msg.obj is the
     * demand. A null demand only shows the failure toast.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            int msgType = msg.what;
            AnjubaoDemandVo vo = (AnjubaoDemandVo) msg.obj;
            Logger.d("devlog", "idStr=" + mDemandId);
            switch (msgType) {
            case 82: // 接单
                if (vo == null) {
                    showRequestFail();
                } else {
                    // The id is stored before the request so the success reply in onResponse can
                    // navigate to it.
                    mDemandId = vo.getDemandId();
                    // The busy state is cleared in onResponse by the matching success or fail
                    // action.
                    setOnBusy(true);
                    mProxy.handleDemand("accept_demand", mDemandId, "1", "", "");
                }
                break;
            case 81: // 放弃
                if (vo == null) {
                    showRequestFail();
                } else {
                    mDemandId = vo.getDemandId();
                    setOnBusy(true);
                    mProxy.handleDemand("abandon_demand", mDemandId, "2", "", "");
                }
                break;
            default:
                break;
            }
        };
    };

    /**
     * The clicked row carries its item as a view tag. Type 0 opens the detail page for its demand
     * id, type 1 opens system messages, and a row with no tagged item opens the detail page with
     * an empty id.
     */
    private AdapterView.OnItemClickListener historyDemandItemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int itemPosition, long itemId) {
            MyCustomerItemVo vo = (MyCustomerItemVo) view.getTag(R.integer.history_demand_itemview_tag);
            if (vo != null) {
                if (vo.getItemType() == 0) {
                    Logger.trace("fcb_ajb_customerlist");
                    navigateToDetail(vo.getDemandId());
                } else if (vo.getItemType() == 1) {
                    Logger.trace("fcb_ajb_index_systemnotice");
                    navigateToSystemMsg();
                }
            } else {
                navigateToDetail("");
            }
            
            // Tapping a red-dotted row takes one off the global unread count and clears that
            // item's flag. For example itemId 3 clears customers index 2, and changeData redraws
            // the list without the dot.
            if(vo != null && vo.getIsShowRed()){
                User.getInstance().mAnjubaoUnReadCountsChange(-1);
                int position = (int)itemId;
                if(position <= pageVo.getCustomers().size()){
                    // itemId is the adapter's own id, whatever header rows the list adds, and
                    // the adapter's row 0 is its title, so the customer index is position - 1;
                    // the check only guards the upper bound.
                    pageVo.getCustomers().get(position -1).setIsShowRed(false);
                }
                mListAdapter.changeData(pageVo.getCustomers());
                Logger.d("OnItemClickListener red-count" ,"=" + User.getInstance().getmAnjubaoUnReadCounts() );
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.trace("ajb_index");
        Logger.d("devlog", "uid=" + User.getInstance().getUid());
        // The cache file name carries the uid, so each account keeps its own cache, e.g. uid 123
        // gives demand_cache_123.json.
        sMainCachePath = "/data/data/air.com.wuba.bangbang/anjubao_cache" + File.separator + "demand_cache_"
                + User.getInstance().getUid() + ".json";

        // 获取单例对象
        mJsonWriter = AnjubaoJsonWriter.getInstance();

        mProxy = new AnjubaoProxy(getProxyCallbackHandler(), AnjubaoMainActivity.this);
        mProxy.setCachePath(sMainCachePath);

        setContentView(R.layout.anjubao_main_acvity);

        mHeaderBar = (IMHeadBar) findViewById(R.id.anjubao_main_headbar);
        mHeaderBar.setOnBackClickListener(this);

        mHeaderBar.setOnRightBtnClickListener(this);
        Button rightButton = (Button) mHeaderBar.findViewById(R.id.head_bar_right_button);
        rightButton.setBackgroundResource(R.drawable.anjubao_broker_account_button_background);

        mPullListView = (PullToRefreshListView) findViewById(R.id.anjubao_mainpage_list);
        mHeader = new AnjubaoListHeader(AnjubaoMainActivity.this);
        // The header is added before setAdapter, which older Android versions require, and with
        // isSelectable false; it shifts list positions by one but not the adapter's itemId.
        mPullListView.getRefreshableView().addHeaderView(mHeader, null, false);
        mListAdapter = new AnjubaoListAdapter(AnjubaoMainActivity.this);
        mPullListView.setAdapter(mListAdapter);
        mPullListView.setOnItemClickListener(historyDemandItemClick);
        mPullListView.setOnRefreshListener(new PullRefreshListener());
        // Shows cached data at once; the task's onPostExecute then starts the network fetch.
        new ParseDemandCacheTask().execute();

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPause) {
            setOnBusy(true);
            mProxy.getAnjubaoData();
            mPause = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPause = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (null != mProxy) {
            mProxy.removeNotify();
            mProxy.destroy();
        }
    }

    @Override
    public void onBackClick(View v) {
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onResponse(ProxyEntity response) {

        Logger.d(TAG, "onResponse");
        // isRefresh is cleared by the first response of any action, so a push arriving during a
        // pull also closes the refresh indicator.
        if (isRefresh) {
            mPullListView.onRefreshComplete();
            isRefresh = false;
        }
        if (null != response) {
            String curAction = response.getAction();
            if ("get_anjubao_data_ok".equals(curAction)) {
                setOnBusy(false);
                pageVo = (AnjubaoMainPageVo) response.getData();
                // The demand pager is rebuilt only when the VIP flag is 1, but the customer list
                // is refreshed either way; mDemandAdapter stays null until a VIP refresh happens.
                if(User.getInstance().getmAnjubaoIsVIP()==1){
                    refreshDemandView(pageVo.getDemands(), AnjubaoConfig.DemandType.REFRESH);
                }
                mListAdapter.changeData(pageVo.getCustomers());
            } else if ("get_anjubao_data_fail".equals(curAction)) {
                setOnBusy(false);
                showRequestFail();
            } else if ("push_anjubao_data_ok".equals(curAction)) {
                Logger.d("devlog", "推送新单");
                ArrayList<AnjubaoDemandVo> vos = (ArrayList<AnjubaoDemandVo>) response.getData();
                // Pushed demands are prepended to the pager's current ones through addDemand.
                addDemand(vos, AnjubaoConfig.DemandType.ADD);
            } else if ("push_anjubao_history_ok".equals(curAction)) {
                Logger.d("dev-push", "推送历史");
                ArrayList<MyCustomerItemVo> vos = (ArrayList<MyCustomerItemVo>) response.getData();
                // Only the first pushed history item is merged into the list.
                addHistory(vos.get(0));
            } else if ("post_demand_success".equals(curAction)) {
                setOnBusy(false);
                navigateToDetail(mDemandId);
            } else if ("post_demand_fail".equals(curAction)) {
                setOnBusy(false);
                showRequestFail();
            } else if ("abandon_demand_success".equals(curAction)) {
                setOnBusy(false);
                // The renounce screen is opened with request code 0 and returns its result to
                // onActivityResult, which removes that demand.
                Intent intent = new Intent(AnjubaoMainActivity.this, AnjbaoRenounceActivity.class);
                AnjubaoDemandResultVo vo = (AnjubaoDemandResultVo) response.getData();
                if (vo != null) {
                    intent.putExtra("demandId", vo.getDemandId());
                }
                startActivityForResult(intent, 0);
            } else if ("abandon_demand_fail".equals(curAction)) {
                setOnBusy(false);
                showRequestFail();
            } else if ("post_demand_timeout".equals(curAction)) {
                AnjubaoDemandResultVo vo = (AnjubaoDemandResultVo) response.getData();
                final String demandId = vo.getDemandId();
                setOnBusy(false);
                // On a timeout the alert's OK button removes that demand from the pager.
                IMAlertUtil.createAlert(
                        AnjubaoMainActivity.this,
                        getString(R.string.anjubao_mainpage_timeout_text),
                        1,
                        getString(R.string.anjubao_ok_btn),
                        new IMAlertClickListener(true, null) {
                            @Override
                            public void onClick(View v, int i) {
                                removeById(demandId);
                            }
                        }).show();
            }
        }
    }

    private void navigateToSystemMsg() {
        Intent jumpDetail = new Intent(AnjubaoMainActivity.this, AnjubaoSystemMsgActivity.class);
        startActivity(jumpDetail);
    }

    private void navigateToDetail(String demandId) {
        Intent jumpDetail = new Intent(AnjubaoMainActivity.this, AnjubaoDetailActivity.class);
        jumpDetail.putExtra("intent_flag_demandid", demandId);
        startActivity(jumpDetail);
    }

    /**
     * Returns null when no cache file exists, which the cache task turns into an empty page; any
     * exception from opening the file is caught there too.
     */
    public InputStream getDemandCacheStream() throws Exception {
        File cacheFile = new File(sMainCachePath);
        return cacheFile.exists() ? new FileInputStream(cacheFile) : null;
    }

    /**
     * Works on a copy of the adapter's list, skips null entries, and removes every entry whose id
     * equals demandId, so demandId must be non-null. It then rebuilds the pager with REMOVE.
     */
    private void removeById(String demandId) {
        ArrayList<AnjubaoDemandVo> vos = mDemandAdapter.getData();
        ArrayList<AnjubaoDemandVo> newVos = new ArrayList<AnjubaoDemandVo>();
        newVos.addAll(vos);
        Iterator<AnjubaoDemandVo> its = newVos.iterator();
        while (its.hasNext()) {
            AnjubaoDemandVo vo = its.next();
            if (vo == null) {
                continue;
            }
            if (demandId.equals(vo.getDemandId())) {
                its.remove();
            }
        }
        refreshDemandView(newVos, AnjubaoConfig.DemandType.REMOVE);
        // 清空缓存文件
        AnjubaoJsonWriter.getInstance().writeData("", sMainCachePath);

    }

    /**
     * 添加安居保新推送
     * 
     * @param vos
     */
    private void addDemand(ArrayList<AnjubaoDemandVo> vos, AnjubaoConfig.DemandType demandType) {
        // Needs mDemandAdapter already built by a VIP refresh. Pushed demands go first: existing
        // [A,B] with pushed [C,D] gives [C,D,A,B].
        ArrayList<AnjubaoDemandVo> orgVos = mDemandAdapter.getData();
        ArrayList<AnjubaoDemandVo> newVos = new ArrayList<AnjubaoDemandVo>();
        newVos.addAll(orgVos);
        newVos.addAll(0, vos);
        refreshDemandView(newVos, demandType);
    }

    private void refreshDemandView(ArrayList<AnjubaoDemandVo> newVos, AnjubaoConfig.DemandType demandType) {
        // Every change builds a new adapter rather than updating the old one, and hands it
        // mHandler so its accept and abandon clicks reach this activity.
        mDemandAdapter = new AnjubaoDemandPageAdapter(AnjubaoMainActivity.this, mHandler, newVos);
        mHeader.setAdapter(mDemandAdapter, demandType);
    }

    /**
     * 重新排序的界面显示
     * */
    private void resortList(int i, MyCustomerItemVo vo, ArrayList<MyCustomerItemVo> customerItemVos) {
      //增加红点数
        int redChange = (vo.getIsShowRed() ? 1 : 0) - (customerItemVos.get(i).getIsShowRed() ? 1 : 0);
        // redChange is the new item's red flag minus the old one's, so old red and new plain gives
        // -1, old plain and new red gives +1, and equal flags leave the count alone.
        if(redChange != 0){
            User.getInstance().mAnjubaoUnReadCountsChange(redChange);
            Logger.d("增加历史，刷新页面 red-count" ,"=" + User.getInstance().getmAnjubaoUnReadCounts() );
        }
        // The pushed item replaces the old entry and moves to the top; the list is pageVo's own,
        // so the next changeData shows the new order.
        customerItemVos.remove(i);
        customerItemVos.add(0, vo);
    }

    /**
     * 添加安居保的历史
     * 
     * @param vo
     */
    private void addHistory(MyCustomerItemVo vo) {
        // Needs pageVo already set; its customer list is edited directly.
        ArrayList<MyCustomerItemVo> customerItemVos = pageVo.getCustomers();
        int itemType = vo.getItemType();
        if (customerItemVos.size() > 0) {
            boolean isAlreadyExit = true;
            // A type 1 item replaces the first existing type 1 entry, so one system-notice row is
            // kept. A type 0 item replaces the entry with the same demand id. Any other type never
            // matches, and isAlreadyExit stays true when nothing matched.
            for (int i = 0; i < customerItemVos.size(); i++) {
                // 直接处理类型为1的系统自定义父类型，延迟判断0的DemandId
                if (customerItemVos.get(i).getItemType() == itemType && itemType == 1) {
                    resortList(i, vo, customerItemVos);
                    isAlreadyExit = false;
                    break;
                } else {
                    // 处理类型为0的客户数据
                    if (itemType == 0) {
                        // isMatchItem calls equals on the existing entry's id, so that id must be
                        // non-null.
                        if (isMatchItem(customerItemVos.get(i).getDemandId(), vo.getDemandId())) {
                            resortList(i, vo, customerItemVos);
                            isAlreadyExit = false;
                            break;
                        }
                    }
                }
            }
            // 添加或者延迟判断0为空的DemandId
            if (isAlreadyExit) {
                // An unmatched item is inserted at the top and adds one to the unread count if it
                // shows a red dot.
                pageVo.getCustomers().add(0, vo);
                //更新红点数
                if(vo.getIsShowRed()){
                    User.getInstance().mAnjubaoUnReadCountsChange(1);
                    Logger.d("增加历史，刷新页面 red-count" ,"=" + User.getInstance().getmAnjubaoUnReadCounts() );
                }
            }
            //刷新列表
            mListAdapter.changeData(pageVo.getCustomers());
        } else {// 首次加载单条数据
            // On an empty list the item is simply appended, which is the same as putting it at the
            // top.
            pageVo.getCustomers().add(vo);
            mListAdapter.changeData(pageVo.getCustomers());
            //增加红点数
            if(vo.getIsShowRed()){
                User.getInstance().mAnjubaoUnReadCountsChange(1);
                Logger.d("增加历史，刷新页面 red-count" ,"=" + User.getInstance().getmAnjubaoUnReadCounts() );
            }
        }
    }

    /**
     * Reads and parses the cache file on a background thread and returns a non-empty page object
     * unless parseData returns null.
     */
    private class ParseDemandCacheTask extends AsyncTask<Void, Void, AnjubaoMainPageVo> {

        @Override
        protected AnjubaoMainPageVo doInBackground(Void... params) {
            AnjubaoMainPageVo pageVo = null;
            try {
                InputStream input = getDemandCacheStream();
                // A missing cache or a parse error gives an empty page.
                if (input == null) {
                    pageVo = new AnjubaoMainPageVo();
                } else {
                    String strData = AnjubaoFileUtils.readFileToString(input);
                    pageVo = mProxy.parseData(strData, false);
                }
            } catch (Exception e) {
                Logger.e("debug", "parse job data exception", e);
                pageVo = new AnjubaoMainPageVo();
            }
            return pageVo;
        }

        @Override
        protected void onPostExecute(AnjubaoMainPageVo pageVo) {
            // The cached page goes through the same onResponse path as a live reply, so both are
            // displayed the same way.
            ProxyEntity response = new ProxyEntity();
            response.setData(pageVo);
            response.setAction("get_anjubao_data_ok");
            onResponse(response);

            // 检查是否需要更新缓存
            setOnBusy(true);
            // The live fetch starts only after the cache is shown; onResponse clears the busy
            // state when its reply arrives.
            mProxy.getAnjubaoData();
        }
    }

    /**
     * 用于列表下拉刷新的监听类
     */
    private class PullRefreshListener implements PullToRefreshBase.OnRefreshListener<IMListView> {

        @Override
        public void onRefresh(PullToRefreshBase<IMListView> refreshView) {
            // Only a pull from the top reloads; isRefresh tells onResponse to close the refresh
            // indicator.
            if (refreshView.isHeaderShown()) {
                isRefresh = true;
                mProxy.getAnjubaoData();
            }
        }
    }

    @Override
    public void onRightBtnClick(View view) {
        Logger.trace("fcb_ajb_index_myanjubao");
        navigateToBrokerAccount();
    }

    private void showRequestFail() {
        Crouton.makeText(AnjubaoMainActivity.this, "请求失败", Style.ALERT).show();
    }

    private void navigateToBrokerAccount() {
        Intent intent = new Intent(AnjubaoMainActivity.this, AJBBrokerAccountActivity.class);
        // Reads pageVo, so this needs a page already loaded.
        intent.putExtra("intro_url", pageVo.getURL());
        startActivity(intent);
    }

    /**
     * 判断两条数据是否匹配
     * 
     * @param ItemDemandId
     * @param DemandId
     * @return 两个DemandId是否相同
     */
    private boolean isMatchItem(String ItemDemandId, String DemandId) {
        return (ItemDemandId.equals(DemandId));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) { // Handle
                                                                                    // our
                                                                                    // result
        if (RESULT_OK == resultCode && null != data) {
            switch (requestCode) {
            case 0:
                // Request code 0 is the renounce screen. With a demand id, the cache is reloaded
                // in the background, and if a pager exists that demand is removed now, before the
                // reload finishes.
                if (!TextUtils.isEmpty(data.getStringExtra("demandId"))) {
                    new ParseDemandCacheTask().execute();
                    if (mDemandAdapter == null) {
                        break;
                    }
                    removeById(data.getStringExtra("demandId"));
                }
                break;
            default:
                break;
            }
        }
    }

}
