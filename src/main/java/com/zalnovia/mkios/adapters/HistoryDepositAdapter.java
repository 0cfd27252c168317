/*
 * A list adapter for the deposit and payment history screen: getView fills a recycled row for each
 * HistoryElement, and its buttons lead into the popup menu, favourites or deposit confirmation.
 * Payment rows always get the overflow menu, while other rows get it only when they have a full
 * description. The menu sends its choice back through onItemSelected, which sends it to one
 * handler per action. Handlers open dialogs or run spice requests on the hosting GeneralActivity.
 * The protected hooks for repayment, status and complaint dialogs are the points a subclass
 * overrides.
 */
package com.zalnovia.mkios.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.db.ComplaintDBFacade;
import com.zalnovia.mkios.dialogs.ComplaintDialog;
import com.zalnovia.mkios.dialogs.DetailsDialog;
import com.zalnovia.mkios.dialogs.RePaymentDialog;
import com.zalnovia.mkios.dialogs.StatusDialog;
import com.zalnovia.mkios.dialogs.edc.PaymentHistoryEDCDialogFactory;
import com.zalnovia.mkios.domain.Complaint;
import com.zalnovia.mkios.domain.TrxType;
import com.zalnovia.mkios.domain.deposit.DepositKind;
import com.zalnovia.mkios.domain.history.ComplaintResponse;
import com.zalnovia.mkios.domain.history.StatusResponse;
import com.zalnovia.mkios.domain.topup.HistoryElement;
import com.zalnovia.mkios.domain.topup.PaymentHistoryElement;
import com.zalnovia.mkios.net.creditcard.CreditCardCheckReceiver;
import com.zalnovia.mkios.net.deposit.DepositJSONElement;
import com.zalnovia.mkios.net.deposit.confirm.ConfirmReceiver;
import com.zalnovia.mkios.net.deposit.confirm.ConfirmTask;
import com.zalnovia.mkios.network.SimpleRequestListener;
import com.zalnovia.mkios.network.payment.CheckStatusRequest;
import com.zalnovia.mkios.network.payment.ComplaintRequest;
import com.zalnovia.mkios.popupmenu.MenuItem;
import com.zalnovia.mkios.popupmenu.PopupMenu;
import com.zalnovia.mkios.screens.GeneralActivity;
import com.zalnovia.mkios.screens.main.MainTabsActivity;
import com.zalnovia.mkios.settings.PreferenceSettings;
import com.zalnovia.mkios.tools.HistoryTools;
import com.zalnovia.mkios.update.Sequence;
import com.evtato.android.commons.auth.Params;
import com.octo.android.robospice.persistence.exception.SpiceException;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * Адаптер для элементов в экране отображения списка пополнений.
 */
@Deprecated
public class HistoryDepositAdapter extends ArrayAdapter<HistoryElement> implements PopupMenu.OnItemSelectedListener {
	private static final int RES_ID = R.layout.history_deposit_item;
	private final static String TAG = HistoryDepositAdapter.class.getName();
	/**
	 * Shows the date above the time on two lines, so the date cell needs room for two text rows.
	 */
	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd.MM.yyyy\nHH:mm", Locale.getDefault());

	/**
	 * These ids are not compile-time constants, so onItemSelected has to compare them in an
	 * if-else chain rather than a switch.
	 */
	private static final int MENU_REPAY = Sequence.get().nextInt();
	private static final int MENU_INFO = Sequence.get().nextInt();
	private static final int MENU_COMPLAINT = Sequence.get().nextInt();
	private static final int MENU_STATUS = Sequence.get().nextInt();
	private static final int MENU_PRINT_OUT = Sequence.get().nextInt();

	/**
	 * The hosting activity, which every dialog, loader and spice request below goes through.
	 */
	protected GeneralActivity mActivity;

	public HistoryDepositAdapter(GeneralActivity activity, List<HistoryElement> entries) {
		super(activity, RES_ID, entries);
		mActivity = activity;
	}

