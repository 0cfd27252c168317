package com.zalnovia.mkios.screens.postpaid;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.adapters.SpinnerAdapter;
import com.zalnovia.mkios.domain.SuccessMessage;
import com.zalnovia.mkios.domain.otto.DatePickerEvent;
import com.zalnovia.mkios.domain.products.ShippingInfoItem;
import com.zalnovia.mkios.domain.user.RealmRecognizedData;
import com.zalnovia.mkios.domain.user.TelkomselRegistrationData;
import com.zalnovia.mkios.network.AbstractRequestListener;
import com.zalnovia.mkios.network.SimpleRequestListener;
import com.zalnovia.mkios.network.products.GetShippingInfoRequest;
import com.zalnovia.mkios.screens.base.GeneralFragment;
import com.zalnovia.mkios.screens.base.PhotoFragment;
import com.zalnovia.mkios.tools.AppTools;
import com.zalnovia.mkios.tools.RealmUtils;
import com.zalnovia.mkios.update.Sequence;
import com.octo.android.robospice.request.SpiceRequest;

import io.realm.Realm;
import io.realm.RealmChangeListener;

import java.io.File;
import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.Nullable;

/**
 * Shared Telkomsel SIM registration form. The layout holds every prepaid and postpaid row; each
 * subclass shows its own. The ID card photo is taken by CardIdFragment, whose recognized data
 * (recognized_data.realm) fills the identity fields; the city lists come from the shipping info
 * (shopping_card.realm), reloaded once per screen. Submitting uploads the photo and the form.
 */
