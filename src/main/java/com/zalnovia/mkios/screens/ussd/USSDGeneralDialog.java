/*
 * Provides a base dialog that reads a USSD command, a SIM type and an optional favorite from its
 * arguments, then either saves the form as a favorite or dials the USSD code. In normal mode,
 * Submit runs validate() and shows a confirmation. The resulting OnConfirmationEvent reaches
 * onSubmitConfirmed(), which places a tel: call built from getUssdCommand() and the PIN, writes a
 * record to ussd_history.realm and starts synchronization. In favorite mode, Submit writes a
 * RealmFavorite to ussd_favorites.realm instead. Subclasses fill the content layout, add their own
 * validation and supply the parameter list that both stores copy.
 */
package com.zalnovia.mkios.screens.ussd;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.dialogs.ConfirmationDialog;
import com.zalnovia.mkios.dialogs.GeneralDialog;
import com.zalnovia.mkios.domain.otto.OnConfirmationEvent;
import com.zalnovia.mkios.domain.ussd.FavoriteItem;
import com.zalnovia.mkios.domain.ussd.ParamItem;
import com.zalnovia.mkios.domain.ussd.RealmFavorite;
import com.zalnovia.mkios.domain.ussd.RealmUSSDTransaction;
import com.zalnovia.mkios.settings.PreferenceSettings;
import com.zalnovia.mkios.tools.AppTools;
import com.zalnovia.mkios.tools.RealmUtils;
import com.zalnovia.mkios.update.Sequence;
import com.squareup.otto.Subscribe;

import io.realm.Realm;

import java.util.List;

/**
 * The base class for ussd request dialog
 */
public abstract class USSDGeneralDialog extends GeneralDialog implements View.OnClickListener {
  private static final String LOG_TAG = USSDGeneralDialog.class.getName();

  /**
   * Request ids come from the shared sequence, and onConfirmedAbs compares incoming events against
   * them to decide between the submit and accessibility flows.
   */
  private static final int REQ_SUBMIT_CONF = Sequence.get().nextInt();
  private static final int REQ_ACCESSIBILITY_SERVICE_CONF = Sequence.get().nextInt();

  @Nullable
  private USSDCommand mUSSDCommand;
  @Nullable
  private FavoriteItem mFavoriteItem;
  @Nullable
  private SimCardType mSimCardType;
  /**
   * True when the dialog edits a favorite: the name field replaces the PIN field, and Submit saves
   * the form instead of dialing.
   */
  private boolean mIsFavoriteMode;
  private Button mSubmit;
  private View mCancel;
  private EditText mPinCode;
  private EditText mFavName;
  /**
   * The last error toast is kept so that a new error cancels it instead of waiting behind it.
   */
  @Nullable
  private Toast mErrorToast;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    USSDCommand command = null;
    if (getArguments() != null) {
      command = (USSDCommand) getArguments().getSerializable("ARG_USSD_COMMAND");
    }

    SimCardType simCardType = null;
    if (getArguments() != null) {
      simCardType = (SimCardType) getArguments().getSerializable("ARG_SIM_TYPE");
    }

    // The command and the SIM type are both required; if either is missing the dialog dismisses
    // itself and these fields stay null. mFavoriteItem may be null even in favorite mode, in which
    // case saving creates a new favorite.
    if (command == null || simCardType == null) {
      dismiss();
    } else {
      mUSSDCommand = command;
      mSimCardType = simCardType;
      mIsFavoriteMode = getArguments().getBoolean("ARG_IS_FAVORITE", false);
      mFavoriteItem = (FavoriteItem) getArguments().getSerializable("ARG_FAVORITE");
    }

