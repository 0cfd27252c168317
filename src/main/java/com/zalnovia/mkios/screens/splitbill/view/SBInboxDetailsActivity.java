/*
 * Shows one split-bill inbox entry, chosen by an id in the launching Intent, and lets the user
 * reject it, submit it or go back. onCreate builds a presenter with its interactor, repositories,
 * event bus and schedulers. From then on the presenter drives the screen through the view
 * callbacks: bill data, loader, dialogs, balance menu title and the result handed back to the
 * caller. The presenter gets this view in onStart and is stopped in onStop. Rejection goes through
 * SBRejectReasonDialog back into onRejectConfirmed, and buying deposit goes through
 * BuyDepositAlertDialog into onBuyDepositClicked. The caller receives either RESULT_OK with an
 * updated SBInbox, or the RESULT_BUY_DEPOSIT code with no data.
 */
package com.zalnovia.mkios.screens.splitbill.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.business.splitbill.SBInboxDetailsInteractorImpl;
import com.zalnovia.mkios.data.repositories.splitbill.SplitBillRepositoryImpl;
import com.zalnovia.mkios.data.repositories.userinfo.IUserInfoRepository;
import com.zalnovia.mkios.data.repositories.userinfo.UserInfoRepositoryImpl;
import com.zalnovia.mkios.di.RxSchedulersImpl;
import com.zalnovia.mkios.dialogs.AlertDialog;
import com.zalnovia.mkios.dialogs.ConfirmationDialog;
import com.zalnovia.mkios.domain.splitbill.SBInbox;
import com.zalnovia.mkios.screens.GeneralActivity;
import com.zalnovia.mkios.screens.splitbill.model.SBInboxDetailsUI;
import com.zalnovia.mkios.screens.splitbill.presenter.SBInboxDetailsPresenter;
import com.zalnovia.mkios.tools.EventBusImpl;
import com.zalnovia.mkios.update.Sequence;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

