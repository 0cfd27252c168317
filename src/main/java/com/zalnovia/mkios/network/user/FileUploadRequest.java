/*
 * Uploads a local file as a multipart request, tagged with a picuse value taken from FileType. For
 * profile uploads it then stores the returned file URL as the profile picture. It also prefetches
 * that URL into Picasso's cache and can delete the local file afterwards. The registration
 * requests call it first to attach their file.
 */
package com.zalnovia.mkios.network.user;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.zalnovia.mkios.domain.user.FileUploadResponse;
import com.zalnovia.mkios.network.AbstractRequest;
import com.zalnovia.mkios.settings.PreferenceSettings;
import com.zalnovia.mkios.tools.NetworkTools;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FileUploadRequest extends AbstractRequest<FileUploadResponse, UserInterface> {
    private static final String LOG_TAG = FileUploadRequest.class.getName();

    /**
     * Each constant carries the picuse value the server receives for that kind of upload.
     */
    public enum FileType {
        TYPE_PROFILE("Profile"),
        TYPE_CASH_OUT("CashOut"),
        TYPE_PREPAID_REG("PrepaidReg"),
        TYPE_POSTPAID_REG("PostpaidReg");

        private String mCommand;

        FileType(String command) {
            mCommand = command;
        }

        public String getCommand() {
            return mCommand;
        }
    }

    private FileType mFileType;
    private File mUploadedFile;
    /**
     * When true, the local file is deleted after a successful upload. A failed upload skips the
     * deletion because its exception leaves the method first.
     */
    private boolean mRemoveAfterSuccess;

    public FileUploadRequest(Context context, FileType fileType, File selectedFile, boolean removeAfterSuccess) {
        super(context, "UploadImg", FileUploadResponse.class, UserInterface.class);
        mFileType = fileType;
        mUploadedFile = selectedFile;
        mRemoveAfterSuccess = removeAfterSuccess;
    }

    @Override
    public FileUploadResponse loadDataFromNetwork() throws Exception {
        // send image to the server; the "command" param must come first
        List<Pair<String, String>> pairList = new ArrayList<>();

        pairList.add(new Pair<String, String>("picuse", mFileType.getCommand()));

        Map<String, String> params = getShortLoginParams();

        for (Map.Entry<String, String> param : params.entrySet()) {
            Pair<String, String> pair = new Pair<>(param.getKey(), param.getValue());

            if ("command".equals(pair.first)) {
                // Inserting at index 0 puts command ahead of picuse. For a map holding command and
                // two other keys, the list becomes command, picuse, then the other two in the
                // map's iteration order.
                pairList.add(0, pair);
            } else {
                pairList.add(pair);
            }
        }

        // The server base comes from the mkios.server.url system property and falls back to the
        // default when that property is unset.
        FileUploadResponse result = NetworkTools.uploadFile(System.getProperty("mkios.server.url", "https://api.example") + "/web/mkios.asp", pairList, mUploadedFile, FileUploadResponse.class);

        if (mFileType == FileType.TYPE_PROFILE) {
            // This is stored even when the returned URL is empty, although the prefetch below is
            // skipped in that case.
            PreferenceSettings.from(getContext()).setProfilePic(result.getLoadedFile());
        }

        Log.d(LOG_TAG, "Uploaded success.");

        // force Picasso to download file after success upload
        if (!TextUtils.isEmpty(result.getLoadedFile())) {
            // fetch loads the image into Picasso's cache without a target, so later displays of
            // this URL get the new picture.
            Picasso.with(getContext()).load(result.getLoadedFile()).fetch();
        }

        if (mRemoveAfterSuccess) {
            // remove local file
            if (mUploadedFile.exists() && mUploadedFile.delete()) {
                Log.i(LOG_TAG, String.format("The local user icon has been removed success %s", mUploadedFile));
            } else {
                // This branch covers both a file that is already missing and a delete that returns
                // false, and neither case fails the request.
                Log.w(LOG_TAG, String.format("Could not to remove local file %s", mUploadedFile));
            }
        }

        return result;
    }
}