public abstract class RegistrationFmt<T extends TelkomselRegistrationData> extends GeneralFragment
        implements View.OnClickListener, RealmChangeListener {

    /**
     * Dates as printed on the ID card, e.g. "12-08-1990"; used on the UI thread only.
     */
    protected static final DateFormat DATE_FORMAT = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

    private static final int REQ_PICK_BIRTH_DATE = Sequence.get().nextInt();
    private static final String ARG_STATE = "ARG_STATE";
    private static final String PHOTO_NAME = "telkomsel_reg_card_id.png";
    private static final String RECOGNIZED_REALM = "recognized_data.realm";
    /**
     * The photographed card is the Indonesian ID card (KTP, with its NIK number).
     */
    private static final String ID_TYPE = "KTP";

    protected State<T> mState;
    protected Realm mRealmCities;
    private Realm mRealmRecognized;
    private boolean mCitiesRequested;

    protected TextView mCity;
    protected TextView mProvince;
    protected TextView mIdValidUntil;
    protected Spinner mCountry;
    protected Spinner mReligion;
    protected RadioGroup mBilling;
    protected EditText mPostcode;
    protected EditText mEmail;
    protected EditText mOtherPhone;
    protected EditText mMotherMaidenName;
    protected EditText mDeliveryAddress;

    private EditText mIdNumber;
    private EditText mName;
    private EditText mBirthPlace;
    private TextView mBirthDate;
    private Spinner mGender;
    private EditText mAddress;
    private View mSubmit;

    private final RealmChangeListener mRecognizedListener = this::showRecognizedData;

    protected abstract int getTitle();

    @NonNull
    protected abstract T newRequestDataInstance();

    protected abstract SpiceRequest<SuccessMessage> getRequest(T data, File uploadingFile);

    /**
     * Subclasses put Otto's @Subscribe on the override (Otto does not look at superclasses) and
     * pass the event to onDateSelectedAbs.
     */
    public abstract void onDateSelected(DatePickerEvent event);

    /**
     * Fills the subclass's lists from mRealmCities; called on start and on every change.
     */
    protected abstract void setupCitiesData();

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        State<T> state = savedInstanceState == null ? null : (State<T>) savedInstanceState.getSerializable(ARG_STATE);
        mState = state != null ? state : new State<>(newRequestDataInstance());
        mRealmCities = Realm.getInstance(getActivity(), "shopping_card.realm");
        mRealmRecognized = Realm.getInstance(getActivity(), RECOGNIZED_REALM);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fmt_telkomsel_registration, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mIdNumber = (EditText) view.findViewById(R.id.et_reg_id_number);
        mName = (EditText) view.findViewById(R.id.et_reg_name);
        mBirthPlace = (EditText) view.findViewById(R.id.et_reg_birth_place);
        mBirthDate = (TextView) view.findViewById(R.id.tv_reg_birth_date);
        mGender = (Spinner) view.findViewById(R.id.sp_reg_gender);
        mAddress = (EditText) view.findViewById(R.id.et_reg_address);
        mCity = (TextView) view.findViewById(R.id.tv_reg_city);
        mProvince = (TextView) view.findViewById(R.id.tv_reg_province);
        mIdValidUntil = (TextView) view.findViewById(R.id.tv_reg_id_valid_until);
        mCountry = (Spinner) view.findViewById(R.id.sp_reg_country);
        mReligion = (Spinner) view.findViewById(R.id.sp_reg_religion);
        mBilling = (RadioGroup) view.findViewById(R.id.rg_reg_billing);
        mPostcode = (EditText) view.findViewById(R.id.et_reg_postcode);
        mEmail = (EditText) view.findViewById(R.id.et_reg_email);
        mOtherPhone = (EditText) view.findViewById(R.id.et_reg_other_phone);
        mMotherMaidenName = (EditText) view.findViewById(R.id.et_reg_mother_maiden_name);
        mDeliveryAddress = (EditText) view.findViewById(R.id.et_reg_delivery_address);
        mSubmit = view.findViewById(R.id.b_submit);

        mGender.setAdapter(new SpinnerAdapter<>(getActivity(), getResources().getStringArray(R.array.gender)));
        mReligion.setAdapter(new SpinnerAdapter<>(getActivity(), getResources().getStringArray(R.array.religion)));

        if (getChildFragmentManager().findFragmentById(R.id.fl_reg_card_id) == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.fl_reg_card_id, CardIdFragment.getInstance(PHOTO_NAME))
                    .commit();
        }

        setupCitiesData();
        mRealmCities.addChangeListener(this);
        mRealmRecognized.addChangeListener(mRecognizedListener);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().setTitle(getTitle());

        T data = mState.getData();
        mIdNumber.setText(data.getIdNumner());
        mName.setText(data.getName());
        mBirthPlace.setText(data.getBirthPlace());
        mBirthDate.setText(data.getBirthDate());
        select(mGender, data.getGender());
        mAddress.setText(data.getAddress());
        select(mReligion, data.getReligion());
        mCity.setText(data.getCity());

        // A fresh form takes whatever the last card recognition left.
        if (savedInstanceState == null) {
            showRecognizedData();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!mCitiesRequested) {
            mCitiesRequested = true;
            getSpiceManager().execute(new GetShippingInfoRequest(getActivity()), new AbstractRequestListener<ShippingInfoItem.List>(getActivity()) {
                @Override
                protected void showError(@NonNull String errorMessage) {
                    mCitiesRequested = false;
                    Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
                }

                @Override
                protected void hideLoader() {
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mCity.setOnClickListener(this);
        mBirthDate.setOnClickListener(this);
        mSubmit.setOnClickListener(this);
    }

    @Override
    public void onPause() {
        mCity.setOnClickListener(null);
        mBirthDate.setOnClickListener(null);
        mSubmit.setOnClickListener(null);
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (getView() != null) {
            applyData();
        }
        outState.putSerializable(ARG_STATE, mState);
    }

    @Override
    public void onDestroyView() {
        mRealmCities.removeChangeListener(this);
        mRealmRecognized.removeChangeListener(mRecognizedListener);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        mRealmCities.close();
        mRealmRecognized.close();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        if (view == mBirthDate) {
            AppTools.pickDateEvent(getActivity().getFragmentManager(), parseDate(mBirthDate.getText().toString()), REQ_PICK_BIRTH_DATE);
        } else if (view == mSubmit) {
            onSubmit();
        }
    }

    /**
     * The shipping info changed: the city data is rebuilt; subclasses then check their selection.
     */
    @Override
    public void onChange() {
        setupCitiesData();
    }

    public void onDateSelectedAbs(DatePickerEvent event) {
        if (event.getRequestId() == REQ_PICK_BIRTH_DATE) {
            String date = DATE_FORMAT.format(new Date(event.getDateTimestamp()));
            mBirthDate.setText(date);
            mState.getData().setBirthDate(date);
        }
    }

    /**
     * Copies the common fields into mState; the city is kept there by the subclasses' pickers.
     */
    protected void applyData() {
        T data = mState.getData();
        data.setIdType(ID_TYPE);
        data.setIdNumner(mIdNumber.getText().toString().trim());
        data.setName(mName.getText().toString().trim());
        data.setBirthPlace(mBirthPlace.getText().toString().trim());
        data.setBirthDate(mBirthDate.getText().toString());
        data.setGender(mGender.getSelectedItem() == null ? null : mGender.getSelectedItem().toString());
        data.setAddress(mAddress.getText().toString().trim());
    }

    public void onSubmit() {
        applyData();
        final Context context = getActivity();
        File photo = PhotoFragment.getPhotoFile(context, PHOTO_NAME);
        if (!photo.isFile() || photo.length() <= 0) {
            Toast.makeText(context, R.string.error_attach_id_card, Toast.LENGTH_LONG).show();
        } else if (!mState.getData().isValid(context, getString(R.string.choose))) {
            Toast.makeText(context, R.string.mandatory_fields, Toast.LENGTH_LONG).show();
        } else {
            showLoader(null, false);
            getSpiceManager().execute(getRequest(mState.getData(), photo), new SimpleRequestListener<SuccessMessage>(getGeneralActivity()) {
                @Override
                public void onRequestSuccess(SuccessMessage result) {
                    super.onRequestSuccess(result);
                    String message = result == null ? null : result.getMessage();
                    Toast.makeText(getActivity(), TextUtils.isEmpty(message) ? getActivity().getString(R.string.success) : message,
                            Toast.LENGTH_LONG).show();
                    clearCardData(getActivity());
                    getActivity().finish();
                }
            });
        }
    }

    protected void showSelectionDialog(List<String> items, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(getActivity())
                .setItems(items.toArray(new String[items.size()]), listener)
                .show();
    }

    /**
     * Puts the recognized card values into the identity fields, leaving fields the card did not
     * give as they are.
     */
    private void showRecognizedData() {
        if (getView() == null) {
            return;
        }
        RealmRecognizedData data = mRealmRecognized.where(RealmRecognizedData.class).findFirst();
        if (data != null) {
            setIfPresent(mIdNumber, data.getNumber());
            setIfPresent(mName, data.getName());
            setIfPresent(mBirthPlace, data.getBirthPlace());
            setIfPresent(mBirthDate, data.getBirthDate());
            setIfPresent(mAddress, data.getAddress());
            select(mGender, data.getGender());
            select(mReligion, data.getReligion());
        }
    }

    /**
     * The next registration is for another card: its photo and recognized data go.
     */
    private static void clearCardData(@NonNull Context context) {
        PhotoFragment.getPhotoFile(context, PHOTO_NAME).delete();
        PhotoFragment.getPhotoFile(context, "orig_" + PHOTO_NAME).delete();
        RealmUtils.safeTransaction(context, RECOGNIZED_REALM, realm -> realm.clear(RealmRecognizedData.class));
    }

    private static void setIfPresent(@NonNull TextView view, @Nullable String value) {
        if (!TextUtils.isEmpty(value)) {
            view.setText(value);
        }
    }

    private static void select(@NonNull Spinner spinner, @Nullable String value) {
        for (int i = 0; !TextUtils.isEmpty(value) && spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
            if (value.equals(String.valueOf(spinner.getAdapter().getItem(i)))) {
                spinner.setSelection(i);
                return;
            }
        }
    }

    @Nullable
    private static Long parseDate(@Nullable String text) {
        try {
            return TextUtils.isEmpty(text) ? null : DATE_FORMAT.parse(text).getTime();
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * The form's data; kept across recreation.
     */
    protected static class State<T extends TelkomselRegistrationData> implements Serializable {
        private final T mData;

        State(@NonNull T data) {
            mData = data;
        }

        public T getData() {
            return mData;
        }
    }
}
