/*
 * Lets the user pick a car brand, then a line within that brand, then a type within that line, and
 * returns the choice to the activity that started it. onCreate prefills the selection from the
 * intent and asks the proxy for brands. Each click on the linkage list records the chosen entry
 * and requests the next level, and onResponse fills that level or finishes the activity. The
 * selection fields are shared by the click handlers, onResponse and selectedOK, which packs them
 * into a CarBrandInfoVo returned with RESULT_OK. A type request that yields no types, fails, or
 * reports no third level still finishes with the brand and line already chosen.
 */
package air.com.wuba.bangbang.car.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.car.model.vo.CarBrandInfoVo;
import air.com.wuba.bangbang.car.model.vo.CarBrandVo;
import air.com.wuba.bangbang.car.proxy.CarPublishBrandActivityProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.bangbang.uicomponents.multilistview.IMLinkageListView;
import com.dortefen.bangbang.uicomponents.multilistview.listener.IChangeListViewListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Publishing: pick the car brand, line and type from a three-level list.
 */
public class CarPublishBrandActivity extends BaseActivity implements View.OnClickListener, IMHeadBar.IOnBackClickListener
{
    /**
     * Runs the brand, line and type requests; their answers arrive in onResponse through the
     * callback handler given in onCreate.
     */
    private CarPublishBrandActivityProxy mProxy;

    /**
     * Entries as delivered by the proxy. Positions reported by mList index straight into these
     * lists, so each list must stay in the same order as the names shown at its level.
     */
    private ArrayList<CarBrandVo> mBrandVoArr;
    private ArrayList<CarBrandVo> mLineVoArr;
    private ArrayList<CarBrandVo> mTypeVoArr;

    private IMLinkageListView mList;

    /**
     * mTypeListIndex is -1 when onSelectItem reports no type position.
     */
    private int mBrandListIndex, mLineListIndex, mTypeListIndex;
    /**
     * Names default to "" and vids and ids to null, the same values that cleanBrandInfo restores.
     */
    private String mBrandName = "", mBrandVid = null, mBrandId = null;
    private String mLineName = "", mLineVid = null, mLineId = null;
    private String mTypeName = "", mTypeVid = null, mTypeId = null;
    /**
     * These vids arrive with the type response rather than with list entries, and they default to
     * "".
     */
    private String mMadeinVid = "", mObjectTypeVid = "", mChexibiemingVid = "";

    @Override
    protected void onCreate(Bundle savedInstanceStated)
    {
        super.onCreate(savedInstanceStated);
        setContentView(R.layout.car_publish_brand_activity);

        // The proxy is created before init because init uses it for the first brand request.
        mProxy = new CarPublishBrandActivityProxy(getProxyCallbackHandler(), this);

        getIntentData();

        init();
    }

    /**
     * Reads the previously selected brand, line and type from the intent.
     */
    private void getIntentData()
    {
        Intent intent = getIntent();
        // Without an intent there is nothing to prefill and nothing to return, so the activity is
        // finished.
        if (intent == null)
            finish();
        else
        {
            // Each extra is optional, and a missing key leaves the field's default in place.
            if (intent.hasExtra("pinpaiName"))
            {
                mBrandName = intent.getStringExtra("pinpaiName");
            }
            if (intent.hasExtra("pinpaiVid"))
            {
                mBrandVid = intent.getStringExtra("pinpaiVid");
            }
            if (intent.hasExtra("pinpaiId"))
            {
                mBrandId = intent.getStringExtra("pinpaiId");
            }
            if (intent.hasExtra("chexiName"))
            {
                mLineName = intent.getStringExtra("chexiName");
            }
            if (intent.hasExtra("chexiVid"))
            {
                mLineVid = intent.getStringExtra("chexiVid");
            }
            if (intent.hasExtra("chexiId"))
            {
                mLineId = intent.getStringExtra("chexiId");
            }
            if (intent.hasExtra("chexingName"))
            {
                mTypeName = intent.getStringExtra("chexingName");
            }
            if (intent.hasExtra("chexingVid"))
            {
                mTypeVid = intent.getStringExtra("chexingVid");
            }
            if (intent.hasExtra("chexingId"))
            {
                mTypeId = intent.getStringExtra("chexingId");
            }
        }
    }

    private void init()
    {
        IMHeadBar mHeadBar = (IMHeadBar) findViewById(R.id.car_collect_type_headbar);
        mHeadBar.setOnBackClickListener(this);

        mList = (IMLinkageListView) findViewById(R.id.car_collect_type_list);
        // This listener gets clicks from all three levels, and each click drives the next request
        // or the final result.
        mList.setmChangedViewListener(mChangedViewListener);

        // The busy state stays on until onResponse handles either the brand result or the brand
        // failure.
        setOnBusy(true);
        mProxy.getBrandData();
    }

