/*
 * Page base class whose constructor installs the given layout as the activity's content view.
 */
package com.telnetor.sdk.display.pages;

import android.app.Activity;

/**
 * <p>
 * 基础视图类。
 * </p>
 * 构造时为所属活动加载布局。
 */
public class ActivityLayout {

  public ActivityLayout(Activity activity, int layoutID) {
    activity.setContentView(layoutID);
  }

}
