/*
 * View contract for the screen that creates a new split bill. It joins close, loader dialog and
 * alert abilities with methods that render the form, refresh the friend list, toggle the submit
 * button and set the activity result.
 */
package com.zalnovia.mkios.screens.splitbill.view;

import android.support.annotation.NonNull;

import com.zalnovia.mkios.domain.splitbill.SplitBill;
import com.zalnovia.mkios.screens.splitbill.model.SBCreateNewUI;
import com.zalnovia.mkios.tools.view.IAlertView;
import com.zalnovia.mkios.tools.view.ICloseScreenView;
import com.zalnovia.mkios.tools.view.ILoadingDialogView;

import java.util.List;

public interface ISBCreateNewView extends ICloseScreenView, ILoadingDialogView, IAlertView {
    /**
     * All methods are empty, so calls made through this instance have no effect on any screen.
     */
    ISBCreateNewView STUB = new ISBCreateNewView() {
        @Override
        public void onCreateUI(@NonNull SBCreateNewUI newBillUI) {

        }

        @Override
        public void onUpdateFriends(@NonNull List<SBCreateNewUI.FriendItem> friendItems) {

        }

        @Override
        public void enableSubmitBtn(boolean enable) {

        }

        @Override
        public void setResultCancelledByUser() {

        }

        @Override
        public void setResultSuccess(@NonNull SplitBill createdSplitBill) {

        }

        @Override
        public void showAlertMessage(@NonNull String msg) {

        }

        @Override
        public void onCloseScreen() {

        }

        @Override
        public void showLoaderDialog(boolean cancellable) {

        }

        @Override
        public void hideLoaderDialog() {

        }
    };

    /**
     * Receives the full form model; onUpdateFriends later replaces only the friend items.
     */
    void onCreateUI(@NonNull SBCreateNewUI newBillUI);

    void onUpdateFriends(@NonNull List<SBCreateNewUI.FriendItem> friendItems);

    void enableSubmitBtn(boolean enable);

    /**
     * Sets the result for a creation the user abandoned, as opposed to setResultSuccess.
     */
    void setResultCancelledByUser();

    /**
     * Sets the result carrying the newly created SplitBill.
     */
    void setResultSuccess(@NonNull SplitBill createdSplitBill);
}