	@NonNull
	@Override
	public View getView(int position, View convertView, @NonNull ViewGroup parent) {

		// View-holder pattern: a new row stores its looked-up child views in the tag, and a
		// recycled row reads them back instead of calling findViewById again.
		final DepositListHolder result;
		if (convertView != null) {
			result = (DepositListHolder) convertView.getTag();
		} else {
			convertView = View.inflate(getContext(), R.layout.history_deposit_item, null);

			result = new DepositListHolder();
			result.heartImageButton = convertView.findViewById(R.id.b_heart);
			result.dateTextView = (TextView) convertView.findViewById(R.id.tv_date);

			result.amountTextView = (TextView) convertView.findViewById(R.id.tv_amount);
			result.textTextView = (TextView) convertView.findViewById(R.id.tv_text);
			result.confirmButton = convertView.findViewById(R.id.history_deposit_conf);
			result.menuImageButton = convertView.findViewById(R.id.ib_more_overflow);
			convertView.setTag(result);
		}
		// A final copy is needed so the menu lambda can anchor the popup on this row.
		final View finalView = convertView;
		final HistoryElement element = getItem(position);

		// Определяем, что это элемент оплаты счёта.
		final boolean isBillPayment = (element instanceof PaymentHistoryElement && ((PaymentHistoryElement) element).getType() == TrxType.BILL);
		// Locale.ENGLISH with plain %d gives no grouping separators, so an amount of 50000 shows
		// as "Rp. 50000".
		result.amountTextView.setText(String.format(Locale.ENGLISH, "Rp. %d", element.getAmount()));
		if (element instanceof PaymentHistoryElement) {
			result.heartImageButton.setVisibility(View.VISIBLE);
			result.confirmButton.setVisibility(View.GONE);
			result.textTextView.setVisibility(View.VISIBLE);
		} else {
			// Visibility is set on every branch because recycled rows keep the state of whatever
			// element they last showed.
			result.heartImageButton.setVisibility(View.INVISIBLE);
			final boolean pending;
			// Only a DepositJSONElement can be pending; a pending row swaps its text for the
			// confirm button.
			pending = (element instanceof DepositJSONElement && ((DepositJSONElement) element).isPending());
			result.confirmButton.setVisibility(pending ? View.VISIBLE : View.GONE);
			result.textTextView.setVisibility(pending ? View.GONE : View.VISIBLE);
			if (pending) {
				result.confirmButton.setOnClickListener((View v) -> HistoryDepositAdapter.this.onSendConfirmation(v.getContext(), (DepositJSONElement) element));
			}
		}

		// A non-payment row with an empty full description would get an empty menu, so the button
		// is hidden; a payment row always has repay, status and printout.
		if (!(element instanceof PaymentHistoryElement) && TextUtils.isEmpty(element.getFullDescription())) {
			result.menuImageButton.setVisibility(View.GONE);
		} else {
			result.menuImageButton.setVisibility(View.VISIBLE);
			result.menuImageButton.setOnClickListener(view -> {
				PopupMenu menu = new PopupMenu(getContext());
				menu.setOnItemSelectedListener(HistoryDepositAdapter.this);
				if (element instanceof PaymentHistoryElement) {
					// Bill payments are labelled repay and other payments re-top-up, but both lead
					// to the same MENU_REPAY handler.
					MenuItem repay = menu.add(MENU_REPAY, isBillPayment ? R.string.menu_item_repay : R.string.menu_item_retopup, R.drawable.redo, null);
					repay.setElement(element);
					MenuItem status = menu.add(MENU_STATUS, R.string.menu_status, R.drawable.check_box, null);
					status.setElement(element);
				}

				if (element.isComplainEnable()) {
					MenuItem complaint = menu.add(MENU_COMPLAINT, R.string.complaint, R.drawable.e_mail, null);
					complaint.setElement(element);
				}
				if (!TextUtils.isEmpty(element.getFullDescription())) {
					MenuItem item = menu.add(MENU_INFO, R.string.menu_item_show_info, R.drawable.moreinfo, null);
					item.setElement(element);
				}
				if (element instanceof PaymentHistoryElement) {
					MenuItem printOUt = menu.add(MENU_PRINT_OUT, R.string.printout, R.drawable.ic_printout, null);
					printOUt.setElement(element);
				}
				menu.show(finalView);
			});
		}
		// The listener is set on every row, but it acts only for payment rows; on other rows the
		// heart is invisible anyway.
		result.heartImageButton.setOnClickListener((View v) -> {
			if (element instanceof PaymentHistoryElement) {
				onHeartClicked((PaymentHistoryElement) element);
			}
		});

		result.dateTextView.setText(DATE_FORMAT.format(element.getPaymentDate()));
		result.textTextView.setText(element.getDescription());

		return convertView;
	}

	@Override
	public void onItemSelected(MenuItem selection) {
		// Each item carries the element it was built for, so one listener serves every row's menu.
		if (MENU_REPAY == selection.getItemId()) {
			onRePaymentSelected(selection.getElement());
		} else if (MENU_INFO == selection.getItemId()) {
			onInfoSelected(selection.getElement());
		} else if (MENU_COMPLAINT == selection.getItemId()) {
			onComplaintSelected(selection.getElement());
		} else if (MENU_STATUS == selection.getItemId()) {
			onStatusSelected(selection.getElement());
		} else if (MENU_PRINT_OUT == selection.getItemId()) {
			onPrintoutSelected(selection.getElement());
		}
	}


	protected void onRePaymentSelected(@NonNull HistoryElement historyElement) {
		RePaymentDialog.getInstance((PaymentHistoryElement) historyElement, false).show(mActivity.getSupportFragmentManager(), TAG);
	}

	private void onInfoSelected(@NonNull HistoryElement historyElement) {
		DetailsDialog.showDetails(mActivity.getSupportFragmentManager(), historyElement.getFullDescription());
	}

	private void onPrintoutSelected(@NonNull HistoryElement historyElement) {
		if (historyElement instanceof PaymentHistoryElement) {

			PaymentHistoryEDCDialogFactory.showEDCDialog(mActivity.getSupportFragmentManager(), (PaymentHistoryElement) historyElement);
		}
	}

