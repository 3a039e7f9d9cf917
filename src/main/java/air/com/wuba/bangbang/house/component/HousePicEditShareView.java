/*
 * Shows a list of picture strings in a draggable grid and reports taps to a registered
 * CommonListener. addPictureData replaces mImageList or merges new entries into it, strips every
 * DEFAULT placeholder, and then appends one placeholder while the count is below maxPictureCount;
 * that trailing entry acts as the "add picture" cell. onClickItem looks up the tapped position in
 * mImageList and sends either CLICK_ADD_PICTURE or CLICK_ONE_PICTURE, the latter with the
 * placeholder-free list and the tapped entry. setMaxPicture must be given a value of 0 or more
 * before addPictureData has any effect, and the view must be built with an Activity context.
 */
package air.com.wuba.bangbang.house.component;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.adapter.DragPublishPictureAdapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import com.dortefen.bangbang.uicomponents.IMDragGridView;
import com.dortefen.bangbang.uicomponents.listener.CommonListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 拖拽排序图片浏览共享组件
 */
public class HousePicEditShareView extends LinearLayout implements IMDragGridView.OnClickItemListener {

    /** 点击添加图片 */
    public static final String CLICK_ADD_PICTURE = "CLICK_ADD_PICTURE";
    /** 点击单张图片 */
    public static final String CLICK_ONE_PICTURE = "CLICK_ONE_PICTURE";

    /** 默认拖拽 TAG 标识 */
    private static final String DEFAULT_TAG = "DEFAULT";
    /** 拖拽 Grid */
    private IMDragGridView mGridView;
    /** 当前图片列表 */
    private ArrayList<String> mImageList;
    /** Grid 视图所需的 View 数据 */
    private List<View> viewPagerData;
    /** 显示的最大图片上限 */
    private int maxPictureCount = -1;

    /**
     * Grid 点击事件监听
     */
    private CommonListener mCommonListener;
    /**
     * 页面 Adapter
     */
    private DragPublishPictureAdapter mAdapter;

    /**
     * @param context
     */
    public HousePicEditShareView(Context context) {
        // Passes null attrs on to the three-argument constructor, so setup runs in one place for
        // every constructor.
        this(context, null);
    }

