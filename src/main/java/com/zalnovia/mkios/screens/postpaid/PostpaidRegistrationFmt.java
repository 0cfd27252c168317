/*
 * Builds the postpaid registration form on top of the generic RegistrationFmt, adding ID validity
 * date, maiden name, other phone, email, country, delivery address and billing choice. Province
 * and city are picked in two steps from Realm shipping items filtered to courier "JNE": the
 * province list is built in setupCitiesData, and the city list is built per province when the city
 * dialog opens. Province and city sections are shown only while the stored country equals the
 * default country string. The ID date arrives as an Otto event matched by request id, and
 * submission is blocked until the email passes AppTools.checkEmail.
 */
package com.zalnovia.mkios.screens.postpaid;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.adapters.SpinnerAdapter;
import com.zalnovia.mkios.domain.SuccessMessage;
import com.zalnovia.mkios.domain.otto.DatePickerEvent;
import com.zalnovia.mkios.domain.products.RealmShippingInfoItem;
import com.zalnovia.mkios.domain.user.PostpaidRegistrationData;
import com.zalnovia.mkios.network.user.PostpaidRegistrationRequest;
import com.zalnovia.mkios.tools.AppTools;
import com.zalnovia.mkios.update.Sequence;
import com.octo.android.robospice.request.SpiceRequest;
import com.squareup.otto.Subscribe;

import io.realm.RealmResults;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

public class PostpaidRegistrationFmt extends RegistrationFmt<PostpaidRegistrationData> implements AdapterView.OnItemSelectedListener {
    /**
     * Request code taken once from Sequence; onDateSelectedAbs compares incoming picker events
     * against it to recognise the ID-valid-until date.
     */
    private static final int REQ_PICK_VALID_UNTIL_DATE = Sequence.get().nextInt();

    private View mCityLayout;
    private View mProvinceLayout;

    /**
     * Distinct province names in sorted order with the "choose" placeholder at index 0; used by
     * the province dialog and by onChange to check the stored province.
     */
    private List<String> mProvinces = new ArrayList<>();

    @Override
    protected int getTitle() {
        return R.string.postpaid_registration;
    }

    @NonNull
    @Override
    protected PostpaidRegistrationData newRequestDataInstance() {
        return new PostpaidRegistrationData();
    }

    @Subscribe
    @Override
    public void onDateSelected(DatePickerEvent event) {
        onDateSelectedAbs(event);
    }

    @Override
    protected void setupCitiesData() {
        RealmResults<RealmShippingInfoItem> cities = mRealmCities.where(RealmShippingInfoItem.class).equalTo("courier", "JNE").findAll();
        // A HashSet removes duplicate states, since many shipping items share one province.
        Set<String> provinces = new HashSet<>();

        for (RealmShippingInfoItem item : cities) {
            provinces.add(item.getState());
        }

        // Clearing first keeps repeated calls from stacking copies. The placeholder is inserted
        // after sorting so it stays first: states B, A, A become [choose, A, B].
        mProvinces.clear();
        mProvinces.addAll(provinces);
        Collections.sort(mProvinces);
        mProvinces.add(0, getString(R.string.choose));
    }

