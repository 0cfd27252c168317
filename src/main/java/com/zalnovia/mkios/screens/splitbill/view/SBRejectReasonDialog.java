/*
 * Dialog that asks for a reason to reject a split bill, with a title built from the bill subject
 * passed in its arguments. Submit checks that the text is not blank. It then hands the text,
 * untrimmed, to the host activity through IRejectConfirmListener and dismisses. Cancel just
 * dismisses.
 */
package com.zalnovia.mkios.screens.splitbill.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnovia.mkios.R;

public class SBRejectReasonDialog extends DialogFragment implements View.OnClickListener{
  private static final String ARG_BILL_SUBJECT = "ARG_BILL_SUBJECT";

  public static void showDialog(@NonNull final FragmentManager fragmentManager,
                                @NonNull final String subject) {
    final DialogFragment sbRejectReasonDialog = new SBRejectReasonDialog();
    // The subject is kept in the arguments Bundle so it comes back when the fragment is recreated.
    sbRejectReasonDialog.setArguments(new Bundle());
    sbRejectReasonDialog.getArguments().putString(ARG_BILL_SUBJECT, subject);
    sbRejectReasonDialog.show(fragmentManager, SBRejectReasonDialog.class.getName());
  }

  @NonNull
  private EditText mRejectReasonTE;

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fmt_sb_reject_reason, container, false);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // A missing Bundle or key gives an empty subject, so the title still formats.
    final String subject = getArguments() == null
        ? "" : getArguments().getString(ARG_BILL_SUBJECT, "");
    final String title = getContext().getResources()
        .getString(R.string.label_sb_reject_reason, subject);
    mRejectReasonTE = (EditText) view.findViewById(R.id.te_reject_reason);
    ((TextView) view.findViewById(R.id.tv_reject_reason_label)).setText(Html.fromHtml(title));
    view.findViewById(R.id.b_submit).setOnClickListener(this);
    view.findViewById(R.id.b_cancel).setOnClickListener(v -> dismiss());
  }

  @Override
  public void onClick(View v) {
    final String rejectReason = mRejectReasonTE.getText().toString();
    // Text with only whitespace counts as empty: a toast is shown and the dialog stays open. A
    // valid reason is passed on as typed, including any surrounding spaces.
    if (TextUtils.isEmpty(rejectReason.trim())) {
      Toast.makeText(getContext(), R.string.msg_error_sb_no_reject_reason, Toast.LENGTH_SHORT).show();
    } else {
      // The host activity must implement IRejectConfirmListener; any other host makes Submit
      // throw.
      if (!(getActivity() instanceof IRejectConfirmListener)) {
        throw new UnsupportedOperationException("Activity " + getActivity().getClass().getName()
            + "should implement " + IRejectConfirmListener.class.getName());
      }
      ((IRejectConfirmListener) getActivity()).onRejectConfirmed(rejectReason);
      // The dialog is dismissed only after the listener has taken the reason.
      dismiss();
    }
  }
}
