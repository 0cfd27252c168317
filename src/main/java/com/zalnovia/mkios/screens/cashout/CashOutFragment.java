/*
 * Refund submission screen. It nests a CashOutFieldsFragment for the bank details and lets the
 * user attach an ID card photo, kept as one fixed file in the app's files directory. Photo picks
 * start through PhotoTool, and their results come back as sticky OnActivityResult bus events. An
 * AsyncTask then scales and saves the image to that file before the preview reloads. Submit checks
 * the fields, the amount and the file, then sends a UserRefundBalanceRequest. On a non-null
 * response it switches to the history tab, posts a success event and shows RefundEDCDialog with
 * the transaction id.
 */
package com.zalnovia.mkios.screens.cashout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.domain.event.OnActivityResult;
import com.zalnovia.mkios.domain.event.OnShowTabEvent;
import com.zalnovia.mkios.domain.event.OnTransactionSuccessEvent;
import com.zalnovia.mkios.domain.user.RefundResponse;
import com.zalnovia.mkios.network.SimpleRequestListener;
import com.zalnovia.mkios.network.user.UserRefundBalanceRequest;
import com.zalnovia.mkios.screens.base.GeneralFragment;
import com.zalnovia.mkios.settings.PreferenceSettings;
import com.zalnovia.mkios.tools.BitmapUtils;
import com.zalnovia.mkios.tools.FileTools;
import com.zalnovia.mkios.tools.NetworkTools;
import com.zalnovia.mkios.tools.ObjectTool;
import com.zalnovia.mkios.tools.PhotoTool;
import com.zalnovia.mkios.tools.StatUtils;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CashOutFragment extends GeneralFragment implements View.OnClickListener {
	@NonNull
	public static CashOutFragment getInstance(@NonNull Context context, boolean isEMoney, @Nullable String phone) {
		CashOutFieldsFragment.State state;
		List<String> eMoney = !isEMoney ? null : ObjectTool.splitToList(PreferenceSettings.from(context).getRefundEMoney(), ";");
		state = new CashOutFieldsFragment.State(eMoney == null || eMoney.isEmpty() ? null : eMoney.get(0), phone,
				null, null, null);
		return getInstance(state);
	}

	/**
	 * The state goes into arguments so it survives recreation and reaches the fields fragment
	 * created in onViewCreated.
	 */
	public static CashOutFragment getInstance(@Nullable CashOutFieldsFragment.State state) {
		CashOutFragment fragment = new CashOutFragment();
		fragment.setArguments(new Bundle());
		fragment.getArguments().putSerializable(ARG_FIELDS_STATE, state);
		return fragment;
	}

	private static final String ARG_FIELDS_STATE = "ARG_FIELDS_STATE";

	private View mAddCardButton;
	private ImageView mCardId;

	@NonNull
	private CashOutFieldsFragment mFieldsFragment;
	private View mSubmit;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.refund_deposit_layout, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		mAddCardButton = view.findViewById(R.id.b_take_photo);
		mCardId = (ImageView) view.findViewById(R.id.user_photo_id);
		mSubmit = view.findViewById(R.id.b_ok);

		// Loads whatever card image is already saved, so a photo attached earlier shows again.
		invalidateImage();

		CashOutFieldsFragment.State state = null;
		if (getArguments() != null) {
			state = (CashOutFieldsFragment.State) getArguments().getSerializable(ARG_FIELDS_STATE);
		}
		// A fields fragment is added only when none exists yet; a restored one keeps its own values
		// from its saved state.
		mFieldsFragment = (CashOutFieldsFragment) getChildFragmentManager().findFragmentById(R.id.frame_template_fields);
		if (mFieldsFragment == null) {
			mFieldsFragment = CashOutFieldsFragment.getInstance(state);
			getChildFragmentManager().beginTransaction().add(R.id.frame_template_fields, mFieldsFragment).commit();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Click listeners are attached only while resumed, so taps after onPause do nothing.
		mSubmit.setOnClickListener(this);
		mAddCardButton.setOnClickListener(this);
	}

	@Override
	public void onPause() {
		mSubmit.setOnClickListener(null);
		mAddCardButton.setOnClickListener(null);

		super.onPause();
	}

	/**
	 * Acts only on OK results while the view still exists, and the request code picks gallery or
	 * camera handling. The sticky event is removed in every case, so it is not delivered again to
	 * this or a later subscriber.
	 */
	public void onEventMainThread(@NonNull OnActivityResult event) {
		if (event.getResultCode() == Activity.RESULT_OK && !isDetached() && getView() != null) {
			if (event.getRequestCode() == PhotoTool.REQ_OPEN_GALLERY) {
				proceedSelectedImageFromGallery(event.getData());
			} else if (event.getRequestCode() == PhotoTool.REQ_MAKE_PHOTO) {
				proceedSelectedImageFromCamera(event.getData());
			}
		}
		EventBus.getDefault().removeStickyEvent(event);
	}

	@Override
	public void onClick(View v) {
		if (v == mAddCardButton) {
			onPickPhoto();
		} else if (v == mSubmit) {
			onSubmitPressed();
		}
	}

	private void onPickPhoto() {
		StatUtils.logEvent(getString(R.string.stat_refund_select_image));
		PhotoTool.showChooserDialog(getActivity(), getCameraTempFile(), null);
	}

	private void onSubmitPressed() {
		// isDigitsOnly rejects signs and decimals, yet a long digit string can still exceed the
		// int range, so the parse is guarded below.
		if (mFieldsFragment.isFieldsFilled() && TextUtils.isDigitsOnly(mFieldsFragment.getAmount())) {
			final int amount;
			try {
				amount = Integer.valueOf(mFieldsFragment.getAmount());
			} catch (NumberFormatException e) {
				Toast.makeText(getActivity(), R.string.mandatory_fields, Toast.LENGTH_LONG).show();
				return;
			}
			File cardIdFile = getCardIdFile();
			// The card image is required, and it exists only after a gallery or camera image has
			// been processed and saved by the tasks below.
			if (!cardIdFile.exists() || !cardIdFile.isFile()) {
				Toast.makeText(getActivity(), R.string.error_attach_id_card, Toast.LENGTH_LONG).show();
			} else {
				showLoader(null, false);
				getSpiceManager()
						.execute(new UserRefundBalanceRequest(getActivity(),
										mFieldsFragment.getBankName(),
										mFieldsFragment.getAccount(),
										mFieldsFragment.getRecipientName(),
										amount,
										mFieldsFragment.getNote(),
										cardIdFile
								),
								new SimpleRequestListener<RefundResponse>(getGeneralActivity()) {
									@Override
									public void onRequestSuccess(RefundResponse result) {
										super.onRequestSuccess(result);
										// A null result does nothing here beyond the superclass
										// handling.
										if (result != null) {
											OnShowTabEvent.showHistoryTab(CashOutTabsFragment.SCREEN_ID);
											EventBus.getDefault().post(new OnTransactionSuccessEvent());

											RefundEDCDialog.getInstance(result.getTrxId()).show(getActivity()
													.getSupportFragmentManager(), RefundEDCDialog.class.getName());
										}
									}
								}
						);
			}
		} else {
			Toast.makeText(getActivity(), R.string.mandatory_fields, Toast.LENGTH_LONG).show();
		}
	}

	private void invalidateImage() {
		// skipMemoryCache matters because every new photo overwrites the same file path, and a
		// cached bitmap for that path would keep the old image on screen.
		Picasso.with(getActivity())
				.load(getCardIdFile())
				.skipMemoryCache()
				.noPlaceholder()
				.into(mCardId);
	}

	@Nullable
	private File getCameraTempFile() {
		// This file is passed both when the chooser opens and when the camera result is processed,
		// so both calls must resolve to the same file. It may be null.
		return FileTools.getExternalTempFile(getActivity(), "camera_card_id.img");
	}

	@NotNull
	private File getCardIdFile() {
		// The one file that photo processing overwrites, the preview loads and submit uploads.
		return new File(getActivity().getFilesDir(), "user_cad_id.png");
	}

	private void proceedSelectedImageFromGallery(@Nullable final Intent data) {
		final PhotoTool.FileImageData fileImageData = PhotoTool.getSelectedPicturePath(getActivity(), data);
		// Nothing happens when the selection yields no path.
		if (fileImageData != null && fileImageData.getPath() != null) {
			new AsyncTask<Void, Void, Void>() {
				@Override
				protected void onPreExecute() {
					showLoader(getString(R.string.image_preparation), false);
				}

				@Override
				protected Void doInBackground(Void... params) {
					// The view may be gone by the time the background work runs, and then the
					// image is not saved. The loader is still hidden afterwards.
					if (getView() != null) {
						Bitmap source = BitmapUtils.createScaledBitmap(fileImageData.getPath(), NetworkTools.MAX_IMAGE_SIZE, NetworkTools.MAX_IMAGE_PIXELS_FOR_UPLOAD);
						PhotoTool.saveUserProfileIcon(source, fileImageData.getOrientation(), getCardIdFile());
					}
					return null;
				}

				@Override
				protected void onPostExecute(Void aVoid) {
					hideLoader();
					if (getView() != null) {
						invalidateImage();
					}
				}
			}.execute();
		}
	}

	private void proceedSelectedImageFromCamera(@Nullable final Intent data) {
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected void onPreExecute() {
				showLoader(getString(R.string.image_preparation), false);
			}

			@Override
			protected Void doInBackground(Void... params) {
				// Same view check as the gallery task, and the image is saved only if the camera
				// data yields a bitmap.
				if (getView() != null) {
					PhotoTool.BitmapImageData image = PhotoTool.proceedSelectedImageFromCamera(getCameraTempFile
							(), data, null);
					if (image != null) {
						PhotoTool.saveUserProfileIcon(image.getBitmap(), image.getOrientation(), getCardIdFile());
					}
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void aVoid) {
				hideLoader();
				if (getView() != null) {
					invalidateImage();
				}
			}
		}.execute();
	}
}
