/*
 * Prepares images and video thumbnails for sending. compressImage reads an image's bounds and
 * shrinks oversized images toward a 960x1280 box, using findBestSampleSize plus density scaling.
 * It turns the result upright from its EXIF tag and writes a PNG or JPEG copy into the picture
 * cache directory, falling back to the original path whenever a step fails. getVideoThumbnail
 * grabs a video's first frame, resizes or center-crops it by kind, and caches it as a JPEG named
 * by the MD5 of the video path. The other helpers measure images, decode base64 and compute
 * display sizes bounded by a max and a min box.
 */
package com.common.gmacs.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 位图工具
 */
public class BitmapUtil {

    /**
     * Resolved once, when the class is initialised, through FileUtil.getCacheDir, so
     * GmacsEnvi.appContext must already be set by then.
     */
    private static final String cacheDir = FileUtil.getCacheDir("WChat/picture");
    /**
     * Fallback result for getVideoThumbnail; the same array instance is returned to every caller
     * that gets no thumbnail.
     */
    private static final String[] defaultThumbnailInfo = {"", "0", "0"};

    /**
     * 压缩传输中图片，最大不能超过960x1280
     */
    public static String compressImage(String origPath) {
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only pass: fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(origPath, options);
        int outHeight = options.outHeight;
        int outWidth = options.outWidth;
        // Non-positive bounds mean the file could not be read as an image, so the original path is
        // returned untouched.
        if (outWidth <= 0 || outHeight <= 0) {
            return origPath;
        }
        float whScale = (float) outWidth / outHeight;
        int maxWidth = 960;
        int maxHeight = 1280;
        // Target aspect 960/1280 = 0.75, compared against the image's own width/height ratio
        // below.
        float scale = (float) maxWidth / maxHeight;
        int height;
        int width;

        // Only images over 960 wide or 1280 high are scaled. Very tall and narrow ones (over 2560
        // high, under 960 wide) or very wide and short ones (over 1920 wide, under 1280 high) skip
        // scaling and only get the rotation step further down.
        if (outHeight > maxHeight || outWidth > maxWidth) {
            // 1. 极端长图或宽图不缩放，只做旋转
            if ((outHeight > maxHeight * 2 && outWidth < maxWidth) || (outHeight < maxHeight && outWidth > maxWidth * 2)) {
                // move to normal process
            } else {
                // 2. 尺寸偏差较大，按边界缩放
                if (whScale < scale) {
                    // Narrower than 3:4, so the height is fitted to 1280. Example 1000x2000:
                    // whScale 0.5 < 0.75, width = 1280/2000*1000 = 640, height 1280.
                    width = (int) ((maxHeight / (float) outHeight) * outWidth);
                    height = maxHeight;
                } else if (whScale > scale) {
                    // Wider than 3:4, so the width is fitted to 960. Example 2000x1000: height =
                    // 960/2000*1000 = 480, width 960.
                    height = (int) ((maxWidth / (float) outWidth) * outHeight);
                    width = maxWidth;
                } else {
                    width = maxWidth;
                    height = maxHeight;
                }

                // Power-of-two subsampling comes first. For 2000x1000 to 960x480 both ratios are
                // about 2.08, so inSampleSize is 2.
                options.inSampleSize = findBestSampleSize(options.outWidth, options.outHeight, width, height);
                if (width < options.outWidth) {
                    // Density scaling then shrinks the rest: decoded width = outWidth /
                    // inSampleSize * inTargetDensity / inDensity. Here that is 2000/2 * 1920/2000
                    // = 960.
                    options.inScaled = true;
                    options.inDensity = options.outWidth;
                    options.inTargetDensity = width * options.inSampleSize;
                }

                // The second pass decodes pixels with the same options. An OutOfMemoryError leaves
                // bitmap null, which makes the method return the original path.
                options.inJustDecodeBounds = false;
                try {
                    bitmap = BitmapFactory.decodeFile(origPath, options);
                } catch (OutOfMemoryError error) {
                    error.printStackTrace();
                }
                if (bitmap == null) {
                    return origPath;
                }
                // Rotation is applied after scaling, so the saved copy is upright at the reduced
                // size.
                Matrix matrix = getExifRotateMatrix(origPath);
                if (matrix != null) {
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                }
            }
        }

        // 1. 般大图旋转转正
        if (bitmap == null) {
            // Reached when scaling was skipped, either because the image is within bounds or
            // because its ratio is extreme. A full-size decode happens only if EXIF asks for a
            // rotation; otherwise bitmap stays null and the original path is returned.
            Matrix matrix = getExifRotateMatrix(origPath);
            if (matrix != null) {
                options.inJustDecodeBounds = false;
                try {
                    bitmap = BitmapFactory.decodeFile(origPath, options);
                    if (bitmap == null) {
                        return origPath;
                    }
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                } catch (OutOfMemoryError error) {
                    error.printStackTrace();
                }
            }
        }

        if (bitmap == null) {
            return origPath;
        }

        BufferedOutputStream bos = null;
        File dir = new File(cacheDir);
        // If the cache directory is missing and cannot be created, the decoded bitmap is dropped
        // and the original path is used.
        if (!dir.exists() && !dir.mkdirs()) {
            return origPath;
        }
        // The file name from generateFileName is a dot-prefixed random UUID with no extension.
        String compressPath = cacheDir + "/" + FileUtil.generateFileName();
        try {
            bos = new BufferedOutputStream(new FileOutputStream(compressPath));
            Bitmap.CompressFormat format;
            // PNG keeps transparency and opaque images go to JPEG. Quality 80 matters only for
            // JPEG, since PNG is lossless.
            if (bitmap.hasAlpha()) {
                format = Bitmap.CompressFormat.PNG;
            } else {
                format = Bitmap.CompressFormat.JPEG;
            }
            bitmap.compress(format, 80, bos);
        } catch (FileNotFoundException e) {
            // If the output cannot be opened, the original path is returned; the finally block
            // closes the stream either way.
            e.printStackTrace();
            return origPath;
        } finally {
            CloseUtil.closeQuietly(bos);
        }
        return compressPath;
    }

