/*
 * Shows a single-choice list as an action sheet and returns the chosen entry. The launching intent
 * may pass a ListSelectorVo under vo. That vo is handed to ListSelectorProxy, whose get_list_data
 * response fills the sheet with the current value preselected. Tapping an option copies its label
 * and value into that same vo, which goes back under resultVo with RESULT_OK.
 */
package air.com.wuba.bangbang.post.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.activity.BaseActionSheetActivity;
import air.com.wuba.bangbang.post.model.vo.ListSelectorVo;
import air.com.wuba.bangbang.post.proxy.ListSelectorProxy;

import android.content.Intent;
import android.os.Bundle;

import com.dortefen.bangbang.uicomponents.actionsheets.ActionSheetType;
import com.dortefen.bangbang.uicomponents.actionsheets.ViewActionSheet;
import com.dortefen.bangbang.uicomponents.actionsheets.singlelist.SingleListActionSheet;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;

import java.util.ArrayList;

public class ListSelectorActivity extends BaseActionSheetActivity {

    /**
     * Type keys carried in the vo. Only education and experience get a title in
     * getDefaultTitleName.
     */
    public static final String TYPE_EDUCATION = "education";
    public static final String TYPE_EXPERIENCE = "experience";

    public static final String TYPE_HOSUE_LEIXING_TYPE = "house_leixing_type";// 户型
    public static final String TYPE_HOSUE_WOSHI_TYPE = "house_woshi_type";// 卧室
    public static final String TYPE_HOSUE_PAY_TYPE = "house_pay_type";// 付款方式
    public static final String TYPE_HOSUE_ZHUANGXIU_TYPE = "house_zhuangxiu_type";// 装修
    public static final String TYPE_HOSUE_UNITPARAM = "house_unitparam";// 面积单位
    public static final String TYPE_HOSUE_SEX_TYPE = "house_sex_type";// 合租中性别
    public static final String TYPE_HOUSE_HEZU_STATUS = "house_hezu_status";// 合租状态

    private Intent mIntent;

    private ListSelectorVo selectorVo;

    private ListSelectorProxy mProxy;

    private ArrayList<ListSelectorVo> mArrayList;

    private SingleListActionSheet mActionSheet;

    private int mTypeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reads the passed vo before super.onCreate, so selectorVo is already set if the base
        // class asks for the title or the action sheet during its own onCreate.
        initSelectorVo();
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    protected void onCreateActionSheet(ViewActionSheet actionsheet) {
        mActionSheet = (SingleListActionSheet) actionsheet;
        mActionSheet.setOnActionSheetListener(mSingleOnActionSheetListener);
        /** 设置 数据中显示 文本所对应的字段名称 **/
        mActionSheet.setDisplayField("label");
    }

    private void initSelectorVo() {
        mIntent = getIntent();
        if (mIntent.hasExtra("vo")) {
            selectorVo = (ListSelectorVo) mIntent.getSerializableExtra("vo");
        } else {
            // Without a vo extra, a new empty ListSelectorVo is used.
            selectorVo = new ListSelectorVo();
        }
    }

    private void init() {
        mProxy = new ListSelectorProxy(getProxyCallbackHandler());
        initData();
    }

    /**
     * Registered on the sheet in onCreateActionSheet.
     */
    private SingleListActionSheet.OnActionSheetListener mSingleOnActionSheetListener = new SingleListActionSheet.OnActionSheetListener() {

        @Override
        public void onItemClick(int position) {
            ListSelectorVo vo = mArrayList.get(position);
            // Only label and value are overwritten, so the caller's type and other fields come
            // back unchanged.
            selectorVo.setLabel(vo.getLabel());
            selectorVo.setValue(vo.getValue());
            // Reuses the launching intent as the result, so its extras return with resultVo.
            Intent in = getIntent();
            in.putExtra("resultVo", selectorVo);
            setResult(RESULT_OK, in);
            finish();
        }
    };

    private int getPosition() {
        // Returns the index of the first option whose value matches the current selection. It
        // returns -1 when none matches or the list is not loaded yet.
        int p = -1;
        if (mArrayList != null && selectorVo != null)
            for (int i = 0; i < mArrayList.size(); i++) {
                ListSelectorVo vo = mArrayList.get(i);
                if (vo.getValue() == selectorVo.getValue()) {
                    p = i;
                    break;
                }
            }
        return p;
    }

    private void initData() {
        mProxy.init(selectorVo);
        mProxy.loadData();
        // onResponse clears the busy state for any response, error or not.
        setOnBusy(true);
    }

    @Override
    protected void onResponse(ProxyEntity entity) {
        setOnBusy(false);
        // A nonzero error code shows the data's text as an alert, and the sheet is not filled.
        if (entity.getErrorCode() != 0) {
            Crouton.makeText(this, entity.getData().toString(), Style.ALERT).show();
        } else {
            // Responses with any other action are ignored.
            if (entity.getAction().equals("get_list_data")) {
                mArrayList = (ArrayList<ListSelectorVo>) entity.getData();
                mActionSheet.loadListData(mArrayList, getPosition());
                Logger.d(mTag, "数据长度" + mArrayList.size());
            }
        }
    }

    /* (non Javadoc)
     * @Title: getDefaultTitleName
     * @Description: 
     * @return
     * @see air.com.wuba.bangbang.common.view.activity.BaseActionSheetActivity#getDefaultTitleName()
     */ 
    @Override
    protected String getDefaultTitleName() {
    	// Type matching ignores case. House types and unknown types get an empty title, and a
    	// missing vo or type is logged.
    	String name = "";
    	if (selectorVo != null && selectorVo.getType() != null) {
    		if (selectorVo.getType().equalsIgnoreCase(TYPE_EDUCATION)) {
    			name = getString(R.string.job_education_selector);
    		} else if (selectorVo.getType().equalsIgnoreCase(TYPE_EXPERIENCE)) {
    			name = getString(R.string.job_experience_selector);
    		}
    	}
    	else {
    		Logger.e(getTag(), "type not find！");
    	}
		return name;
    }

    /* (non Javadoc)
     * @Title: getActionSheetType
     * @Description: 
     * @return
     * @see air.com.wuba.bangbang.common.view.activity.BaseActionSheetActivity#getActionSheetType()
     */ 
    @Override
    protected ActionSheetType getActionSheetType() {
    	return ActionSheetType.SingleList;
    }

}
