/*
 * Shows a pickable list of HouseXiaoQuVo entries and returns the chosen one to the caller. On
 * start it parses a JSON array cached in SharedPreferences into a local section, asks
 * HouseXiaoquSelectorProxy for nearby entries using the city id of the incoming "vo" extra, and
 * shows local rows followed by nearby rows, each section headed by a tip row. Typing sends queries
 * through the proxy, and their results replace the list until the text is emptied again. Replies
 * arrive asynchronously in onResponse, keyed by action name; a row tap or the search button ends
 * in submit, which returns "resultVo" with RESULT_OK.
 */
package air.com.wuba.bangbang.house.activity;

import air.com.wuba.bangbang.App;
import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.SharedPreferencesUtil;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;
import air.com.wuba.bangbang.house.adapter.HouseXiaoquSelectorAdapter;
import air.com.wuba.bangbang.house.model.vo.HouseXiaoQuVo;
import air.com.wuba.bangbang.house.proxy.HouseXiaoquSelectorProxy;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;

import com.dortefen.bangbang.uicomponents.IMButton;
import com.dortefen.bangbang.uicomponents.IMEditText;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMListView;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HouseXiaoQuSelectorActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private IMListView mList;
    private IMEditText mSearchTxt;
    private IMButton mSearchBtn;
    private HouseXiaoquSelectorProxy mProxy;
    private HouseXiaoquSelectorAdapter mAdapter;
    /**
     * Incoming entry from the "vo" extra; only its city id is read, for every proxy request and
     * for each returned result.
     */
    private HouseXiaoQuVo vo;
    private HouseXiaoQuVo resultVo;
    /**
     * The two sections are cached separately so that an emptied search box can rebuild the
     * combined list without a new request.
     */
    private ArrayList<HouseXiaoQuVo> currentLocalList = new ArrayList<>();
    private ArrayList<HouseXiaoQuVo> currentNearbyList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_xiaoqu_selector_activity);
        if (getIntent().hasExtra("vo"))
            this.vo = (HouseXiaoQuVo) getIntent().getSerializableExtra("vo");
        // init runs after vo is read because initLocalData ends by requesting nearby entries with
        // vo's city id.
        init();

    }

    private void init() {
        IMHeadBar headBar = (IMHeadBar) findViewById(R.id.house_xiaoqu_selector_headbar);
        headBar.enableDefaultBackEvent(this);
        mSearchTxt = (IMEditText) findViewById(R.id.house_xiaoquselector_search_text);
        mSearchBtn = (IMButton) findViewById(R.id.house_xiaoquaelector_search_btn);
        mSearchBtn.setOnClickListener(this);
        mSearchTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every edit, so each keystroke either sends a search request or, for
                // blank text, restores the cached sections.
                startSearchXq(s.toString());
            }
        });
        mList = (IMListView) findViewById(R.id.house_xiaoquaelector_list);
        mProxy = new HouseXiaoquSelectorProxy(getProxyCallbackHandler());
        mAdapter = new HouseXiaoquSelectorAdapter(this);
        mList.setAdapter(mAdapter);
        mList.setOnItemClickListener(this);
        initLocalData();
    }

    private void initLocalData() {
        String d = SharedPreferencesUtil.getInstance(App.getApp().getApplicationContext()).getString("localxiaoqudata");
        // A length above 2 skips null, empty text and the two-character "[]" of an empty cached
        // array.
        if (d != null && d.length() > 2) {
            Logger.d(getTag(), "加载本地小区数据：", d);
            ArrayList<HouseXiaoQuVo> al = new ArrayList<HouseXiaoQuVo>();
            HouseXiaoQuVo historyTipVo = new HouseXiaoQuVo();
            historyTipVo.setTip(true);
            historyTipVo.setTipString("您发布过的小区");
            try {
                // Each element must carry an int id, a string k and an int m, with r optional. One
                // bad element throws, and then the whole cache is dropped, because
                // currentLocalList is only assigned after the loop.
                JSONArray arr = new JSONArray(d);
                if (arr.length() > 0) {
                    al.add(historyTipVo);
                }
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject obj = arr.getJSONObject(i);
                    HouseXiaoQuVo vo = new HouseXiaoQuVo();
                    vo.setId(obj.getInt("id"));
                    vo.setK(obj.getString("k"));
                    vo.setM(obj.getInt("m"));
                    vo.setFromLocal(true);
                    if (obj.has("r")) {
                        vo.setR(obj.getInt("r"));
                    }
                    al.add(vo);
                }
                currentLocalList = al;
                updateLocalAndNearByList();
            } catch (JSONException e) {
                Logger.e(getTag(), "解析本地小区据失败:" + d);
                e.printStackTrace();
            }
        }
        // Nearby entries are requested whether or not the cache parsed.
        getNearByAreaData();

    }

    /**
     * Local rows always come before nearby rows, and each list already holds its own tip row. This
     * runs at startup, when nearby data arrives and when the search text becomes blank.
     */
    private void updateLocalAndNearByList() {
        ArrayList<HouseXiaoQuVo> al = new ArrayList<HouseXiaoQuVo>();
        al.addAll(currentLocalList);
        al.addAll(currentNearbyList);
        mAdapter.setData(al);
        mAdapter.notifyDataSetChanged();
    }

    private void getNearByAreaData() {
        mProxy.getNearby(vo.getCityId());
    }

    @Override
    protected void onResponse(ProxyEntity entity) {
        // A nonzero error code shows the entity data as an alert and changes no list.
        if (entity.getErrorCode() != 0) {
            Crouton.makeText(this, entity.getData().toString(), Style.ALERT).show();
        } else {
            if (entity.getAction().equals("search_xiaoqu_data")) {
                ArrayList<HouseXiaoQuVo> al = (ArrayList<HouseXiaoQuVo>) entity.getData();
                // Search results replace the adapter data but are not cached, so clearing the text
                // brings back the local and nearby sections.
                mAdapter.setData(al);
                mAdapter.notifyDataSetChanged();
            }
            if (entity.getAction().equals("get_nearby_xiaoqu_data")) {
                ArrayList<HouseXiaoQuVo> al = (ArrayList<HouseXiaoQuVo>) entity.getData();
                // An empty nearby reply keeps the previous nearby section and adds no tip row.
                if (al.size() > 0) {
                    HouseXiaoQuVo historyTipVo = new HouseXiaoQuVo();
                    historyTipVo.setTip(true);
                    historyTipVo.setTipString("您附近的小区");
                    // The tip row is inserted at index 0 of the reply's own list, which then
                    // becomes the cached nearby section.
                    al.add(0, historyTipVo);
                    currentNearbyList = al;
                    updateLocalAndNearByList();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.house_xiaoquaelector_search_btn:
                completeSelect(mSearchTxt.getText());
                break;
            default:
                break;

        }
    }

    private void startSearchXq(String str) {
        if (str.trim().equals("")) {
            updateLocalAndNearByList();
        } else {
            mProxy.startSearch(str, vo.getCityId());
        }
    }

    private void completeSelect(CharSequence text) {
        // Starts from a free-text entry with id, m and r set to 0 and the current city id. The
        // first adapter row whose k exactly equals the typed text replaces it; rows with a null k
        // are skipped. For example, typing a name shown in the list returns that row with its real
        // id.
        resultVo = new HouseXiaoQuVo();
        resultVo.setCityId(vo.getCityId());
        resultVo.setK(text.toString());
        resultVo.setM(0);
        resultVo.setR(0);
        resultVo.setId(0);
        for (int i = 0; i < mAdapter.getData().size(); i++) {
            if (mAdapter.getData().get(i) != null && mAdapter.getData().get(i).getK() != null && mAdapter.getData().get(i).getK().equals(text.toString())) {
                resultVo = mAdapter.getData().get(i);
                break;
            }
        }
        submit();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HouseXiaoQuVo selectVo = mAdapter.getData().get(position);
        // Tip header rows cannot be selected; tapping one does nothing.
        if (!selectVo.isTip()) {
            // The adapter's own object is returned, with the city id written onto it.
            resultVo = selectVo;
            resultVo.setCityId(vo.getCityId());
            submit();
        }
    }

    private void submit() {
        // The result travels on the launching intent, so that intent's extras, including "vo", go
        // back as well.
        Intent in = getIntent();
        in.putExtra("resultVo", resultVo);
        setResult(RESULT_OK, in);
        finish();
    }
}
