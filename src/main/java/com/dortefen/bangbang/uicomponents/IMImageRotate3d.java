/*
 * Animates the image through a 3D rotation about one axis at a time, centred on the view, and
 * keeps a target angle for each axis in a field. The rotateTo, addRotation and resetRotation
 * methods each pick a start and end angle from that stored state, call animateRotation, and then
 * store the end angle at once. animateRotation builds a Rotate3dAnimation, which on each frame
 * turns the current angle into a Camera matrix. The view is its own animation listener and passes
 * start, end, repeat and every frame on to an optional RotateListener.
 */
package com.dortefen.bangbang.uicomponents;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.widget.ImageView;

public class IMImageRotate3d extends ImageView implements
		Animation.AnimationListener {

	/**
	 * Last requested angle per axis, in degrees. It is stored when an animation starts, not when
	 * it ends, so a second call made mid-animation works from the target rather than from the
	 * angle on screen.
	 */
	private float rotationX;
	private float rotationY;
	private float rotationZ;
	/**
	 * Length in milliseconds of each rotation started afterwards; 300 unless setDuration changes
	 * it.
	 */
	private int mDuration;
	private final int defaultDuration = 300;
	private RotateListener rotateListener;

	public interface RotateListener {
		void applyTransformation(float interpolatedTime, Transformation t);

		void onAnimationStart(Animation animation);

		void onAnimationEnd(Animation animation);

		void onAnimationRepeat(Animation animation);
	}

	public enum RotateOrientation {
		X, Y, Z
	}

	public IMImageRotate3d(Context context) {
		super(context);
		mDuration = defaultDuration;
	}

	public IMImageRotate3d(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDuration = defaultDuration;
	}

	public IMImageRotate3d(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mDuration = defaultDuration;
	}

	public void setRotateListener(RotateListener listener) {
		this.rotateListener = listener;
	}

	/**
	 * Always animates from 0 to the given angle, whatever the stored X angle was, then stores the
	 * new angle.
	 */
	public void rotateToX(float degree) {
		animateRotation(0, degree, RotateOrientation.X);
		rotationX = degree;
	}

	public void rotateToY(float degree) {
		animateRotation(0, degree, RotateOrientation.Y);
		rotationY = degree;
	}

	public void rotateToZ(float degree) {
		animateRotation(0, degree, RotateOrientation.Z);
		rotationZ = degree;
	}

	/**
	 * Relative turn: with rotationX at 90, addRotationX(45) animates from 90 to 135 and stores
	 * 135.
	 */
	public void addRotationX(float degree) {
		float fromDegree = this.rotationX;
		float toDegree = this.rotationX + degree;
		animateRotation(fromDegree, toDegree, RotateOrientation.X);
		rotationX = toDegree;
	}

	public void addRotationY(float degree) {
		float fromDegree = this.rotationY;
		float toDegree = this.rotationY + degree;
		animateRotation(fromDegree, toDegree, RotateOrientation.Y);
		rotationY = toDegree;
	}

	public void addRotationZ(float degree) {
		float fromDegree = this.rotationZ;
		float toDegree = this.rotationZ + degree;
		animateRotation(fromDegree, toDegree, RotateOrientation.Z);
		rotationZ = toDegree;
	}

	private boolean isRotatedX() {
		return rotationX != 0;
	}

	private boolean isRotatedY() {
		return rotationY != 0;
	}

	private boolean isRotatedZ() {
		return rotationZ != 0;
	}

	/**
	 * Does nothing when the axis is already at 0, so no animation starts and no listener callbacks
	 * fire.
	 */
	public void resetRotationX() {
		if (isRotatedX()) {
			animateRotation(this.rotationX, 0, RotateOrientation.X);
			this.rotationX = 0;
		}
	}

	public void resetRotationY() {
		if (isRotatedY()) {
			animateRotation(this.rotationY, 0, RotateOrientation.Y);
			this.rotationY = 0;
		}
	}

	public void resetRotationZ() {
		if (isRotatedZ()) {
			animateRotation(this.rotationZ, 0, RotateOrientation.Z);
			this.rotationZ = 0;
		}
	}

	public void animateRotation(float fromDegree, float toDegree,
			RotateOrientation orientation) {
		final Rotate3dAnimation rotation = new Rotate3dAnimation(fromDegree,
				toDegree, orientation);
		rotation.setDuration(mDuration);
		// Keeps the final transform applied after the animation ends, so the view stays at the
		// stored angle.
		rotation.setFillAfter(true);
		rotation.setInterpolator(new LinearInterpolator());
		rotation.setAnimationListener(this);
		// Starting a new animation replaces any animation already running on this view.
		startAnimation(rotation);
	}

	private class Rotate3dAnimation extends Animation {

		private final float fromDegrees;
		private final float toDegrees;
		private Camera camera;
		private RotateOrientation orientation;

		public Rotate3dAnimation(float fromDegrees, float toDegrees,
				RotateOrientation orientation) {
			this.fromDegrees = fromDegrees;
			this.toDegrees = toDegrees;
			this.orientation = orientation;
		}

		@Override
		public void initialize(int width, int height, int parentWidth,
				int parentHeight) {
			super.initialize(width, height, parentWidth, parentHeight);
			// The Camera is created here, on initialisation, before any frame reaches
			// applyTransformation.
			camera = new Camera();
		}

		@Override
		protected void applyTransformation(float interpolatedTime,
				Transformation t) {
			// The listener sees each frame first, before the rotation matrix is written into t.
			if (null != rotateListener) {
				rotateListener.applyTransformation(interpolatedTime, t);
			}
			// getWidth and getHeight belong to the enclosing view; their halves give the centre of
			// rotation.
			final float width = getWidth() / 2.0f;
			final float height = getHeight() / 2.0f;
			// Skips the transform while the view has no size, for example before layout.
			if (width != 0.0f || height != 0.0f) {
				// Linear blend: from 90 to 180 at interpolatedTime 0.25 gives 90 + 90 * 0.25 =
				// 112.5 degrees.
				float degrees = fromDegrees
						+ (toDegrees - fromDegrees) * interpolatedTime;
				final Camera camera = this.camera;
				final Matrix matrix = t.getMatrix();
				// save and restore leave the Camera's own state unchanged, so each frame rotates
				// from zero and angles do not build up across frames.
				camera.save();
				if (orientation == RotateOrientation.X) {
					camera.rotateX(degrees);
				} else if (orientation == RotateOrientation.Y) {
					camera.rotateY(degrees);
				} else if (orientation == RotateOrientation.Z) {
					camera.rotateZ(degrees);
				}
				camera.getMatrix(matrix);
				camera.restore();
				// Moving the centre to the origin before the rotation and back after it makes the
				// view turn about its centre instead of its top-left corner.
				matrix.preTranslate(-width, -height);
				matrix.postTranslate(width, height);
			}
		}
	}

	@Override
	public void onAnimationStart(Animation animation) {
		if (null != rotateListener) {
			rotateListener.onAnimationStart(animation);
		}
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (null != rotateListener) {
			rotateListener.onAnimationEnd(animation);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		if (null != rotateListener) {
			rotateListener.onAnimationRepeat(animation);
		}
	}

	/**
	 * 
	 * @param duration
	 *            in ms
	 */
	public void setDuration(int duration) {
		mDuration = duration;
	}
}