    @Override
    protected void onResponse(ProxyEntity response)
    {
        // The action string selects the branch, and actions that match no branch are ignored.
        String action = response.getAction();
        Logger.d(getTag(), "action:", action);

        if (action.equals("GET_BRAND_RESULT"))
        {
            // This is an unchecked cast that relies on the proxy sending a list of CarBrandVo for
            // this action.
            mBrandVoArr = (ArrayList<CarBrandVo>) response.getData();
            // A null or empty list is reported the same way as a failed load, and the first level
            // stays unfilled.
            if (mBrandVoArr == null || mBrandVoArr.size() == 0)
            {
                Logger.d(getTag(), "\u6ca1\u6709\u83b7\u53d6\u5230\u54c1\u724c\u5217\u8868\u6570\u636e\uff01");
                Crouton.makeText(this, getString(R.string.car_load_brand_fail), Style.ALERT).show();
            }
            else
            {
                Logger.d(getTag(), "\u83b7\u5f97\u5217\u8868\u6570\u636e\u5e76\u66f4\u65b0\u5217\u8868:", mBrandVoArr.size());
                showBrandList();
            }
            setOnBusy(false);
        }
        else if (action.equals("GET_BRAND_FAIL"))
        {
            Logger.d(getTag(), "\u83b7\u53d6\u54c1\u724c\u5217\u8868\u5931\u8d25\uff01");
            Crouton.makeText(this, getString(R.string.car_load_brand_fail), Style.ALERT).show();
            setOnBusy(false);
        }
        else if (action.equals("GET_LINE_RESULT"))
        {
            mLineVoArr = (ArrayList<CarBrandVo>) response.getData();
            if (mLineVoArr == null || mLineVoArr.size() == 0)
            {
                Logger.d(getTag(), "\u6ca1\u6709\u83b7\u53d6\u5230\u8f66\u7cfb\u5217\u8868\u6570\u636e\uff01");
                Crouton.makeText(this, getString(R.string.car_load_line_fail), Style.ALERT).show();
            }
            else
            {
                Logger.d(getTag(), "\u83b7\u5f97\u8f66\u7cfb\u6570\u636e\u5e76\u66f4\u65b0\u5217\u8868:", mLineVoArr.size());
                // The line names are attached under mBrandListIndex, which onFirstListItemClick
                // set before sending the request.
                showLineList();
            }
            setOnBusy(false);
        }
        else if (action.equals("GET_LINE_FAIL"))
        {
            Logger.d(getTag(), "\u83b7\u53d6\u8f66\u7cfb\u5217\u8868\u5931\u8d25\uff01");
            Crouton.makeText(this, getString(R.string.car_load_line_fail), Style.ALERT).show();
            setOnBusy(false);
        }
        else if (action.equals("GET_TYPE_RESULT"))
        {
            // The response bundles three extra vids with the type list. The vids are stored before
            // the list is checked, so they reach the result even when there are no types.
            CarPublishBrandActivityProxy.CheXiObject cheXiObject = (CarPublishBrandActivityProxy.CheXiObject) response.getData();
            mMadeinVid = cheXiObject.getMadeinVid();
            mObjectTypeVid = cheXiObject.getObjectTypeVid();
            mChexibiemingVid = cheXiObject.getChexibiemingVid();

            mTypeVoArr = cheXiObject.getChexiArr();
            if (mTypeVoArr == null || mTypeVoArr.size() == 0)
            {
                Logger.d(getTag(), "\u6ca1\u6709\u83b7\u53d6\u5230\u8f66\u578b\u5217\u8868\u6570\u636e\uff01");
                // With no types the activity finishes at once with the brand and line. The type
                // fields keep whatever they hold, which after a brand click are the values
                // cleanBrandInfo set.
                haveNoCarTypeToSelectedOK();
            }
            else
            {
                Logger.d(getTag(), "\u83b7\u5f97\u8f66\u578b\u6570\u636e\u5e76\u66f4\u65b0\u5217\u8868:", mTypeVoArr.size());
                showTypeList();
            }
            setOnBusy(false);
        }
        else if (action.equals("GET_TYPE_FAIL"))
        {
            Logger.d(getTag(), "\u83b7\u53d6\u8f66\u578b\u5217\u8868\u5931\u8d25\uff01");
            haveNoCarTypeToSelectedOK();
            setOnBusy(false);
        }
        else if (action.equals("GET_TYPE_NOTE_THREE_LEVEL"))
        {
            Log.d(getTag(), "\u6ca1\u6709\u8f66\u578b\u7684\u4e09\u7ea7\u5217\u8868\u9875");
            CarPublishBrandActivityProxy.CheXiObject cheXiObject = (CarPublishBrandActivityProxy.CheXiObject) response.getData();
            mMadeinVid = cheXiObject.getMadeinVid();
            mObjectTypeVid = cheXiObject.getObjectTypeVid();
            mChexibiemingVid = cheXiObject.getChexibiemingVid();

            // In this branch the type fields become "" rather than null, and objectTypeVid is
            // forced to "", so the result carries empty strings instead of the nulls left by the
            // failure path.
            if (mObjectTypeVid == null)
                mObjectTypeVid = "";
            mTypeName = "";
            mTypeVid = "";
            mTypeId = "";
            haveNoCarTypeToSelectedOK();
        }
    }

