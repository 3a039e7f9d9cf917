/*
 * Maps one or two points through only the scale and translation entries of a matrix, ignoring
 * rotation and skew.
 */
package com.dortefen.watermask;

import android.graphics.Matrix;

public class MatrixUtils {
    public static void mapPoints(Matrix matrix, float[] points) {
        float mMatrixValues[] = {0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f};
        matrix.getValues(mMatrixValues);
        float x = points[0];
        float y = points[1];
        points[0] = mMatrixValues[Matrix.MSCALE_X] * x
                + mMatrixValues[Matrix.MTRANS_X];
        points[1] = mMatrixValues[Matrix.MSCALE_Y] * y
                + mMatrixValues[Matrix.MTRANS_Y];
        // A four-element array is treated as two points; any other length maps just the first
        // pair, e.g. scale 2 and translation 10 turn (5,3) into (20,16).
        if (points.length == 4) {
            float x1 = points[2];
            float y1 = points[3];
            points[2] = mMatrixValues[Matrix.MSCALE_X] * x1
                    + mMatrixValues[Matrix.MTRANS_X];
            points[3] = mMatrixValues[Matrix.MSCALE_Y] * y1
                    + mMatrixValues[Matrix.MTRANS_Y];
        }
    }
}
