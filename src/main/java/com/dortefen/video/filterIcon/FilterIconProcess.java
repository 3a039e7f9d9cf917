/*
 * Applies an image filter to an icon bitmap, using an offscreen EGL context for GPU filters or a
 * WImage for CPU ones. The call order is init, then changeFilter, then makeFilter, then release,
 * all on one thread, because init makes the context current on the calling thread. makeFilter
 * renders or processes the bitmap and copies the alpha channel back from the original. It returns
 * a new bitmap, optionally recycling the input.
 */
package com.dortefen.video.filterIcon;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.dortefen.api.filter.BaseFilter;
import com.dortefen.api.filter.BaseFilterDes;
import com.dortefen.api.filter.GLFrame;
import com.dortefen.api.filter.GLSLRender;
import com.dortefen.api.filter.WImage;
import com.dortefen.api.filter.common.LogUtil;
import com.dortefen.api.filter.filters.FaceDetectFilter;
import com.dortefen.api.filter.filters.LensFilter;
import com.dortefen.recorder.util.LogUtils;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * 正常Camera模式下处理icon滤镜效果
 */
public class FilterIconProcess {

	private static final String TAG = FilterIconProcess.class.getSimpleName();
	/**
	 * EGL attribute key for the requested client API version; it is paired with 2 when the context
	 * is created, asking for OpenGL ES 2.
	 */
	private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
	private static final int EGL_OPENGL_ES2_BIT = 4;
	/**
	 * Asks for an ES2-renderable config with 8-bit red, green and blue; alpha and depth are left
	 * unconstrained.
	 */
	private final int[] CONFIG_SPEC = new int[] { EGL10.EGL_RENDERABLE_TYPE,
			EGL_OPENGL_ES2_BIT, EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8,
			EGL10.EGL_BLUE_SIZE, 8, EGL10.EGL_NONE };
	private boolean mHasInit = false;
	@SuppressWarnings("unused")
	private int mFilterId;
	/**
	 * Starts as a lens filter until changeFilter replaces it.
	 */
	BaseFilter mFilter = new LensFilter().newFilter();

	private EGL10 mEgl;
	private EGLContext mEglContext;
	private EGLSurface mEglSurface;
	private EGLDisplay mEglDisplay;
	private EGLConfig mEglConfig;

	private EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
		int[] num_config = new int[1];
		// First pass passes null configs only to learn how many match; the second pass fills an
		// array of that size, and the first match is used.
		if (!egl.eglChooseConfig(display, CONFIG_SPEC, null, 0, num_config)) {
			throw new RuntimeException("failed to eglMakeCurrent");
		}

		int numConfigs = num_config[0];

		if (numConfigs <= 0) {
			throw new IllegalArgumentException("No configs match configSpec");
		}

		EGLConfig[] configs = new EGLConfig[numConfigs];

		if (!egl.eglChooseConfig(display, CONFIG_SPEC, configs, numConfigs,
				num_config)) {
			throw new IllegalArgumentException("eglChooseConfig#2 failed");
		}

