/*
 * Shows the second-level categories for publishing under one top-level category. onCreate takes a
 * LifePublishTypeVo from the "bigClass" extra and asks LifePublishTypeProxy for its subcategories.
 * onResponse stores them in mlist and curType.subClass and shows them in the list. Tapping a row
 * records its position and opens a city picker for a result. onActivityResult then combines the
 * city id with the chosen subcategory's subId into a page address and starts LifePublishActivity
 * with that address and the subTitle.
 */
package air.com.wuba.bangbang.life.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.config.ResultCode;
import air.com.wuba.bangbang.common.model.vo.City;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;
import air.com.wuba.bangbang.common.view.activity.CityActionSheetActivity;
import air.com.wuba.bangbang.life.adapter.LifePublishSubTypeListAdapter;
import air.com.wuba.bangbang.life.model.vo.LifePublishTypeVo;
import air.com.wuba.bangbang.life.proxy.LifePublishTypeProxy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMListView;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;

import java.util.ArrayList;
import java.util.Map;

/**
 * 发布生活信息的二级分类
 * 
 *
 */
public class LifePublishSubTypeActivity extends BaseActivity implements AdapterView.OnItemClickListener, IMHeadBar.IOnBackClickListener {
    
    private IMHeadBar mHeaderBar;
    private IMListView mListView;
    private LifePublishSubTypeListAdapter mAdapter;
    private ArrayList<Map<String, String>> mlist;
    private LifePublishTypeProxy mProxy;
    private LifePublishTypeVo curType;
    /**
     * Index of the last tapped row, kept until the picker returns; used as an index into
     * curType.subClass.
     */
    private int curPos;

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	curPos = position;
    	Intent i = new Intent(this, CityActionSheetActivity.class);
		// Request code 0 matches the check in onActivityResult.
		startActivityForResult(i, 0);
    }
    
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	
    	// A picker closed without data, or a result without "city_out", starts nothing.
    	if (data != null && requestCode == 0) {
    		City city = (City)data.getSerializableExtra("city_out");
        	if (city != null) {
        		// The path is built from the city id, then the subId, then s5; for example, city 1
        		// and subId 7 give the segment /1/7/s5, followed by the query ct=bbweb.
        		String url = "http://p.m.example/" + city.getId() + "/" + curType.subClass.get(curPos).get("subId") + "/s5?ct=bbweb";
        		Intent i = new Intent(this, LifePublishActivity.class);
        		i.putExtra("url", url);
        		i.putExtra("subTitle", curType.subClass.get(curPos).get("subTitle"));
        		startActivity(i);
        	}
    	}
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_life_publish_subtype);
        curType = (LifePublishTypeVo)getIntent().getSerializableExtra("bigClass");
        mProxy = new LifePublishTypeProxy(getProxyCallbackHandler(), this);
        // initView uses mHeaderBar, which the overridden setContentView sets, and curType, so it
        // must come after both.
        initView();
        mProxy.getSubClass(curType.bigId);
        setOnBusy(true);
    }

    private void initView() {
        mHeaderBar.setTitle(curType.bigTitle);
        mHeaderBar.setOnBackClickListener(this);
        
    }

    protected void onDestroy() {
        super.onDestroy();
    }
    
    protected void onResponse(ProxyEntity entity) {
        setOnBusy(false);
        String action = entity.getAction();
        int code = entity.getErrorCode();
        // Only the subcategory action is handled; any other action only clears the busy state.
        if (action.equals("LifePublishTypeProxy.ACTION_GET_SUB_CLASS")) {
            if (code == 0) {
                mlist = (ArrayList<Map<String, String>>)entity.getData();
                // Storing the list on curType is what lets onActivityResult look up subId and
                // subTitle by curPos.
                curType.subClass = mlist;
                mAdapter = new LifePublishSubTypeListAdapter(this, mlist);
                mListView.setAdapter(mAdapter);
                // The item listener is attached only once data has arrived, so a tap can never
                // index an empty subClass.
                mListView.setOnItemClickListener(this);
                
            } else {
                Crouton.makeText(this, ResultCode.getError(code), Style.ALERT).show();
            }
        }
    }

    /**
     * Same pattern as the publish page: the fields are bound whenever the layout is set, before
     * initView reads them.
     */
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        mListView = (IMListView)findViewById(R.id.life_subtype_list);
        mHeaderBar = (IMHeadBar)findViewById(R.id.life_publish_type_header);
    }

	@Override
	public void onBackClick(View v) {
		finish();
	}
}
