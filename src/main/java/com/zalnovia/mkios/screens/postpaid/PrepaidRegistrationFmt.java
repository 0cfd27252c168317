/*
 * Builds the prepaid registration form on top of RegistrationFmt, adding postcode and religion
 * fields and a single-step city choice. The city list holds every distinct city served by courier
 * "JNE", sorted, with a "choose" placeholder first, and it is rebuilt in setupCitiesData. onChange
 * resets the stored city to the placeholder when it drops out of that list, and applyData copies
 * religion and postcode into the request data before the inherited submission uses it.
 */
package com.zalnovia.mkios.screens.postpaid;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.domain.SuccessMessage;
import com.zalnovia.mkios.domain.otto.DatePickerEvent;
import com.zalnovia.mkios.domain.products.RealmShippingInfoItem;
import com.zalnovia.mkios.domain.user.PrepaidRegistrationData;
import com.zalnovia.mkios.network.user.PrepaidRegistrationRequest;
import com.octo.android.robospice.request.SpiceRequest;
import com.squareup.otto.Subscribe;

import io.realm.RealmResults;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

public class PrepaidRegistrationFmt extends RegistrationFmt<PrepaidRegistrationData> {

    /**
     * Sorted distinct city names with the placeholder at index 0. setupCitiesData replaces the
     * list object instead of changing it in place.
     */
    private List<String> mCities = new ArrayList<>();

    @Override
    protected int getTitle() {
        return R.string.prepaid_registration;
    }

    @NonNull
    @Override
    protected PrepaidRegistrationData newRequestDataInstance() {
        return new PrepaidRegistrationData();
    }

    @Override
    protected SpiceRequest<SuccessMessage> getRequest(PrepaidRegistrationData prepaidRegistrationData, File uploadingFile) {
        return new PrepaidRegistrationRequest(getActivity(), prepaidRegistrationData, uploadingFile);
    }

    @Subscribe
    @Override
    public void onDateSelected(DatePickerEvent event) {
        onDateSelectedAbs(event);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.prepaid_postcode_layout).setVisibility(View.VISIBLE);
        view.findViewById(R.id.prepaid_religion_layout).setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Restores the postcode field from the stored data; religion is read back only in
        // applyData.
        mPostcode.setText(mState.getData().getPostCode());
    }

    @Override
    protected void setupCitiesData() {
        RealmResults<RealmShippingInfoItem> cities = mRealmCities.where(RealmShippingInfoItem.class).equalTo("courier", "JNE").findAll();
        // A HashSet removes duplicate cities across shipping items before sorting.
        Set<String> citiesSet = new HashSet<>();

        for (RealmShippingInfoItem item : cities) {
            citiesSet.add(item.getCity());
        }

        mCities = new ArrayList<>(citiesSet);
        Collections.sort(mCities);

        // The placeholder is added after sorting so it always stays at index 0.
        mCities.add(0, getString(R.string.choose));
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        if (view == mCity) {
            onCitySelected();
        }
    }

    @Override
    public void onChange() {
        super.onChange();

        // An empty city is left alone. A stored city missing from the rebuilt list is reset to the
        // placeholder rather than cleared to null.
        if (!TextUtils.isEmpty(mState.getData().getCity()) && !mCities.contains(mState.getData().getCity())) {
            onCitySelected(getString(R.string.choose));
        }
    }

    @Override
    protected void applyData() {
        super.applyData();
        // Religion is taken from the spinner's selected item text, so the spinner needs a
        // selection when data is applied.
        mState.getData().setReligion(mReligion.getSelectedItem().toString());
        mState.getData().setPostCode(mPostcode.getText().toString());
    }

    private void onCitySelected() {
        // Takes a reference to the current list so the clicked index resolves against the list the
        // dialog shows, even if setupCitiesData swaps mCities while the dialog is open.
        final List<String> cities = mCities;
        showSelectionDialog(cities, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                onCitySelected(cities.get(i));
            }
        });
    }

    private void onCitySelected(@Nullable String city) {
        mState.getData().setCity(city);
        mCity.setText(mState.getData().getCity());
    }
}
