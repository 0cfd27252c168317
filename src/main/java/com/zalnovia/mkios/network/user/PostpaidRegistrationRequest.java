/*
 * Registers a postpaid subscriber in two steps. It first uploads the given file with the postpaid
 * registration type through FileUploadRequest. It then sends the form fields from
 * PostpaidRegistrationData with the full login parameters and returns the server's SuccessMessage.
 */
package com.zalnovia.mkios.network.user;

import android.content.Context;

import com.zalnovia.mkios.domain.SuccessMessage;
import com.zalnovia.mkios.domain.user.PostpaidRegistrationData;
import com.zalnovia.mkios.network.AbstractRequest;

import java.io.File;

public class PostpaidRegistrationRequest extends AbstractRequest<SuccessMessage, UserInterface> {

    private PostpaidRegistrationData mData;
    private File mUploadedFile;

    public PostpaidRegistrationRequest(Context context, PostpaidRegistrationData data, File uploadedFile) {
        super(context, "PostpaidReg", SuccessMessage.class, UserInterface.class);
        mData = data;
        mUploadedFile = uploadedFile;
    }

    @Override
    public SuccessMessage loadDataFromNetwork() throws Exception {
        // upload file
        new FileUploadRequest(getContext(), FileUploadRequest.FileType.TYPE_POSTPAID_REG, mUploadedFile, false).loadDataFromNetwork();

        // The values are passed by position, so their order must match the parameter order of
        // postpaidReg.
        return getService().postpaidReg(mData.getIdType(),
                mData.getIdNumner(),
                mData.getName(),
                mData.getBirthPlace(),
                mData.getBirthDate(),
                mData.getGender(),
                mData.getAddress(),
                mData.getIdValidDate(),
                mData.getMaidenName(),
                mData.getOtherPhone(),
                mData.getEmail(),
                mData.getCountry(),
                mData.getProvince(),
                mData.getCity(),
                mData.getDeliveryAddress(),
                mData.getBillingStatement(),
                getFullLoginParams());
    }
}
