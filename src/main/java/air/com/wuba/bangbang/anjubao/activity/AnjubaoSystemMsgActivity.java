/*
 * Lists system messages fetched through SystemMsgProxy and shown by SystemMsgAdapter.
 * initializeData creates the proxy and the adapter, turns the busy indicator on and sends the
 * first request. The result comes back to onResponse as an action string, which either fills the
 * adapter or brings the empty view forward and shows an alert. A result of -1 for request code 1
 * sets the refresh flag, and the next onResume requests the list again. onDestroy releases the
 * proxy before the base class tears down.
 */
package air.com.wuba.bangbang.anjubao.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.anjubao.adapter.SystemMsgAdapter;
import air.com.wuba.bangbang.anjubao.model.vo.SystemMsgVos.AnjubaoSystemMsgListVo;
import air.com.wuba.bangbang.anjubao.proxy.SystemMsgProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMListView;
import com.dortefen.bangbang.uicomponents.IMRelativeLayout;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;

public class AnjubaoSystemMsgActivity extends BaseActivity implements View.OnClickListener,
        IMHeadBar.IOnBackClickListener {

    private IMHeadBar mHeadBar;
    private IMListView listView;
    private View emptyView;// 空view显示
    private View emptyIcon;// 空view显示时icon
    private View emotyText;// 空view显示时text
    private SystemMsgAdapter systemMsgAdapter;
    private SystemMsgProxy systemMsgProxy;
    private IMRelativeLayout layout;
    private AnjubaoSystemMsgListVo anjubaoSystemMsgListVo;
    /**
     * Set by onActivityResult and consumed once in onResume, which clears it after starting the
     * reload.
     */
    private boolean refresh;// 是否刷新

    /*
     * (non-Javadoc)
     * @see air.com.wuba.bangbang.common.view.activity.BaseActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.trace("ajb_systemnotice");
        setContentView(R.layout.anjubao_system_msg);
        // Views must be found before setListener and initializeData run, because both use them.
        initializeView();
        setListener();
        initializeData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (refresh) {
            setOnBusy(true);
            systemMsgProxy.getHttpSystemMessage();
            // The flag is cleared right after the request, so a later resume without a new result
            // does not reload again.
            refresh = false;
        }
    }

    private void initializeView() {
        layout = (IMRelativeLayout) findViewById(R.id.anjubao_system_msg_layout);
        mHeadBar = (IMHeadBar) findViewById(R.id.anjubao_system_msg_headbar);
        listView = (IMListView) findViewById(R.id.anjubao_system_msg_list);
        emptyView = findViewById(R.id.anjubao_system_msg_fail);
        emptyIcon = findViewById(R.id.ajb_system_msg_empty_icon);
        emotyText = findViewById(R.id.ajb_system_msg_empty_text);

    }

    private void setListener() {
        mHeadBar.setOnBackClickListener(this);
    }

    private void initializeData() {
        systemMsgProxy = new SystemMsgProxy(getProxyCallbackHandler(), this);
        systemMsgAdapter = new SystemMsgAdapter(AnjubaoSystemMsgActivity.this);
        // The adapter is attached before the request so that onResponse can hand it data.
        listView.setAdapter(systemMsgAdapter);
        setOnBusy(true);
        systemMsgProxy.getHttpSystemMessage();
    }

    @Override
    protected void onResponse(ProxyEntity entity) {
        String action = entity.getAction();
        Logger.d("dgz", "onResponse action=" + action);
        if ("ANJUBAO_SYSTEM_MSG_SUCCESS_RESULT".equals(action)) {
            setOnBusy(false);
            // A successful reply hides the empty view even if an earlier failure had brought it
            // forward.
            emptyView.setVisibility(View.GONE);
            // The data is cast without a check, so a success action must always carry an
            // AnjubaoSystemMsgListVo.
            anjubaoSystemMsgListVo = (AnjubaoSystemMsgListVo) entity.getData();
            systemMsgAdapter.changeData(anjubaoSystemMsgListVo.getAnjubaoSystemMsgVos());
        } else if ("ANJUBAO_SYSTEM_MSG_FAIL_RESULT".equals(action)) {
            setOnBusy(false);
            // The empty view is brought in front of the list and its icon and text are made
            // visible; the list itself keeps whatever it held before.
            layout.bringChildToFront(emptyView);// 显示空view
            emptyIcon.setVisibility(View.VISIBLE);
            emotyText.setVisibility(View.VISIBLE);
            showToast(getString(R.string.anjubao_request_fail));
        }
    }

    /*
     * (non-Javadoc)
     * @see com.dortefen.bangbang.uicomponents.IMHeadBar.IOnBackClickListener#onBackClick(android.view.View)
     */
    @Override
    public void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // The null check covers a destroy that happens before initializeData has created the
        // proxy.
        if (systemMsgProxy != null) {
            systemMsgProxy.destroy();
        }
        super.onDestroy();
    }

    private void showToast(String error) {
        Crouton.makeText(this, error, Style.ALERT).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK; any other result or request code leaves the flag unchanged.
        if (-1 == resultCode) {
            if (requestCode == 1) {
                refresh = true;
            }
        }
    }
}
