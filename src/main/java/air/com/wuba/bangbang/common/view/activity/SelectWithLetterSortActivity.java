/*
 * Shows a list of items sorted by initial letter, built from a JSON array passed in the launching
 * Intent, and returns the tapped item to the caller. onCreate inflates the layout and calls init,
 * which wires the head bar, letter side bar and list. It then calls getIntentData, which parses
 * the items and hands them to initData for sorting and display. Touching a letter on the side bar
 * scrolls the list to that letter's first row. Tapping a row sends the item back as "resultVo"
 * with RESULT_OK and finishes.
 */
package air.com.wuba.bangbang.common.view.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.vo.SelectListItemVo;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.adapter.SelectWithLetterListAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMListView;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.sortlist.IMSideBar;
import com.dortefen.bangbang.uicomponents.utils.PinyinUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * @Title: SelectWithLetterSortActivity
 * @Package air.com.wuba.bangbang.common.view.activity
 * @Description: 带索引的列表选择界面
 */
public class SelectWithLetterSortActivity extends BaseActivity {
    private IMListView mListView;
    private SelectWithLetterListAdapter mAdapter;
    private IMHeadBar mHeadBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_select_list_with_letter_activity);
        init();
    }

    /**
     * @Title: init
     * @Description: 初始化界面元素
     * @return:void
     */
    private void init() {
        mHeadBar = (IMHeadBar) findViewById(R.id.common_select_list_with_letter_header);
        mHeadBar.enableDefaultBackEvent(this);

        mListView = (IMListView) findViewById(R.id.common_select_list_with_letter_lv);
        IMTextView mOverlayTextView = (IMTextView) findViewById(R.id.common_select_list_with_letter_dialog_tv);
        IMSideBar mIndexSideBar = (IMSideBar) findViewById(R.id.common_select_list_with_letter_index);// 拼音列表 右边字母导航

        mIndexSideBar.setTextView(mOverlayTextView);

        mAdapter = new SelectWithLetterListAdapter(this);
        mListView.setAdapter(mAdapter);

        // 字母导航点击监听
        mIndexSideBar.setOnTouchingLetterChangedListener(new IMSideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {

                // The first character of the touched letter string is looked up in the adapter; -1
                // means no row has that letter, so the list is not moved.
                int position = mAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    mListView.setSelection(position);
                }
            }
        });

        // item点击监听
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                SelectListItemVo vo = (SelectListItemVo) mAdapter.getItem(position);
                // The launching Intent is reused, so its original extras ("jsonStr", "title") go
                // back to the caller along with "resultVo".
                Intent in = getIntent();
                in.putExtra("resultVo", vo);
                setResult(RESULT_OK, in);
                finish();
            }
        });

        // Must run after the adapter and head bar are assigned, because parsing fills mAdapter
        // through initData and the title goes into mHeadBar.
        getIntentData();
    }

    /**
     * @Title: getIntentData
     * @Description: 获取Intent中的数据
     * @return:void
     */
    private void getIntentData() {
        Intent in = getIntent();
        if (in.hasExtra("jsonStr")) {

            String v = in.getStringExtra("jsonStr");
            try {
                JSONArray arr = new JSONArray(v);
                ArrayList<SelectListItemVo> al = new ArrayList<SelectListItemVo>();
                for (int i = 0; i < arr.length(); i++) {
                    SelectListItemVo vo = new SelectListItemVo();
                    vo.setData(arr.getJSONObject(i).getString("data"));
                    vo.setId(arr.getJSONObject(i).getString("id"));
                    vo.setName(arr.getJSONObject(i).getString("name"));
                    // The letter is the upper-cased first character of the name's pinyin after
                    // polyphonic filtering, e.g. pinyin starting with "b" gives "B"; the adapter
                    // and comparator both group rows by this value.
                    vo.setLetter(String.valueOf(Character.toUpperCase(Character
                            .valueOf(PinyinUtils.filterPolyphonicCharacters(PinyinUtils.getPinYin(arr
                                    .getJSONObject(i).getString("name"))).charAt(0)))));
                    al.add(vo);
                }
                // Items reach the adapter only when every element parses; one missing "data", "id"
                // or "name" key aborts the whole batch.
                initData(al);
            } catch (JSONException e) {
                e.printStackTrace();
                Logger.e(getTag(), "parse jsonErr");
            }
        }

        // The title is read independently of the data, so it shows even when "jsonStr" is absent
        // or invalid.
        if (in.hasExtra("title")) {
            mHeadBar.setTitle(in.getStringExtra("title"));
        }
    }

    /**
     * @Title: initData
     * @Description: 初始化数据
     * @return:void
     */
    public void initData(ArrayList<SelectListItemVo> al) {

        // Sorts the caller's list in place before the adapter receives it, so
        // getPositionForSection sees rows already grouped by letter.
        Collections.sort(al, new DataComparator());
        mAdapter.setData(al);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 
     * @Title: DataComparator
     * @Package air.com.wuba.bangbang.common.view.activity
     * @ClassName: DataComparator
     * @Description: 对数据进行排序
     * 
     */
    class DataComparator implements Comparator<SelectListItemVo> {
        @Override
        public int compare(SelectListItemVo o1, SelectListItemVo o2) {

            // 置底
            return o2.getLetter().equals("#") && !o1.getLetter().equals("#") ? -1 : o1.getLetter().equals("#") && !o2.getLetter().equals("#") ? 1 : o1.getLetter().compareTo(
                    o2.getLetter());
        }
    }
}
