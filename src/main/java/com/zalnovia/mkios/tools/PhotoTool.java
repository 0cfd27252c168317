package com.zalnovia.mkios.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.zalnovia.mkios.update.Sequence;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks a picture from the gallery or the camera and saves it, turned upright, as the user's
 * photo. Orientations are clockwise degrees.
 */
public final class PhotoTool {

    private static final String LOG_TAG = PhotoTool.class.getName();

    public static final int REQ_OPEN_GALLERY = Sequence.get().nextInt();
    public static final int REQ_MAKE_PHOTO = Sequence.get().nextInt();

    private static final CharSequence[] CHOOSER_ITEMS = {"Gallery", "Camera"};
    private static final String PICKED_IMAGE_FILE = "picked_image";

    private interface Starter {
        void startActivityForResult(Intent intent, int requestCode);
    }

    public static class FileImageData {
        @Nullable
        private final String mPath;
        private final int mOrientation;

        FileImageData(@Nullable String path, int orientation) {
            mPath = path;
            mOrientation = orientation;
        }

        @Nullable
        public String getPath() {
            return mPath;
        }

        public int getOrientation() {
            return mOrientation;
        }
    }

    public static class BitmapImageData {
        private final Bitmap mBitmap;
        private final int mOrientation;

        BitmapImageData(Bitmap bitmap, int orientation) {
            mBitmap = bitmap;
            mOrientation = orientation;
        }

        public Bitmap getBitmap() {
            return mBitmap;
        }

        public int getOrientation() {
            return mOrientation;
        }
    }

    private PhotoTool() {
    }

    /**
     * The result comes back to the fragment's onActivityResult.
     */
    public static void showChooserDialog(Fragment fragment, @Nullable File cameraTemp,
                                         @Nullable DialogInterface.OnCancelListener cancelListener) {
        showChooserDialog(fragment.getActivity(), fragment::startActivityForResult, cameraTemp, cancelListener);
    }

    /**
     * The result comes back to the activity's onActivityResult.
     */
    public static void showChooserDialog(Activity activity, @Nullable File cameraTemp,
                                         @Nullable DialogInterface.OnCancelListener cancelListener) {
        showChooserDialog(activity, activity::startActivityForResult, cameraTemp, cancelListener);
    }

    private static void showChooserDialog(Context context, final Starter starter, @Nullable final File cameraTemp,
                                          @Nullable DialogInterface.OnCancelListener cancelListener) {
        new AlertDialog.Builder(context)
                .setItems(CHOOSER_ITEMS, (dialog, which) -> {
                    try {
                        if (which == 0) {
                            starter.startActivityForResult(new Intent(Intent.ACTION_PICK,
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI).setType("image/*"), REQ_OPEN_GALLERY);
                        } else {
                            starter.startActivityForResult(makeCameraIntent(cameraTemp), REQ_MAKE_PHOTO);
                        }
                    } catch (ActivityNotFoundException e) {
                        Log.e(LOG_TAG, "No application to pick a picture", e);
                    }
                })
                .setOnCancelListener(cancelListener)
                .show();
    }

    private static Intent makeCameraIntent(@Nullable File cameraTemp) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (cameraTemp != null) {
            if (cameraTemp.exists() && !cameraTemp.delete()) {
                Log.w(LOG_TAG, "Could not remove the old photo " + cameraTemp);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraTemp));
        }
        return intent;
    }

    /**
     * The file of the picture picked in the gallery; a picture that is not a readable file is
     * first copied to the cache directory. Null when nothing was picked or it can't be read.
     */
    @Nullable
    public static FileImageData getSelectedPicturePath(Context context, @Nullable Intent data) {
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            return null;
        }
        String path = null;
        Integer orientation = null;
        if ("file".equals(uri.getScheme())) {
            path = uri.getPath();
        } else {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, new String[]{
                        MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.ORIENTATION}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    path = cursor.getString(0);
                    orientation = cursor.isNull(1) ? null : cursor.getInt(1);
                }
            } catch (RuntimeException e) {
                Log.w(LOG_TAG, "No file columns for " + uri, e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            if (path == null || !new File(path).canRead()) {
                path = copyToCache(context, uri);
            }
        }
        if (path == null) {
            return null;
        }
        return new FileImageData(path, orientation != null ? orientation : getExifOrientation(path));
    }

    /**
     * The photo the camera took: the full picture written to cameraTemp, scaled down (to maxSize
     * when given), or else the thumbnail in the result. Null when there is neither.
     */
    @Nullable
    public static BitmapImageData proceedSelectedImageFromCamera(@Nullable File cameraTemp, @Nullable Intent data,
                                                                 @Nullable Integer maxSize) {
        if (cameraTemp != null && cameraTemp.isFile() && cameraTemp.length() > 0) {
            String path = cameraTemp.getAbsolutePath();
            Bitmap bitmap = maxSize == null
                    ? BitmapUtils.createScaledBitmap(path, NetworkTools.MAX_IMAGE_SIZE, NetworkTools.MAX_IMAGE_PIXELS_FOR_UPLOAD)
                    : BitmapUtils.createScaledBitmap(path, maxSize, maxSize);
            if (bitmap != null) {
                return new BitmapImageData(bitmap, getExifOrientation(path));
            }
        }
        Bitmap thumbnail = data == null ? null : (Bitmap) data.getParcelableExtra("data");
        return thumbnail == null ? null : new BitmapImageData(thumbnail, 0);
    }

    /**
     * Turns src by orientation degrees and saves it as JPEG; true when dest was written.
     */
    public static boolean saveUserProfileIcon(@Nullable Bitmap src, int orientation, @Nullable File dest) {
        if (src == null) {
            return false;
        }
        Bitmap bitmap = src;
        if (orientation % 360 != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(orientation);
            bitmap = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
        }
        return BitmapUtils.saveBitmapToFile(bitmap, dest, Bitmap.CompressFormat.JPEG);
    }

    private static int getExifOrientation(String path) {
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            Log.w(LOG_TAG, "No EXIF data in " + path, e);
            return 0;
        }
    }

    @Nullable
    private static String copyToCache(Context context, Uri uri) {
        File file = new File(context.getCacheDir(), PICKED_IMAGE_FILE);
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(file);
            StreamUtils.copy(in, out, null);
            return file.getAbsolutePath();
        } catch (IOException | RuntimeException e) {
            Log.e(LOG_TAG, "Could not read the picture " + uri, e);
            return null;
        } finally {
            StreamUtils.close(in);
            StreamUtils.close(out);
        }
    }
}
