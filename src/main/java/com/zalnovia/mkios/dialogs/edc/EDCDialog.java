/*
 * Shows a full-screen receipt for one transaction from abstract hooks that subclasses fill in: id,
 * date, type label, success flag and a list of label/value rows. onViewCreated reads each hook
 * once, fills the layout and keeps the root, content and button views. onResume attaches this
 * dialog as their click listener and onPause removes it, so clicks are handled only while the
 * dialog is resumed. A tap on the root or close button dismisses, favorite calls the subclass
 * hook, and share saves a JPEG of the content area and opens the share screen.
 */
package com.zalnovia.mkios.dialogs.edc;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.dialogs.GeneralDialog;
import com.zalnovia.mkios.screens.share.EDCShareActivity;
import com.zalnovia.mkios.tools.BitmapUtils;
import com.zalnovia.mkios.tools.ScreenShotTools;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public abstract class EDCDialog extends GeneralDialog implements View.OnClickListener {
    /**
     * A 12-hour clock with a dot between hours and minutes and an AM/PM marker; Locale.ENGLISH
     * keeps month names and the marker in English whatever the device language.
     */
    private static final String DATE_FORMAT = "dd MMMM yyyy, hh.mm a";
    private static final SimpleDateFormat DATE_FORMATTER = new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH);

    /**
     * One label/value row of the receipt. It is an inner class, so subclasses create rows with new
     * Param from instance methods; a null or empty value is shown as "-".
     */
    public class Param {
        @NonNull
        private String mLabel;
        @Nullable
        private String mValue;

        public Param(@NonNull String label, @Nullable String value) {
            this.mLabel = label;
            this.mValue = value;
        }
    }

    private View mRootView;
    private View mContentLayout;

    private View mShareBtn;
    private View mFavBtn;
    private View mCloseBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No frame plus a no-title, non-dialog theme lets the dialog window take the whole screen
        // instead of a floating box.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Black_NoTitleBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawableResource(R.color.dialog_edc);
        return inflater.inflate(R.layout.fmt_edc_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mRootView = view;
        mContentLayout = view.findViewById(R.id.content_layout);

        // Taps on these two views either dismiss or do nothing, so their click sounds are turned
        // off.
        mRootView.setSoundEffectsEnabled(false);
        mContentLayout.setSoundEffectsEnabled(false);

        TextView trxId = (TextView) view.findViewById(R.id.tv_trx_id);
        TextView trxDate = (TextView) view.findViewById(R.id.tv_trx_date);
        TextView trxType = (TextView) view.findViewById(R.id.tv_trx_type);
        TextView trxStatus = (TextView) view.findViewById(R.id.tv_trx_status);

        String transactionId = getTransactionId();
        // A null or empty id hides the row, but the text is still set on the hidden view.
        trxId.setVisibility(TextUtils.isEmpty(transactionId) ? View.GONE : View.VISIBLE);
        trxId.setText(getString(R.string.no_trx_id, transactionId));

        long trxDateValue = getTransactionDate();
        // Zero or less means no date, for example HistoryEDCDialog's 0 when no item was found, so
        // the row is hidden instead of showing the epoch.
        if (trxDateValue > 0) {
            trxDate.setText(DATE_FORMATTER.format(new Date(trxDateValue)));
        } else {
            trxDate.setVisibility(View.GONE);
        }

        trxType.setText(getType());
        trxStatus.setText(isStatusSuccess() ? R.string.transaction_success : R.string.transaction_failed);

        ViewGroup paramsLayout = (ViewGroup) view.findViewById(R.id.params);
        // Rows are appended in the order getParams returns them, each inflated by createParamView.
        for (Param param : getParams()) {
            paramsLayout.addView(createParamView(paramsLayout, param));
        }

        mShareBtn = view.findViewById(R.id.b_share);
        mFavBtn = view.findViewById(R.id.b_add_favorite);
        mCloseBtn = view.findViewById(R.id.b_close);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The content layout gets a listener only to make it clickable, so taps on it are consumed
        // and do not fall through to the root, which dismisses.
        mRootView.setOnClickListener(this);
        mContentLayout.setOnClickListener(this);

        mShareBtn.setOnClickListener(this);
        mFavBtn.setOnClickListener(this);
        mCloseBtn.setOnClickListener(this);
    }

    @Override
    @SuppressWarnings("ConstantConditions")
    public void onPause() {
        mRootView.setOnClickListener(null);
        mContentLayout.setOnClickListener(null);

        mShareBtn.setOnClickListener(null);
        mFavBtn.setOnClickListener(null);
        mCloseBtn.setOnClickListener(null);

        // Listeners are cleared before the superclass pause so no click reaches onClick after this
        // point.
        super.onPause();
    }

    private View createParamView(@NonNull ViewGroup parent, @NonNull Param param) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_edc_param, parent, false);
        ((TextView) view.findViewById(R.id.label)).setText(param.mLabel);
        ((TextView) view.findViewById(R.id.value)).setText(TextUtils.isEmpty(param.mValue) ? "-" : param.mValue);

        return view;
    }

    protected abstract void onFavorite();

    @Override
    public void onClick(View v) {
        // Clicks on mContentLayout match no branch and are deliberately ignored.
        if (v == mRootView || v == mCloseBtn) {
            dismiss();
        } else if (v == mFavBtn) {
            onFavorite();
        } else if (v == mShareBtn) {
            onShare();
        }
    }

    private void onShare() {
        // Only the content area is captured, not the dimmed root; RGB_565 drops alpha, which JPEG
        // cannot store anyway.
        final Bitmap edcBitmap = ScreenShotTools.getViewBitmap(mContentLayout, 0, 0, Bitmap.Config.RGB_565);
        File destFile = EDCShareActivity.getShareFile(getActivity());
        final boolean saved = BitmapUtils.saveBitmapToFile(edcBitmap, destFile, Bitmap.CompressFormat.JPEG);
        // The share screen opens only if the file was written; the intent carries no extras.
        if (saved) {
            getActivity().startActivity(new Intent(getActivity(), EDCShareActivity.class));
        }
    }

    @Nullable
    protected abstract String getTransactionId();

    /**
     * Return 0 or less to hide the date row.
     */
    protected abstract long getTransactionDate();

    @NonNull
    protected abstract String getType();

    @NonNull
    protected abstract List<Param> getParams();

    protected abstract boolean isStatusSuccess();

    @NonNull
    protected Param createSerialNumberParam(@Nullable String serialNumber) {
        // A null or empty serial becomes the "not available" text, so this row never falls back to
        // the "-" placeholder.
        serialNumber = TextUtils.isEmpty(serialNumber) ? getString(R.string.label_not_available) : serialNumber;
        return new Param(getString(R.string.serial_number), serialNumber);
    }

}
