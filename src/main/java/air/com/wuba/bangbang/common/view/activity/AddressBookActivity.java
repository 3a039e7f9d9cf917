/*
 * Lets the user pick a phone contact and hands it back to the caller as the "resultContact" extra
 * with RESULT_OK. init wires the views and, if READ_CONTACTS is granted, schedules initListData,
 * which loads contacts off the main thread into contactArr and then passes their names to the
 * letter-indexed list. Typing swaps that list for a filtered search list matched on name, number
 * or pinyin. Picking from either list sets the result and finishes, while Cancel finishes with no
 * result. contactArr is shared state: the background load replaces it, and the search and
 * selection handlers read it.
 */
package air.com.wuba.bangbang.common.view.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.main.common.module.customermanagement.bean.ContactEntity;
import air.com.wuba.bangbang.common.utils.AndroidUtil;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.adapter.AddressBookSearchListAdapter;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;

import com.dortefen.bangbang.uicomponents.IMEditText;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMListView;
import com.dortefen.bangbang.uicomponents.custom.lettersortlist.IMLetterSortView;
import com.dortefen.bangbang.uicomponents.custom.lettersortlist.LetterSortEntity;
import com.dortefen.bangbang.uicomponents.multilistview.IMLinkageListView;
import com.dortefen.bangbang.uicomponents.multilistview.listener.IChangeListViewListener;
import com.dortefen.bangbang.uicomponents.utils.PinyinUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录联系人列表
 */
public class AddressBookActivity extends BaseActivity implements IMHeadBar.IOnRightBtnClickListener, AdapterView.OnItemClickListener{

    /**
     * 搜索适配器
     */
    private AddressBookSearchListAdapter mAdapter;
    /** 
     * 索引列表
     */
    private IMLinkageListView mList;
    /**
     * 匹配列表
     */
    private IMListView mSearchList;
    /**
     * 搜索输入框 
     */
    private IMEditText mSearchTxt;
    /**
     * Holds one entry per phone row, in the provider's sort-key order, so a contact with two
     * numbers appears twice. It starts empty and the load replaces it as a whole, so searching
     * before the load completes matches nothing.
     */
    private ArrayList<ContactEntity> contactArr = new ArrayList<ContactEntity>(); 
     
    /**
     * 当前搜索结果列表数据
     */
    private ArrayList<ContactEntity> currentSearchArr = new ArrayList<ContactEntity>();
    

    /**
     * Receives events from the letter-indexed list; onSelectItem is the only path there that
     * returns a contact.
     */
    private IChangeListViewListener mChangedViewListener = new IChangeListViewListener() {

        @Override
        public void onSelectItem(int firstItemIndex, String FirstItemTag, int secondItemIndex,
                String secondItemTag, int thirdItemIndex, String thirdItemTag) {
            // Matches by display name. The index list counts letter headers and sorts stably, so
            // the rows of that name above the picked one tell which same-named entry it is; with
            // no match the activity still finishes without setting a result.
            List<LetterSortEntity> rows = ((IMLetterSortView<?>) mList.findViewById(R.id.firstListView)).getSortList();
            int above = 0;
            for (int i = 0; i < firstItemIndex; i++) {
                if (FirstItemTag.equals(rows.get(i).getContent())) {
                    above++;
                }
            }
            for (ContactEntity c : contactArr) {
                // The decrement runs only when the name matches, because && short-circuits. With
                // above = 1, the first same-named contact sees 1 (now 0) and is skipped, and the
                // second sees 0 and is returned.
                if (c.getName().equals(FirstItemTag) && above-- == 0) {
                    Logger.d(getTag(), "onSelectItem", FirstItemTag, c.getName(), c.getNumber());
                    Intent in = new Intent();
                    in.putExtra("resultContact", c);
                    setResult(RESULT_OK, in);
                    break;
                }
            }

            finish();
            System.gc();
        }

        @Override
        public void onFirstListItemClick(int firstItemIndex, String firstItemTag) {
            // Logs an error instead of throwing when the tapped index is past the end of
            // contactArr.
            if(contactArr.size() > firstItemIndex){
                Logger.d(getTag(), contactArr.get(firstItemIndex).getName(),
                        contactArr.get(firstItemIndex).getNumber());
            }else{
                Logger.e(getTag(),"联系人数组越界:" , contactArr.size() , firstItemIndex);
            }
        }

        @Override
        public void onSecondListItemClick(int firstItemIndex, String firstItemTag) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, whose findViewById calls depend on it.
        setContentView(R.layout.activity_addressbook);
        init();
    }

