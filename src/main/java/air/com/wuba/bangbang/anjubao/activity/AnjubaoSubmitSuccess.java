/*
 * Shows the success screen after a submission, using the serializable "vo" extra passed in the
 * Intent. onCreate reads that extra, makes the head bar's right button close the screen and makes
 * the image view open a web page. onResume starts loading the extra's picture, and the inner
 * listener either sets the loaded bitmap as that view's background or hides the view. The loaded
 * bitmap is kept in a field so that onDestroy can recycle it.
 */
package air.com.wuba.bangbang.anjubao.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.anjubao.model.vo.AnjubaoSubmitSuccessVO;
import air.com.wuba.bangbang.common.utils.JsonUtils;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;
import air.com.wuba.bangbang.common.view.activity.ShowStaticWebActivity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMImageView;

/**
 * 抢占需求提交成功
 */
public class AnjubaoSubmitSuccess extends BaseActivity implements View.OnClickListener,
        IMHeadBar.IOnRightBtnClickListener {

    private IMHeadBar mHeadBar;
    private IMImageView mSubmitJumpM;// 跳转时msg
    private ImageLoadingListener mAnimateFirstListener;
    private AnjubaoSubmitSuccessVO anjubaoSubmitSuccessVO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.anjubao_submit_success);

        Intent intent = getIntent();
        // Without the extra the VO stays null, so onResume skips the image load and a click on the
        // image does nothing; later code must keep its null checks.
        if (intent != null && intent.getSerializableExtra("vo") != null) {
            anjubaoSubmitSuccessVO = (AnjubaoSubmitSuccessVO) intent.getSerializableExtra("vo");
            Logger.d(getTag(), "anjubaoSubmitSuccessVO:", JsonUtils.makeDataToJson(anjubaoSubmitSuccessVO));
        }

        // Created here because onResume passes this single listener to every image load.
        mAnimateFirstListener = new MyAnsyImageLoaderListener();

        mHeadBar = (IMHeadBar) findViewById(R.id.anjubao_submit_headbar);
        mSubmitJumpM = (IMImageView) findViewById(R.id.anjubao_submit_jump_m);

        mHeadBar.setOnRightBtnClickListener(this);
        mHeadBar.setRightButtonText("关闭");

        mSubmitJumpM.setOnClickListener(this);

    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so coming back to the screen loads the picture again; a
        // missing or empty URL leaves the view as the layout draws it.
        if (anjubaoSubmitSuccessVO != null && !TextUtils.isEmpty(anjubaoSubmitSuccessVO.getPicUrl())) {
            ImageLoader.getInstance().loadImage(anjubaoSubmitSuccessVO.getPicUrl(), mAnimateFirstListener);
        }
    }

    /*
     * (non-Javadoc)
     * @see com.dortefen.bangbang.uicomponents.IMHeadBar.IOnRightBtnClickListener#onRightBtnClick(android.view.View)
     */
    @Override
    public void onRightBtnClick(View v) {
        finish();
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.anjubao_submit_jump_m) {
            Logger.trace("fcb_ajb_deal_adbanner");
            // A missing or empty URL makes the click do nothing beyond logging the trace event.
            if (anjubaoSubmitSuccessVO != null && !TextUtils.isEmpty(anjubaoSubmitSuccessVO.getAnjubaoUrl())) {
                ShowStaticWebActivity.startShowStaticWebActivity(AnjubaoSubmitSuccess.this,
                        anjubaoSubmitSuccessVO.getAnjubaoUrl(), "功能介绍");
            }
        }
    }

    private class MyAnsyImageLoaderListener extends SimpleImageLoadingListener {
        @SuppressWarnings("deprecation")
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A null bitmap hides the view entirely rather than leaving an empty, clickable
            // banner.
            if (loadedImage != null) {
                bitmap = loadedImage;
                mSubmitJumpM.setBackground(new BitmapDrawable(bitmap));
            } else {
                mSubmitJumpM.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Holds the bitmap last set as the background so onDestroy can recycle it.
     */
    private Bitmap bitmap;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The isRecycled check stops one bitmap from being recycled twice, and the field is
        // cleared afterwards.
        if (bitmap != null) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
                bitmap = null;
            }
        }
    }
}
