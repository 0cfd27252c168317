/*
 * Shows a badge with the number of items stored in the "shopping_card.realm" database and opens
 * ShoppingCardActivity when tapped. Attaching to a window opens Realm, registers this view as a
 * change listener and recounts at once. Detaching removes the listeners, closes that Realm and
 * stops the animation. Each Realm change recounts the items, sums their total prices and updates
 * the badge. A long press shows a toast near the view with the summed price, or a plain label when
 * the card is empty.
 */
package com.zalnovia.mkios.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewCompat;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.domain.otto.OnShoppingCardClickEvent;
import com.zalnovia.mkios.domain.products.RealmShoppingCardItem;
import com.zalnovia.mkios.screens.products.ShoppingCardActivity;
import com.zalnovia.mkios.tools.OttoBus;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

/**
 * Shopping card badge which shows the card product quantity.
 */
public class CardItemView extends FrameLayout
        implements View.OnClickListener, RealmChangeListener, View.OnLongClickListener {
    /** Animation played when new item is added. */
    private Animation mNewItemAnimation;
    /** Current products count. */
    private int mCount;
    /** Current products total price. */
    private int mTotalPrice;
    /** Count view. */
    private TextView mCountView;
    /** Realm for get data changes. */
    private Realm mRealm;


    public CardItemView(Context context) {
        super(context);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_card_badge, this);
        mCountView = (TextView) findViewById(R.id.card_badge);
        mNewItemAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.card_count_bounce);
    }

    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new Realm instance is opened on each attach, so the close in onDetachedFromWindow must
        // pair with it.
        mRealm = Realm.getInstance(getContext(), "shopping_card.realm");
        mRealm.addChangeListener(this);
        // The listener only reports later changes, so this first call fills the badge from the
        // data already stored.
        onChange();
        setOnClickListener(this);
        setOnLongClickListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        setOnLongClickListener(null);
        setOnClickListener(null);
        // The listener is removed before the Realm is closed, so no change callback runs against a
        // closed instance.
        mRealm.removeChangeListener(this);
        mRealm.close();
        if (!mNewItemAnimation.hasEnded()) {
            mNewItemAnimation.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View view) {
        OttoBus.get().post(new OnShoppingCardClickEvent());
        getContext().startActivity(new Intent(getContext(), ShoppingCardActivity.class));
    }

    @Override public void onChange() {
        RealmResults<RealmShoppingCardItem> items =
                mRealm.where(RealmShoppingCardItem.class).findAll();
        // For example, two items with total prices 5000 and 7000 give mCount 2 and mTotalPrice
        // 12000.
        mCount = items.size();
        mTotalPrice = 0;
        for (RealmShoppingCardItem item : items) {
            mTotalPrice += item.getTotalPrice();
        }
        // With zero items the badge is removed from layout instead of showing "0".
        mCountView.setVisibility((mCount <= 0) ? GONE : VISIBLE);
        mCountView.setText(String.valueOf(mCount));
        // The bounce replays on every change while items remain, including after a removal.
        if (mCount > 0) {
            mCountView.startAnimation(mNewItemAnimation);
        }
    }

    @Override public boolean onLongClick(View view) {
        String message = getContext().getString(R.string.label_shopping_card);
        if (mCount > 0) {
            // mTotalPrice is kept by the last onChange, so the toast shows the sum without
            // querying Realm again.
            message = getContext().getString(R.string.rp_price, mTotalPrice);
        }
        final int[] screenPos = new int[2]; // origin is device display
        final Rect displayFrame = new Rect(); // includes decorations (e.g. status bar)
        getLocationOnScreen(screenPos);
        getWindowVisibleDisplayFrame(displayFrame);

        final Context context = getContext();
        final int width = getWidth();
        final int height = getHeight();
        // Vertical centre of the view in screen coordinates.
        final int midy = screenPos[1] + height / 2;
        int referenceX = screenPos[0] + width / 2;
        // For left-to-right layouts referenceX becomes the distance from the right screen edge,
        // which is used below as the x offset for END gravity.
        if (ViewCompat.getLayoutDirection(view) == ViewCompat.LAYOUT_DIRECTION_LTR) {
            final int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            referenceX = screenWidth - referenceX; // mirror
        }
        final Toast cheatSheet = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        // For example, a view at y=100 with height 48 has midy 124, which is above a visible frame
        // 1800 pixels high, so the toast goes along the top.
        if (midy < displayFrame.height()) {
            // Show along the top; follow action buttons
            cheatSheet.setGravity(Gravity.TOP | GravityCompat.END, referenceX, height);
        } else {
            // Show along the bottom center
            cheatSheet.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, height);
        }
        cheatSheet.show();
        // Returning true consumes the long press.
        return true;
    }
}