    @Override
    protected SpiceRequest<SuccessMessage> getRequest(PostpaidRegistrationData postpaidRegistrationData, File uploadingFile) {
        return new PostpaidRegistrationRequest(getActivity(), postpaidRegistrationData, uploadingFile);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mProvinceLayout = view.findViewById(R.id.postpaid_province_layout);
        mCityLayout = view.findViewById(R.id.prepaid_city_layout);

        // Makes the extra sections of the shared layout visible for this form.
        view.findViewById(R.id.postpaid_id_valid_until_date_layout).setVisibility(View.VISIBLE);
        view.findViewById(R.id.postpaid_mother_maiden_name_layout).setVisibility(View.VISIBLE);
        view.findViewById(R.id.postpaid_other_phone_layout).setVisibility(View.VISIBLE);
        view.findViewById(R.id.postpaid_email_layout).setVisibility(View.VISIBLE);
        view.findViewById(R.id.postpaid_country_layout).setVisibility(View.VISIBLE);
        view.findViewById(R.id.postpaid_delivery_address_layout).setVisibility(View.VISIBLE);
        view.findViewById(R.id.postpaid_billing_layout).setVisibility(View.VISIBLE);

        List<String> countries = Arrays.asList(getResources().getStringArray(R.array.countries));
        mCountry.setAdapter(new SpinnerAdapter(getActivity(), countries));

        // The default country is chosen only when none is stored, so a restored country is kept.
        // If the default string is at index 3 of the array, the spinner selects 3. If it is
        // missing, the spinner keeps its current item. In both cases the selected item is written
        // back, so the stored country is not left empty.
        if (TextUtils.isEmpty(mState.getData().getCountry())) {
            String defCountry = getString(R.string.country_id);
            int defCountryIndex = countries.indexOf(defCountry);

            if (defCountryIndex >= 0) {
                mCountry.setSelection(defCountryIndex);
            }

            if (mCountry.getSelectedItem() != null) {
                mState.getData().setCountry(mCountry.getSelectedItem().toString());
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Province starts at the placeholder only on a fresh start; a restored state keeps its
        // saved province.
        if (savedInstanceState == null) {
            mState.getData().setProvince(getString(R.string.choose));
        }

        mProvince.setText(mState.getData().getProvince());
        mDeliveryAddress.setText(mState.getData().getDeliveryAddress());
        // Only the exact value "letter" checks the letter option; null or any other value checks
        // email. This matches the mapping in applyData.
        mBilling.check("letter".equals(mState.getData().getBillingStatement()) ? R.id.postpaid_billing_letter : R.id.postpaid_billing_email);

        // The date field is filled only once a timestamp has been stored.
        if (mState.getData().getIdValidTimestamp() != null) {
            mIdValidUntil.setText(DATE_FORMAT.format(new Date(mState.getData().getIdValidTimestamp())));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mIdValidUntil.setOnClickListener(this);
        mProvince.setOnClickListener(this);
        mCountry.setOnItemSelectedListener(this);

        // Called directly so that province and city visibility matches the stored country as soon
        // as the screen resumes.
        onCountrySelected();
    }

    @Override
    public void onPause() {
        mIdValidUntil.setOnClickListener(null);
        mProvince.setOnClickListener(null);
        mCountry.setOnItemSelectedListener(null);

        super.onPause();
    }

    private void onProvinceSelected() {
        // The dialog index maps straight into mProvinces, so choosing index 0 stores the
        // placeholder as the province.
        showSelectionDialog(mProvinces, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                onProvinceSelected(mProvinces.get(i));
            }
        });
    }

    private void onCitySelected() {
        String defaultValue = getString(R.string.choose);

        // No city dialog opens until a real province is chosen. An empty, null or placeholder
        // province returns early.
        if (TextUtils.isEmpty(mState.getData().getProvince()) || defaultValue.equals(mState.getData().getProvince())) {
            return;
        }

        // Only cities in the chosen province and served by JNE are listed. They are deduplicated,
        // sorted and put behind a placeholder, as with provinces.
        RealmResults<RealmShippingInfoItem> items = mRealmCities.where(RealmShippingInfoItem.class).equalTo("state", mState.getData().getProvince()).equalTo("courier", "JNE").findAll();
        Set<String> citiesSet = new HashSet<>();

        for (RealmShippingInfoItem item : items) {
            citiesSet.add(item.getCity());
        }

        // Kept as a final local so the anonymous listener resolves the clicked index against the
        // same list the dialog shows.
        final List<String> cities = new ArrayList<>();

        cities.addAll(citiesSet);
        Collections.sort(cities);
        cities.add(0, defaultValue);

        showSelectionDialog(cities, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                onCitySelected(cities.get(i));
            }
        });
    }

    private void onProvinceSelected(@Nullable String province) {
        mState.getData().setProvince(province);
        mProvince.setText(mState.getData().getProvince());

        // The city is reset to the placeholder because the old city may not belong to the new
        // province. The city dialog then opens straight away. It stays closed when the province is
        // null or the placeholder, because of the early return.
        onCitySelected(getString(R.string.choose));
        onCitySelected();
    }

    private void onCitySelected(@Nullable String city) {
        mState.getData().setCity(city);
        mCity.setText(mState.getData().getCity());
    }

    @Override
    public void onClick(View view) {
        // The superclass handles its own views first; this method then adds the province, city and
        // date fields.
        super.onClick(view);

        if (view == mProvince) {
            onProvinceSelected();
        } else if (view == mCity) {
            onCitySelected();
        } else if (view == mIdValidUntil) {
            // The picker starts from the stored timestamp, and its result comes back through
            // onDateSelected tagged with REQ_PICK_VALID_UNTIL_DATE.
            AppTools.pickDateEvent(getActivity().getFragmentManager(), mState.getData().getIdValidTimestamp(), REQ_PICK_VALID_UNTIL_DATE);
        }
    }

    @Override
    public void onChange() {
        super.onChange();

        // When the province list changes and no longer holds the stored province, the province is
        // cleared to null. Through onProvinceSelected this also resets the city to the
        // placeholder, and no city dialog opens because the province is now empty.
        if (!TextUtils.isEmpty(mState.getData().getProvince()) && !mProvinces.contains(mState.getData().getProvince())) {
            onProvinceSelected(null);
        }
    }

    @Override
    public void onDateSelectedAbs(DatePickerEvent event) {
        super.onDateSelectedAbs(event);

        // Events from other pickers are ignored here. For a match, both the shown text and the
        // stored timestamp are updated so they stay in step.
        if (event.getRequestId() == REQ_PICK_VALID_UNTIL_DATE) {
            mIdValidUntil.setText(DATE_FORMAT.format(new Date(event.getDateTimestamp())));
            mState.getData().setIdValidTimestamp(event.getDateTimestamp());
        }
    }

    @Override
    protected void applyData() {
        super.applyData();

        // Runs after the superclass copies the shared fields. The ID date is stored as its display
        // text, while the timestamp was already stored when the date was picked.
        mState.getData().setIdValidDate(mIdValidUntil.getText().toString());
        mState.getData().setMaidenName(mMotherMaidenName.getText().toString());
        mState.getData().setOtherPhone(mOtherPhone.getText().toString());
        mState.getData().setEmail(mEmail.getText().toString());
        mState.getData().setDeliveryAddress(mDeliveryAddress.getText().toString());
        // Any checked id other than the letter button, including none checked, is stored as
        // "email".
        mState.getData().setBillingStatement(mBilling.getCheckedRadioButtonId() == R.id.postpaid_billing_letter ? "letter" : "email");
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // The country is read from the spinner's current item rather than from the position
        // argument, and a null item leaves the stored country unchanged.
        if (adapterView.getSelectedItem() != null) {
            mState.getData().setCountry(adapterView.getSelectedItem().toString());
        }

        onCountrySelected();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        return;
    }

    private void onCountrySelected() {
        String defCountry = getString(R.string.country_id);
        String selectedCountry = mState.getData().getCountry();

        // TextUtils.equals returns false when exactly one side is null, so a missing country hides
        // both sections.
        boolean defCountrySelected = TextUtils.equals(defCountry, selectedCountry);

        // Both lines give the same result written two ways: visible only when the default country
        // is selected.
        mProvinceLayout.setVisibility(defCountrySelected ? View.VISIBLE : View.GONE);
        mCityLayout.setVisibility(!defCountrySelected ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onSubmit() {
        // A failed email check shows a toast and skips super.onSubmit, so no request is built.
        if (!AppTools.checkEmail(mEmail.getText().toString())) {
            Toast.makeText(getActivity(), R.string.email_wrong_format, Toast.LENGTH_LONG).show();
        } else {
            super.onSubmit();
        }
    }
}
