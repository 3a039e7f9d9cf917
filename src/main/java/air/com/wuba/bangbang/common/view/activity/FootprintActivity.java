/*
 * Shows the visitor-footprint list. Each onResume asks FootprintActivityProxy for the records, and
 * onResponse (fed by the proxy callback handler) pushes the returned list and state map into
 * FootPrintAdapter and switches between the list and an empty-state layout. Swiping a row reveals
 * a delete item that asks the proxy to delete by show name. Tapping a row opens ChatActivity for
 * that visitor and posts a delayed message back to the same handler, so onResponse later asks the
 * proxy to mark that record read and refresh. Leaving calls setUnread on the proxy, and finish
 * resets the shared static edit state.
 */
package air.com.wuba.bangbang.common.view.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.model.binder.CornerNumberObeserver;
import air.com.wuba.bangbang.common.model.config.CommonReportLogData;
import air.com.wuba.bangbang.common.model.imservice.ConversationService;
import air.com.wuba.bangbang.common.model.orm.ClientFootprint;
import air.com.wuba.bangbang.common.proxy.FootprintActivityProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.adapter.FootPrintAdapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.other.IActionSheetListener;
import com.dortefen.bangbang.uicomponents.swipe.SwipeMenu;
import com.dortefen.bangbang.uicomponents.swipe.SwipeMenuCreator;
import com.dortefen.bangbang.uicomponents.swipe.SwipeMenuItem;
import com.dortefen.bangbang.uicomponents.swipe.SwipeMenuListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 访客足迹
 *
 */
public class FootprintActivity extends BaseActivity implements IActionSheetListener, IMHeadBar.IOnBackClickListener, AdapterView.OnItemClickListener, IMHeadBar.IOnRightBtnClickListener, FootPrintAdapter.IItemClick {
    
    /**
     * Rows currently shown. onResponse replaces this reference with the proxy's list, so list and
     * swipe-menu positions always index into the latest result.
     */
    private ArrayList<ClientFootprint> mArrayList;
    private SwipeMenuListView mListView;
    private LinearLayout mDefaultLayout;
    private FootPrintAdapter mListAdapter;
    /**
     * Public static, so it is shared across all instances of this activity; finish puts both
     * fields back to false and -1.
     */
    public static boolean mIsEdit = false;
    public static int mItemPosition = -1;
    /**
     * Per-id boolean state shared with the adapter; it is replaced wholesale when a
     * GET_STATE_ACTION result arrives.
     */
    private Map<Long, Boolean> mStates;
    private IMHeadBar mHeadBar;
    private IMTextView mFunctionIntroduce;
    private Resources mResources;
    private FootprintActivityProxy mProxy;
    private IMTextView mFootNum;
    private IMTextView tv_footprint_no_qqmomo;
    
    /**
     * Tag for the self-posted delayed message from onItemClick; onResponse matches on it.
     */
    private final static String ACTION_MARK_FOOTPRINT_READ = "action_mark_footprint_read";
    