		return configs[0];
	}

	private void doInitGL() {
		release();
		this.mEgl = (EGL10) EGLContext.getEGL();
		this.mEglDisplay = mEgl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
		if (mEglDisplay == EGL10.EGL_NO_DISPLAY) {
			throw new RuntimeException("eglGetDisplay failed");
		}

		int[] version = new int[2];
		if (!mEgl.eglInitialize(mEglDisplay, version)) {
			throw new RuntimeException("eglInitialize failed");
		}
		LogUtils.v(TAG, "EGL version: " + version[0] + "." + version[1]);
		this.mEglConfig = chooseConfig(mEgl, mEglDisplay);

		this.mEglContext = mEgl.eglCreateContext(mEglDisplay, mEglConfig,
				EGL10.EGL_NO_CONTEXT, new int[] {
						EGL_CONTEXT_CLIENT_VERSION,
						2,
						EGL10.EGL_NONE});

		if (mEglContext == null || mEglContext == EGL10.EGL_NO_CONTEXT) {
			throw new RuntimeException("failed to createContext");
		}

		try {
			// A 2x2 pbuffer is enough because output is read back into a bitmap, not shown on
			// screen.
			this.mEglSurface = mEgl.eglCreatePbufferSurface(mEglDisplay,
					mEglConfig, new int[] { EGL10.EGL_WIDTH, 2,
							EGL10.EGL_HEIGHT, 2, EGL10.EGL_NONE });
		} catch (UnsupportedOperationException e) {
			throw new RuntimeException("failed to createWindowSurface");
		}
		if (mEglSurface == null || mEglSurface == EGL10.EGL_NO_SURFACE) {
			throw new RuntimeException("failed to createWindowSurface");
		}

		// Binds the context to the current thread only; GL calls from another thread would not see
		// it.
		if (!mEgl.eglMakeCurrent(mEglDisplay, mEglSurface, mEglSurface,
				mEglContext)) {
			throw new RuntimeException("failed to eglMakeCurrent");
		}

	}

	private void doRelease() {
		this.mEgl.eglDestroySurface(mEglDisplay, mEglSurface);
		this.mEgl.eglDestroyContext(mEglDisplay, mEglContext);
		this.mEgl.eglMakeCurrent(mEglDisplay, EGL10.EGL_NO_SURFACE,
				EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
		this.mEgl.eglTerminate(mEglDisplay);
		this.mEglSurface = null;
		this.mEglContext = null;
		this.mEglDisplay = null;
		this.mEgl = null;
	}

	public void changeFilter(BaseFilterDes baseFilterDes) {
		// The current filter is kept when it already matches the description; otherwise its GLSL
		// state is cleared before the new filter is created.
		if (mFilter == null || !mFilter.isSameFilter(baseFilterDes)) {
			if (mFilter != null) {
				mFilter.ClearGLSL();
			}
			mFilter = baseFilterDes.newFilter();
			mFilter.ApplyGLSLFilter(true);
		}
	}

	/**
	 * One frame object reused by every GPU render from this instance.
	 */
	GLFrame mPictureGLFrame = new GLFrame();

	public void init() {
		// Idempotent: a second init without release keeps the existing context.
		if (!mHasInit) {
			doInitGL();
			this.mHasInit = true;
		}
	}

	public void release() {
		if (mHasInit) {
			doRelease();
			this.mHasInit = false;
		}
	}

	/**
	 * @param rawBmp
	 * @param isBitmapCanRecyle
	 *            处理完后原始rawBmp是否释放
	 * @return 滤镜处理后的图片，无法处理时为null
	 */
	public Bitmap makeFilter(Bitmap rawBmp, boolean isBitmapCanRecyle) {

		boolean canMakeFilter = true;
		// Null, recycled input, or a missing init gives a null result without touching GL.
		if (rawBmp == null || rawBmp.isRecycled() || !mHasInit) {
			canMakeFilter = false;
		}

		if (canMakeFilter) {
			long startTime = System.currentTimeMillis();
			Bitmap bitmap = Bitmap.createBitmap(rawBmp.getWidth(),
					rawBmp.getHeight(), Bitmap.Config.ARGB_8888);
			// Set false for this render and set back to true afterwards, the same state
			// changeFilter leaves it in.
			mFilter.ApplyGLSLFilter(false);
			if (mFilter.isGPUProcess()) {
				// create texture
				int[] textures = new int[1];
				GLES20.glGenTextures(textures.length, textures, 0);
				// Face-detect filters are given the source bitmap before rendering.
				if ((Object) mFilter instanceof FaceDetectFilter.FaceDetectBaseFilter) {
					((FaceDetectFilter.FaceDetectBaseFilter) (Object) mFilter).initial(rawBmp, 0);
				}
				GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
				GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
				GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,
						GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
				GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,
						GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
				GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,
						GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
				GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,
						GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

				// Uploads the source bitmap into the bound texture, which RenderProcess then reads
				// by its id.
				GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0,
						GLUtils.getInternalFormat(rawBmp), rawBmp,
						GLUtils.getType(rawBmp), 0);

				// begin render
				long t = System.currentTimeMillis();
				mFilter.RenderProcess(textures[0],
						rawBmp.getWidth(), rawBmp.getHeight(), -1, 0.0,
						mPictureGLFrame);
				LogUtil.d(this, "nativeRenderTexture :"
						+ (System.currentTimeMillis() - t));

				t = System.currentTimeMillis();
				// set output
				GLSLRender.nativeCopyPixelToBitmap(bitmap);
				LogUtil.d(this, "nativeCopyPixelToBitmap :"
						+ (System.currentTimeMillis() - t));

				GLES20.glDeleteTextures(textures.length, textures, 0);
			} else {// CPU process
				// CPU filters work on a WImage copy, which is written back into the output bitmap
				// and then disposed.
				WImage saveWImage = WImage.Bitmap2WImage(rawBmp);
				mFilter.ApplyFilter(saveWImage);
				saveWImage.ToBitmap(bitmap);
				saveWImage.Dispose();
			}

			if (mFilter != null) {
				mFilter.ApplyGLSLFilter(true);
			}
			LogUtil.d(this, "makeFilter :"
					+ (System.currentTimeMillis() - startTime));
			long pixelTime = System.currentTimeMillis();

			// 保留原图的透明度，使用滤镜结果的颜色
			int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
			// Both arrays have the same length because the output bitmap was created with the
			// source's width and height.
			int[] rawBmpPixels = new int[rawBmp.getWidth() * rawBmp.getHeight()];
			bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0,
					bitmap.getWidth(), bitmap.getHeight());
			rawBmp.getPixels(rawBmpPixels, 0, rawBmp.getWidth(), 0, 0,
					rawBmp.getWidth(), rawBmp.getHeight());
			for (int i = 0; i < pixels.length; i++) {
				pixels[i] = (rawBmpPixels[i] & 0xff000000)
						| (pixels[i] & 0x00ffffff);
			}
			Bitmap result = Bitmap.createBitmap(pixels, bitmap.getWidth(),
					bitmap.getHeight(), Bitmap.Config.ARGB_8888);

			LogUtils.d(TAG, "setData, pixel:"
					+ (System.currentTimeMillis() - pixelTime));

			// The intermediate bitmap is no longer needed, since its pixels were copied into
			// result.
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
			// When allowed, the input is recycled here, so callers passing true must not use
			// rawBmp afterwards.
			if (isBitmapCanRecyle && rawBmp != null && !rawBmp.isRecycled()) {
				rawBmp.recycle();
			}
			return result;
		} else {
			return null;
		}
	}

}
