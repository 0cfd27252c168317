/*
 * Finds out which of the given phone numbers belong to Cyrusku users. The numbers are put into a
 * CyrusUsers object and serialized to JSON, and the JSON is sent to the server's checkCyrusUsers
 * call. The phones in the reply are collected into one list, which is written to the friends
 * database as a side effect before it is emitted.
 */
package com.zalnovia.mkios.data.repositories.friend;

import android.support.annotation.NonNull;

import com.zalnovia.mkios.domain.user.CyrusUsers;
import com.zalnovia.mkios.network.user.UserInterface;
import com.zalnovia.mkios.tools.NetworkApiTool;
import com.google.gson.Gson;

import java.util.List;

import rx.Observable;

public class CheckContactIsCyruskuRepositoryImpl implements ICheckContactIsCyruskuRepository {

    @NonNull
    private ICyrusFriendsDBRepository mCyrusFriendsDBRepository;

    public CheckContactIsCyruskuRepositoryImpl(@NonNull ICyrusFriendsDBRepository cyrusFriendsDBRepository) {
        mCyrusFriendsDBRepository = cyrusFriendsDBRepository;
    }

    /**
     * If the request fails, the error reaches the subscriber and the database write is skipped.
     * With CyrusFriendsDBRepositoryImpl, a successful reply replaces the whole stored set, because
     * setCyrusFriends clears it first. The write runs on whatever thread emits the reply.
     */
    @Override
    @NonNull
    public Observable<List<String>> filterPhonesThatCyrusku(@NonNull List<String> phones) {
        // Нам нужно проверить, какие телефоны принадлежат Cyrusku
        // Создаем json объект с телефонами:
        return getCyrusUsersJSON(phones)
                // Отправляем запрос на сервер
                .flatMap(cyrusUsersJSON ->
                        NetworkApiTool.getApi(UserInterface.class)
                                .checkCyrusUsers(cyrusUsersJSON, NetworkApiTool.getShortRequestParams("PhoneData")))
                // Конвертируем list из модели Cyrus в list из телефонов Cyrusku
                .flatMap(cyrusUsers -> Observable.from(cyrusUsers.getPhones()).toList())
                // Сохраняем список телефонов Cyrusku в бд
                .doOnNext(cyruskuPhones -> mCyrusFriendsDBRepository.setCyrusFriends(cyruskuPhones));
    }

    /**
     * Wraps the given phones in a CyrusUsers object and serializes it with Gson into the string
     * that checkCyrusUsers takes as its body.
     */
    private Observable<String> getCyrusUsersJSON(@NonNull List<String> phones) {

        return Observable.just(new CyrusUsers())
                .doOnNext(cyrusUsers -> cyrusUsers.getPhones().addAll(phones))
                .map(cyrusUsers -> new Gson().toJson(cyrusUsers));
    }
}
