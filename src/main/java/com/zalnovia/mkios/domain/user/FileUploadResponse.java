package com.zalnovia.mkios.domain.user;

import com.google.gson.annotations.SerializedName;
import com.zalnovia.mkios.domain.SuccessMessage;

/**
 * Reply to an uploaded picture: where the server keeps it.
 */
public class FileUploadResponse extends SuccessMessage {

    /**
     * The key is the upper-case "FILE"; Gson matches names exactly, so any other case leaves this
     * null.
     */
    @SerializedName("FILE")
    private String mLoadedFile;

    public String getLoadedFile() {
        return mLoadedFile;
    }

    @Override
    public String toString() {
        return "FileUploadResponse{" + super.toString() + ", mLoadedFile='" + mLoadedFile + "'}";
    }
}
