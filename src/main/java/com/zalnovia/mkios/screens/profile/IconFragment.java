/*
 * Shows the user's profile icon and lets the user replace it with a gallery picture or a camera
 * photo, which is scaled, saved to a private file and uploaded through the spice manager. The view
 * prefers the local icon file, then the stored remote picture URL, then a default drawable. Image
 * decoding and saving run in AsyncTasks. A successful save starts the upload under the fixed
 * CACHE_OBJECT key, so after recreation onStart can reattach to the same request with a pending
 * listener. A serializable State carries the upload error flag across instance saves and decides
 * whether the error button shows or an automatic retry follows.
 */
package com.zalnovia.mkios.screens.profile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.domain.user.FileUploadResponse;
import com.zalnovia.mkios.network.user.FileUploadRequest;
import com.zalnovia.mkios.screens.base.GeneralFragment;
import com.zalnovia.mkios.settings.PreferenceSettings;
import com.zalnovia.mkios.tools.BitmapUtils;
import com.zalnovia.mkios.tools.FileTools;
import com.zalnovia.mkios.tools.NetworkTools;
import com.zalnovia.mkios.tools.PhotoTool;
import com.zalnovia.mkios.tools.StatUtils;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.PendingRequestListener;
import com.octo.android.robospice.request.listener.RequestListener;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.Serializable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class IconFragment extends GeneralFragment implements View.OnClickListener {

    private final static String LOG_TAG = IconFragment.class.getName();

    private static final String CACHE_OBJECT = "PROFILE.UploadPhoto";
    private static final String ARG_STATE = "state";
    private static final String FILE_USER_ICON = "user_icon.png";

    private ImageView mUserIcon;
    private View mUploadLoader;
    private View mErrorBtn;

    /**
     * Target side in pixels for scaled images, set once in onAttach; it can end at zero, and both
     * image paths skip processing then.
     */
    private int mUserIconSize;

    @Nullable
    private Toast mErrorToast;

    @Nullable
    private File mUserIconFile;

    /**
     * Set when an activity result arrives and cleared in onResume; while it is set, onStart does
     * not reattach to a pending upload.
     */
    private boolean mHasResumedByActiviyResult;

    private State mState = new State();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Twice the larger of the icon's width and height dimensions; for example, 96 and 120 px
        // give 240.
        mUserIconSize = Math.max(activity.getResources().getDimensionPixelSize(R.dimen.profile_icon_width), activity.getResources().getDimensionPixelSize(R.dimen.profile_icon_height));
        mUserIconSize <<= 1;

        // Limit the icon size so that its side and pixel count stay bounded
        while((mUserIconSize >= NetworkTools.MAX_IMAGE_SIZE || mUserIconSize * mUserIconSize >= NetworkTools.MAX_IMAGE_PIXELS_FOR_UPLOAD) && mUserIconSize > 0) {
            // Steps down one pixel at a time, so 240 stays 240 unless 240 reaches MAX_IMAGE_SIZE
            // or 57600 reaches MAX_IMAGE_PIXELS_FOR_UPLOAD; the size > 0 test stops the loop at
            // zero.
            --mUserIconSize;
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout params from container are not applied; the lint
        // warning about this is suppressed.
        return inflater.inflate(R.layout.fmt_profile_icon, null, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mUserIcon = (ImageView) view.findViewById(R.id.user_profile_icon);
        mUploadLoader = view.findViewById(R.id.user_upload_icon_progress_layout);
        mErrorBtn = view.findViewById(R.id.user_upload_icon_error);

        // Check if an user profile icon was already saved earlier
        final File iconFile = getUserIconFile();
        // A local file wins over the remote URL, so a freshly chosen icon shows even before its
        // upload finishes.
        if(iconFile.exists()) {
            // Load local file
            invalidateImage();
        } else {
            // Remote picture
            final String picUrl = PreferenceSettings.from(getActivity()).getProfilePic();
            Log.d(LOG_TAG, "Load user profile icon: " + picUrl);
            if(TextUtils.isEmpty(picUrl)) // Nothing. Use default icon
                mUserIcon.setImageResource(R.drawable.ic_user_img_default);
            else // Load remote picture
                Picasso.with(getActivity())
                        .load(picUrl)
                        .error(R.drawable.ic_user_img_default)
                        .noPlaceholder()
                        .into(mUserIcon);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if(savedInstanceState != null) {
            // Replaces the default State with the saved one, restoring the upload error flag that
            // the pending listener reads later.
            mState = (State) savedInstanceState.getSerializable(ARG_STATE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saved so that a failed upload survives recreation; without it the pending listener would
        // retry automatically instead of showing the error button.
        outState.putSerializable(ARG_STATE, mState);
    }

    @Override
    public void onStart() {
        super.onStart();

        if(!mHasResumedByActiviyResult) {
            // Reattaches to an upload started before recreation through the shared CACHE_OBJECT
            // key; if none is running, onRequestNotFound chooses between showing the error button
            // and starting a new upload.
            getSpiceManager().addListenerIfPending(FileUploadResponse.class, CACHE_OBJECT, new FileUploadPendingListener(this));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The activity result has been handled by now, so later starts reattach to the upload.
        mHasResumedByActiviyResult = false;

        // Click listeners are set only while resumed and cleared in onPause, so no click can open
        // the chooser or start an upload while the fragment is paused.
        mUserIcon.setOnClickListener(this);
        mErrorBtn.setOnClickListener(this);
        mUploadLoader.setOnClickListener(this);
    }

    @Override
    public void onPause() {
        mUserIcon.setOnClickListener(null);
        mErrorBtn.setOnClickListener(null);
        mUploadLoader.setOnClickListener(null);

        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Set even for cancelled or failed results, so the next onStart skips the pending-upload
        // lookup.
        mHasResumedByActiviyResult = true;
        // Images are processed only for OK results while a view exists, because the tasks load the
        // result into that view's ImageView.
        if(resultCode == Activity.RESULT_OK && !isDetached() && getView() != null) {
            if(requestCode == PhotoTool.REQ_OPEN_GALLERY)
                proceedSelectedImageFromGallery(data);
            else if(requestCode == PhotoTool.REQ_MAKE_PHOTO)
                proceedSelectedImageFromCamera(data);
        }
    }

    @Override
    public void onClick(View v) {
        // The loader view is registered too but matches neither branch, so its clicks are consumed
        // with no action.
        if(v == mErrorBtn)
            onErrorClicked();
        else if(v == mUserIcon)
            onUserIconClicked();
    }

    private void onErrorClicked() {
        // Shows the loader before the retry; startToUploadIcon does nothing if the icon file no
        // longer exists.
        showLoader(null);
        startToUploadIcon();
    }

    private void onUserIconClicked() {
        StatUtils.logEvent(getString(R.string.stat_profile_select_image));

        // Show a dialog with available actions
        PhotoTool.showChooserDialog(getActivity(), getCameraTempFile(), null);
    }

    private void invalidateImage() {
        Log.d(LOG_TAG, "invalidateImage(): Called");
        // The memory cache is skipped because every new icon is written to the same file path, and
        // a cached bitmap would still show the old one.
        Picasso.with(getActivity())
                .load(getUserIconFile())
                .skipMemoryCache()
                .error(R.drawable.ic_user_img_default)
                .noPlaceholder()
                .into(mUserIcon);
    }

    @Nullable
    private File getCameraTempFile() {
        return FileTools.getExternalTempFile(getActivity(), "camera_image.img");
    }

    @NotNull
    private File getUserIconFile() {
        File result;
        // The File is created once under the app's files directory and then reused, so
        // getActivity() must be non-null on the first call.
        if(mUserIconFile != null)
            result = mUserIconFile;
        else {
            result = new File(getActivity().getFilesDir(), FILE_USER_ICON);
            mUserIconFile = result;
        }

        return result;
    }

    private void startToUploadIcon() {
        if(getUserIconFile().exists()) {
            // The cache key lets onStart find this request again; the listener holds this fragment
            // so it can update the loader and the error button.
            getSpiceManager().execute(
                    new FileUploadRequest(getActivity(), FileUploadRequest.FileType.TYPE_PROFILE, getUserIconFile(), true),
                    CACHE_OBJECT,
                    -1L,
                    new FileUploadListener(this)
            );

            // The error flag is cleared only when an upload actually starts; with no file it keeps
            // its value.
            mState.mHasError = false;
        }
    }

    @Override
    public void showLoader(@Nullable String message) {
        // The message is ignored: this only swaps the error button for the loader, and the
        // visibility checks avoid redundant changes.
        if(mUploadLoader.getVisibility() != View.VISIBLE)
            mUploadLoader.setVisibility(View.VISIBLE);

        if(mErrorBtn.getVisibility() != View.GONE)
            mErrorBtn.setVisibility(View.GONE);
    }

    @Override
    public void hideLoader() {
        mUploadLoader.setVisibility(View.GONE);
    }

    private void proceedSelectedImageFromCamera(@Nullable final Intent data) {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                showLoader(null);
            }

            @Override
            protected Void doInBackground(Void... params) {
                // Runs off the main thread; getView() covers the case where the view is gone since
                // onPreExecute, and a zero size leaves nothing to scale to.
                if(getView() != null && mUserIconSize > 0) {
                    final PhotoTool.BitmapImageData imageData = PhotoTool.proceedSelectedImageFromCamera(getCameraTempFile(), data, mUserIconSize);

                    // A null result leaves the saved icon unchanged and starts no upload, and
                    // onPostExecute just reloads the current file.
                    if(imageData != null)
                        saveUserProfileIcon(imageData.getBitmap(), imageData.getOrientation());
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // The fragment may have lost its view and activity while the image was processed.
                if(getView() != null)
                    invalidateImage();
            }
        }.execute((Void) null);
    }

    private void proceedSelectedImageFromGallery(@Nullable final Intent data) {
        final PhotoTool.FileImageData fileImageData = PhotoTool.getSelectedPicturePath(getActivity(), data);
        // Without a resolvable path no task starts and the loader is not shown.
        if(fileImageData != null && fileImageData.getPath() != null) {
            new AsyncTask<Void, Void, Void>() {

                @Override
                protected void onPreExecute() {
                    showLoader(null);
                }

                @Override
                protected Void doInBackground(Void... params) {
                    if(getView() != null && mUserIconSize > 0) {
                        // Scaled to fit a square of mUserIconSize per side before saving, with the
                        // orientation passed on for rotation.
                        final Bitmap sourceBitmap = BitmapUtils.createScaledBitmap(fileImageData.getPath(), mUserIconSize, mUserIconSize);
                        saveUserProfileIcon(sourceBitmap, fileImageData.getOrientation());
                    }

                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    if(getView() != null)
                        invalidateImage();
                }
            }.execute((Void) null);
        }
    }

    private void saveUserProfileIcon(Bitmap sourceBitmap, int imageRotation) {
        // Called from doInBackground; PhotoTool writes the icon file and reports whether it can be
        // uploaded, and only then does the upload start.
        final boolean uploadAvailable = PhotoTool.saveUserProfileIcon(sourceBitmap, imageRotation, getUserIconFile());

        if(uploadAvailable) {
            Log.d(LOG_TAG, "saveUserProfileIcon(): Start to file upload");
            startToUploadIcon();
        }
    }

    /**
     * Serializable so it can be stored in the instance Bundle; mHasError is true after a failed
     * upload until a new upload starts.
     */
    private static class State implements Serializable {
        private boolean mHasError;
    }

    private static class FileUploadListener implements RequestListener<FileUploadResponse> {

        /**
         * Protected so that the pending subclass reaches the same fragment.
         */
        protected IconFragment mFmt;

        public FileUploadListener(IconFragment fmt) {
            mFmt = fmt;
        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            // Any earlier error toast is cancelled first, so repeated failures show one toast
            // rather than a queue.
            if(mFmt.mErrorToast != null)
                mFmt.mErrorToast.cancel();

            mFmt.mErrorToast = Toast.makeText(mFmt.getActivity(), R.string.profile_icon_upload_error, Toast.LENGTH_LONG);
            mFmt.mErrorToast.show();

            mFmt.hideLoader();
            mFmt.mErrorBtn.setVisibility(View.VISIBLE);

            // Recorded so that after recreation the error button stays visible and no automatic
            // retry happens.
            mFmt.mState.mHasError = true;
        }

        @Override
        public void onRequestSuccess(FileUploadResponse fileUploadResponse) {
            // On success this only hides the loader, because the displayed icon already comes from
            // the local file.
            mFmt.hideLoader();
        }
    }

    private static class FileUploadPendingListener extends FileUploadListener implements PendingRequestListener<FileUploadResponse> {

        private FileUploadPendingListener(IconFragment fmt) {
            super(fmt);
        }

        @Override
        public void onRequestNotFound() {
            mFmt.hideLoader();
            // Called when no upload under CACHE_OBJECT is running; the error button then follows
            // the saved flag.
            mFmt.mErrorBtn.setVisibility(mFmt.mState.mHasError ? View.VISIBLE : View.GONE);

            // A local icon with no recorded error means the last upload may not have finished, so
            // it starts again; after an error the user must tap the error button to retry.
            if(mFmt.getUserIconFile().exists() && !mFmt.mState.mHasError) {
                mFmt.showLoader(null);
                mFmt.startToUploadIcon();
            }
        }
    }
}
