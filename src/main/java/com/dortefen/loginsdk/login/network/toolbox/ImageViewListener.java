/*
 * Shows image load results in a NetworkImageView. A bitmap goes to the view, a null bitmap falls
 * back to the default image, and an error shows the error image; a resource id of 0 means no image
 * is set.
 */
package com.dortefen.loginsdk.login.network.toolbox;

import com.android.volley.VolleyError;

class ImageViewListener implements ImageLoader.ImageListener {
    
    final NetworkImageView imageView;
    final boolean postOnUi;
    
    ImageViewListener(NetworkImageView imageView, boolean postOnUi) {
        this.imageView = imageView;
        this.postOnUi = postOnUi;
    }
    
    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(Object result) {
        
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // 加载失败时，显示加载失败的图片
        if (imageView.errorImageId != 0) {
            imageView.setImageResource(imageView.errorImageId);
        }
    }

    @Override
    public void onFinish() {
        
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        // Posts immediate responses to the view through ImageResponseTask, which calls back with
        // isImmediate false, so the second pass sets the image instead of posting again.
        if (isImmediate && postOnUi) {
            imageView.post(new ImageResponseTask(this, response));
            return;
        }
        if (response.getBitmap() != null) {
            // 加载成功
            imageView.setImageBitmap(response.getBitmap());
        } else if (imageView.defaultImageId != 0) {
            // 恢复默认显示的bitmap
            imageView.setImageResource(imageView.defaultImageId);
        }
    }
}