    // Outside favorite mode, if the accessibility service is off, a confirmation asks the user to
    // enable it; confirming opens the accessibility settings and closes this dialog (see
    // onConfirmedAbs).
    if (!mIsFavoriteMode && !AppTools.isAccessibilityEnabled(getActivity())) {
      String accessibilityMsg = getString(R.string.msg_conf_ussd_intercept,
              getString(R.string.app_name));
      ConfirmationDialog.showSingle(getFragmentManager(), accessibilityMsg,
              REQ_ACCESSIBILITY_SERVICE_CONF, null);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fmt_ussd_general_dialog, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    mFavName = (EditText) view.findViewById(R.id.favorite_name);
    mPinCode = (EditText) view.findViewById(R.id.ussd_pin_code);
    mSubmit = (Button) view.findViewById(R.id.b_ok);
    mCancel = view.findViewById(R.id.b_cancel);
    // Favorite mode shows only the name field and normal mode only the PIN field; validate()
    // checks whichever one is visible.
    view.findViewById(R.id.favorite_name_layout).setVisibility(
            mIsFavoriteMode ? View.VISIBLE : View.GONE);
    view.findViewById(R.id.ussd_pin_code_layout).setVisibility(
            mIsFavoriteMode ? View.GONE : View.VISIBLE);
    mSubmit.setText(mIsFavoriteMode ? R.string.save_favorite : R.string.process);

    if (mIsFavoriteMode && mFavoriteItem != null) {
      mFavName.setText(mFavoriteItem.getName());
    }

    if (mUSSDCommand != null) {
      ((TextView) view.findViewById(R.id.title)).setText(mUSSDCommand.getTitle());
    }
    // The subclass hook runs before onRestoreParameters, so the subclass views exist when saved
    // parameters are written back into them.
    onViewCreated((FrameLayout) view.findViewById(R.id.content_layout));

    // A supplied favorite pre-fills the form in either mode, not only when editing a favorite.
    if (mFavoriteItem != null) {
      onRestoreParameters(mFavoriteItem.getParams());
    }
  }

  /**
   * Hook for subclasses to add their own fields to the content container; it does nothing by
   * default.
   */
  protected void onViewCreated(FrameLayout layout) {

  }

  @Override
  public void onResume() {
    super.onResume();
    // Listeners are set here and cleared in onPause, so clicks are handled only while the dialog
    // is resumed.
    mCancel.setOnClickListener(this);
    mSubmit.setOnClickListener(this);
  }

  @Override
  public void onPause() {
    mCancel.setOnClickListener(null);
    mSubmit.setOnClickListener(null);
    super.onPause();
  }

  @Override
  public void onClick(View v) {
    if (v == mCancel) {
      dismiss();
    } else if (v == mSubmit) {
      if (mIsFavoriteMode) {
        onSaveFavorite();
      } else {
        onSubmit();
      }
    }
  }

  /**
   * Checks if required fields are filled and saves to favorites
   */
  private void onSaveFavorite() {
    if (validate()) {
      saveToFavorites();
    }
  }

  /**
   * Saves parameters to FavoriteItem
   */
  private void saveToFavorites() {
    // Runs inside a transaction on the favorites store. An existing favorite is looked up by its
    // timestamp, SIM type and command type together; if one is found it is updated in place,
    // otherwise a new record is created for the current user. The timestamp is then overwritten
    // with the current time, so the lookup key changes on every save.
    RealmUtils.safeTransaction(getActivity(), "ussd_favorites.realm",
            new RealmUtils.TransactionListener() {
              @Override
              public void makeTransaction(Realm realm) {
                if (mSimCardType != null && mUSSDCommand != null) {
                  RealmFavorite favItem = null;
                  if (mFavoriteItem != null) {
                    favItem = realm.where(RealmFavorite.class).
                            equalTo("timestamp", mFavoriteItem.getTimestamp()).
                            equalTo("simType", mFavoriteItem.getSimType()).
                            equalTo("commandType", mFavoriteItem.getCommandType())
                            .findFirst();
                  }

                  if (favItem == null) {
                    favItem = realm.createObject(RealmFavorite.class);
                    favItem.setUserId(PreferenceSettings.from(getActivity()).getRsId());
                    favItem.setSimType(mSimCardType.name());
                    favItem.setCommandType(mUSSDCommand.name());
                  }

                  favItem.setTimestamp(System.currentTimeMillis());
                  favItem.setName(mFavName.getText().toString());

                  // Parameters are replaced rather than merged: the old list is cleared, and each
                  // current parameter is converted into an object of this realm.
                  favItem.getParams().clear();
                  for (ParamItem paramItem : getParameters()) {
                    favItem.getParams().add(paramItem.getRealmObj(realm));
                  }
                }
              }
            });
    // The dialog closes as soon as the transaction call returns.
    dismiss();
  }

  /**
   * Submit onClick listener
   */
  private void onSubmit() {
    if (validate()) {
      // Confirmation is requested only after validation passes; the answer comes back as an
      // OnConfirmationEvent carrying REQ_SUBMIT_CONF.
      ConfirmationDialog.showSingle(getFragmentManager(), getConfMessage(),
              REQ_SUBMIT_CONF, Bundle.EMPTY);
    }
  }

