/*
 * Starts the camera or the gallery from a fragment and turns the result into a file path in the
 * external cache dir. The owning fragment must forward its permission and activity results here. A
 * granted camera permission re-runs takePhoto. getImagePath then returns the camera file or a
 * fresh copy of the picked image. photoFile links a capture to its result, so the same picker
 * instance must handle both.
 */
package com.dortefen.certify.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Gets a picture for a page: from the camera (into a cache file) or from the album (copied into
 * one), and hands back the file's path.
 */
public class PhotoPicker {
    /**
     * These codes tell camera and album results apart; TAKE_PHOTO is also the permission request
     * code.
     */
    private static final int TAKE_PHOTO = 701;
    private static final int PICK_PHOTO = 702;
    private final Fragment fragment;
    private File photoFile;

    public PhotoPicker(Fragment fragment) {
        this.fragment = fragment;
    }

    public void takePhoto() {
        if (!PermissionUtil.requestPermissions(fragment, new String[]{Manifest.permission.CAMERA}, TAKE_PHOTO)) {
            return;
        }
        // A timestamped name puts each capture in a new file.
        photoFile = new File(fragment.getContext().getExternalCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        fragment.startActivityForResult(intent, TAKE_PHOTO);
    }

    public void pickFromAlbum() {
        fragment.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_PHOTO);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first grant result is read, since the camera is the only permission requested.
        if (requestCode == TAKE_PHOTO && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            takePhoto();
        }
    }

    /** The picture's path for this result, or null when it isn't the picker's or was cancelled. */
    public String getImagePath(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return null;
        }
        // Returns the path chosen by the last takePhoto, where the camera app was told to write.
        if (requestCode == TAKE_PHOTO && photoFile != null) {
            return photoFile.getPath();
        }
        if (requestCode != PICK_PHOTO || data == null || data.getData() == null) {
            return null;
        }
        File copy = new File(fragment.getContext().getExternalCacheDir(), "album_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = fragment.getContext().getContentResolver().openInputStream(data.getData());
             FileOutputStream out = new FileOutputStream(copy)) {
            byte[] buf = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read returns -1 at end of stream.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return copy.getPath();
        } catch (IOException | NullPointerException e) {
            return null;
        }
    }

    /**
     * Decodes near the requested size through ImageUtils, then centre-crops to exactly width by
     * height; e.g. a 400x300 source asked for 100x100 keeps the middle square.
     */
    public static Bitmap decodeThumbnail(String path, int width, int height) {
        Bitmap bitmap = ImageUtils.decodeBitmap(path, width, height);
        return bitmap == null ? null : ThumbnailUtils.extractThumbnail(bitmap, width, height);
    }
}