    /* -================================================= UI =============================================================*/

    private void showBrandList()
    {
        // Names are collected in the same order as mBrandVoArr so that a clicked position maps
        // back to its entry.
        List<String> brandNameArr = new ArrayList<String>();
        for (int i = 0; i < mBrandVoArr.size(); i++)
        {
            CarBrandVo vo = mBrandVoArr.get(i);
            brandNameArr.add(vo.getBrandName());
        }

        mList.setmFirstData(brandNameArr);
        // Level 3 makes the list expect brand, line and type columns.
        mList.setmLevel(3); // three-level list: brand, line, type
    }

    private void showLineList()
    {
        List<String> lineNameArr = new ArrayList<String>();
        for (int i = 0; i < mLineVoArr.size(); i++)
        {
            CarBrandVo vo = mLineVoArr.get(i);
            lineNameArr.add(vo.getBrandName());
        }
        mList.loadSecondListView(mBrandListIndex, lineNameArr);
    }

    private void showTypeList()
    {
        List<String> typeNameArr = new ArrayList<String>();
        // If the type list is null, an empty name list is passed to the third level.
        if (mTypeVoArr != null)
        {
            for (int i = 0; i < mTypeVoArr.size(); i++)
            {
                CarBrandVo vo = mTypeVoArr.get(i);
                typeNameArr.add(vo.getBrandName());
            }
        }

        // The third list is attached under the stored line index, which onSecondListItemClick set
        // before the request was sent.
        mList.loadThirdListView(mLineListIndex, typeNameArr);
    }

    /* -===============================================  Delegates -===================================================================*/

    private void haveNoCarTypeToSelectedOK()
    {
        // This only logs; selectedOK builds the result from the fields as they currently are.
        Logger.d(getTag(), "\u54c1\u724c\uff1a", mBrandListIndex, mBrandName, mBrandVid);
        Logger.d(getTag(), "\u8f66\u7cfb\uff1a", mLineListIndex, mLineName, mLineVid);

        selectedOK();
    }

    private void haveAllToSelectedOK(int firstPosition, String firstPositionTxt,
            int secondPosition, String secondPositionTxt,
            int thirdPosition, String thirdPositionTxt)
    {
        // Each position is used to look up a vid and an id in the lists loaded last, so it must
        // lie within that list's range.
        mBrandListIndex = firstPosition;
        mBrandName = firstPositionTxt;
        mBrandVid = mBrandVoArr.get(mBrandListIndex).getBrandVid();
        mBrandId = mBrandVoArr.get(mBrandListIndex).getBrandId();

        mLineListIndex = secondPosition;
        mLineName = secondPositionTxt;
        mLineVid = mLineVoArr.get(mLineListIndex).getBrandVid();
        mLineId = mLineVoArr.get(mLineListIndex).getBrandId();

        mTypeListIndex = thirdPosition;
        mTypeName = thirdPositionTxt;
        // When the index is -1 no type entry is read, and the type vid and id become null while
        // mTypeName keeps the passed text.
        if (mTypeListIndex != -1)
        {
            mTypeVid = mTypeVoArr.get(mTypeListIndex).getBrandVid();
            mTypeId = mTypeVoArr.get(mTypeListIndex).getBrandId();
        }
        else
        {
            mTypeVid = null;
            mTypeId = null;
        }

        Logger.d(getTag(), "\u54c1\u724c\uff1a", mBrandListIndex, mBrandName, mBrandVid);
        Logger.d(getTag(), "\u8f66\u7cfb\uff1a", mLineListIndex, mLineName, mLineVid);
        Logger.d(getTag(), "\u8f66\u578b\uff1a", mTypeListIndex, mTypeName, mTypeVid);

        selectedOK();
    }

    /**
     * Called on every brand click so that line, type and extra vids left from an earlier brand can
     * never reach the result.
     */
    private void cleanBrandInfo()
    {
        mBrandName = "";
        mBrandVid = null;
        mBrandId = null;
        mLineName = "";
        mLineVid = null;
        mLineId = null;
        mTypeName = "";
        mTypeVid = null;
        mTypeId = null;

        mMadeinVid = "";
        mObjectTypeVid = "";
        mChexibiemingVid = "";
    }