public class SBInboxDetailsActivity extends GeneralActivity implements ISBInboxDetailsView, IRejectConfirmListener,
    IBuyDepositClickListener {
  private static final String ARG_SB_INBOX_ID = "ARG_SB_INBOX_ID";
  private static final String ARG_UPDATED_SPLIT_BILL = "ARG_UPDATED_SPLIT_BILL";
  /**
   * The locale is fixed so the output does not change with the device language. The brackets are
   * part of the pattern, so the fifth day of March comes out as "(05/03/yyyy)" with the four-digit
   * year filled in.
   */
  private static final DateFormat BILL_DATE_FORMAT = new SimpleDateFormat("(dd/MM/yyyy)", Locale.UK);
  /**
   * The value is drawn from Sequence when the class loads and is only known at runtime, so callers
   * must compare against getBuyDepositResultCode() and not against a literal.
   */
  private static final int RESULT_BUY_DEPOSIT = Sequence.get().nextInt();

  /**
   * The id is required: onCreate finishes the screen at once if this extra is null or empty.
   */
  @NonNull
  public static Intent makeIntent(@NonNull final Context context,
                                  @NonNull final String splitBillId) {
    return new Intent(context, SBInboxDetailsActivity.class)
        .putExtra(ARG_SB_INBOX_ID, splitBillId);
  }

  /**
   * Reads back the SBInbox stored by setFinishResult. It returns null when data is null or carries
   * no such extra, for example after setBuyDepositResult, which sets a result with no Intent.
   */
  @Nullable
  public static SBInbox getSBInboxItem(@Nullable final Intent data) {
    return data == null ? null : (SBInbox) data.getSerializableExtra(ARG_UPDATED_SPLIT_BILL);
  }

  public static int getBuyDepositResultCode() {
    return RESULT_BUY_DEPOSIT;
  }

  @NonNull
  private SBInboxDetailsPresenter mPresenter;

  @NonNull
  private TextView mSenderTV;

  @NonNull
  private TextView mStatusTV;

  @NonNull
  private TextView mBillDateTV;

  @NonNull
  private TextView mAmountToPayTV;

  @NonNull
  private TextView mSubjectTV;

  @NonNull
  private TextView mRejectMessageTV;

  @NonNull
  private TextView mNoteTV;

  @NonNull
  private View mActionBtnLayout;

  /**
   * Stays null until onCreateOptionsMenu runs, which can be after the presenter has started, so
   * every use must check it.
   */
  @Nullable
  private MenuItem mBalanceMenu;

  @Override
  protected void onCreate(@Nullable final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    final String billId = getIntent().getStringExtra(ARG_SB_INBOX_ID);

    // With no id the screen closes without inflating the layout or creating the presenter.
    if (TextUtils.isEmpty(billId)) {
      finish();
    } else {
      setContentView(R.layout.ac_sb_inbox_details);

      // One user-info repository instance is shared by the split-bill repository and the
      // interactor.
      final IUserInfoRepository userInfoRepository = new UserInfoRepositoryImpl(this);
      mPresenter = new SBInboxDetailsPresenter(this, billId,
          new SBInboxDetailsInteractorImpl(new SplitBillRepositoryImpl(userInfoRepository),
              userInfoRepository), new EventBusImpl(), new RxSchedulersImpl());

      mSenderTV = (TextView) findViewById(R.id.tv_sender);
      mStatusTV = (TextView) findViewById(R.id.tv_status);
      mBillDateTV = (TextView) findViewById(R.id.tv_bill_date);
      mAmountToPayTV = (TextView) findViewById(R.id.tv_split_amount);
      mSubjectTV = (TextView) findViewById(R.id.tv_description);
      mRejectMessageTV = (TextView) findViewById(R.id.tv_reject_reason);
      mNoteTV = (TextView) findViewById(R.id.tv_note);

      mActionBtnLayout = findViewById(R.id.buttons_layout);
      // All three buttons only forward to the presenter; the decisions are made there.
      findViewById(R.id.b_reject).setOnClickListener(v -> mPresenter.onRejectClicked());
      findViewById(R.id.b_submit).setOnClickListener(v -> mPresenter.onSubmitClicked());
      findViewById(R.id.b_back).setOnClickListener(v -> mPresenter.onBackButton());
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    // The view is handed over on each start and released in onStop before super, so presenter
    // callbacks are expected only while the screen is visible.
    mPresenter.onStart(this);
  }

  @Override
  public void onStop() {
    mPresenter.onStop();
    super.onStop();
  }

  @Override
  public boolean onCreateOptionsMenu(final Menu menu) {
    getMenuInflater().inflate(R.menu.sb_inbox_details_actions, menu);
    mBalanceMenu = menu.findItem(R.id.user_balance);
    // Tells the presenter that mBalanceMenu now exists, so a balance can be shown in it.
    mPresenter.onOptionsMenuCreated();
    return super.onCreateOptionsMenu(menu);
  }

  ///////////////////////////////////////////////////////////////////////////
  // Screen view
  ///////////////////////////////////////////////////////////////////////////

  @Override
  public void onCloseScreen() {
    finish();
  }

  ///////////////////////////////////////////////////////////////////////////
  // Loader
  ///////////////////////////////////////////////////////////////////////////

  @Override
  public void showLoaderDialog(final boolean canceled) {
    // No title is passed; the flag only controls whether the user can cancel the loader.
    showLoader(null, canceled);
  }

  @Override
  public void hideLoaderDialog() {
    hideLoader();
  }

  ///////////////////////////////////////////////////////////////////////////
  // Dialogs
  ///////////////////////////////////////////////////////////////////////////

  @Override
  public void showAlertMessage(@NonNull final String message) {
    new AlertDialog.Builder()
        .setMessage(message)
        .createAndShow(getSupportFragmentManager());
  }

    @Override
    public void showToast(@NotNull CharSequence message, int duration) {
      Toast.makeText(this, message, duration).show();
    }

    @Override
  public void showConfDialog(@NonNull final String message, final int requestId,
                             @Nullable final Bundle args) {
    ConfirmationDialog.showSingle(getSupportFragmentManager(), message, requestId, args);
  }

  ///////////////////////////////////////////////////////////////////////////
  // Additional view
  ///////////////////////////////////////////////////////////////////////////

  @Override
  public void updateSplitBillData(@NonNull final SBInboxDetailsUI inbox) {
    mSenderTV.setText(inbox.getSenderName());
    mStatusTV.setText(inbox.getStatusTitle());
    // The status colour comes as a resource id from the UI model and is resolved here.
    mStatusTV.setTextColor(getResources().getColor(inbox.getStatusColor()));

    // With no bill date the view is hidden completely, so no empty brackets are left on screen.
    if (inbox.getDateOfSplitBill() == null) {
      mBillDateTV.setVisibility(View.GONE);
    } else {
      mBillDateTV.setVisibility(View.VISIBLE);
      mBillDateTV.setText(BILL_DATE_FORMAT.format(inbox.getDateOfSplitBill()));
    }

    // The amount is turned into a string and put into the rp_price format resource.
    mAmountToPayTV.setText(getString(R.string.rp_price, String.valueOf(inbox.getAmountToPay())));
    mSubjectTV.setText(inbox.getDescription());

    // A null or empty reject message clears any earlier text. Otherwise the message is put into
    // the sb_reject_reason resource and rendered as HTML, so markup in that resource takes effect.
    if (TextUtils.isEmpty(inbox.getRejectMsg())) {
      mRejectMessageTV.setText(null);
    } else {
      final String rejectMessage =
          getResources().getString(R.string.sb_reject_reason, inbox.getRejectMsg());
      mRejectMessageTV.setText(Html.fromHtml(rejectMessage));
    }

    mNoteTV.setText(inbox.getNote());
    // The reject and submit buttons are hidden when the model says the status can no longer be
    // changed.
    mActionBtnLayout.setVisibility(inbox.isChangeStatusBtnEnable() ? View.VISIBLE : View.GONE);
  }

  @Override
  public void setFinishResult(@NonNull final SBInbox splitBill) {
    // Gives the caller the changed bill, which it reads back through getSBInboxItem.
    setResult(RESULT_OK, new Intent().putExtra(ARG_UPDATED_SPLIT_BILL, splitBill));
  }

  @Override
  public void showRejectConfirmationDialog(@NonNull final String inboxTitle) {
    // The dialog reports back through onRejectConfirmed, which needs the host activity to
    // implement IRejectConfirmListener, as this one does.
    SBRejectReasonDialog.showDialog(getSupportFragmentManager(), inboxTitle);
  }

  ///////////////////////////////////////////////////////////////////////////
  // On confirm methods
  ///////////////////////////////////////////////////////////////////////////

  @Override
  public void onRejectConfirmed(@NonNull final String rejectReason) {
    mPresenter.onRejectConfirmed(rejectReason);
  }

  ///////////////////////////////////////////////////////////////////////////
  // Balance Info
  ///////////////////////////////////////////////////////////////////////////

  @Override
  public void showCyruskuBalance(final int balance) {
    // A balance that arrives before the menu is inflated is dropped.
    if (mBalanceMenu != null) {
      mBalanceMenu.setTitle(getString(R.string.menu_user_balance, balance));
    }
  }

  @Override
  public void showAlertWithBuyBalanceBtn(@NonNull final String alertMessage) {
    BuyDepositAlertDialog.showDialog(getSupportFragmentManager(), alertMessage);
  }

  @Override
  public void setBuyDepositResult() {
    // Only a result code is set, with no data Intent.
    setResult(RESULT_BUY_DEPOSIT);
  }

  @Override
  public void onBuyDepositClicked() {
    // The IBuyDepositClickListener entry point; the presenter decides what happens next.
    mPresenter.onBuyDepositClicked();
  }
}