    private void init() {
        IMHeadBar headBar = (IMHeadBar) findViewById(R.id.address_book_headbar);
        mList = (IMLinkageListView) findViewById(R.id.common_address_book_list);
        mSearchList = (IMListView) findViewById(R.id.common_address_book_search_list);
        mSearchTxt = (IMEditText) findViewById(R.id.address_book_search_txt);
        headBar.setRightButtonText(R.string.cancel);
        headBar.setOnRightBtnClickListener(this);
        headBar.showBackButton(false);
        mList.setmChangedViewListener(mChangedViewListener);
        // The busy state stays on until the load's onPostExecute clears it, or is cleared at once
        // below when permission is missing.
        setOnBusy(true);
        mAdapter = new AddressBookSearchListAdapter(this);

		// Without the contacts permission no search listeners are attached and the busy state set
		// above is cleared; only the error tip is shown.
		if (AndroidUtil
				.hasPermission(Manifest.permission.READ_CONTACTS)) {
			// Runs the load on a later main-thread pass after a 10 ms delay, not inside onCreate.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					initListData();
				}
			}, 10);
			// The search wiring is attached right away, so typing before the load completes
			// filters the still-empty contactArr.
			mSearchList.setAdapter(mAdapter);
			mSearchList.setOnItemClickListener(this);
			mSearchTxt.addTextChangedListener(mSearchWatcher);
		} else {
			setOnBusy(false);
			showTip();
		}
    }

    private void initListData() {
        AsyncTask<Object, Void, Object> task = new AsyncTask<Object, Void, Object>() {

            @Override
            protected Object doInBackground(Object... params) {
                // Runs on a worker thread; onPostExecute reads the new list back on the main
                // thread.
                contactArr = getPhoneContacts();
                return null;
            }

            @Override
            protected void onPostExecute(Object result) {
                setOnBusy(false);
                List<String> nameArr = new ArrayList<String>();
                for (int i = 0; i < contactArr.size(); i++) {
                    nameArr.add(contactArr.get(i).getName());
                }
                // Only names go to the index list, which is why onSelectItem has to map the chosen
                // row back to a contact by name.
                mList.setmFirstData(nameArr);
                mList.setmLevel(1);
            }
        };
        task.execute();
    }

    @Override
    public void onRightBtnClick(View view) {
        // Finishes without calling setResult, so the caller gets the default canceled result.
        finish();
        System.gc();
    }

    /**
     * Queries phone data rows ordered by SORT_KEY_PRIMARY, drops rows with no number, and removes
     * dashes and spaces, so "138-0013 8000" becomes "13800138000". A null cursor yields an empty
     * list.
     */
    private ArrayList<ContactEntity> getPhoneContacts() {
        ArrayList<ContactEntity> arr = new ArrayList<ContactEntity>();
        ContentResolver resolver = getContentResolver();

        // 获取手机联系人
        Cursor phoneCursor = resolver.query(Phone.CONTENT_URI, new String[] {
                Phone.DISPLAY_NAME, Phone.SORT_KEY_PRIMARY, Phone.CONTACT_ID,
                Phone.NUMBER }, null, null, Phone.SORT_KEY_PRIMARY);
        if (phoneCursor != null) {
            while (phoneCursor.moveToNext()) {

                String phoneNumber = phoneCursor.getString(phoneCursor
                        .getColumnIndex(Phone.NUMBER));

                // Skips null or empty numbers, so every stored entity has a non-null number for
                // the search's indexOf.
                if(TextUtils.isEmpty(phoneNumber)){
                    continue;
                }
                    // 得到联系人名称
                    String contactName = phoneCursor.getString(0);
                    phoneNumber = phoneNumber.replaceAll("-", "");
                    phoneNumber = phoneNumber.replaceAll(" ", "");
                    ContactEntity entity = new ContactEntity();
                    entity.setName(contactName);
                    entity.setNumber(phoneNumber);
                    arr.add(entity);
                }

            phoneCursor.close();
        }
        return arr;
    }

    private TextWatcher mSearchWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Every keystroke reruns the full filter over contactArr.
            updateSearchList(s.toString());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private void updateSearchList(final String keyword) {
        // Tests the box's current trimmed text, not keyword. Whitespace-only input counts as empty
        // and brings back the indexed list.
        if (mSearchTxt.getText().toString().trim().equals("")) {
            mSearchList.setVisibility(View.GONE);
            mList.setVisibility(View.VISIBLE);
            currentSearchArr.clear();
            mAdapter.setData(currentSearchArr);
            mAdapter.notifyDataSetChanged();
        }else {
            mSearchList.setVisibility(View.VISIBLE);
            mList.setVisibility(View.GONE);
            currentSearchArr.clear();
            for (ContactEntity c : contactArr) {
                // Only the keyword is lowercased. Name and number are then matched as substrings,
                // and the pinyin string is compared exactly as PinyinUtils returns it, so its case
                // decides whether pinyin matches.
                String pyStr = PinyinUtils.getPinYin(c.getName());
                String str = keyword.toLowerCase();
                if (c.getName().toLowerCase().indexOf(str) != -1
                        || c.getNumber().indexOf(str) != -1
                        || pyStr.indexOf(str) != -1) {
                    currentSearchArr.add(c);
                }
            }

            // The adapter always receives the same currentSearchArr instance, which is cleared and
            // refilled in place before notifying.
            mAdapter.setData(currentSearchArr);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position indexes the adapter's data, which is currentSearchArr as last filtered.
        ContactEntity c = mAdapter.getData().get(position);
        Intent in = new Intent();
        in.putExtra("resultContact", c);
        setResult(RESULT_OK, in);
        finish();
    }

    /**
     * Hides the indexed list and shows the permission error tip in its place.
     */
    private void showTip  (){
        mList.setVisibility(View.GONE);
        findViewById(R.id.common_address_book_err_tip).setVisibility(View.VISIBLE);
    }

    /**
     * Reverses showTip, showing the list and hiding the error tip.
     */
    private void hideTip  (){
        mList.setVisibility(View.VISIBLE);
        findViewById(R.id.common_address_book_err_tip).setVisibility(View.GONE);
    }
 }
