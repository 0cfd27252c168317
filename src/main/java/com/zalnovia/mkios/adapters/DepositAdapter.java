package com.zalnovia.mkios.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.zalnovia.mkios.R;

/**
 * Shows each string in the tv_deposit text view of the deposit_item row layout.
 */
public class DepositAdapter extends ArrayAdapter<String> {
    public DepositAdapter(Context context, String[] objects) {
        super(context, R.layout.deposit_item, R.id.tv_deposit, objects);
    }
}