    /**
     * Finds a brand by linear search on its name and returns the first match, or 0 if nothing
     * matches. For example, with names [A, B, C], "C" gives 2 and "X" gives 0.
     */
    private int getBrandIndex(String brandName)
    {
        int index = 0;
        for (int i = 0; i < mBrandVoArr.size(); i++)
        {
            CarBrandVo vo = mBrandVoArr.get(i);
            if (vo.getBrandName().equals(brandName))
            {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * The handlers run in a fixed order: a first-level click requests lines, a second-level click
     * requests types, and onSelectItem with all three positions finishes.
     */
    private IChangeListViewListener mChangedViewListener = new IChangeListViewListener()
    {
        public void onFirstListItemClick(int position, String result)
        {
            Logger.d(getTag(), "\u4e00\u7ea7\u5217\u8868\u70b9\u51fb\uff1a", position , result);
            cleanBrandInfo();
            // The brand index is found by name rather than taken from the reported position, so it
            // always points into mBrandVoArr.
            int index = getBrandIndex(result);
            mBrandListIndex = index;
            mBrandName = result;
            mBrandVid = mBrandVoArr.get(mBrandListIndex).getBrandVid();
            mBrandId = mBrandVoArr.get(mBrandListIndex).getBrandId();

            CarBrandVo vo = mBrandVoArr.get(index);
            String brandId = vo.getBrandId();
            String brandName = vo.getBrandName();

            Logger.d(getTag(), "selecte brand:", brandId, brandName);
            setOnBusy(true);
            // The busy state is cleared when GET_LINE_RESULT or GET_LINE_FAIL arrives.
            mProxy.getLineData(brandId, brandName);
        }

        public void onSecondListItemClick(int position, String result)
        {
            Logger.d(getTag(), "\u4e8c\u7ea7\u5217\u8868\u70b9\u51fb\uff1a", position , result);
            // The position is used directly in mLineVoArr and is kept for showTypeList to attach
            // the third level under.
            mLineListIndex = position;
            mLineName = result;
            mLineVid = mLineVoArr.get(mLineListIndex).getBrandVid();
            mLineId = mLineVoArr.get(mLineListIndex).getBrandId();

            CarBrandVo vo = mLineVoArr.get(position);
            String brandId = vo.getBrandId();
            String brandName = vo.getBrandName();

            Logger.d(getTag(), "selecte line:", brandId, brandName);
            setOnBusy(true);
            // The answer comes back as GET_TYPE_RESULT, GET_TYPE_FAIL or
            // GET_TYPE_NOTE_THREE_LEVEL.
            mProxy.getTypeData(brandId, brandName);
        }

        public void onSelectItem(int firstPosition, String firstPositionTxt,
                int secondPosition, String secondPositionTxt,
                int thirdPosition, String thirdPositionTxt)
        {
            Logger.d(getTag(), "\u4e09\u7ea7\u5217\u8868\u70b9\u51fb\uff1a", "firstPos="+firstPosition + firstPositionTxt
                    + " secondPos="+secondPosition + secondPositionTxt
                    + " thirdPos="+thirdPosition  + thirdPositionTxt);
            // As on a first-level click, the brand position is found again by name, while the line
            // and type positions are used as reported.
            haveAllToSelectedOK(getBrandIndex(firstPositionTxt), firstPositionTxt,
                    secondPosition, secondPositionTxt,
                    thirdPosition, thirdPositionTxt);
        }
    };

    /**
     * Headbar back button callback
     */
    public void onBackClick(View arg0)
    {
        // Leaving here sets no result, so the caller gets no resultVo.
        finish();
    }

    private void selectedOK()
    {
        // The launching intent is reused, so any extras it came with go back along with resultVo.
        Intent intent = getIntent();
        CarBrandInfoVo vo = new CarBrandInfoVo();
        vo.brandName = mBrandName;
        vo.brandVid = mBrandVid;
        vo.brandId = mBrandId;
        vo.lineName = mLineName;
        vo.lineVid = mLineVid;
        vo.lineId = mLineId;
        vo.typeName = mTypeName;
        vo.typeVid = mTypeVid;
        vo.typeId = mTypeId;

        vo.madeinVid = mMadeinVid;
        vo.objectTypeVid = mObjectTypeVid;
        vo.chexibiemingVid = mChexibiemingVid;

        intent.putExtra("resultVo", vo);
        setResult(RESULT_OK, intent);
        // finish runs after setResult so the caller receives RESULT_OK together with the
        // selection.
        finish();
    }
}
