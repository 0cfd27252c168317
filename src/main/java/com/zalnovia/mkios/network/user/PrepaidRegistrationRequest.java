/*
 * Registers a prepaid subscriber in the same way as the postpaid flow. The given file is uploaded
 * first with the prepaid registration type, then the form fields from PrepaidRegistrationData go
 * to prepaidReg with the full login parameters.
 */
package com.zalnovia.mkios.network.user;

import android.content.Context;

import com.zalnovia.mkios.domain.SuccessMessage;
import com.zalnovia.mkios.domain.user.PrepaidRegistrationData;
import com.zalnovia.mkios.network.AbstractRequest;

import java.io.File;

public class PrepaidRegistrationRequest extends AbstractRequest<SuccessMessage, UserInterface> {

    private PrepaidRegistrationData mData;
    private File mUploadedFile;

    public PrepaidRegistrationRequest(Context context, PrepaidRegistrationData data, File uploadedFile) {
        super(context, "PrepaidReg", SuccessMessage.class, UserInterface.class);
        mData = data;
        mUploadedFile = uploadedFile;
    }

    @Override
    public SuccessMessage loadDataFromNetwork() throws Exception {
        // upload file
        new FileUploadRequest(getContext(), FileUploadRequest.FileType.TYPE_PREPAID_REG, mUploadedFile, false).loadDataFromNetwork();
        return getService().prepaidReg(mData.getIdType(),
                mData.getIdNumner(),
                mData.getName(),
                mData.getBirthPlace(),
                mData.getBirthDate(),
                mData.getGender(),
                mData.getAddress(),
                mData.getCity(),
                mData.getPostCode(),
                mData.getReligion(),
                getFullLoginParams());
    }
}
