/*
 * Replays an image response to its listener as a non-immediate call, so it can be posted onto the
 * view's thread.
 */
package com.dortefen.loginsdk.login.network.toolbox;

class ImageResponseTask implements Runnable {
    final ImageViewListener listener;
    final ImageLoader.ImageContainer response;
    
    ImageResponseTask(ImageViewListener listener, ImageLoader.ImageContainer response) {
        this.listener = listener;
        this.response = response;
    }
    
    @Override
    public void run() {
        listener.onResponse(response, false);
    }
}