    /**
     * @param context
     * @param attrs
     */
    public HousePicEditShareView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * @param context
     * @param attrs
     * @param defStyle
     */
    public HousePicEditShareView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        // In the layout editor preview isInEditMode is true, so the Activity check and the
        // inflation are skipped there.
        if (!isInEditMode()) {
            initData();
            initView();
        }
    }

    /**
     * 设置最大图片数
     * 
     * @param max
     */
    public void setMaxPicture(int max) {
        // While this is still the initial -1, addPictureData returns early and ignores every call.
        maxPictureCount = max;
    }

    /**
     * 获取最大图片数
     * 
     * @return
     */
    public int getMaxPicture() {
        return maxPictureCount;
    }

    /**
     * 注册监听
     * 
     * @param commonListener
     */
    public void setCommonListener(CommonListener commonListener) {
        mCommonListener = commonListener;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View#onDraw(android.graphics.Canvas)
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * 初始化分享页面数据
     */
    private void initData() {
        Activity mActivity;
        // Any context that is not an Activity, such as an application context, makes construction
        // fail with an Error.
        if (getContext() instanceof Activity) {
            mActivity = (Activity) getContext();
        } else {
            throw new Error("Context必须是Activity");
        }
        DisplayMetrics displaysMetrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(displaysMetrics);
        // 自定义的ViewPager数据
        viewPagerData = new ArrayList<View>();
        // 所有的图片数据（包括被选择的图片）
        mImageList = new ArrayList<String>();
    }

    /**
     * 初始化分享页面View
     */
    private void initView() {
        // Passing this as the root attaches the layout's children to this LinearLayout, so the
        // findViewById below searches this view's own children.
        View mView = inflate(getContext(), R.layout.house_pic_edit_share_view, this);
        // The adapter starts with an empty list, and addPictureData later replaces its contents
        // with setListData.
        mAdapter = new DragPublishPictureAdapter(getContext(), new ArrayList<String>(), 3, 10);
        mAdapter.showHeadIcon(false);
        mGridView = (IMDragGridView) mView.findViewById(R.id.pic_grid);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnClickItemListener(this);
        mGridView.setDragResponseMS(600);

    }

    @Override
    public void onClickItem(int position) {
        // The grid position is used directly as an index into mImageList, including the trailing
        // placeholder.
        String tag = mImageList.get(position);
        // The placeholder is the add cell, so a tap on it sends CLICK_ADD_PICTURE with an empty
        // Object as the payload.
        if (DEFAULT_TAG.equals(tag)) {
            Logger.trace("hos_pt_shareview_addimg");
            mCommonListener.doSomething(CLICK_ADD_PICTURE, new Object());
        } else {
            // 打开图片
            ArrayList<String> allPic = getPictureData();
            // For a list [a, b, DEFAULT] tapped at position 1, the map holds allPic [a, b] and
            // currentPic [b].
            ArrayList<String> currentPic = new ArrayList<String>();
            currentPic.add(tag);
            Map<String, ArrayList<String>> picData = new HashMap<String, ArrayList<String>>();
            picData.put("allPic", allPic);
            picData.put("currentPic", currentPic);
            mCommonListener.doSomething(CLICK_ONE_PICTURE, picData);
        }
    }

    /**
     * 清理cleanPictureDataDefault数据中的默认项
     * 
     * @param oldData
     * @return
     */
    private ArrayList<String> cleanPictureDataDefault(ArrayList<String> oldData) {
        // Repeats indexOf until it returns -1, removing every placeholder from the passed list in
        // place and returning that same list; an empty list comes back unchanged.
        int index = oldData.indexOf(DEFAULT_TAG);
        while (index >= 0) {
            oldData.remove(index);
            index = oldData.indexOf(DEFAULT_TAG);
        }
        return oldData;
    }

    /**
     * 获取被选择的图片组件
     * 
     * @return
     */
    public ArrayList<String> getPictureData() {
        // Works on a copy so the view keeps its placeholder: for [a, DEFAULT] the caller gets [a]
        // and mImageList still holds both entries.
        ArrayList<String> data = new ArrayList<String>();
        if (mImageList != null) {
            data.addAll(mImageList);
        }
        return cleanPictureDataDefault(data);
    }

    /**
     * 添加图片组件数据
     * 
     * @param datas
     * @param isNeedReset
     */
    public void addPictureData(List<String> datas, boolean isNeedReset) {
        // A null datas, an unset limit, or skipped initialization (viewPagerData is null in edit
        // mode) leaves everything unchanged.
        if (datas == null || viewPagerData == null || maxPictureCount < 0) {
            return;
        }
        if (isNeedReset) { // 重置初始化所有图片显示
            ArrayList<String> tempList = new ArrayList<String>();
            tempList.addAll(datas);
            mImageList = tempList;
        } else { // 添加图片显示
            // Merge: any existing entry equal to an incoming string is dropped, then datas is
            // appended, so re-added entries move to the end; the loop walks backwards so that a
            // removal does not shift entries it has not checked yet.
            ArrayList<String> tempList = new ArrayList<String>();
            tempList.addAll(mImageList);
            for (int i = tempList.size() - 1; i >= 0; i--) {
                String tempUrl = tempList.get(i);
                for (String url : datas) {
                    if (url.equals(tempUrl)) {
                        tempList.remove(i);
                        break;
                    }
                }
            }
            // Example: [a, b, DEFAULT] merged with [b, c] becomes [a, DEFAULT, c, b]… more exactly
            // [a, DEFAULT] after removals, then [a, DEFAULT, b, c], and the cleaning below turns
            // it into [a, b, c].
            tempList.addAll(datas);
            mImageList = tempList;
        }
        // 清理默认数据
        cleanPictureDataDefault(mImageList);
        // 处理数据显示
        mGridView.setMaxCount(getMaxPicture());
        // The item count is set before the placeholder is appended, so it counts only real
        // pictures.
        mGridView.setItemCount((mImageList.size()));
        // With a limit of 9, three pictures get an add cell and nine get none.
        if (mImageList.size() < maxPictureCount) {
            mImageList.add(DEFAULT_TAG);
        }
        // 初始化选择状态
        mAdapter.setListData(mImageList);
    }

    /**
     * test log method
     * 
     * @param str
     */
    private void showData(String str) {
        // Logs the list size and then one line per index and entry, or a single note when the list
        // is null.
        if (mImageList != null) {
            Logger.d("BUGFIX", "Select " + str + " size " + mImageList.size());
            for (int i = 0; i < mImageList.size(); i++) {
                Logger.d("BUGFIX", i + " " + mImageList.get(i));
            }
        } else {
            Logger.d("BUGFIX", str + " list is null");
        }
    }

}
