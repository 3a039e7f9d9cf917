/*
 * Shows the saved drafts for one industry and user and lets the user reopen or delete them. Drafts
 * live in shared preferences under draftdata_<industryId>_<uid> as a Base64-encoded JSON array.
 * initData decodes and parses them into the adapter, and onClick re-encodes the shortened list
 * after a delete. The head bar button toggles edit mode for all items. Tapping an item moves it
 * through edit and delete states, or, in normal state, hands it on according to submitMode.
 * Returning from the publish page reloads the list.
 */
package air.com.wuba.bangbang.post.activity;

import air.com.wuba.bangbang.App;
import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.imtips.IMTipsTools;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.utils.JsonUtils;
import air.com.wuba.bangbang.common.utils.SharedPreferencesUtil;
import air.com.wuba.bangbang.common.utils.StringUtils;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;
import air.com.wuba.bangbang.post.adapter.DraftBoxAdapter;
import air.com.wuba.bangbang.post.model.vo.DraftBoxItemVo;
import air.com.wuba.bangbang.post.proxy.DraftBoxProxy;
import air.com.wuba.bangbang.template.activity.TemplatePublishActivity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;

import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMListView;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: DraftActivity
 * 
 */
public class DraftActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener,IMHeadBar.IOnRightBtnClickListener {

    private IMHeadBar mHeadbar;
    private IMListView mList;
    private DraftBoxAdapter mAdapter;
    private DraftBoxProxy mProxy;
    
