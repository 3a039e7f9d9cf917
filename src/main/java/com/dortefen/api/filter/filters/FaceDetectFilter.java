package com.dortefen.api.filter.filters;

import android.graphics.Bitmap;

/**
 * Plain stand-in for the GL filter engine (a renderer that this machine does not have): the filters that
 * find faces in the picture first.
 */
public class FaceDetectFilter {
    public static class FaceDetectBaseFilter {
        /**
         * Takes the picture and its orientation. Here it does nothing with them.
         */
        public void initial(Bitmap picture, int orientation) {
        }
    }
}
