/*
 * Photo screen for a card ID that starts text recognition through the application-wide
 * CardRecognitionManager once the origin image is saved. If tessdata files are missing, a
 * confirmation is shown once. Accepting it restarts a download loader whose callback re-runs
 * onOriginImageSaved to begin recognition. The end of recognition arrives as an Otto event, or is
 * replayed from onResume when the manager reports it started but is no longer running. It hides
 * progress and shows an error if the recognition Realm holds no record. mDownloadConfShown is kept
 * in saved state so a recreated fragment does not prompt again.
 */
package com.zalnovia.mkios.screens.postpaid;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.widget.Toast;

import com.zalnovia.mkios.MkiosApplication;
import com.zalnovia.mkios.R;
import com.zalnovia.mkios.dialogs.ConfirmationDialog;
import com.zalnovia.mkios.domain.otto.OnConfirmationEvent;
import com.zalnovia.mkios.domain.otto.OnRecognitionEndEvent;
import com.zalnovia.mkios.domain.user.RealmRecognizedData;
import com.zalnovia.mkios.screens.base.PhotoFragment;
import com.zalnovia.mkios.tools.RealmUtils;
import com.zalnovia.mkios.update.Sequence;
import com.squareup.otto.Subscribe;

import io.realm.Realm;

import java.io.File;

import org.jetbrains.annotations.Nullable;

public class CardIdFragment extends PhotoFragment {
    /**
     * A unique request id lets onConfirmation tell this dialog's event apart from other
     * confirmations.
     */
    private static final int REQ_CONF_DOWNLOAD = Sequence.get().nextInt();

    private boolean mDownloadConfShown;
    private CardRecognitionManager mManager;

    private OnDownloadLoaderCallback mDownloadCallback = new OnDownloadLoaderCallback();

    private static final String ARG_DOWNLOAD_SHOWN = "ARG_DOWNLOAD_SHOWN";

