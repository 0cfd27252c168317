/*
 * Checks the name and phone entered for a new split-bill contact, saves it to the address book if
 * asked, then passes it to the create listener and closes the view. Failures are shown to the user
 * as toasts with resource strings.
 */
package com.zalnovia.mkios.screens.splitbill.presenter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.business.android.IResourcesInteractor;
import com.zalnovia.mkios.business.android.ITextUtilsInteractor;
import com.zalnovia.mkios.business.contact.IContactInteractor;
import com.zalnovia.mkios.screens.splitbill.view.ICreateNewContactView;
import com.zalnovia.mkios.screens.splitbill.view.ISBContactCreateListener;

public class CreateNewContactPresenter {

    @NonNull
    private final ICreateNewContactView mView;
    @NonNull
    private final IContactInteractor mContactInteractor;
    @NonNull
    private final ISBContactCreateListener mContactCreateListener;
    @NonNull
    private final IResourcesInteractor mResources;
    @NonNull
    private final ITextUtilsInteractor mTextUtils;

    public CreateNewContactPresenter(@NonNull ICreateNewContactView view,
                                     @NonNull IContactInteractor contactInteractor,
                                     @NonNull ISBContactCreateListener contactCreateListener,
                                     @NonNull IResourcesInteractor resources,
                                     @NonNull ITextUtilsInteractor textUtils) {
        mView = view;
        mContactInteractor = contactInteractor;
        mContactCreateListener = contactCreateListener;
        mResources = resources;
        mTextUtils = textUtils;

    }

    public void onCancelClicked() {
        mView.closeView();
    }

    public void onAddNewAccountClicked(@Nullable final String userName, @Nullable final String phone, boolean saveToAddressBook) {

        // The null checks come first, so the text-utils interactor never gets null. If either
        // field is missing or empty, the mandatory-fields toast is shown and nothing is saved,
        // reported or closed.
        if (userName == null || phone == null || mTextUtils.isEmpty(userName) || mTextUtils.isEmpty(phone)) {
            mView.showToast(mResources.getString(R.string.mandatory_fields), 1);
            return;
        }

        if (saveToAddressBook) {
            // The save is subscribed but not awaited or kept. Its only visible effect is an error
            // toast on failure, which may arrive after the view has closed.
            mContactInteractor.addNewContact(userName, phone)
                    .subscribe(aVoid -> {
                                /* no op */
                            },
                            throwable -> mView.showToast(mResources.getString(R.string.msg_error_add_new_account), 1));
        }
        // This runs right away, whether or not a save was requested, so the listener gets the
        // contact even if the address-book write fails later.
        mContactCreateListener.onNewContactCreated(userName, phone);
        mView.closeView();
    }

}