	/**
	 * The cast picks the PaymentHistoryElement overload, which subclasses override; non-payment
	 * elements are ignored.
	 */
	protected void onStatusSelected(@NonNull HistoryElement historyElement) {
		if (historyElement instanceof PaymentHistoryElement) {
			onStatusSelected((PaymentHistoryElement) historyElement);
		}
	}

	private void onHeartClicked(@NonNull PaymentHistoryElement element) {
		HistoryTools.saveToFav(mActivity, element);
	}

	/**
	 * An unprocessed stored complaint is refreshed from the server first, and the dialog opens on
	 * success and on failure alike. A missing or processed complaint opens the dialog at once,
	 * possibly with null.
	 */
	private void onComplaintSelected(@NonNull HistoryElement element) {
		final Complaint complaint = getComplaint(element);
		if (complaint != null && !complaint.isProcessed()) {
			mActivity.showLoader(mActivity.getResources().getString(R.string.complaint_update), false);
			mActivity.getSpiceManager().execute(new ComplaintRequest(mActivity, complaint),
					new SimpleRequestListener<ComplaintResponse>(mActivity) {
						@Override
						public void onRequestSuccess(ComplaintResponse result) {
							super.onRequestSuccess(result);
							// The complaint is read again here rather than reusing the earlier
							// object, so the dialog gets whatever the store holds after the
							// request.
							openComplainsDialog(element, getComplaint(element));
						}

						@Override
						public void onRequestFailure(SpiceException spiceException) {
							super.onRequestFailure(spiceException);
							openComplainsDialog(element, getComplaint(element));
						}
					});
		} else {
			openComplainsDialog(element, complaint);
		}
	}

	@Nullable
	private Complaint getComplaint(@NonNull HistoryElement element) {
		// Looks up by getTrxIdForComplain through a new facade on each call, and may return null
		// when nothing is stored.
		return (new ComplaintDBFacade()).getComplaint(element.getTrxIdForComplain());
	}

	protected void openComplainsDialog(@NonNull HistoryElement element, @Nullable Complaint complaint) {
		ComplaintDialog.show(mActivity.getSupportFragmentManager(), element, complaint);
	}

	protected void onStatusSelected(@NonNull PaymentHistoryElement historyElement) {
		// Only success is handled here; on failure no status dialog is shown.
		mActivity.showLoader(null);
		mActivity.getSpiceManager().execute(new CheckStatusRequest(mActivity, historyElement), new SimpleRequestListener<StatusResponse>(mActivity) {
			@Override
			public void onRequestSuccess(StatusResponse statusResponse) {
				super.onRequestSuccess(statusResponse);
				StatusDialog.getInstance(statusResponse).show(mActivity.getSupportFragmentManager(), TAG);
			}
		});
	}


	/**
	 * Child views of one row, cached in the row's tag by getView.
	 */
	class DepositListHolder {
		public TextView amountTextView;
		public TextView dateTextView;
		public TextView textTextView;
		public View heartImageButton;
		public View confirmButton;
		public View menuImageButton;
	}

	private void onSendConfirmation(final Context context, final DepositJSONElement element) {
		// These three kinds are confirmed by a card status check and not by the login dialog; this
		// branch needs the hosting activity to be a MainTabsActivity.
		if (element.getKind() == DepositKind.CARD_SELALUADA || element.getKind() == DepositKind.E_CASH_PAYMENT || element.getKind() == DepositKind.M_SAKU) {
			((MainTabsActivity) mActivity).checkCreditCardStatus(element, new CreditCardCheckReceiver.OnSuccessListener() {
				@Override
				public void onSuccess() {
					// The element is changed in place and the list redrawn, so the row shows its
					// new status.
					element.setStatus("Confirm");
					notifyDataSetChanged();
				}

				@Override
				public void onRemoved() {
					// The element is dropped from the adapter, so its row disappears.
					remove(element);
					Toast.makeText(context, R.string.msg_error_payment_removed, Toast.LENGTH_SHORT).show();
				}
			});
		} else {
			// The No button only dismisses; only OK goes on to the request.
			AlertDialog dialog = new AlertDialog.Builder(context).setTitle(R.string.confirmation).
					setMessage(R.string.make_confirmation_dialog_message).
					setNeutralButton(android.R.string.no, null)
					.setPositiveButton(android.R.string.ok,
							(DialogInterface d, int which) -> {
								PreferenceSettings settings = new PreferenceSettings(context);
								String login = settings.getLogin();
								String pin = settings.getPassword();
								// Without a stored login or password, OK does nothing further and
								// no request is sent.
								if (!TextUtils.isEmpty(login) && !TextUtils.isEmpty(pin)) {
									// The receiver is given this adapter so the result can be
									// shown in the list.
									ConfirmReceiver receiver = new ConfirmReceiver(context, element, HistoryDepositAdapter.this);
									(new ConfirmTask(context, element, receiver, R.string.make_confirmation_request, login, pin)).execute(new Params[0]);
								}
							}).create();
			dialog.show();
		}
	}

}