    /**
     * 寻找缩放倍数
     */
    public static int findBestSampleSize(int originWidth, int originHeight, int curWidth, int curHeight) {
        // Returns the largest power of two not above the smaller of the width and height shrink
        // ratios, so the sampled image never drops below the target in either dimension. Example
        // 3000x4000 to 960x1280: both ratios are 3.125, n goes 1 then 2 and stops before 4, giving
        // 2. Ratios under 2 give 1.
        double wr = (double) originWidth / curWidth;
        double hr = (double) originHeight / curHeight;
        double ratio = Math.min(wr, hr);
        float n = 1.0f;
        while (n * 2 <= ratio) {
            n *= 2;
        }
        return (int) (n);
    }

    /**
     * Maps the EXIF orientation tag to a clockwise rotation of 90, 180 or 270 degrees. It returns
     * null for any other value, including mirrored orientations, and when reading the file throws
     * IOException.
     */
    private static Matrix getExifRotateMatrix(String path) {
        Matrix matrix = null;
        try {
            ExifInterface ei = new ExifInterface(path);
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                matrix = new Matrix();
                matrix.postRotate(90);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                matrix = new Matrix();
                matrix.postRotate(180);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                matrix = new Matrix();
                matrix.postRotate(270);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return matrix;
    }

    /**
     * Bounds-only decode that yields {width, height}; BitmapFactory reports -1 in both when the
     * file is not a decodable image.
     */
    public static int[] imageSize(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        return new int[]{options.outWidth, options.outHeight};
    }

    public static String[] getVideoThumbnail(String filePath) {
        // FULL_SCREEN_KIND matches neither resize branch, so the first frame is saved at its own
        // size.
        return getVideoThumbnail(filePath, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
    }

    /**
     * 用MediaMetadataRetriever提取视频首帧作为缩略图，返回缩略图路径和宽高
     */
    public static String[] getVideoThumbnail(String filePath, int kind) {
        FileOutputStream outputStream = null;
        // result stays the shared default unless a frame is compressed successfully or a cached
        // file is found.
        String[] result = defaultThumbnailInfo;
        try {
            File dir = new File(GmacsEnvi.appContext.getFilesDir().getAbsolutePath() + "/thumbnails/");
            if (!dir.exists() && !dir.mkdirs()) {
                return result;
            }
            // The cache key is the MD5 of the video path, so later calls with the same path reuse
            // the saved file and skip extraction.
            String thumbnailPath = dir.getAbsolutePath() + "/" + StringUtil.MD5(filePath) + ".jpg";
            File file = new File(thumbnailPath);
            // On a cache hit, the dimensions come from a bounds-only decode of the stored JPEG
            // rather than from kind.
            if (file.exists()) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(thumbnailPath, options);
                return new String[]{thumbnailPath, String.valueOf(options.outWidth), String.valueOf(options.outHeight)};
            }
            // The output file is created before extraction and is deleted again if extraction
            // fails.
            outputStream = new FileOutputStream(file);
            Bitmap bitmap = null;
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(filePath);
                // A null frame fails at the first bitmap access and is handled by the catch below
                // like any other extraction failure.
                bitmap = retriever.getFrameAtTime(0);
                if (kind == MediaStore.Video.Thumbnails.MINI_KIND) {
                    int outWidth = bitmap.getWidth();
                    int outHeight = bitmap.getHeight();
                    // MINI_KIND caps the longer side at 512 and keeps the aspect ratio. Example
                    // 1920x1080: ratio 512/1920 ≈ 0.2667, giving 512x288.
                    int maxSize = Math.max(outWidth, outHeight);
                    if (maxSize > 512) {
                        float ratio = 512f / maxSize;
                        int width = Math.round(ratio * bitmap.getWidth());
                        int height = Math.round(ratio * bitmap.getHeight());
                        bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
                    }
                } else if (kind == MediaStore.Video.Thumbnails.MICRO_KIND) {
                    // MICRO_KIND center-crops to 96x96, and flag 2 lets the crop recycle the
                    // source frame.
                    bitmap = scaleCenterCrop(bitmap, 96, 96, 2);
                }
                // Written as JPEG at quality 100; the reported size comes from the possibly
                // resized bitmap.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                outputStream.flush();
                result = new String[]{thumbnailPath, String.valueOf(bitmap.getWidth()), String.valueOf(bitmap.getHeight())};
            } catch (Exception ex) {
                ex.printStackTrace();
                // The stream is closed before the partial file is deleted, and the default result
                // is kept.
                CloseUtil.closeQuietly(outputStream);
                file.delete();
            } finally {
                try {
                    // Release and recycle run whether or not extraction worked. result holds only
                    // the path and size strings, not the bitmap.
                    retriever.release();
                } catch (RuntimeException ex) {
                    //Ignore failures while cleaning up.
                }
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }
        } catch (IOException e) {
            // Reached when the thumbnail file cannot be opened for writing; the default result is
            // returned.
            e.printStackTrace();
        } finally {
            CloseUtil.closeQuietly(outputStream);
        }
        return result;
    }

