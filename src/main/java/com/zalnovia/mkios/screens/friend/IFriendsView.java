/*
 * Callbacks through which FriendsPresenter reports a contact lookup's outcome.
 */
package com.zalnovia.mkios.screens.friend;

public interface IFriendsView {
    void hideLoader();

    void onLoadContactsSuccess();

    void onLoadContactsError();
}
