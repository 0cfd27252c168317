/*
 * Registers a payment card on the server and returns the card list the server sends back. The
 * number is masked before sending, and the RSA, session and hash values pass through unchanged
 * with the short login fields.
 */
package com.zalnovia.mkios.network.deposit;

import android.content.Context;
import android.support.annotation.NonNull;

import com.zalnovia.mkios.domain.deposit.IxviLinCard;
import com.zalnovia.mkios.network.AbstractRequest;

public class AddIxviLinCardRequest extends AbstractRequest<IxviLinCard.List,DepositService> {
    private static final int COUNT_OF_FIRST_VISIBLE_DIGITS = 6;
    private static final String CARD_MASK = "******";
    /**
     * Works out to 12, the index where the visible tail starts, since six leading digits are
     * followed by six mask characters.
     */
    private static final int START_INDEX_OF_LAST_VISIBLE_SEGMENT = COUNT_OF_FIRST_VISIBLE_DIGITS + CARD_MASK.length();

    @NonNull
    private String mCardNumber;
    @NonNull
    private String mCardRSA;
    @NonNull
    private String mCardSession;
    @NonNull
    private String mCardHash;

    public AddIxviLinCardRequest(@NonNull Context context, @NonNull String cardNumber, @NonNull String cardRSA, @NonNull String cardSession, @NonNull String cardHash) {
        super(context, "AddIxvilinCard", IxviLinCard.List.class, DepositService.class);
        mCardNumber = cardNumber;
        mCardRSA = cardRSA;
        mCardSession = cardSession;
        mCardHash = cardHash;
    }

    @Override
    public IxviLinCard.List loadDataFromNetwork() throws Exception {
        /*
         * Keep the first six digits and the trailing segment, mask the digits in between.
         * Example: 490608******3630
         */
        StringBuilder cardNumberWithMask = new StringBuilder();
        // A number of six characters or fewer gets no prefix, so the result is just the mask, for
        // example "12345" becomes "******".
        if(mCardNumber.length() > COUNT_OF_FIRST_VISIBLE_DIGITS){
            cardNumberWithMask.append(mCardNumber.substring(0,COUNT_OF_FIRST_VISIBLE_DIGITS));
        }
        // The mask is always six characters long, whatever the number's length, so its size does
        // not reveal how many digits were hidden.
        cardNumberWithMask.append(CARD_MASK);
        // A 16-digit number keeps its first 6 and last 4 digits, while a 10-digit number keeps
        // only its first 6, since 10 does not exceed 12.
        if(mCardNumber.length() > START_INDEX_OF_LAST_VISIBLE_SEGMENT){
            cardNumberWithMask.append(mCardNumber.substring(START_INDEX_OF_LAST_VISIBLE_SEGMENT));
        }
        return getService().addIxviLinCard(cardNumberWithMask.toString(),mCardRSA,mCardSession,mCardHash,getShortLoginParams());
    }
}
