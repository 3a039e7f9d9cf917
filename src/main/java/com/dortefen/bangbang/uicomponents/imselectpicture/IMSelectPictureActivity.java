package com.dortefen.bangbang.uicomponents.imselectpicture;

import air.com.wuba.bangbang.common.view.activity.SelectPictureActivity;

/** The picture selection screen that web pages open: the app's SelectPictureActivity. */
public class IMSelectPictureActivity extends SelectPictureActivity {
}
