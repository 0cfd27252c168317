/*
 * One row for a Nominal: a switch labelled with the nominal's name, plus a quantity field that is
 * visible only while the switch is on. getQuantity() is non-null only for a checked row holding a
 * parseable number.
 */
package com.zalnovia.mkios.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.domain.ussd.Nominal;

/**
 * Lint is silenced because the only constructor takes a Nominal, so the view cannot be inflated
 * from XML.
 */
@SuppressLint("ViewConstructor")
public class TelkomselNominalItem extends FrameLayout implements CompoundButton.OnCheckedChangeListener {

    private static final int THUMB_ANIMATION_DURATION = 250;

    private SwitchCompat mEnable;
    private View mQuantityLayout;
    private EditText mCount;

    private Nominal mNominal;

    public TelkomselNominalItem(Context context, Nominal nominal) {
        super(context);
        mNominal = nominal;
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_telkomsel_nolinal, this, true);
        mEnable = (SwitchCompat) findViewById(R.id.switch_nominal);
        mQuantityLayout = findViewById(R.id.quantity_nominal_layout);
        mCount = (EditText) findViewById(R.id.quantity_nominal);
        mEnable.setText(getName());
        mQuantityLayout.setVisibility(GONE);
    }

    /**
     * The switch listener is attached only while the view is in a window and removed on detach;
     * setChecked therefore sets the visibility itself so that it also works when the view is
     * detached.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mEnable.setOnCheckedChangeListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        mEnable.setOnCheckedChangeListener(null);
        super.onDetachedFromWindow();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Showing waits 250 ms so the switch thumb can finish moving, while hiding is posted with
        // no delay. The runnable reads the switch's current state, so a quick on-then-off toggle
        // ends hidden.
        mQuantityLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mQuantityLayout.setVisibility(mEnable.isChecked() ? VISIBLE : GONE);
            }
        }, isChecked ? THUMB_ANIMATION_DURATION : 0);
    }

    public boolean isChecked() {
        return mEnable.isChecked();
    }

    public void setChecked(boolean checked) {
        mQuantityLayout.setVisibility(checked ? VISIBLE : GONE);
        mEnable.setChecked(checked);
    }

    @Nullable
    public Integer getQuantity() {
        // Returns null when the switch is off, the field is empty, or the text is not an int, such
        // as "12a" or a value beyond the Integer range.
        if (isChecked() && !TextUtils.isEmpty(mCount.getText())) {
            try {
                return Integer.valueOf(mCount.getText().toString());
            } catch (NumberFormatException ignored) {
            }
        }
        return null;
    }

    public void setQuantity(String text) {
        mCount.setText(text);
    }

    public int getNominal() {
        return mNominal.getValue();
    }

    @NonNull
    public String getName() {
        return mNominal.getName();
    }
}
