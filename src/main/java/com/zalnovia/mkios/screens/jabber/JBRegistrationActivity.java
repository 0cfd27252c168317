/*
 * Registration form that collects shop details, a transaction type and an optional cluster, then
 * hands them to JBRegistrationPresenter. The presenter is built in onCreate with this activity as
 * both context and view, and it follows the activity's start and stop. It calls back to fill the
 * cluster spinner, toggle the cluster section, select the type, show progress and toasts, and
 * close the screen. The submit button and the type radio group pass user input back to it.
 */
package com.zalnovia.mkios.screens.jabber;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.adapters.SpinnerAdapter;
import com.zalnovia.mkios.domain.jabber.ClusterId;
import com.zalnovia.mkios.domain.jabber.JBRegistrationData;
import com.zalnovia.mkios.screens.GeneralActivity;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class JBRegistrationActivity extends GeneralActivity implements RegistrationView, View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    @NotNull
    private JBRegistrationPresenter mPresenter;
    private EditText mRSNumber;
    private EditText mName;
    private EditText mPhone;
    private EditText mEmail;
    private RadioGroup mType;
    private Spinner mClusterIds;
    private EditText mPIN;
    private View mClusterLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_jb_register);

        // Created here rather than at the field declaration because it needs the activity as
        // context and the spice manager.
        mPresenter = new JBRegistrationPresenter(this, this, getSpiceManager());

        mRSNumber = (EditText) findViewById(R.id.et_jb_reg_rs_number);
        mName = (EditText) findViewById(R.id.et_jb_reg_name);
        mPhone = (EditText) findViewById(R.id.et_jb_reg_phone);
        mEmail = (EditText) findViewById(R.id.et_jb_reg_email);
        mType = (RadioGroup) findViewById(R.id.rg_jb_reg_type);
        mClusterIds = (Spinner) findViewById(R.id.sp_jb_reg_cluster_id);
        mClusterLayout = findViewById(R.id.sp_jb_reg_cluster_layout);
        mPIN = (EditText) findViewById(R.id.et_jb_reg_pin);

        View submit = findViewById(R.id.b_submit);

        submit.setOnClickListener(this);
        // The listener is set before onStart, so a later check made by showTrxType also reaches
        // onCheckedChanged and then the presenter.
        mType.setOnCheckedChangeListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        mPresenter.onStart();
    }

    @Override
    public void onStop() {
        mPresenter.onStop();
        super.onStop();
    }

    @Override
    public void closeScreen() {
        finish();
    }

    @Override
    public void showProgress(boolean show, boolean cancelable) {
        if (show) {
            showLoader(null, cancelable);
        } else {
            hideLoader();
        }
    }

    @Override
    public void updateClusters(@NotNull List<ClusterId> clusters) {
        mClusterIds.setAdapter(new SpinnerAdapter(this, clusters));
        // Preselects the first cluster so a submit that never touches the spinner still sends an
        // id. An empty list leaves nothing selected.
        if (!clusters.isEmpty()) {
            mClusterIds.setSelection(0);
        }
    }

    @Override
    public void showClusters(boolean show) {
        mClusterLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showTrxType(@NotNull String type) {
        // The match is case-insensitive, so "all" or "ALL" selects the all button, and any other
        // value selects the cluster button.
        if ("All".equalsIgnoreCase(type)) {
            mType.check(R.id.rb_jb_reg_all);
        } else {
            mType.check(R.id.rb_jb_reg_cluster);
        }
    }

    @Override
    public void showToast(@NonNull CharSequence message, int duration) {
        Toast.makeText(this, message, duration).show();
    }

    @Override
    public void onClick(View v) {
        // Null when the spinner has no selection, for instance after an empty cluster list, in
        // which case the data carries a null cluster id.
        ClusterId clusterId = (ClusterId) mClusterIds.getSelectedItem();

        JBRegistrationData data = new JBRegistrationData();
        data.setRSNumber(mRSNumber.getText().toString());
        data.setName(mName.getText().toString());
        data.setConractPhone(mPhone.getText().toString());
        data.setEMail(mEmail.getText().toString());
        // Only "All" or "Cluster" is ever sent. When no button is checked the id is -1, which also
        // maps to "Cluster".
        data.setTrxType(mType.getCheckedRadioButtonId() == R.id.rb_jb_reg_all ? "All" : "Cluster");
        data.setClusterId(clusterId == null ? null : clusterId.getId());
        data.setPinCode(mPIN.getText().toString());

        mPresenter.submit(data);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any id other than the all button, including -1 when the group is cleared, is reported as
        // "Cluster".
        if (checkedId == R.id.rb_jb_reg_all) {
            mPresenter.onTypeSelected("All");
        } else {
            mPresenter.onTypeSelected("Cluster");
        }
    }
}
