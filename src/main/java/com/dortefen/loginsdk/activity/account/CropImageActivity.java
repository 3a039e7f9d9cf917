/*
 * Full-screen host without a title bar for CropFragment, which receives the launching intent's
 * extras as its arguments. The back key does not close the page.
 */
package com.dortefen.loginsdk.activity.account;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;
import android.view.WindowManager;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.activity.BaseFragmentActivity;
import com.dortefen.loginsdk.activity.account.cropper.fragment.CropFragment;

/**
 * CropImageActivity 裁剪图片
 */
public class CropImageActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // The window feature must be requested before setContentView, otherwise the platform
        // throws.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.loginsdk_activity_crop_image);
        // Only on first creation, because after recreation the fragment manager restores the
        // fragment, and adding it again would stack a second copy.
        if (null == savedInstanceState) {
            Bundle bundle = getIntent().getExtras();
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            CropFragment fragment = new CropFragment();
            fragment.setArguments(bundle);
            ft.add(R.id.container, fragment);
            ft.commit();
        }
    }

    /**
     * The empty body swallows the back key.
     */
    @Override
    public void onBackPressed() {
        // 返回时不执行任何操作
    }
}