    /**
     * 中心裁剪
     * Transform the provided bitmap by scaling the bitmap so the provided dimensions will be completely
     * and centrally inscribed within the bitmap. Some portions of the
     * bitmap may be outside the bounds of a canvas of the provided size
     */
    private static Bitmap scaleCenterCrop(Bitmap toTransform, int outWidth, int outHeight, int min) {
        float scaleX;
        float scaleY;
        if (toTransform.getWidth() < toTransform.getHeight()) {
            scaleX = (float) outWidth / toTransform.getWidth();
            scaleY = scaleX;
        } else {
            scaleY = (float) outHeight / toTransform.getHeight();
            scaleX = scaleY;
        }
        Matrix matrix = new Matrix();
        matrix.setScale(scaleX, scaleY);
        // Bit 0 is always set here, so transformCrop takes its scale-then-crop path; min supplies
        // the recycle bit.
        return transformCrop(matrix, toTransform, outWidth, outHeight, 1 | min);
    }


    /**
     * 中心裁剪
     */
    private static Bitmap transformCrop(Matrix matrix, Bitmap toTransform, int outWidth, int outHeight, int flag) {
        // 转换，缩放
        boolean noScale = (flag & 0x01) != 0;
        // Flag bits: 0x01 selects the scale-then-crop path, and 0x02 allows the input bitmap to be
        // recycled.
        boolean toRecycle = (flag & 0x02) != 0;
        int dx = toTransform.getWidth() - outWidth;
        int dy = toTransform.getHeight() - outHeight;
        Bitmap out;
        // Pad path: no scaling; the overlap of source and output is copied, centered, onto a blank
        // ARGB_8888 bitmap. Example 80x120 into 96x96: dx -16, dy 24, source rect (0,12)-(80,108),
        // destination (8,0)-(88,96).
        if (!noScale && (dx < 0 || dy < 0)) {
            // 绘制输出
            out = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
            // 绘制画布
            Canvas canvas = new Canvas(out);

            // draw
            int left = Math.max(0, dx / 2);
            int top = Math.max(0, dy / 2);
            int right = left + Math.min(outWidth, toTransform.getWidth());
            int bottom = top + Math.min(outHeight, toTransform.getHeight());
            Rect srcRect = new Rect(left, top, right, bottom);
            int outRectLeft = (outWidth - srcRect.width()) / 2;
            int outRectTop = (outHeight - srcRect.height()) / 2;
            Rect dstRect = new Rect(outRectLeft, outRectTop, outWidth - outRectLeft, outHeight - outRectTop);
            canvas.drawBitmap(toTransform, srcRect, dstRect, null);

            if (toRecycle) toTransform.recycle();
            // Detaches the finished bitmap from the canvas.
            canvas.setBitmap(null);
        } else {
            // compute scale
            Bitmap revelation = null;
            float bitmapWidth = toTransform.getWidth(); // 原图尺寸
            float bitmapHeight = toTransform.getHeight();
            // A source wider than the output aspect fits its height, otherwise its width, so the
            // other side overflows and is cropped. A scale between 0.9 and 1 is skipped, and the
            // slightly larger source is cropped as it is.
            if (bitmapWidth / bitmapHeight > outWidth / (float) outHeight) {
                float scale = outHeight / bitmapHeight; // 缩放系数
                if (scale < 0.9f || scale > 1f) {
                    matrix.setScale(scale, scale);
                } else {
                    matrix = null; // no scale
                }
            } else {
                float scale = outWidth / bitmapWidth; // 缩放系数
                if (scale < 0.9f || scale > 1f) {
                    matrix.setScale(scale, scale);
                } else {
                    matrix = null; // no scale
                }
            }
            // 若非必要可不用
            if (matrix != null) {
                revelation = Bitmap.createBitmap(toTransform, 0, 0, toTransform.getWidth(), toTransform.getHeight(), matrix, true); // scale
            } else {
                revelation = toTransform;
            }
            // The input is recycled only when recycling is allowed and a separate scaled bitmap
            // replaced it.
            if (toRecycle && revelation != toTransform) toTransform.recycle();

            // crop
            int dx1 = Math.max(0, revelation.getWidth() - outWidth);
            int dy1 = Math.max(0, revelation.getHeight() - outHeight);
            out = Bitmap.createBitmap(revelation, dx1 / 2, dy1 / 2, outWidth, outHeight);
            // The intermediate is recycled when it is a separate scaled copy, or when it is the
            // input and recycling is allowed, but never when createBitmap returned it as the
            // output.
            if (out != revelation && (toRecycle || revelation != toTransform)) revelation.recycle();
        }
        return out;
    }

