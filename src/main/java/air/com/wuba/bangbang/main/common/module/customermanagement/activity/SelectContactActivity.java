/*
 * Shows a list of contacts that the user can tick, in one of two modes read from the start intent:
 * choosing SMS recipients or importing contacts as customers. The list comes from the intent extra
 * or, in import mode, from the presenter, whose result arrives in onSuccess as a proxy event and
 * is routed by its action string in handleProxyEvent. Row taps and the select-all button keep each
 * entity's selected flag and the position-keyed map mSelectedContacts in step. The send button
 * joins the selected numbers with semicolons and passes them to the house picker, and the import
 * button hands the whole map to the presenter.
 */
package air.com.wuba.bangbang.main.common.module.customermanagement.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.base.BaseActivity;
import air.com.wuba.bangbang.base.BasePresenter;
import air.com.wuba.bangbang.base.ResultCallback;
import air.com.wuba.bangbang.frame.datasource.remote.network.ApiException;
import air.com.wuba.bangbang.frame.eventbus.ProxyEvent;
import air.com.wuba.bangbang.main.common.module.customermanagement.adapter.ContactAdapter;
import air.com.wuba.bangbang.main.common.module.customermanagement.presenter.ContactPresenter;
import air.com.wuba.bangbang.main.common.module.customermanagement.bean.ContactEntity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dortefen.bangbang.uicomponents.notice.IMNotice;
import com.dortefen.bangbang.uicomponents.notice.IMNoticeStyle;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Acts as its own click, item-click and presenter result callback, so every user action and load
 * result passes through this one object on the UI thread.
 */
