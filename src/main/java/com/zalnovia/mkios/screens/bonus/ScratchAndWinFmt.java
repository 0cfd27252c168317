/*
 * Runs the scratch card game, a grid of five scratchable prize cells of which the user picks one
 * by scratching it. The prize list is fetched in onStart. The first scratch on any cell locks the
 * other cells and picks a prize through sortRandom. A balance prize then sends the win request at
 * once, while a product prize waits for delivery data arriving through the Otto subscriber. Once
 * 75% of the chosen cell is scratched, a win or product dialog appears. All progress lives in a
 * Serializable State saved with the instance, so recreation rebuilds the grid, reattaches
 * callbacks and resends an unanswered balance win request.
 */
package com.zalnovia.mkios.screens.bonus;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.dialogs.bonus.ProductPrizeDialog;
import com.zalnovia.mkios.dialogs.bonus.WinMessageDialog;
import com.zalnovia.mkios.domain.NewBalanceMessage;
import com.zalnovia.mkios.domain.SuccessMessage;
import com.zalnovia.mkios.domain.bonus.ScratchPrize;
import com.zalnovia.mkios.domain.bonus.WinDeliveryData;
import com.zalnovia.mkios.domain.otto.OnDeliveryProductPrizeEvent;
import com.zalnovia.mkios.network.SimpleRequestListener;
import com.zalnovia.mkios.network.bonus.GetPrizesRequest;
import com.zalnovia.mkios.network.bonus.WinRequest;
import com.zalnovia.mkios.screens.base.GeneralFragment;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.squareup.otto.Subscribe;
import com.winsontan520.WScratchView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class ScratchAndWinFmt extends GeneralFragment {

  /* that's percent of scratching will be won by user */
  private static final float WIN_PERCENTAGE = 75f;
  /**
   * Each row holds one prize cell and one empty spacer, giving five cells indexed 0..4 in creation
   * order.
   */
  private static final int NUMBER_OF_ROWS = 5;

  /**
   * All game progress lives here; mSelectedIndex stays -1 until a cell is first scratched.
   */
  private State mState = new State();
  private FrameLayout mPrizesContainer;

  /**
   * Cells kept in creation order, so a cell's position here equals its tag and its index in the
   * prize list.
   */
  private List<ScratchLayout> mScratchLayouts = new ArrayList<>();

  /**
   * Looping scratch sound, created in onActivityCreated and released and nulled in onDestroy.
   */
  @Nullable
  private MediaPlayer mPlayer;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.scratch_and_win_layout, null);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    mPrizesContainer = (FrameLayout) view.findViewById(R.id.scratch_prizes_layout);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);

    // The key must match the one read back in onActivityCreated.
    outState.putSerializable("STATE", mState);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    if (null != savedInstanceState) {
      // Restoring must come before initScratchElements, because getPrizeView reads mSelectedIndex
      // to decide which cells stay scratchable.
      mState = (State) savedInstanceState.getSerializable("STATE");
    }

    mPlayer = MediaPlayer.create(getActivity(), R.raw.scratching);
    mPlayer.setLooping(true);

    // Order matters: build the cells, bind prizes into them, then re-show any dialog for a
    // restored selection. With no selected prize the last two calls do nothing.
    initScratchElements();
    onDrawPrizes();
    onShowWinDialog();
  }

  /**
   * True lets the activity leave. It leaves when nothing is chosen or the threshold was already
   * reached. Otherwise it tries to show a dialog and stays only if one appeared. Because
   * onShowWinDialog sets mHasWinPercentage, a second press always leaves.
   */
  public boolean onBackPressed() {
    return mState.mSelectedPrize == null ||
           mState.mHasWinPercentage ||
           !onShowWinDialog();
  }

  @SuppressLint("NewApi")
  private boolean onShowWinDialog() {

    boolean hasActiveDialog = false;

    if (mState.mSelectedPrize != null) {

      mState.mHasWinPercentage = true;

      if (mState.mWinSuccess != null) {
        WinMessageDialog.showWinDialog(
            getFragmentManager(),
            mState.mSelectedPrize,
            mState.mWinSuccess.getMessage()
        );

        hasActiveDialog = true;

      } else if (mState.mSelectedPrize.isProduct()) {
        ProductPrizeDialog.showProductPrize(getFragmentManager(), mState.mSelectedPrize);

        hasActiveDialog = true;
      }
    }

    if (hasActiveDialog) {

      /* reveal the selected prize and dim the other ones */
      for (int i = 0; i < mScratchLayouts.size(); i++) {

        final ScratchLayout scratchLayout = mScratchLayouts.get(i);

        // The chosen cell's overlay is hidden; every other cell is dimmed by
        // setTransparent(false).
        scratchLayout.setTransparent(mState.mSelectedIndex == i);
      }
    }

    return hasActiveDialog;
  }

  @Override
  public void onStart() {
    super.onStart();

    // Null prizes means the list was never loaded. A balance prize with no stored response means
    // the request was not answered before the fragment stopped, so it is sent again.
    if (mState.mPrizes == null) {
      loadPrizes();

    } else if (mState.mSelectedPrize != null && !mState.mSelectedPrize.isProduct() && mState.mWinSuccess == null) {
      makeWinRequest(null);
    }
  }

  @Override
  public void onResume() {
    super.onResume();

    /* attach callbacks that will be used to detect what element has been scratched */
    for (int i = 0; i < mScratchLayouts.size(); i++) {
      final ScratchLayout scratchLayout = mScratchLayouts.get(i);

      /* do nothing on scratch: we've selected user prize */
      scratchLayout.getScratchView().setOnScratchCallback(mState.mSelectedIndex != -1 &&
                                                          mState.mSelectedIndex != i ||
                                                          mState.mHasWinPercentage ? null : new OnScratchListener(scratchLayout));
    }
  }

  @Override
  public void onPause() {
    // Listeners are dropped while paused and rebuilt in onResume, and the looping sound is paused
    // with them.
    for (ScratchLayout scratchLayout : mScratchLayouts) {
      scratchLayout.getScratchView().setOnScratchCallback(null);
    }

    stopScratchingAudio();

    super.onPause();
  }

  @Override
  public void onDestroy() {
    // Stop and release free the player; nulling it makes the audio helpers skip it afterwards.
    if (mPlayer != null) {
      mPlayer.stop();
      mPlayer.release();
      mPlayer = null;
    }

    super.onDestroy();
  }

  private void loadPrizes() {

    showLoader(null);
    getSpiceManager().execute(
        new GetPrizesRequest(getActivity()),
        new SimpleRequestListener<ScratchPrize.PrizesList>(getGeneralActivity()) {

          @Override
          public void onRequestFailure(SpiceException spiceException) {
            super.onRequestFailure(spiceException);

            // A failed load closes the screen, since there is nothing to scratch.
            getActivity().finish();
          }

          @Override
          public void onRequestSuccess(ScratchPrize.PrizesList prizesList) {
            super.onRequestSuccess(prizesList);

            // The prizes are only stored here; they are drawn once a cell is selected.
            mState.mPrizes = prizesList;
          }
        }
    );
  }

  private void onDrawPrizes() {
    // Prizes are bound only after a selection, so cells stay blank under the overlay until then.
    // Binding stops at whichever is shorter, the prize list or the cell list.
    if (mState.mPrizes != null && mState.mSelectedPrize != null) {
      for (int i = 0; i < mState.mPrizes.size() && i < mScratchLayouts.size(); i++) {
        final ScratchPrize scratchPrize = mState.mPrizes.get(i);
        final ScratchLayout scratchLayout = mScratchLayouts.get(i);

        scratchLayout.bindPrize(scratchPrize);
      }
    }
  }

  /**
   * init Scratch UI elements
   * <pre><{@code
   *  +---------+---------+
   *  |  prize | empty |  <- row 1
   *  +---------+---------+
   *  | empty |  prize  |  <- row 2
   *  +---------+---------+
   *  |  prize | empty |  <- row 3
   *  +---------+---------+
   *  | empty |  prize  |  <- row 4
   *  +---------+---------+
   *  |  prize | empty |  <- row 5
   *  +---------+---------+
   * }</pre>
   */
  private void initScratchElements() {

    // Rows share the vertical height equally, with 0 height and weight 1.
    final LinearLayout.LayoutParams elementParams =
        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                      0,
                                      1);

    // The prize cell and the spacer share the row width equally.
    final LinearLayout.LayoutParams prizeParams =
        new LinearLayout.LayoutParams(0,
                                      ViewGroup.LayoutParams.WRAP_CONTENT,
                                      1);

    mPrizesContainer.removeAllViews();

    final LinearLayout mainLayout = new LinearLayout(getActivity());
    mainLayout.setOrientation(LinearLayout.VERTICAL);

    for (int i = 0; i < NUMBER_OF_ROWS; i++) {

      final LinearLayout elementLayout = new LinearLayout(getActivity());
      mainLayout.addView(elementLayout, elementParams);

      elementLayout.addView(getPrizeView(), prizeParams);
      // The spacer goes at index 1 on even rows (i = 0, 2, 4), placing the prize on the left, and
      // at index 0 on odd rows, placing the prize on the right. This gives the zigzag in the
      // diagram.
      elementLayout.addView(getEmptyView(), (i % 2 == 0) ? 1 : 0, prizeParams);
    }
    mPrizesContainer.addView(mainLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                                    ViewGroup.LayoutParams.MATCH_PARENT));
  }

  private View getPrizeView() {

    // The size is read before the add, so the cells get tags 0, 1, 2… matching their positions in
    // mScratchLayouts.
    final int index = mScratchLayouts.size();

    final ScratchLayout scratchLayout =
        (ScratchLayout) View.inflate(getActivity(), R.layout.scratch_prize, null);

    scratchLayout.setTag(index);

    final WScratchView scratchView = scratchLayout.getScratchView();

    // Before any selection, every cell listens. After a restore, only the chosen cell stays
    // scratchable and the overlays are set up at once.
    if (mState.mSelectedIndex == -1) {
      scratchView.setOnScratchCallback(new OnScratchListener(scratchLayout));
    } else {

      final boolean isSelected = mState.mSelectedIndex == index;

      scratchLayout.setTransparent(isSelected);

      scratchView.setScratchable(isSelected);
    }

    mScratchLayouts.add(scratchLayout);

    return scratchLayout;
  }

  private View getEmptyView() {
    return new View(getActivity());
  }

  private void onStartScratch(int prizeIdx) {

    mState.mSelectedIndex = prizeIdx;

    if (mState.mPrizes != null) {
      // Without a loaded list no prize is picked, but the cell stays locked in as selected.
      mState.mSelectedPrize = mState.mPrizes.sortRandom(mState.mSelectedIndex);
    }

    onDrawPrizes();

    // Balance prizes are claimed immediately, without waiting for the threshold; product prizes
    // wait for delivery data.
    if (mState.mSelectedPrize != null && !mState.mSelectedPrize.isProduct()) {
      makeWinRequest(null);
    }
  }

  @Subscribe
  public void makeProductWinRequest(OnDeliveryProductPrizeEvent event) {

    makeWinRequest(event.getDeliveryData());
  }

  private void makeWinRequest(@Nullable final WinDeliveryData deliveryData) {

    // Sends only when a prize is selected, no response is stored, and the prize is not a product
    // or comes with non-empty delivery data. For example, a product with null data sends nothing.
    if (mState.mSelectedPrize != null &&
        mState.mWinSuccess == null &&
        (!mState.mSelectedPrize.isProduct() ||
         (deliveryData != null && !deliveryData.isEmpty()))) {

      // The prize is captured, so the listener checks the prize this request was made for.
      final ScratchPrize prize = mState.mSelectedPrize;
      if (prize.isProduct()) {
        // Balance requests run silently while the user keeps scratching; only product claims block
        // with a loader.
        showLoader(null);
      }

      getSpiceManager().execute(
          new WinRequest(getActivity(), prize, deliveryData),
          new SimpleRequestListener<NewBalanceMessage>(getGeneralActivity()) {

            /* if that was not a product - we can keep loading dialog */
            @Override
            protected boolean removeLoaderOnFailure() {
              return prize.isProduct();
            }

            @Override
            public void onRequestFailure(SpiceException spiceException) {
              super.onRequestFailure(spiceException);

              // A failed claim closes the screen.
              getActivity().finish();
            }

            @Override
            public void onRequestSuccess(NewBalanceMessage successMessage) {

              // Stored in State so the response survives recreation and supplies the dialog's
              // message.
              mState.mWinSuccess = successMessage;

              if (prize.isProduct()) {
                hideLoader();
              }

              // When the threshold is already reached, the dialog shows now; otherwise it waits
              // for 75% scratched.
              if (mState.mHasWinPercentage) {
                onShowWinDialog();
              }
            }
          }
      );
    }
  }

  private void startScratchingAudio() {
    if (mPlayer != null) {
      // Because stopScratchingAudio only pauses, start resumes the loop from where it stopped.
      mPlayer.start();
    }
  }

  private void stopScratchingAudio() {
    if (mPlayer != null &&
        mPlayer.isPlaying()) {
      mPlayer.pause();
    }
  }

  /**
   * Serialized into the saved instance state. mHasWinPercentage turns true once the threshold is
   * reached or a win dialog is attempted.
   */
  private static class State implements Serializable {
    private int mSelectedIndex = -1;

    @Nullable private ScratchPrize.PrizesList mPrizes;
    @Nullable private ScratchPrize mSelectedPrize;
    @Nullable private SuccessMessage mWinSuccess;
    private boolean mHasWinPercentage;
  }

  private class OnScratchListener implements WScratchView.OnScratchCallback {

    private ScratchLayout mParentView;

    private OnScratchListener(ScratchLayout parentView) {
      mParentView = parentView;
    }

    @Override
    public void onStartScratch() {
      startScratchingAudio();
    }

    @Override
    public void onStopScratch() {
      stopScratchingAudio();
    }

    @Override
    public void onScratch(float percentage) {

      // The first scratch event on any cell selects that cell; later events only check progress.
      if (mState.mSelectedIndex == -1) {

        for (ScratchLayout scratchLayout : mScratchLayouts) {

          if (scratchLayout != mParentView) {

            // Locks the other cells so only this one can be scratched from now on.
            scratchLayout.getScratchView().setScratchable(false);
            scratchLayout.getScratchView().setOnScratchCallback(null);
          }
        }

        // The tag is the cell index set in getPrizeView.
        ScratchAndWinFmt.this.onStartScratch((Integer) mParentView.getTag());

      } else if (percentage >= WIN_PERCENTAGE && !mState.mHasWinPercentage) {

        // Set before posting, so later events above 75% queue no further dialogs.
        mState.mHasWinPercentage = true;

        // The dialog is deferred out of the scratch callback. The fragment may have detached by
        // the time the post runs, hence the check.
        mParentView.post(
            new Runnable() {
              @Override
              public void run() {

                if (getActivity() != null && !isDetached()) {
                  onShowWinDialog();
                }
              }
            }
        );
      }
    }
  }

}