    /**
     * base64转为bitmap
     */
    public static Bitmap base64ToBitmap(String base64) {
        // Malformed base64 makes Base64.decode throw IllegalArgumentException; valid bytes that
        // are not an image make this return null.
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Returns {w, h, smallW, smallH}: the display size of the image kept between the min and max
     * boxes with its aspect ratio, plus a secondary size. The secondary size defaults to the max
     * box and becomes the exact aspect-kept size at the minimum when one side ended at its
     * minimum. Empty or non-positive dimensions give the max box for both, and unparsable strings
     * throw NumberFormatException.
     */
    public static int[] getScaleSize(String widthStr, String heightStr, int maxWidth, int maxHeight, int minWidth, int minHeight) {
        float w;
        float h;
        if (!TextUtils.isEmpty(heightStr) && !TextUtils.isEmpty(widthStr)) {
            w = Float.parseFloat(widthStr);
            h = Float.parseFloat(heightStr);
            if (!(w > 0 && h > 0)) {
                return new int[]{maxWidth, maxHeight, maxWidth, maxHeight};
            }
        } else {
            return new int[]{maxWidth, maxHeight, maxWidth, maxHeight};
        }
        float scaleW = w;
        float scaleH = h;
        if (w > maxWidth || h > maxHeight) {
            // Oversized: the longer side goes to its maximum, the other follows the ratio and is
            // raised to its minimum if it falls short. Example 2000x500 with max 300x300 and min
            // 100x100: scaleW 300, scaleH 75, raised to 100.
            if (w > h) {
                scaleW = maxWidth;
                scaleH = h / w * scaleW;
                if (scaleH < minHeight) {
                    scaleH = minHeight;
                }
            } else {
                scaleH = maxHeight;
                scaleW = w / h * scaleH;
                if (scaleW < minWidth) {
                    scaleW = minWidth;
                }
            }
        } else if (w > minWidth && h > minHeight) {
            // Both sides above their minimum and within the maximum: kept as is.
            scaleW = w;
            scaleH = h;
        } else if (w > h) {
            // Too small on some side, landscape: the height is raised to its minimum and the width
            // follows, capped at its maximum. Example 80x40 with min 100x100 and max 300x300:
            // scaleH 100, scaleW 200.
            scaleH = minHeight;
            scaleW = w / h * scaleH;
            if (scaleW > maxWidth) {
                scaleW = maxWidth;
            }
        } else {
            // Portrait counterpart: the width is raised to its minimum and the height follows,
            // capped at its maximum.
            scaleW = minWidth;
            scaleH = h / w * scaleW;
            if (scaleH > maxHeight) {
                scaleH = maxHeight;
            }
        }
        int smallW = maxWidth;
        int smallH = maxHeight;
        // Continuing 2000x500: scaleH is 100 and scaleW 300, so smallW = 100*2000/500 = 400 and
        // smallH = 100.
        if (scaleH == minHeight && scaleW > minWidth) {
            smallW = (int) ((minHeight * w / h));
            smallH = minHeight;
        } else if (scaleW == minWidth && scaleH > minHeight) {
            smallW = minWidth;
            smallH = (int) ((minWidth * h / w));
        }

        // Float sizes are truncated to int.
        return new int[]{(int) scaleW, (int) scaleH, smallW, smallH};
    }
}
