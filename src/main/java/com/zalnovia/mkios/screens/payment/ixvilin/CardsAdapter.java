/*
 * Keeps its own list of cards, which callers replace whole or shrink one card at a time, and every
 * change redraws the full list. Binding writes the card number into a row and makes the adapter
 * itself the click and long-click handler for that row. Both callbacks recover the card from the
 * view's tag, not from a position. The listener starts as a no-op, so taps before one is set do
 * nothing.
 */
package com.zalnovia.mkios.screens.payment.ixvilin;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnovia.mkios.R;
import com.zalnovia.mkios.domain.deposit.IxviLinCard;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists IxviLin cards and forwards taps and long presses to one listener. Each row's view tag holds
 * its card.
 */
public class CardsAdapter extends RecyclerView.Adapter<CardsAdapter.VH> implements View.OnClickListener, View.OnLongClickListener {

    /**
     * setCards copies the entries into this list, so later changes to the caller's list do not
     * reach the adapter.
     */
    @NonNull
    private final List<IxviLinCard> mCards = new ArrayList<>();

    @NonNull
    private Context mContext;

    /**
     * The EMPTY default means the callbacks can call the listener without a null check.
     */
    @NonNull
    private OnCardSelectListener mOnCardSelectListener = OnCardSelectListener.EMPTY;

    public CardsAdapter(@NonNull Context context) {
        mContext = context;
    }

    public void setCards(@NonNull List<IxviLinCard> cards) {
        mCards.clear();
        mCards.addAll(cards);
        notifyDataSetChanged();
    }

    /**
     * Removal relies on IxviLinCard equality; a card that is not equal to any entry leaves the list
     * unchanged.
     */
    public void removeCard(@NonNull IxviLinCard card) {
        mCards.remove(card);
        notifyDataSetChanged();
    }

    public void setOnCardSelectListener(@NonNull OnCardSelectListener onCardSelectListener) {
        mOnCardSelectListener = onCardSelectListener;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(mContext).inflate(R.layout.li_ixvilin_card, parent, false));
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // Out-of-range positions skip binding and leave whatever the recycled holder showed
        // before.
        if(position >= 0 && position < mCards.size()) {
            IxviLinCard card = mCards.get(position);
            holder.mCardName.setText(card.getCardNumber());
            holder.itemView.setOnClickListener(this);
            holder.itemView.setOnLongClickListener(this);
            // A recycled row gets its tag overwritten here, so a tap always reports the card
            // currently shown in that row.
            holder.itemView.setTag(card);
        }
    }

    @Override
    public int getItemCount() {
        return mCards.size();
    }

    public boolean isEmpty() {
        return mCards.isEmpty();
    }

    @Override
    public void onClick(View v) {
        // instanceof is false for a null tag as well, so an unbound row reports nothing.
        if(v.getTag() instanceof IxviLinCard) {
            mOnCardSelectListener.onCardSelected((IxviLinCard) v.getTag());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (v.getTag() instanceof IxviLinCard) {
            mOnCardSelectListener.onCardLongPressed((IxviLinCard) v.getTag());
        }
        // Returns true even without a card, so the long press is consumed and no plain click
        // follows it.
        return true;
    }

    public static class VH extends RecyclerView.ViewHolder {

        private TextView mCardName;

        public VH(View itemView) {
            super(itemView);
            mCardName = (TextView) itemView.findViewById(R.id.tv_card_name);
        }
    }

    public interface OnCardSelectListener {

        void onCardSelected(@NonNull IxviLinCard card);
        void onCardLongPressed(@NonNull IxviLinCard card);

        /**
         * A shared no-op listener that ignores both callbacks.
         */
        OnCardSelectListener EMPTY = new OnCardSelectListener() {
            @Override
            public void onCardSelected(@NonNull IxviLinCard card) {
            }

            @Override
            public void onCardLongPressed(@NonNull IxviLinCard card) {
            }
        };
    }
}
