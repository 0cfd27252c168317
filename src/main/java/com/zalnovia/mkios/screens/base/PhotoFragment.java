/*
 * Shows one photo stored in the app's files directory under a name passed as an argument, and lets
 * the user replace it by tapping the image. A tap opens a gallery-or-camera chooser;
 * onActivityResult then restarts a loader that, in the background, scales the chosen image,
 * applies its orientation and writes it over the photo file. It can also keep an origin copy when
 * a subclass enables that. A non-cancellable loader dialog covers the work; when it finishes, the
 * loader is destroyed, the dialog hidden and the image reloaded. The name comes from initInstance,
 * is read in onAttach, and every file path is derived from it.
 */
package com.zalnovia.mkios.screens.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.tools.BitmapUtils;
import com.zalnovia.mkios.tools.FileTools;
import com.zalnovia.mkios.tools.MkiosLoader;
import com.zalnovia.mkios.tools.NetworkTools;
import com.zalnovia.mkios.tools.PhotoTool;
import com.zalnovia.mkios.tools.StreamUtils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.jetbrains.annotations.Nullable;

public class PhotoFragment extends GeneralFragment implements LoaderManager.LoaderCallbacks<Boolean>,
        View.OnClickListener, DialogInterface.OnCancelListener {

    private static final String LOG_TAG = PhotoFragment.class.getName();
    private static final String DATA = "DATA";
    private static final String ARG_FILE_NAME = "ARG_FILE_NAME";

    /**
     * Bound to the looper of the thread that constructs the fragment; used to post hideLoader.
     */
    protected Handler mHandler = new Handler(Looper.myLooper());
    /**
     * Base for the three file names: for "avatar.jpg" the photo is files/avatar.jpg, the origin
     * copy files/orig_avatar.jpg and the camera output an external temp file named
     * temp_avatar.jpg.
     */
    private String mFileName;
    private ImageView mPhotoImg;

    public static PhotoFragment getInstance(String fileName) {
        return initInstance(new PhotoFragment(), fileName);
    }

    /**
     * Generic so subclasses can build their own type with the same argument; any earlier arguments
     * are replaced by a fresh bundle.
     */
    protected static <T extends Fragment> T initInstance(T fmt, String fileName) {
        fmt.setArguments(new Bundle());
        fmt.getArguments().putString(ARG_FILE_NAME, fileName);
        return fmt;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mFileName = getArguments() == null ? null : getArguments().getString(ARG_FILE_NAME);
        // Without a file name there is nothing to show or overwrite, so the whole host activity is
        // closed.
        if (TextUtils.isEmpty(mFileName)) {
            Log.w(LOG_TAG, "The file name is empty: " + mFileName);
            activity.finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fmt_photo, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPhotoImg = (ImageView) view.findViewById(R.id.photo_img);
        invalidateImage();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LoaderManager loaderManager = getLoaderManager();
        // After recreation, a load that is still running is reconnected so its result reaches this
        // new instance; initLoader is called only when a loader already exists, so no new load
        // starts here.
        if (loaderManager.getLoader(R.id.image_from_gallery_loader) != null) {
            loaderManager.initLoader(R.id.image_from_gallery_loader, Bundle.EMPTY, this);
        }
        if (loaderManager.getLoader(R.id.image_from_camera_loader) != null) {
            loaderManager.initLoader(R.id.image_from_camera_loader, Bundle.EMPTY, this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The tap listener is active only while resumed, so a pick cannot be started from a paused
        // screen.
        mPhotoImg.setOnClickListener(this);
    }

    @Override
    public void onPause() {
        mPhotoImg.setOnClickListener(null);
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks and unknown request codes are ignored; the request code selects which
        // loader runs.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PhotoTool.REQ_OPEN_GALLERY) {
                proceedSelectedImage(R.id.image_from_gallery_loader, data);
            } else if (requestCode == PhotoTool.REQ_MAKE_PHOTO) {
                proceedSelectedImage(R.id.image_from_camera_loader, data);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mPhotoImg) {
            onPickPhoto();
        }
    }

    private void proceedSelectedImage(int loaderId, @Nullable Intent data) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(DATA, data);
        // restartLoader discards any previous load under the same id, and forceLoad starts the
        // background work at once.
        getLoaderManager().restartLoader(loaderId, bundle, this).forceLoad();
    }

    // region start: loader functionality

    @Override
    public Loader<Boolean> onCreateLoader(int id, Bundle args) {
        // Requires a GeneralActivity host; the Intent may be null and is passed on unchanged.
        showLoader(getString(R.string.image_preparation), false);
        Intent data = args.getParcelable(DATA);
        // Any id other than the gallery one is treated as the camera case.
        return id == R.id.image_from_gallery_loader ? getGalleryLoader(data) : getCameraLoader(data);
    }

    @Override
    public void onLoadFinished(Loader<Boolean> loader, Boolean data) {
        // Destroying the loader makes isImageInProgress false again and keeps onActivityCreated
        // from reattaching a finished load.
        getLoaderManager().destroyLoader(loader.getId());
        // Posted, so the dialog is hidden only after this callback has returned.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                hideLoader();
            }
        });
        invalidateImage();
    }

    @Override
    public void onLoaderReset(Loader<Boolean> loader) {

    }

    /**
     * True from proceedSelectedImage until onLoadFinished destroys the loader.
     */
    protected boolean isImageInProgress() {
        return getLoaderManager().getLoader(R.id.image_from_gallery_loader) != null
                || getLoaderManager().getLoader(R.id.image_from_camera_loader) != null;
    }

    private Loader<Boolean> getGalleryLoader(final Intent data) {
        return new MkiosLoader<Boolean>(getActivity().getApplicationContext()) {
            @Override
            public Boolean loadInBackground() {
                // If the chosen image yields no path, nothing is written and the current photo
                // stays.
                PhotoTool.FileImageData fileImageData = PhotoTool.getSelectedPicturePath(getContext(), data);
                if (fileImageData != null && fileImageData.getPath() != null) {
                    // The origin copy is taken from the untouched source before scaling.
                    onSaveOriginFile(getContext(), new File(fileImageData.getPath()));
                    Bitmap sourceBitmap = BitmapUtils.createScaledBitmap(fileImageData.getPath(), NetworkTools.MAX_IMAGE_SIZE, NetworkTools.MAX_IMAGE_PIXELS_FOR_UPLOAD);
                    PhotoTool.saveUserProfileIcon(sourceBitmap, fileImageData.getOrientation(), getPhotoFile(getContext()));
                }
                return null;
            }
        };
    }

    private Loader<Boolean> getCameraLoader(final Intent data) {
        return new MkiosLoader<Boolean>(getActivity().getApplicationContext()) {
            @Override
            public Boolean loadInBackground() {
                // The temp file is the one handed to the camera in onPickPhoto; it is copied as
                // the origin first, and if that copy was not made, the decoded bitmap is saved as
                // the origin instead.
                boolean originSaved = onSaveOriginFile(getContext(), getCameraTempFile(getContext()));
                PhotoTool.BitmapImageData imageData = PhotoTool.proceedSelectedImageFromCamera(getCameraTempFile(getContext()), data, null);
                if (imageData != null) {
                    if (!originSaved) {
                        onSaveOriginBitmap(getContext(), imageData);
                    }
                    PhotoTool.saveUserProfileIcon(imageData.getBitmap(), imageData.getOrientation(), getPhotoFile(getContext()));
                }
                return null;
            }
        };
    }

    // endregion end: loader functionality

    private void invalidateImage() {
        // skipMemoryCache makes Picasso read the rewritten file rather than reuse a bitmap cached
        // under the same path.
        Picasso.with(getActivity())
                .load(getPhotoFile(getActivity()))
                .skipMemoryCache()
                .noPlaceholder()
                .into(mPhotoImg);
    }

    protected void onPickPhoto() {
        // This fragment also receives the chooser's cancel callback, which does nothing.
        PhotoTool.showChooserDialog(this, getCameraTempFile(getActivity()), this);
    }

    // region start: Photo files access functionality

    @Nullable
    private File getCameraTempFile(Context context) {
        // May return null; onSaveOriginFile checks its source for null.
        return FileTools.getExternalTempFile(context, "temp_" + mFileName);
    }

    @NonNull
    public File getOriginImageFile(Context context) {
        return getPhotoFile(context, "orig_" + mFileName);
    }

    protected File getPhotoFile(Context context) {
        return getPhotoFile(context, mFileName);
    }

    /**
     * Static so other code can locate a stored photo by name without a fragment instance.
     */
    public static File getPhotoFile(Context context, String fileName) {
        return new File(context.getFilesDir(), fileName);
    }

    // endregion end: Photo files access functionality

    @Override
    public void onCancel(DialogInterface dialog) {

    }

    // region start: Save Origin image block

    protected boolean isOriginImageAvailable() {
        // Origin saving is off unless a subclass overrides this to return true.
        return false;
    }

    /**
     * Hook called from loadInBackground after the origin file is written.
     */
    protected void onOriginImageSaved(File file) {

    }

    private boolean onSaveOriginFile(Context context, File source) {
        // The source must be an existing, non-empty regular file; otherwise false is returned so
        // the camera path falls back to the bitmap.
        if (isOriginImageAvailable() && source != null && source.exists() && source.isFile() && source.length() > 0) {
            File dest = getOriginImageFile(context);
            if (dest != null) {
                FileInputStream in = null;
                FileOutputStream out = null;
                try {
                    in = new FileInputStream(source);
                    out = new FileOutputStream(dest);
                    StreamUtils.copy(in, out, null);
                } catch (IOException e) {
                    Log.e(LOG_TAG, e.getMessage(), e);
                } finally {
                    // Both streams are closed whether or not the copy threw.
                    StreamUtils.close(in);
                    StreamUtils.close(out);
                }
                onOriginImageSaved(dest);
                return true;
            }
        }
        return false;
    }

    private void onSaveOriginBitmap(Context context, @Nullable PhotoTool.BitmapImageData imageData) {
        if (isOriginImageAvailable() && imageData != null) {
            File dest = getOriginImageFile(context);
            if (dest != null) {
                // Writes the decoded camera bitmap, with its orientation, to the origin path.
                PhotoTool.saveUserProfileIcon(imageData.getBitmap(), imageData.getOrientation(), dest);
                onOriginImageSaved(dest);
            }
        }
    }

    // endregion end: Save Origin image block
}