    /**
     * 释放代理
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the proxy created in onCreate. The field is cleared afterwards, so nothing here
        // may touch mProxy once this has run.
        mProxy.destroy();
        mProxy = null;
    }
    
    /**
     * 初始化界面视图
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_foot_print_list);
        init();
        // Created after init(); the listeners set up there only read mProxy when they fire.
        // Results from the proxy come back through this handler into onResponse.
        mProxy = new FootprintActivityProxy(getProxyCallbackHandler(), this);
        ConversationService.getInstance().clearUnread(0L, 4);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from ChatActivity shows the refreshed list; the
        // data arrives later in onResponse.
        mProxy.getFootPrints();
    }
    
    /**
     * Suppressed because mStates uses HashMap<Long, Boolean> rather than a sparse array.
     */
    @SuppressLint("UseSparseArrays")
	private void init() {
        mResources = this.getResources();
        mHeadBar = (IMHeadBar) findViewById(R.id.common_foot_print_headbar);
        mHeadBar.setOnBackClickListener(this);
        mHeadBar.setOnRightBtnClickListener(this);
        mHeadBar.setRightButtonText("功能介绍");
        mFunctionIntroduce = (IMTextView) findViewById(R.id.function_introduce);
        mFunctionIntroduce.setOnClickListener(this);
        mDefaultLayout = (LinearLayout) findViewById(R.id.common_foot_print_default_remind_text);
        mListView = (SwipeMenuListView) findViewById(R.id.common_foot_print_list);
        // Every row's swipe menu gets exactly one item, delete, so the index passed to
        // onMenuItemClick is always 0 and is not read.
        mListView.setMenuCreator(new SwipeMenuCreator() {
            
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(FootprintActivity.this);
                deleteItem.setBackground(getResources().getDrawable(R.color.ui_delete_menu_bg_color));
                deleteItem.setWidth((int) getResources().getDimension(R.dimen.ui_delete_menu_width_dimen));
                deleteItem.setIcon(R.drawable.swipe_menu_delete);
                menu.addMenuItem(deleteItem);
            }
        });
        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Deletes by the show name of the swiped row, not by an id.
                mProxy.deleteFootPrint(mArrayList.get(position).getShowname());
                return false;
            }
        });
        mListView.setOnItemClickListener(this);
        mArrayList = new ArrayList<ClientFootprint>();
        mStates = new HashMap<Long, Boolean>();
        // The adapter starts with the same list and map instances; onResponse later gives it
        // replacement references through setList.
        mListAdapter = new FootPrintAdapter(FootprintActivity.this, R.layout.common_foot_print_list_item, mArrayList, mStates);
        mFootNum = (IMTextView) this.findViewById(R.id.print_foot_numbers);
        tv_footprint_no_qqmomo = (IMTextView) this.findViewById(R.id.tv_footprint_no_qqmomo);
        // The tip depends only on the industry ID and is set once here.
        updateTopLabel();
        mListView.setAdapter(mListAdapter);
    }
    
    private void updateTopLabel() {
        // Industry ID 2 gets an HTML-formatted tip from resources; any other value gets a plain
        // string.
        if (User.getInstance().getIndustryID() == 2) {
            tv_footprint_no_qqmomo.setText(Html.fromHtml(this.getResources().getString(R.string.footprint_toptip_life)));
        } else {
            tv_footprint_no_qqmomo.setText(getString(R.string.footprint_toptip_othre));
        }
    }
    
    /**
     * http请求完成成，相应活动界面
     * 
     * @param entity
     */
	@SuppressWarnings("unchecked")
    @Override
    protected void onResponse(ProxyEntity entity) {
        String action = entity.getAction();
        if (action.equals("GET_ALL_FANGKEZUJI_MESSAGES_RESULT")) {
            // Data may be null. The else branch treats null and empty alike: it hides the list,
            // shows the placeholder and sets the count to 0.
            mArrayList = (ArrayList<ClientFootprint>) entity.getData();
            if (mArrayList != null && mArrayList.size() > 0) {
                mListView.setVisibility(View.VISIBLE);
                mDefaultLayout.setVisibility(View.GONE);
                mListAdapter.setList(mArrayList);
                mListAdapter.notifyDataSetChanged();
                // Every "num" in the resource string is replaced by the size and the result is
                // parsed as HTML. For example, 3 records put "3" in place of "num".
                mFootNum.setText(Html.fromHtml(getString(R.string.common_foot_num).replace("num", mArrayList.size() + "")));
            } else {
                mListView.setVisibility(View.GONE);
                mDefaultLayout.setVisibility(View.VISIBLE);
                mFootNum.setText(Html.fromHtml(getString(R.string.common_foot_num).replace("num", "0")));
            }
        } else if (action.equals("GET_STATE_ACTION")) {
            mStates = (HashMap<Long, Boolean>) entity.getData();
            // The overload taking the map updates the adapter's per-id states rather than its
            // rows.
            mListAdapter.setList(mStates);
            mListAdapter.notifyDataSetChanged();
        } else if (action.equals("air.com.wuba.bangbang.common.proxy.FootprintActivityProxy.action_get_qmo_footdata")) {
            // QQ和摩加摩加足迹数据不做处理
        } else if (action.equals(ACTION_MARK_FOOTPRINT_READ)) {
            // Arrives about one second after a row tap and asks the proxy to mark that footprint
            // read and refresh; return ends handling here.
            mProxy.setReadAndRefresh((ClientFootprint) entity.getData());
            return;
        }
    }
    
    /**
     * 获取QQ和摩加摩加足迹数据回传的时候处理
     * 
     * @param entity
     */
    private void handQAndMoFootData(ProxyEntity entity) {
        int code = entity.getErrorCode();
        if (code == 0) {
            tv_footprint_no_qqmomo.setText("注：" + entity.getData().toString());
        }
    }
    
    @Override
    public void onDismiss(Fragment actionSheet, boolean byCancel) {
    }
    
    @Override
    public void onOtherButtonClick(Fragment actionSheet, int index) {
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Logger.trace(CommonReportLogData.CLICK_FOOTPRINT);
        // The position comes straight from the list view, so it indexes the list last set by
        // onResponse.
        ClientFootprint clientFootprint = mArrayList.get(position);
        // 添加一条信息到辅助小弟
        mProxy.addFootprintToMessage(clientFootprint.getFromuid());
        
        // Chat target is the visitor's uid, with the show name as nickname and the guide flag
        // turned on.
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("TOUID", clientFootprint.getFromuid());
        intent.putExtra("NICKNAME", clientFootprint.getShowname());
        intent.putExtra("is_need_guide", true);
        this.startActivity(intent);
        // 延迟一秒将消息置为已读
        ProxyEntity ent = new ProxyEntity(FootprintActivity.ACTION_MARK_FOOTPRINT_READ, clientFootprint);
        // Wrapped as a ProxyEntity on the proxy callback handler, so after the 1000 ms delay it
        // comes back to onResponse as ACTION_MARK_FOOTPRINT_READ.
        Message msg = new Message();
        msg.obj = ent;
        getProxyCallbackHandler().sendMessageDelayed(msg, 1000);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key runs back() but is not consumed, so the base class's default back handling
        // still follows.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                back();
                break;
            
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public void onBackClick(View v) {
        back();
        // Runs the corner-number check for the footprint type after setUnread and before closing.
        CornerNumberObeserver.checkNumberWatcherByType("CLIENT_FOOTPRINT");
        finish();
    }
    
    private void back() {
        mProxy.setUnread();
    }
    
    @Override
    public void onRightBtnClick(View v) {
        Logger.trace(CommonReportLogData.CLICK_FANGKEZUJI_EDIT);
        // The head bar's right button opens the function introduction page.
        funcIntroduc();
    }
    
    @Override
    public void finish() {
        // Resetting the statics here means the next instance starts out of edit mode with no
        // selected position.
        mIsEdit = false;
        mItemPosition = -1;
        super.finish();
    }
    
    @Override
    public void itemClick() {
    }
    
    @Override
    public void onClick(View v) {
        // A click on the introduction text is consumed without any action; every other view is
        // passed to BaseActivity.
        switch (v.getId()) {
            // 功能介绍
            case R.id.function_introduce:
                break;
            
            default:
                super.onClick(v);
                break;
        }
    }
    
    /**
     * 功能介绍
     */
    private void funcIntroduc() {
        String title = this.getResources().getString(R.string.common_foot_print_function_introduce_title);
        String actionSheetText = this.getResources().getString(R.string.common_foot_print_function_introduce_btn);
        String url = "http://m3.classifieds.example/static/mogi/fangke-zuji.html";
        // The fourth argument is passed as null; the title and button text come from string
        // resources.
        Intent intent = IntroduceFunctionActivity.getIntent(this, title, actionSheetText, null, url);
        this.startActivity(intent);
    }
    
}