public class SelectContactActivity extends BaseActivity implements ResultCallback, View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * 从手机通讯录中选择联系人发短信
     */
    public static final int MODE_SELECT = 1;

    /**
     * 导入本地联系人
     */
    public static final int MODE_IMPORT = 2;

    @BindView(R.id.common_customer_lv_contact)
    ListView mListView;
    @BindView(R.id.common_customer_btn_sned)
    Button mBtnSend;
    @BindView(R.id.common_customer_tv_select_count)
    TextView mTvSelectCount;
    @BindView(R.id.common_send_sms_bottom_layout)
    RelativeLayout mSendSmsLayout;
    @BindView(R.id.common_import_contact_bottom_layout)
    LinearLayout mImportContactLayout;
    @BindView(R.id.common_select_all_tv)
    Button mTvSelectAll;
    @BindView(R.id.common_import_tv)
    Button mTvImport;
    @BindView(R.id.common_customer_lv_loading)
    LinearLayout mListLoading;
    /**
     * Every position-based lookup, and every key of mSelectedContacts, is an index into this list;
     * it is replaced as a whole when a contact result arrives.
     */
    private ArrayList<ContactEntity> mList;
    private ContactAdapter mAdapter;

    /* 已选中的联系人，按列表位置排序 */
    private Map<String, ContactEntity> mSelectedContacts = new TreeMap<String, ContactEntity>(
        new Comparator<String>() {
            // Keys are decimal list positions, so they are compared as numbers rather than as
            // text; any key that is not a valid int makes parseInt throw NumberFormatException.
            @Override
            public int compare(String o1, String o2) {
                long p1 = Integer.parseInt(o1);
                long p2 = Integer.parseInt(o2);
                // Example: comparing "2" with "10" gives p1=2 and p2=10, so the result is -1 and
                // "2" comes first, where plain string order would put "10" first.
                return p1 > p2 == true ? 1 : p1 == p2 ? 0 : -1;
            }
        });
    /**
     * Stays MODE_SELECT when the intent carries no FLAG extra.
     */
    private int mMode = MODE_SELECT;

    @Override
    protected BasePresenter createPresenter() {
        // Delegates to the protected factory so the presenter type can be changed without touching
        // the base-class hook.
        return createContactPresenter();
    }

    @Override
    public void onSuccess(Object obj) {
        // Any result that is not a ProxyEvent fails here with ClassCastException.
        ProxyEvent proxyEvent = (ProxyEvent) obj;
        handleProxyEvent(proxyEvent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setLayout() {

        return R.layout.customer_send_sms_activity;
    }

    @Override
    public void init() {
        mTvSelectAll.setOnClickListener(this);
        mTvImport.setOnClickListener(this);
        mBtnSend.setOnClickListener(this);
        mListView.setOnItemClickListener(this);
        Intent startIntent = getIntent();
        // A value other than MODE_SELECT or MODE_IMPORT matches neither switch case, so the title
        // and both bottom bars stay as the layout defines them.
        mMode = startIntent.getIntExtra("FLAG", MODE_SELECT);
        // When the extra is absent no adapter is set; in import mode the list then arrives later
        // through handleProxyEvent.
        mList = (ArrayList<ContactEntity>) startIntent.getSerializableExtra("CALL_RECORD_LIST");
        if (mList != null) {
            mAdapter = new ContactAdapter(mList, this);
            mListView.setAdapter(mAdapter);
        }
        switch (mMode) {
            case MODE_SELECT:
                mHeadbar.setTitle(getString(R.string.common_choose_contact));
                mSendSmsLayout.setVisibility(View.VISIBLE);
                mImportContactLayout.setVisibility(View.GONE);

                break;
            case MODE_IMPORT:
                mHeadbar.setTitle(getString(R.string.common_import_contact));
                mImportContactLayout.setVisibility(View.VISIBLE);
                mSendSmsLayout.setVisibility(View.GONE);
                // The spinner stays up until a select-contact result calls hideListLoading;
                // onError does not hide it.
                showListLoading();
                ((ContactPresenter) presenter).loadContacts();
                break;
        }
    }

    protected ContactPresenter createContactPresenter() {
        return new ContactPresenter(this);
    }

    @Override
    protected String getEventOperateType() {
        return null;
    }

    /**
     * 显示联系人列表加载菊花
     */
    private void showListLoading() {
        mListLoading.setVisibility(View.VISIBLE);
        mListView.setVisibility(View.GONE);
    }

    /**
     * 隐藏联系人列表加载菊花
     */
    private void hideListLoading() {
        mListLoading.setVisibility(View.GONE);
        mListView.setVisibility(View.VISIBLE);
    }


    /**
     * 打开发送短信的房源选择界面
     */
    private void openHouseSelection() {
        // 拼接待发短信的手机号
        StringBuilder phoneNumbers = new StringBuilder();
        // TreeMap iteration follows the numeric key order, so the numbers come out in list order,
        // each followed by a semicolon.
        for (String key : mSelectedContacts.keySet()) {
            phoneNumbers.append(mSelectedContacts.get(key).getNumber()).append(";");
        }

        Intent houseIntent = new Intent(this, SelectHouseActivity.class);
        // Drops the trailing semicolon, so "a;b;" becomes "a;b"; this needs at least one selected
        // contact, which onClick checks before calling.
        houseIntent.putExtra("phoneNumber", phoneNumbers.substring(0, phoneNumbers.length() - 1));
        startActivity(houseIntent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onClick(View v) {
        WmdaAgent.onViewClick(v);
        switch (v.getId()) {
            case R.id.common_customer_btn_sned:
                if (mSelectedContacts.size() > 0) {
                    openHouseSelection();
                } else {
                    IMNotice.makeNotice(this, R.string.common_customer_sendsms_nouser_tip, IMNoticeStyle.ALERT).show();
                }
                break;

            case R.id.common_select_all_tv:

                if (mList != null && mList.size() > 0) {
                    int listSize = mList.size();
                    // Fewer selected than listed selects everything, otherwise everything is
                    // cleared: with 5 contacts, 3 selected leads to select-all and 5 selected
                    // leads to clear.
                    if (mSelectedContacts.size() < listSize) {
                        // 全选，存入map
                        for (int i = 0; i < listSize; i++) {
                            ContactEntity tempEntity = mList.get(i);
                            // Uses the same "" + position keys as onItemClick, so a later tap on a
                            // row removes the entry added here; existing keys are simply
                            // overwritten.
                            mSelectedContacts.put("" + i, tempEntity);
                            tempEntity.setSelected(true);
                        }

                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                        mTvSelectAll.setText(R.string.common_cancel_all);
                        mTvImport.setEnabled(true);
                    } else {
                        if (mSelectedContacts.size() > 0) {
                            int keyInt = -1;
                            for (String key : mSelectedContacts.keySet()) {
                                // Turns each key back into a list index to clear that entity's
                                // flag before the map itself is emptied.
                                keyInt = Integer.parseInt(key);
                                mList.get(keyInt).setSelected(false); // 全部取消选中
                            }
                        }
                        mSelectedContacts.clear();
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                        mTvSelectAll.setText(R.string.common_select_all);
                        mTvImport.setEnabled(false);
                    }

                }
                break;
            // The presenter receives the live map, keyed by position, not a copy.
            case R.id.common_import_tv:
                ((ContactPresenter) presenter).importContacts(mSelectedContacts);

                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        WmdaAgent.onItemClick(parent, view, position, id);
        // The tap position indexes mList directly, with no header offset.
        ContactEntity tempEntity = mList.get(position);

        if (tempEntity.isSelected()) {
            tempEntity.setSelected(false);
            mSelectedContacts.remove("" + position);
        } else {
            tempEntity.setSelected(true);
            mSelectedContacts.put("" + position, tempEntity);
        }

        // In select mode the count badge is updated; in import mode the import button and the
        // select-all label follow the count instead.
        int selectedSize = mSelectedContacts.size();
        if (mMode == MODE_SELECT) {
            if (selectedSize <= 0) {
                mTvSelectCount.setVisibility(View.GONE);
            } else {
                // The count text is set and shown next to the send button.
                mTvSelectCount.setVisibility(View.VISIBLE);
                mTvSelectCount.setText(String.valueOf(selectedSize));
            }
        } else if (mMode == MODE_IMPORT) {
            if (selectedSize <= 0) {
                mTvImport.setEnabled(false);
            } else {
                mTvImport.setEnabled(true);
            }
            // Example: with 4 contacts, selecting the fourth makes the label read cancel-all, and
            // removing any one turns it back to select-all.
            if (selectedSize == mList.size()) {
                mTvSelectAll.setText(R.string.common_cancel_all);
            } else {
                mTvSelectAll.setText(R.string.common_select_all);
            }
        }
        // Redraws the rows so their check state matches the flags just changed.
        mAdapter.notifyDataSetChanged();
    }

    public void handleProxyEvent(ProxyEvent event) {
        String action = event.getAction();
        Object dataObj = event.getData();

        // A new contact list replaces the old one and gets a fresh adapter; a null list leaves the
        // previous one in place and shows the no-contact notice.
        if (action.equals("com.dortefen.bangbang.universal.proxy.CallRecordsProxy.SELECT_CONTACT_RESULT")) {
            hideListLoading();
            mList = (ArrayList<ContactEntity>) dataObj;
            if (mList != null) {
                mAdapter = new ContactAdapter(mList, this);
                mListView.setAdapter(mAdapter);
            } else {
                IMNotice.makeNotice(this, R.string.common_no_contact,
                    IMNoticeStyle.ALERT).show();                }

        } else if (action.equals("com.dortefen.bangbang.universal.proxy.CallRecordsProxy.IMPORT_CUSTOMER_BY_CONTACT_RESULT")) {

            // The event data is the imported count as an Integer, put in place of the first "#" of
            // the message; for example 3 turns "#" into "3".
            IMNotice.makeText(this, getString(R.string.common_import_customer_success).replaceFirst("#", String.valueOf(((Integer) event.getData()).intValue())),
                IMNoticeStyle.SUCCESS).show();
            // The activity finishes 1300 ms later, leaving the success notice on screen during
            // that delay.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    finish();
                }
            }, 1300);

        }

    }

    @Override
    public void onError(ApiException exception) {

        // Every API error shows the same fixed toast, whatever the cause.
        showToast("获取联系人失败！");
    }

}