  /**
   * Validates required fields of the form
   *
   * @return <tt>true</tt> if fields valid
   */
  private boolean validate() {
    boolean successValidation = false;
    // The mandatory field depends on the mode: the PIN in normal mode, the name in favorite mode.
    // Subclass validation through onValidation() runs only when that field is filled. A non-null
    // string resource id from it is shown as a toast and makes validation fail.
    if ((!mIsFavoriteMode && TextUtils.isEmpty(getPinCode())) ||
            (mIsFavoriteMode && TextUtils.isEmpty(mFavName.getText()))) {
      showError(R.string.mandatory_fields);
    } else {
      Integer errorMessage = onValidation();
      if (errorMessage != null) {
        showError(errorMessage);
      }
      successValidation = (errorMessage == null);
    }
    return successValidation;
  }

  /**
   * Returns a string resource id describing an error, or null when the subclass finds the form
   * valid.
   */
  protected Integer onValidation() {
    // No additional validation by default
    return null;
  }

  private void showError(int errorMessage) {
    showError(getString(errorMessage));
  }

  private void showError(String errorMessage) {
    if (mErrorToast != null) {
      mErrorToast.cancel();
    }
    mErrorToast = Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG);
    mErrorToast.show();
  }

  protected String getPinCode() {
    return mPinCode.getText().toString();
  }

  /**
   * @return ussd_command to perform
   */
  @NonNull
  protected abstract String getUssdCommand();

  /**
   * @return Message to show for confirmation dialog
   */
  @NonNull
  protected abstract String getConfMessage();

  /**
   * @return Ussd description to log the request
   */
  @NonNull
  protected String getUssdRequestDescription() {
    return "";
  }

  /**
   * Each subclass implements this event subscriber; onConfirmedAbs holds the shared handling it
   * can delegate to.
   */
  @Subscribe
  public abstract void onConfirmed(OnConfirmationEvent event);

  @SuppressWarnings("unused")
  public void onConfirmedAbs(OnConfirmationEvent event) {
    // Events whose request id matches neither constant are ignored here.
    if (event.getReqId() == REQ_SUBMIT_CONF) {
      onSubmitConfirmed();
    } else if (event.getReqId() == REQ_ACCESSIBILITY_SERVICE_CONF) {
      getActivity().startActivity(AppTools.makeAccessibilitySettingsIntent());
      dismiss();
    }
  }

  /**
   * Performs ussd request and stores it in the ussd_history table
   */
  private void onSubmitConfirmed() {
    final String ussdCommand = getUssdCommand();
    // Builds the command, then '*', then the PIN, then an encoded '#'. For example, the command
    // "*123" with the PIN "4321" gives "*123*4321%23". The hash is encoded because a raw '#' in a
    // tel: URI would start a fragment.
    String ussd = String.format("%s*%s", ussdCommand, getPinCode()) + Uri.encode("#");

    // ACTION_CALL places the call directly rather than opening the dialer.
    startActivityForResult(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + ussd)), 1);

    // The PIN code is masked in the log
    Log.d(LOG_TAG, String.format("The ussd request command %s*PIN ", ussdCommand));
    // PIN changes are not written to history; every other command is stored in ussd_history.realm,
    // followed by a synchronization start.
    if (mUSSDCommand != USSDCommand.CHANGE_PIN) {
      RealmUtils.safeTransaction(getActivity(), "ussd_history.realm",
              new RealmUtils.TransactionListener() {
                @Override
                public void makeTransaction(Realm realm) {
                  // The stored request text replaces the real PIN with the literal word PIN, for
                  // example "*123*PIN#", so this field never holds the entered code.
                  String ussdRequest = String.format("%s*%s#", ussdCommand, "PIN");
                  RealmUSSDTransaction transaction = realm.createObject(RealmUSSDTransaction.class);
                  transaction.setUserId(PreferenceSettings.from(getActivity()).getRsId());
                  transaction.setTime(System.currentTimeMillis());
                  transaction.setSimType(mSimCardType.name());
                  transaction.setUssdCommand(mUSSDCommand.name());
                  transaction.setUssdRequest(ussdRequest);
                  transaction.setDescription(getUssdRequestDescription());
                  transaction.setSyncStatus(0);

                  transaction.getParams().clear();
                  for (ParamItem paramItem : getParameters()) {
                    transaction.getParams().add(paramItem.getRealmObj(realm));
                  }
                }
              });

      AppTools.startUSSDSynchronization(getActivity(), 30000L);
    }

    dismiss();
  }

  /**
   * Restores parameters when a History Item clicked. Need to open dialog.
   *
   * @param params List of parameters
   */
  protected abstract void onRestoreParameters(@NonNull List<ParamItem> params);

  /**
   * @return List of parameters for storing to database
   */
  @NonNull
  protected abstract List<ParamItem> getParameters();
}
