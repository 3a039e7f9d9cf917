/*
 * Builds a textual locator for a clicked view by walking from that view up to its window root and
 * turning the chain into a slash-separated path. buildViewInfoList records one ViewBean per level,
 * from root to target, with its class, resource entry name, position inside its parent and
 * offsets; the target also gets its size, text and string tags. Its result is meant to be passed
 * to buildViewPath, which emits class names with bracketed indexes and '#'-prefixed ids and
 * returns a PathBean carrying the path plus the target's summed offsets, size, text and tags.
 * Class names and resolved resource names are cached in static fields shared by every call.
 */
package com.dortefen.wmda.autobury;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.LruCache;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dortefen.wmda.autobury.bean.ExpandListBean;
import com.dortefen.wmda.autobury.bean.PathBean;
import com.dortefen.wmda.autobury.bean.ViewBean;
import com.dortefen.wmda.util.WmdaLogUtil;

import air.com.wuba.bangbang.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
public class ViewPathBuilder {

    /**
     * Ids whose resource-name lookup threw once; getViewResourceName checks it first so a failing
     * id is not looked up again. Created on first use.
     */
    private static Set invalidViewIds;

    /**
     * Id-to-entry-name cache filled by getViewResourceName, created lazily on first use.
     */
    private static SparseArray viewIdNames;

    // Class -> 类名 的LruCache缓存
    private static Object classNameCache = null;

