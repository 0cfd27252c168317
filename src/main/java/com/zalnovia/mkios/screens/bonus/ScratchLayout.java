/*
 * One scratch cell: a scratch overlay above either a balance text or a product image. Its children
 * are looked up in onFinishInflate, so the cell must be inflated from a layout containing
 * scratch_img, prize_balance_tv and prize_product_img. The overlay is the silver picture when the
 * stored preference equals "Silver" ignoring case, and gold otherwise. bindPrize shows one of the
 * two prize views, and setTransparent hides or dims the overlay after a pick.
 */
package com.zalnovia.mkios.screens.bonus;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.domain.bonus.ScratchPrize;
import com.zalnovia.mkios.settings.PreferenceSettings;
import com.squareup.picasso.Picasso;
import com.winsontan520.WScratchView;

public class ScratchLayout extends FrameLayout {

  /**
   * 170 of 255 gives roughly 0.67 opacity for cells not chosen.
   */
  private static final int WIN_TRANSPARENT = 170;

  private WScratchView mScratchView;
  private TextView mBalancePrize;
  private ImageView mProductPrize;

  private int mScratchResId;

  public ScratchLayout(Context context) {
    super(context);
  }

  public ScratchLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ScratchLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  protected void onFinishInflate() {

    mScratchView = (WScratchView) findViewById(R.id.scratch_img);
    mBalancePrize = (TextView) findViewById(R.id.prize_balance_tv);
    mProductPrize = (ImageView) findViewById(R.id.prize_product_img);

    final PreferenceSettings preference = PreferenceSettings.from(getContext());

    mScratchResId =
        "Silver".equalsIgnoreCase(preference.getScratchPic())
            ? R.drawable.img_scratch_silver
            : R.drawable.img_scratch_gold;

    mScratchView.setScratchDrawable(getResources().getDrawable(getScratchImageResId()));
  }

  public void bindPrize(ScratchPrize prize) {

    if (prize.isProduct()) {
      mProductPrize.setVisibility(View.VISIBLE);
      mBalancePrize.setVisibility(View.GONE);

      // Loads the image only once: rebinding, which happens after each selection and restore,
      // keeps an already set drawable.
      if (mProductPrize.getDrawable() == null &&
          !TextUtils.isEmpty(prize.getProductUrl())) {

        Picasso.with(getContext()).load(prize.getProductUrl()).into(mProductPrize);
      }
    } else {
      mProductPrize.setVisibility(View.GONE);
      mBalancePrize.setVisibility(View.VISIBLE);

      mBalancePrize.setText(prize.getDescription());
    }
  }

  public WScratchView getScratchView() {
    return mScratchView;
  }

  public int getScratchImageResId() {
    return mScratchResId;
  }

  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  public void setTransparent(boolean isTransparent) {
    // View.setAlpha needs Honeycomb, so on older versions unchosen cells lose their overlay
    // entirely, just like the chosen one.
    if (isTransparent || Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
      mScratchView.setVisibility(INVISIBLE);
    } else {
      /* WIN_TRANSPARENT is on the 0..255 scale, setAlpha expects 0..1 */
      mScratchView.setAlpha(WIN_TRANSPARENT / 255f);
    }
  }
}