    public static CardIdFragment getInstance(String mPhotoName) {
        return initInstance(new CardIdFragment(), mPhotoName);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The manager comes from the application, so recognition state outlives this fragment.
        mManager = ((MkiosApplication) activity.getApplication()).getCardRecognitionManager();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            mDownloadConfShown = savedInstanceState.getBoolean(ARG_DOWNLOAD_SHOWN);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(ARG_DOWNLOAD_SHOWN, mDownloadConfShown);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        checkFileAndShowPhotoPicker();
        // The loader is reattached only if it already exists, so a download still running after
        // recreation reports to the new callback. Calling initLoader unconditionally would create
        // a new download loader and show its progress.
        Loader downloadLoader = getLoaderManager().getLoader(R.id.tessdata_download_loader);
        if (downloadLoader != null) {
            getLoaderManager().initLoader(R.id.tessdata_download_loader, Bundle.EMPTY, mDownloadCallback);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // This covers recognition that ended while the fragment was not resumed. The handling is
        // posted to the handler instead of run inline.
        if (mManager.isHasStarted() && !mManager.isRecognition()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    onRecognitionFinished(null);
                }
            });
        }
    }

    @Override
    public Loader<Boolean> onCreateLoader(int id, Bundle args) {
        // Earlier recognized data is cleared before the base loader is created, so
        // onRecognitionFinished cannot find a stale record.
        RealmUtils.safeTransaction(getActivity(), "recognized_data.realm", new RealmUtils.TransactionListener() {
            @Override
            public void makeTransaction(Realm realm) {
                realm.where(RealmRecognizedData.class).findAll().clear();
            }
        });
        return super.onCreateLoader(id, args);
    }

    @Override
    public void onLoadFinished(Loader<Boolean> loader, Boolean data) {
        super.onLoadFinished(loader, data);
        checkFileAndShowPhotoPicker();
        // A running recognition takes priority. The download prompt appears only when tessdata is
        // missing and it has not been shown yet.
        if (mManager.isRecognition()) {
            showRecognitionDialog();
        } else if (!mManager.hasTesseractFiles() && !mDownloadConfShown) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {

                    ConfirmationDialog.showSingle(getActivity().getSupportFragmentManager(), getString(R.string.msg_conf_tessdata_download), REQ_CONF_DOWNLOAD, null);
                    mDownloadConfShown = true;
                }
            });
        }
    }

    private void showRecognitionDialog() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                showLoader(getString(R.string.msg_process_recognition), false);
            }
        });
    }

    @Subscribe
    public void onRecognitionFinished(@Nullable OnRecognitionEndEvent endEvent) {
        // The loader stays visible while the base class still reports image work in progress.
        if (!mManager.isRecognition() && !isImageInProgress()) {
            hideLoader();
        }

        if (!mManager.isRecognition()) {
            Realm realm = Realm.getInstance(getActivity(), "recognized_data.realm");
            try {
                RealmRecognizedData data = realm.where(RealmRecognizedData.class).findFirst();
                // No record after recognition ends means nothing was recognized. The Realm is
                // closed in finally even if the query throws.
                if (data == null) {
                    new AlertDialog.Builder(getActivity()).
                            setMessage(R.string.msg_error_recognition).
                            setNegativeButton(android.R.string.ok, null).
                            show();
                }
            } finally {
                realm.close();
            }
        }
        // This reset keeps onResume from replaying the finish handling again.
        mManager.setHasStarted(false);
    }

    private void checkFileAndShowPhotoPicker() {
        if (!hasPhotoFile()) {
            onPickPhoto();
        }
    }

    private boolean hasPhotoFile() {
        File cardIdFile = getPhotoFile(getActivity());
        return cardIdFile.exists() && cardIdFile.isFile();
    }

    /**
     * Dismissing the picker without any photo on disk leaves nothing to recognize, so the activity
     * closes.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        if (!hasPhotoFile()) {
            getActivity().finish();
        }
    }

    @Override
    protected boolean isOriginImageAvailable() {
        return true;
    }

    /**
     * Recognition runs only if tessdata exists. Otherwise the download callback calls this again
     * once loading finishes.
     */
    @Override
    protected void onOriginImageSaved(File source) {
        if (mManager != null) {
            boolean tessDataExists = mManager.hasTesseractFiles();
            if (tessDataExists) {
                mManager.recognizeAsync(source);
            }
        }
    }

    @Subscribe
    public void onConfirmation(OnConfirmationEvent event) {
        if (event.getReqId() == REQ_CONF_DOWNLOAD) {
            // restartLoader discards any earlier download loader, and forceLoad starts the new one
            // immediately.
            getLoaderManager().restartLoader(R.id.tessdata_download_loader, Bundle.EMPTY, mDownloadCallback).forceLoad();
        }
    }

    private class OnDownloadLoaderCallback implements LoaderManager.LoaderCallbacks<Boolean> {
        @Override
        public Loader<Boolean> onCreateLoader(int id, Bundle args) {
            showLoader(getString(R.string.msg_tessdata_downloading), false);
            return new PrepareTessDataLoader(getActivity().getApplicationContext());
        }

        @Override
        public void onLoadFinished(Loader<Boolean> loader, Boolean data) {
            // The finished loader is destroyed so onActivityCreated will not reattach it.
            // onOriginImageSaved then starts recognition if the files are now present.
            getLoaderManager().destroyLoader(loader.getId());
            onOriginImageSaved(getOriginImageFile(getActivity()));
            if (Boolean.TRUE.equals(data)) {
                showRecognitionDialog();
            } else {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        hideLoader();
                    }
                });

                // On a false or null result, progress is hidden and the failure is reported to the
                // user.
                Toast.makeText(getActivity(), R.string.msg_error_tess_data_prepare, Toast.LENGTH_LONG).show();
            }
        }


        @Override
        public void onLoaderReset(Loader<Boolean> loader) {

        }
    }
}