    static {
        // Holds at most 100 classes; older ones are evicted, and an error while loading the class
        // is only logged.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            try {
                classNameCache = new LruCache<Class, String>(100);
            } catch (NoClassDefFoundError err) {
                WmdaLogUtil.e("ViewPath", "LruCache NoClassDefFoundError: ", err);
            }
        }
    }

    /**
     * Returns the tag stored under the given key only when it is a String; a null view, a missing
     * tag or a tag of any other type all yield null.
     */
    public static String getStringTag(View v, int tag) {
        String stringTag = null;
        if (v != null) {
            Object object = v.getTag(tag);
            if (object != null && object instanceof String) {
                stringTag = (String) object;
            }
        }
        return stringTag;
    }


    /**
     * 从根节点到点击的View，收集路径上每个View的信息
     *
     * @param rootParent 点击的View
     * @return 点击View的信息
     */
    public static List<ViewBean> buildViewInfoList(View rootParent) {
        // A null view yields null, and any exception later in the walk is logged and returns
        // whatever list was built so far, possibly null.
        if (rootParent == null) {
            return null;
        }
        List<ViewBean> viewInfoList = null;
        try {
            //view和它的parent、parent的parent，相关的viewgroup都放入到parentList，下标越大越接近根节点
            List<View> parentList = new ArrayList<>(1);
            // Index 0 holds the clicked view; the loop stops at the first parent that is not a
            // ViewGroup, such as the view root, so the last entry is the topmost ViewGroup.
            ViewParent traverseParent = rootParent.getParent();
            parentList.add(rootParent);
            while (traverseParent != null && traverseParent instanceof ViewGroup) {
                ViewGroup pvg = (ViewGroup) traverseParent;
                parentList.add(pvg);
                traverseParent = pvg.getParent();
            }
            View targetView;
            View parentView;
            ViewGroup nvg;
            int size = parentList.size();
            if (size > 0)
                viewInfoList = new ArrayList<>(size);
            else
                return null;
            //parentList.get(size - 1) 为最高级别的节点（RootView）
            targetView = parentList.get(size - 1);
            //父节点不是View即为根节点，将根节点的信息添加到viewInfoList中
            if (!(targetView.getParent() instanceof View)) {
                // The root gets index -1 and no sibling count, since it has no ViewGroup parent to
                // be positioned in.
                ViewBean info = new ViewBean(targetView.getClass(), getViewResourceName(targetView), -1, null, 0, targetView.getLeft(), targetView.getTop());
                info.setParentIsView(false);
                info.setLayoutParams(targetView.getLayoutParams());
                viewInfoList.add(info);
            }
            // Walks back down from the root: at each step nvg is the container and parentView is
            // its child on the path, so the recorded index is the child's position inside nvg.
            if (targetView instanceof ViewGroup) {
                nvg = (ViewGroup) targetView;
                for (int i = size - 2; i >= 0; i--) {
                    parentView = parentList.get(i);
                    int index = nvg.indexOfChild(parentView);
                    // Raw child order is replaced for recycling containers: a ViewPager uses its
                    // current page, and an AdapterView adds the first visible position, so the
                    // third visible row (indexOfChild 2) with first visible 10 is stored as 12.
                    if (ViewClassUtil.isViewPagerInstance(nvg)) {
                        index = ((ViewPager) nvg).getCurrentItem();
                    } else if (nvg instanceof AdapterView) {
                        index += ((AdapterView) nvg).getFirstVisiblePosition();
                    } else if (ViewClassUtil.isRecyclerViewInstance(nvg)) {
                        // A negative result from getRecyclerViewIndex (unbound item or error)
                        // keeps the plain indexOfChild value.
                        int tempIndex = getRecyclerViewIndex(parentView, nvg);
                        if (tempIndex >= 0) {
                            index = tempIndex;
                        }
                    }
                    // The container's tag and child count are stored with the child so
                    // buildViewPath can wrap the index for looping containers.
                    ViewBean info = new ViewBean(parentView.getClass(), getViewResourceName(parentView), index, nvg.getTag(R.id.wmda_state_exposure_path_parent_viewgroup_count), nvg.getChildCount(), parentView.getLeft(), parentView.getTop());
                    if (nvg instanceof ExpandableListView) {
                        ExpandableListView expandableListView = (ExpandableListView) nvg;
                        //获取点击条目在expandableListView中的packed position
                        long packedPosition = expandableListView.getExpandableListPosition(index);
                        //获取ExpandableListView的头条目数量
                        int headerSize = expandableListView.getHeaderViewsCount();
                        int footerSize = expandableListView.getFooterViewsCount();
                        int childCount = expandableListView.getCount();
                        // The packed position is computed from the adjusted index, so it matches
                        // the adapter position rather than the visible slot.
                        info.setExpandListBean(new ExpandListBean(packedPosition, headerSize, footerSize, childCount));
                    }
                    // 点击的目标view，补充宽高、文本及自定义tag信息
                    if (i == 0) {
                        // Only the clicked view gets size, text and tags, and reaching it ends the
                        // loop, so the list always ends with the target.
                        info.setWidth(parentView.getWidth());
                        info.setHeight(parentView.getHeight());
                        info.setText(getTextFromView(rootParent));
                        info.setEventId(getStringTag(rootParent, R.id.wmda_self_log_event_id));
                        info.setCateId(getStringTag(rootParent, R.id.wmda_self_log_cate_id));
                        viewInfoList.add(info);
                        break;
                    }
                    // 不是目标view，同时也不是Viewgroup，直接返回
                    if (!(parentView instanceof ViewGroup)) {
                        // A non-ViewGroup in the middle of the chain cannot hold the next view, so
                        // the whole list is discarded and the caller gets null.
                        viewInfoList = null;
                        break;
                    }
                    viewInfoList.add(info);
                    nvg = (ViewGroup) parentView;
                }
            }
        } catch (Exception e) {
            WmdaLogUtil.e("ViewPath", "getViewInfo error: ", e);
        }
        return viewInfoList;
    }

    /**
     * 解析目标view，最终拼装成Path节点
     *
     * @param infoList View树路径列表
     * @return pathBean
     */
    public static PathBean buildViewPath(List<ViewBean> infoList) {
        // Null or empty input yields null; the first entry is always treated as the root.
        if (infoList == null || infoList.size() <= 0) {
            return null;
        }

        StringBuilder pathBuilder = null;
        int left = 0, top = 0, width = 0, height = 0, targetViewIndex = 0;
        String eventID = null, cateID = null, text = null;
        try {
            pathBuilder = new StringBuilder();
            int count = infoList.size();
            for (int i = 0; i < count; i++) {
                ViewBean info = infoList.get(i);
                // 第一个为根节点
                if (i == 0) {
                    //添加根节点
                    pathBuilder.append(ViewConfig.getWindowPath(info.getViewClass(), info.getLayoutParams()));
                    // For a decor-view root, or one whose parent is a View, only the window prefix
                    // is written and left/top stay 0 for this node.
                    if (ViewConfig.isDecorViewClass(info.getViewClass()) || info.isParentIsView()) {
                        continue;
                    }
                    pathBuilder.append("/");
                    pathBuilder.append(getViewClassName(info.getViewClass()));
                    left = info.getLeft();
                    top = info.getTop();

                    String id = info.getViewId();
                    if (!TextUtils.isEmpty(id)) {
                        pathBuilder.append("#");
                        pathBuilder.append(id);
                    }
                    continue;
                }
                // Every later node adds "/ClassName" and, unless it is the last node, a bracketed
                // index; the last node's index is kept as targetViewIndex instead of being
                // written.
                Class cls = info.getViewClass();
                String className = getViewClassName(cls);
                int index = info.getIndex();
                if (ViewClassUtil.isScrollableClass(cls)) {
                    // With a non-null banner key the index wraps by the child count, so index 7
                    // with 3 children becomes 1; a count of 0 forces 0 and avoids division by
                    // zero.
                    if (info.getViewBannerKey() != null) {
                        if (info.getChildCount() > 0) {
                            index = index % info.getChildCount();
                        } else {
                            index = 0;
                        }
                    }
                    if (i != count - 1) {
                        pathBuilder.append("/");
                        pathBuilder.append(className);
                        pathBuilder.append("[").append(index).append("]");
                    } else {//最后一个节点不加index信息
                        pathBuilder.append("/");
                        pathBuilder.append(className);
                    }
                } else if (ViewClassUtil.isSwipeRefreshLayout(cls)) {
                    if (i != count - 1) {
                        // Any index the view holds is discarded so the path is the same whichever
                        // child is at the front.
                        pathBuilder.append("/").append(className).append("[").append("0]");//非最后节点固定为[0]
                    } else {
                        pathBuilder.append("/").append(className);
                    }
                } else if (ExpandableListView.class.isAssignableFrom(cls)) {
                    // A node without expandable-list data is skipped entirely: nothing is appended
                    // and its offsets are not added.
                    ExpandListBean expandListBean = info.getExpandListBean();
                    if (expandListBean == null) {
                        continue;
                    }
                    //获取条目packed position的类型：PACKED_POSITION_TYPE_GROUP(0)、PACKED_POSITION_TYPE_CHILD(1)、PACKED_POSITION_TYPE_NULL(2)
                    int itemType = ExpandableListView.getPackedPositionType(expandListBean.getPosition());
                    // 添加Header/Footer信息
                    if (itemType == 2) {
                        //如果索引值在头条目数量之内则为头条目
                        if (index < expandListBean.getDepth()) {
                            if (i != count - 1) {
                                pathBuilder.append("/ExpandableListHeader").append("[");
                                pathBuilder.append(index);
                                pathBuilder.append("]");
                                pathBuilder.append("/").append(className).append("[0]");
                            } else {
                                pathBuilder.append("/ExpandableListHeader").append("[");
                                pathBuilder.append(index);
                                pathBuilder.append("]");
                                pathBuilder.append("/").append(className);
                                // The header index is already written into the path, so the target
                                // index reported for the last node resets to 0; the footer, group
                                // and child branches do the same.
                                index = 0;
                            }
                        } else {
                            //footer条目的index
                            int footerIndex = index - (expandListBean.getChildCount() - expandListBean.getSiblingIndex());
                            if (i != count - 1) {
                                pathBuilder.append("/ExpandableListFooter").append("[");
                                pathBuilder.append(footerIndex);
                                pathBuilder.append("]");
                                pathBuilder.append("/").append(className).append("[0]");
                            } else {
                                pathBuilder.append("/ExpandableListFooter").append("[");
                                pathBuilder.append(footerIndex);
                                pathBuilder.append("]");
                                pathBuilder.append("/").append(className);
                                index = 0;
                            }
                        }
                    } else {
                        //group序号
                        int groupIndex = ExpandableListView.getPackedPositionGroup(expandListBean.getPosition());
                        //child序号，当不是child条目时为-1。该序号为条目的child序号，而非隐藏表头和表尾的全局序号！！
                        int childIndex = ExpandableListView.getPackedPositionChild(expandListBean.getPosition());
                        // Child rows get both group and child segments; group rows, where
                        // childIndex is -1, get only the group segment.
                        if (childIndex != -1) {
                            if (i != count - 1) {
                                pathBuilder.append("/ExpandableListGroup").append("[").append(groupIndex).append("]");
                                pathBuilder.append("/ExpandableListChild").append("[").append(childIndex).append("]");
                                pathBuilder.append("/").append(className).append("[0]");
                            } else {
                                pathBuilder.append("/ExpandableListGroup").append("[").append(groupIndex).append("]");
                                pathBuilder.append("/ExpandableListChild").append("[").append(childIndex).append("]");
                                pathBuilder.append("/").append(className);
                                index = 0;
                            }
                        } else {
                            if (i != count - 1) {
                                pathBuilder.append("/ExpandableListGroup").append("[").append(groupIndex).append("]");
                                pathBuilder.append("/").append(className).append("[0]");
                            } else {
                                pathBuilder.append("/ExpandableListGroup").append("[").append(groupIndex).append("]");
                                pathBuilder.append("/").append(className);
                                index = 0;
                            }
                        }
                    }
                } else {
                    if (i != count - 1) {
                        pathBuilder.append("/");
                        pathBuilder.append(className);
                        pathBuilder.append("[").append(index).append("]");
                    } else {//最后一个节点不加index信息
                        pathBuilder.append("/");
                        pathBuilder.append(className);
                    }
                }
                // Offsets are summed along the path, so left and top end as the target's position
                // relative to the root, built from each view's offset within its parent.
                left += info.getLeft();
                top += info.getTop();
                if (i == count - 1) {
                    //当前点击目标view
                    targetViewIndex = index;
                    width = info.getWidth();
                    height = info.getHeight();
                    eventID = info.getEventId();
                    cateID = info.getCateId();
                    text = info.getText();
                    break;
                }
                // A non-last node that is not a ViewGroup cannot be an ancestor, so the path is
                // abandoned and the method returns null.
                if (i != count - 1 && !ViewGroup.class.isAssignableFrom(cls)) {
                    pathBuilder = null;
                    break;
                }
                // The '#id' suffix follows the bracketed index; the last node never gets one
                // because the loop breaks above.
                String id = info.getViewId();
                if (!TextUtils.isEmpty(id)) {
                    pathBuilder.append("#");
                    pathBuilder.append(id);
                }
            }
            if (pathBuilder != null) {
                String path = pathBuilder.toString();
                // Paths longer than 102400 characters are cut to that length.
                if (path != null && path.length() > 1024 * 100) {
                    path = path.substring(0, 1024 * 100);
                }
                WmdaLogUtil.d("ViewPath", "view path:" + path);
                return new PathBean(eventID, cateID, path, targetViewIndex, text, width, height, left, top);
            }
        } catch (Exception e) {
            WmdaLogUtil.e("ViewPath", "buildViewPath error: ", e);
        }
        return null;
    }

    /**
     * Returns "" for a null class; anonymous classes, whose simple name is empty, are named
     * "Anonymous". Cached names are reused, and on any exception or loading error the name found
     * so far is returned.
     */
    protected static String getViewClassName(Class cls) {
        String className = "";
        if (cls == null) {
            return className;
        }
        try {
            if (classNameCache != null && Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                className = ((LruCache<Class, String>) classNameCache).get(cls);
            }
            if (TextUtils.isEmpty(className)) {
                className = cls.getSimpleName();
                if (TextUtils.isEmpty(className)) {
                    className = "Anonymous";
                }
                if (classNameCache != null && Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                    ((LruCache<Class, String>) classNameCache).put(cls, className);
                }
            }
        } catch (Exception e) {
            WmdaLogUtil.e("ViewPath", "getViewClassName error: ", e);
        } catch (NoClassDefFoundError err) {
            WmdaLogUtil.e("ViewPath", "getViewClassName NoClassDefFoundError: ", err);
        }
        return className;
    }

    /**
     * Returns the child's adapter position, using the older getChildPosition when ViewClassUtil
     * reports the newer call unavailable. It returns -1 when either argument is null, the parent
     * is not a RecyclerView, RecyclerView is unavailable or the call throws.
     */
    protected static int getRecyclerViewIndex(View view, ViewGroup parent) {
        int pos = -1;
        try {
            if (view == null || parent == null) {
                return pos;
            }
            if (ViewClassUtil.recyclerViewAvailable && parent instanceof RecyclerView) {
                RecyclerView recyclerView = (RecyclerView) parent;
                if (ViewClassUtil.recyclerViewPositionAvailable) {
                    //返回子项的适配器位置，未绑定时返回RecyclerView.NO_POSITION
                    pos = recyclerView.getChildAdapterPosition(view);
                } else {
                    pos = recyclerView.getChildPosition(view);
                }
            }
        } catch (Exception ex) {
            WmdaLogUtil.e("ViewPath", "getRecyclerViewIndex error: ", ex);
        }
        return pos;
    }

    /**
     * Returns "" for a null view, for ids at or below the threshold (including View.NO_ID, -1) and
     * for ids that failed before; otherwise the cached or freshly resolved entry name.
     */
    protected static String getViewResourceName(View view) {
        String resourceName = "";

        if (view == null) {
            return resourceName;
        }

        if (viewIdNames == null) {
            viewIdNames = new SparseArray();
        }

        if (invalidViewIds == null) {
            invalidViewIds = new HashSet();
        }

        int id = view.getId();
        //只解析应用资源范围内的ID，并跳过之前解析失败的ID
        if (id > 2130706432 && !invalidViewIds.contains(id)) {
            resourceName = (String) viewIdNames.get(id);
            if (TextUtils.isEmpty(resourceName)) {
                try {
                    resourceName = view.getResources().getResourceEntryName(id);
                    // Only successful lookups are cached; a throw records the id as invalid so
                    // later calls skip getResources entirely.
                    viewIdNames.put(id, resourceName);
                } catch (Exception e) {
                    invalidViewIds.add(id);
                }
            }
        }
        return resourceName;
    }

    /**
     * @param view 当前展示的view
     * @return view包含的text集合
     * 主要策略：
     * 1、view不为null
     * 2、view为TextView，返回对应的text值
     * 3、如果view为ViewGroup的实例，递归获取各child的text，用", "连接，如果view == null 返回 ""
     * 4、如果已拼接内容长度达到128，退出循环
     * 5、若拼接结果长度大于128，则进行截取
     */
    public static String getTextFromView(View view) {
        // A view that is neither a TextView nor a ViewGroup, such as an ImageView, yields "".
        String text = "";
        if (view != null) {
            try {
                if (view instanceof TextView) {//TextView
                    CharSequence cs = ((TextView) view).getText();
                    if (cs != null) {
                        text = cs.toString();
                    }
                } else if (view instanceof ViewGroup) {//group
                    StringBuilder temp = new StringBuilder();
                    ViewGroup vg = (ViewGroup) view;
                    int count = vg.getChildCount();
                    boolean shouldContinue = false;
                    // Depth-first over children; the length check runs before each child, so the
                    // last appended value can push the text past 128 characters before the loop
                    // stops.
                    for (int i = 0; i < count; i++) {
                        if (temp.length() >= 128) {
                            break;
                        }
                        View child = vg.getChildAt(i);
                        String value = getTextFromView(child);
                        if (value != null && value.length() > 0) {
                            // shouldContinue turns true once any non-empty text has been appended,
                            // so ", " goes only between non-empty values and children with no text
                            // add nothing.
                            if (shouldContinue) {
                                temp.append(", ");
                            }
                            temp.append(value);
                            shouldContinue = true;
                        }
                    }
                    // Oversized text is cut to 128: 100 characters plus ", " plus a 50-character
                    // value gives 152, cut to 128. A group whose children yield no text returns
                    // "".
                    if (temp.length() > 128)
                        text = temp.substring(0, 128);
                    else if (shouldContinue)
                        text = temp.toString();
                }
            } catch (Exception e) {
                WmdaLogUtil.e("ViewPath", "getTextFromView error:", e);
            }
        }
        return text;
    }

}
