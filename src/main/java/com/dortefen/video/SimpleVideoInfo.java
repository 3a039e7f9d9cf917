/*
 * Mutable public-field record of a recorded video: path, duration, rotation, width, height and the
 * first frame bitmap.
 */
package com.dortefen.video;

import android.graphics.Bitmap;

import java.io.Serializable;

public class SimpleVideoInfo implements Serializable {

	public String path;
	public Bitmap firstFrame;
	public long duration;

	public int rotation;
	public int width;
    public int height;

	@Override
	public String toString() {
		// The first frame's size is appended only when firstFrame is non-null; otherwise nothing
		// is printed for it.
		return "SimpleVideoInfo path=" + path + " duration=" + duration + " rotation=" + rotation + " width=" + width
			+ " height=" + height + (firstFrame == null ? ""  : " firstFrame.w=" + firstFrame.getWidth() + " firstFrame.h=" + firstFrame.getHeight());
	}
}
