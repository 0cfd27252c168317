/*
 * A dialog that collects a name, a phone number and a save-to-contacts choice and hands them to a
 * CreateNewContactPresenter. The presenter reacts through this class's closeView and showToast.
 * onAttach builds the presenter from the host activity, which must implement
 * ISBContactCreateListener, together with contact, resource and text interactors. onViewCreated
 * then binds the fields and buttons. Because attach always runs before view creation, mPresenter
 * exists by the time any button can be pressed.
 */
package com.zalnovia.mkios.screens.splitbill.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.business.android.ResourcesInteractorImpl;
import com.zalnovia.mkios.business.android.TextUtilsInteractorImpl;
import com.zalnovia.mkios.business.contact.ContactInteractorImpl;
import com.zalnovia.mkios.dialogs.GeneralDialog;
import com.zalnovia.mkios.screens.splitbill.presenter.CreateNewContactPresenter;

import org.jetbrains.annotations.NotNull;

public class CreateNewContactDialog extends GeneralDialog implements View.OnClickListener,
		ICreateNewContactView {
	@NonNull
	private EditText mName;
	@NonNull
	private EditText mPhoneNumber;
	@NonNull
	private CheckBox mSaveToContacts;
	@NonNull
	private CreateNewContactPresenter mPresenter;

	public static void showDialog(@NonNull FragmentManager fm) {
		new CreateNewContactDialog().show(fm, CreateNewContactDialog.class.getName());
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// A host activity without ISBContactCreateListener stops the dialog at attach time, before
		// any view exists.
		if (!(activity instanceof ISBContactCreateListener))
			throw new RuntimeException("Activity should have ISBContactCreateListener implementation");

		// The interactors are built from the application object rather than the activity, while
		// the activity itself is passed in as the create listener.
		mPresenter = new CreateNewContactPresenter(this, new ContactInteractorImpl(getApplication()),
				(ISBContactCreateListener) activity, new ResourcesInteractorImpl(getApplication()),
				new TextUtilsInteractorImpl());
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fmt_sb_create_contact, container, false);

	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		mName = (EditText) view.findViewById(R.id.et_name);
		mPhoneNumber = (EditText) view.findViewById(R.id.et_phone);
		mSaveToContacts = (CheckBox) view.findViewById(R.id.cb_save_to_contacts);
		// Only the submit button uses this class's onClick. Cancel has its own lambda that goes
		// straight to the presenter.
		view.findViewById(R.id.b_submit).setOnClickListener(this);
		view.findViewById(R.id.b_cancel).setOnClickListener(v -> mPresenter.onCancelClicked());
	}

	@Override
	public void onClick(View v) {
		// The raw field text and checkbox state are read without any check here and passed
		// unchanged to the presenter.
		String name = mName.getText().toString();
		String phone = mPhoneNumber.getText().toString();
		boolean saveToAddressBook = mSaveToContacts.isChecked();

		mPresenter.onAddNewAccountClicked(name, phone, saveToAddressBook);
	}

	@Override
	public void closeView() {
		dismiss();
	}

	@Override
	public void showToast(@NotNull CharSequence s, int duration) {
		Toast.makeText(getContext(), s, duration).show();
	}
}