    private int industryId;
    /**
     * jump opens the publish page for a tapped draft and back returns it to the caller as the
     * result. Any other value does neither.
     */
    private String submitMode = "jump";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.post_draft_list_activity);
        init();
    }

    private void init() {
        mHeadbar = (IMHeadBar) findViewById(R.id.post_draft_header);
        mHeadbar.enableDefaultBackEvent(this);
        mList = (IMListView) findViewById(R.id.post_draft_list);
        mAdapter = new DraftBoxAdapter(this);
        mList.setAdapter(mAdapter);
        mList.setOnItemClickListener(this);
        mProxy = new DraftBoxProxy(getProxyCallbackHandler());

        // Delete button clicks arrive in onClick, which reads the item position from the view tag.
        mAdapter.setOnDeleteBtnClickListener(this);

        // 初始化提示层
        IMTipsTools.getInstance().setAnotherLayout(mList, getWindow().getDecorView());
        IMTipsTools.getInstance().setText(R.string.post_draft_box_tip);

        mHeadbar.setOnRightBtnClickListener(this);
        
        //从intent获取引用传递过来的数据
        getIntentData();

        // initData must run after getIntentData, because the storage key uses the industryId read
        // from the intent.
        initData();
    }
    
    private void getIntentData() {
        if (getIntent().hasExtra("submitMode")) {
            submitMode = getIntent().getStringExtra("submitMode");
        }
        
        if (getIntent().hasExtra("industryId")) {
            // industryId arrives as a string extra and is parsed. Without it the field stays 0,
            // and a non-numeric value throws NumberFormatException.
            industryId = Integer.parseInt(getIntent().getStringExtra("industryId"));
        }
        
        Logger.d(getTag(), "industryId:", industryId);
    }

    private void initData() {
        // With no User the uid part is empty, giving a key such as draftdata_4_.
        String uid= "";
        if (User.getInstance()!=null){
            uid=String.valueOf(User.getInstance().getUid());
        }
        // 获取草稿数据
        String d = SharedPreferencesUtil.getInstance(App.getApp().getApplicationContext())
                .getString("draftdata_" + industryId+"_"+uid);
        // Stored values of two characters or fewer count as no drafts, so the empty tip is shown
        // and the list hidden.
        if (!StringUtils.isNullOrEmpty(d) && d.length()>2) {
            Logger.d(getTag(), "加载草稿数据：base64:", d);
            
            d = getDecodeBase64Str(d);//进行base64解码
            
            Logger.d(getTag(), "加载草稿数据：", d);
            ArrayList<DraftBoxItemVo> al = new ArrayList<DraftBoxItemVo>();
            try {
                JSONArray arr = new JSONArray(d);
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject obj = arr.getJSONObject(i);
                    DraftBoxItemVo vo = JsonUtils.getDataFromJson(obj.toString(),
                            DraftBoxItemVo.class);
                    // Loaded drafts start outside both edit and delete mode.
                    vo.setEditMode(false);
                    vo.setDeleteMode(false);
                    al.add(vo);
                }

            } catch (JSONException e) {
                // If parsing fails midway, the drafts parsed before the bad element are still
                // shown.
                Logger.e(getTag(), "解析草稿数据失败:"+d);
                e.printStackTrace();
            }

            mAdapter.setData(al);
            mAdapter.notifyDataSetChanged();

            IMTipsTools.getInstance().showTips(false);
            mList.setVisibility(View.VISIBLE);
        } else {

            IMTipsTools.getInstance().showTips(true);
            mList.setVisibility(View.GONE);
        }
    }
    
    /**
     * 返回base64解码后的字符串
     *
     * @param  base64Str  base64字符串
     * @return base64解码后的字符串
     */
    public String getDecodeBase64Str(String base64Str){
        // On a decode error the input is returned unchanged. Decoded bytes become text with the
        // platform default charset.
        try {
            byte[] baseByte =Base64.decode(base64Str, Base64.DEFAULT);
            base64Str= new String(baseByte);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return base64Str;
    }
    
    /** 
     * String的字符串转换成base64
     * 
     * @param str str字符串 
     * @return base64 base64字符串 
     */
    public String getBase64EncodeStr(String str) { 
        byte[] encode = Base64.encode(str.getBytes(), Base64.DEFAULT);
        // Base64.DEFAULT wraps long output with line breaks, which are stripped here so the stored
        // value is a single line.
        return new String(encode).replace("\n", "").replace(" ", ""); 
    } 

    @Override
    public void onClick(View v) {
        Logger.d(getTag(), "view.id:", v.getId(), v.getTag());
        
        
        if (v.getTag()!= null) {
            // The tag is the clicked item's list position. Removing that item shifts the later
            // items up by one.
            int position = (Integer) v.getTag();
            
            DraftBoxItemVo vo = mAdapter.getData().get(position);
            mAdapter.getData().remove(vo);
            
            String uid= "";
            if(User.getInstance() != null){
                uid=String.valueOf(User.getInstance().getUid());
            }
            
            
            // The whole remaining list is re-serialized and replaces the stored value, so an
            // emptied list still writes an entry.
            String data =JsonUtils.makeDataToJson(mAdapter.getData());
            data = getBase64EncodeStr(data);
            // This key uses the intent's industryId, as loading does. They must match, or a
            // delete writes to a different draft slot.
            SharedPreferencesUtil.getInstance(App.getApp().getApplicationContext()).setString(
                    "draftdata_" + industryId+"_"+uid,
                    data);
            mAdapter.notifyDataSetChanged();
            if(mAdapter.getData().size() == 0){
                // 显示提示层
                IMTipsTools.getInstance().showTips(true);
            }
            
        }
    }


    /**
     * Tracks the head bar toggle. setToEdit and setToComplete set the per-item flags.
     */
    private boolean editMode = false;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Tap cycle: an item in edit mode switches to delete mode, and one in delete mode goes
        // back to edit mode. Only an item in neither mode is opened or returned.
        DraftBoxItemVo vo = mAdapter.getData().get(position);
        Logger.d(getTag(), "onItemClick", JsonUtils.makeDataToJson(vo));
        if (vo.isEditMode()) {
            vo.setDeleteMode(true);
            vo.setEditMode(false);
        } else {

            if (vo.isDeleteMode() == false) {
                if(submitMode.equals("jump")){//界面跳转
                    Intent in = new Intent(this, TemplatePublishActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("draftVo", vo);
                    bundle.putInt("industryId", industryId);
                    // The text of getData2 is passed as the category id.
                    bundle.putString("categoryId", vo.getData2().toString());
                    in.putExtras(bundle);
                    // Item modes are reset before leaving, so the list is back in normal state on
                    // return.
                    setToComplete();
                    // onActivityResult reloads the drafts for any request code and result.
                    startActivityForResult(in, 100);//跳转至发布页
                }
                if(submitMode.equals("back")){//回传数据
                    // Reuses the launching intent as the result, so its extras go back along with
                    // resultVo.
                    Intent in = getIntent();
                    in.putExtra("resultVo", vo);
                    setResult(RESULT_OK, in);
                    setToComplete();
                    finish();
                }
            } else {
                vo.setDeleteMode(false);
                vo.setEditMode(true);
            }

        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        initData();
    }

    @Override
    public void onRightBtnClick(View v) {
        // With no drafts, edit mode cannot be entered and an alert is shown instead.
        if(mAdapter.getData().size() == 0){
            Crouton.makeText(DraftActivity.this, getString(R.string.fail_publish_draft_msg), Style.ALERT).show();
            return;
        }
        editMode = !editMode;
        if (editMode) {
            setToEdit();
        } else {
            setToComplete();
        }

    }
    private void setToEdit() {
        // Edit mode relabels the button as complete, sets edit mode and clears delete mode on
        // every item.
        mHeadbar.setRightButtonText(R.string.complete);

        for (int i = 0; i < mAdapter.getData().size(); i++) {
            mAdapter.getData().get(i).setEditMode(true);
            mAdapter.getData().get(i).setDeleteMode(false);
        }
        mAdapter.notifyDataSetChanged();
    }

    private void setToComplete() {
        mHeadbar.setRightButtonText(R.string.edit);

        for (int i = 0; i < mAdapter.getData().size(); i++) {
            mAdapter.getData().get(i).setEditMode(false);
            mAdapter.getData().get(i).setDeleteMode(false);
        }

        mAdapter.notifyDataSetChanged();
    }

}
