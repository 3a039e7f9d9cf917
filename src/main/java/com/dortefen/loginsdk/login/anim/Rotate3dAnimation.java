package com.dortefen.loginsdk.login.anim;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Y-axis rotation with a Z translation; the camera is created in initialize, so
 * applyTransformation must not run before the view has initialized this animation.
 */
public class Rotate3dAnimation extends Animation{
	private final float fromDegrees;
	private final float toDegrees;
	private final float centerX;
	private final float centerY;
	private final float	 depth;
	private Camera camera;
    private final boolean reverse;

	/**
	 * Creates a new 3D rotation on the Y axis. The rotation is defined by its
	 * start angle and its end angle. Both angles are in degrees. The rotation
	 * is performed around a center point on the 2D space, definied by a pair of
	 * X and Y coordinates, called centerX and centerY. When the animation
	 * starts, a translation on the Z axis (depth) is performed. The length of
	 * the translation can be specified, as well as whether the translation
	 * should be reversed in time.
	 */
	public Rotate3dAnimation(float fromDegrees, float toDegrees, float centerX, float centerY, float depth,
			boolean reverse) {

		this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;
		this.centerX = centerX;
		this.centerY = centerY;
		this.depth = depth;
		this.reverse = reverse;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		camera = new Camera();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		final float fromDegrees = this.fromDegrees;
		// Linear blend of the angles; e.g. 90 to 0 at interpolatedTime 0.25 gives 67.5 degrees.
		final float nowDegree = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
		final float centerX = this.centerX;
		final float centerY = this.centerY;
		final Camera camera = this.camera;

		final Matrix matrix = t.getMatrix();

		// save/restore keeps the shared camera clean between frames so the transforms do not pile
		// up.
		camera.save();
		// With reverse the card moves away, depth growing from 0 to depth; without it the card
		// starts depth away and comes back to 0, e.g. 310 at t=0 and 155 at t=0.5.
		if (reverse) {
			camera.translate(0, 0, depth * interpolatedTime);
		} else {
			camera.translate(0, 0, depth * (1.0f - interpolatedTime));
		}
		camera.rotateY(nowDegree);
		camera.getMatrix(matrix);
		camera.restore();

		// Moves the pivot to the origin before the camera matrix and back after, so the rotation
		// turns about (centerX, centerY) instead of the top-left corner.
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}

}
