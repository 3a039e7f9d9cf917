/*
 * Probes once, in a static initializer, which optional support library classes are present at run
 * time and keeps the answers in public static flags. The type tests check the matching flag before
 * touching a support class literal or instanceof, so they answer false rather than fail when the
 * library is absent. PageManager relies on isSupportFragment in this way.
 */
package com.dortefen.wmda.autobury;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;

import com.dortefen.wmda.util.WmdaLogUtil;

public class ViewClassUtil {
    /**
     * Flags start true and are cleared by the probes below, except swipeRefreshAvailable, which
     * starts false and is set only when its class loads.
     */
    public static boolean recyclerViewAvailable = true, recyclerViewPositionAvailable = true, swipeRefreshAvailable = false;
    public static boolean alertDialogAvailable = true;
    public static boolean viewPagerAvailable = true;
    public static boolean fragmentActivityAvailable = true;
    public static boolean supportFragmentAvailable = true;
    /**
     * SwipeRefreshLayout class loaded by the probe, or null when it was not found.
     */
    public static Class swipeRefreshLayoutClass;

    static {

        try {
            // A missing class clears both RecyclerView flags; a class without
            // getChildAdapterPosition(View) clears only the position flag; any other exception
            // leaves both flags true.
            Class clazz = Class.forName("android.support.v7.widget.RecyclerView");
            clazz.getDeclaredMethod("getChildAdapterPosition", new Class[]{View.class});
        } catch (ClassNotFoundException e) {
            recyclerViewAvailable = false;
            recyclerViewPositionAvailable = false;
            WmdaLogUtil.debug("ViewClassUtil", "RecyclerView ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            recyclerViewPositionAvailable = false;
            WmdaLogUtil.debug("ViewClassUtil", "getChildAdapterPosition NoSuchMethodException");
        } catch (Exception e) {
            WmdaLogUtil.debug("ViewClassUtil", "recyclerViewClass Exception");
        }
        try {
            swipeRefreshLayoutClass = Class.forName("android.support.v4.widget.SwipeRefreshLayout");
            swipeRefreshAvailable = true;
        } catch (ClassNotFoundException e) {
            WmdaLogUtil.debug("ViewClassUtil", "SwipeRefreshLayout ClassNotFoundException");
        }

        try {
            Class.forName("android.support.v4.view.ViewPager");
        } catch (ClassNotFoundException e) {
            viewPagerAvailable = false;
        }

        try {
            Class.forName("android.support.v7.app.AlertDialog");
        } catch (ClassNotFoundException e) {
            alertDialogAvailable = false;
        }

        try {
            Class.forName("android.support.v4.app.FragmentActivity");
        } catch (ClassNotFoundException e) {
            fragmentActivityAvailable = false;
        }

        try {
            Class.forName("android.support.v4.app.Fragment");
        } catch (ClassNotFoundException e) {
            supportFragmentAvailable = false;
        }
    }

    public static boolean isRecyclerView(Class mClass) {
        // The flag is tested before the class literal, so RecyclerView.class is only resolved when
        // the probe found it; a null class gives false.
        return mClass != null && recyclerViewAvailable && RecyclerView.class.isAssignableFrom(mClass);
    }

    public static boolean isViewPager(Class mClass) {
        return mClass != null && viewPagerAvailable && ViewPager.class.isAssignableFrom(mClass);
    }

    public static boolean isRecyclerViewInstance(Object o) {
        return recyclerViewAvailable && o instanceof RecyclerView;
    }

    public static boolean isViewPagerInstance(Object o) {
        return viewPagerAvailable && o instanceof ViewPager;
    }

    public static boolean isSwipeRefreshLayout(Class mClass) {
        return mClass != null && swipeRefreshAvailable && SwipeRefreshLayout.class.isAssignableFrom(mClass);
    }

    /**
     * AdapterView is a framework class and needs no flag; RecyclerView and ViewPager go through
     * their guarded checks.
     */
    public static boolean isScrollableClass(Class mClass) {
        return mClass != null && (AdapterView.class.isAssignableFrom(mClass)
                || isRecyclerView(mClass)
                || isViewPager(mClass));
    }

    /**
     * instanceof gives false for null, so a null view is not scrollable.
     */
    public static boolean isScrollableView(View view) {
        return view instanceof AdapterView
                || isRecyclerViewInstance(view)
                || isViewPagerInstance(view);
    }

    public static boolean isSupportFragment(Object o) {
        return supportFragmentAvailable && o instanceof Fragment;
    }
}
