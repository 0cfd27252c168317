/*
 * Input field that shows a mask pattern in which each 'x' is a slot for one digit and every other
 * character stays as a literal. After each edit the watcher pulls out the digits, caps them at the
 * number of slots, and rebuilds the text by filling the slots in order. The caret is pinned right
 * after the last entered digit, or on the first free slot, and long presses are consumed, so the
 * user can only append or delete at that point.
 */
package com.zalnovia.mkios.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

public class VAEditText extends EditText {
    protected static final char MASK_CHAR = 'x';
    /**
     * Six mask slots, so the default pattern accepts a six-digit account.
     */
    private static final String VA_PATTERN_DEFAULT = new String(new char[]{MASK_CHAR, MASK_CHAR, MASK_CHAR, MASK_CHAR, MASK_CHAR, MASK_CHAR});

    private String mVAPattern;
    private int mMaxNumberLength;
    @NonNull
    private String mVirtualAccount = "";

    public VAEditText(Context context, AttributeSet attrs) {
        this(context, attrs, VA_PATTERN_DEFAULT);
    }

    protected VAEditText(Context context, AttributeSet attrs, String VAPattern) {
        super(context, attrs);
        changeText(VAPattern);
        setVAPattern(VAPattern);

        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        addTextChangedListener(new VAMaskWatcher());
    }


    /**
     * Counts the 'x' slots to get the maximum digit count, so "xxx-xxx" gives 6.
     */
    protected void setVAPattern(String VAPattern) {
        mVAPattern = VAPattern;
        mMaxNumberLength = 0;
        for (int i = 0; i < mVAPattern.length(); i++) {
            if (MASK_CHAR == mVAPattern.charAt(i)) {
                mMaxNumberLength++;
            }
        }
        updateCaretToLatestGap();
    }

    @NonNull
    public String getVirtualAccount() {
        return mVirtualAccount;
    }

    public boolean isVACorrect() {
        // True only when exactly as many digits as slots have been entered; the watcher never
        // stores more than that.
        return !TextUtils.isEmpty(mVirtualAccount) && TextUtils.isDigitsOnly(mVirtualAccount) && mVirtualAccount.length() == mMaxNumberLength;
    }

    public void changeText(CharSequence s) {
        super.setText(s);
        updateCaretToLatestGap();
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        updateCaretToLatestGap();
    }

    private void updateCaretToLatestGap() {
        String currentText = getText().toString();
        // With digits entered, the caret goes just after the last place the final digit's
        // character appears; otherwise it goes to the first 'x', or to the end of the text when
        // there is none.
        int position = TextUtils.isEmpty(mVirtualAccount) ? currentText.indexOf(MASK_CHAR)
                : currentText.lastIndexOf(mVirtualAccount.charAt(mVirtualAccount.length() - 1)) + 1;
        if (position < 0) {
            position = currentText.length();
        }
        if (getSelectionStart() != position || getSelectionEnd() != position) {
            setSelection(position, position);
        }
    }

    private class VAMaskWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {

            // With pattern "xxx-xxx" and text "124x-xxx", the digits are "124" and the new text is
            // "124-xxx"; slots that are not filled keep their 'x'.
            mVirtualAccount = s.toString().replaceAll("[^0-9]", "");
            if (mVirtualAccount.length() > mMaxNumberLength) {
                mVirtualAccount = mVirtualAccount.substring(0, mMaxNumberLength);
            }
            int position = 0;
            StringBuilder newVAText = new StringBuilder();
            for (int i = 0; i < mVAPattern.length(); i++) {
                char symbol = mVAPattern.charAt(i);
                if (position < mVirtualAccount.length() && MASK_CHAR == symbol) {
                    newVAText.append(mVirtualAccount.charAt(position++));
                    continue;
                }
                newVAText.append(symbol);
            }
            // The listener is removed while the rebuilt text is set, so changeText does not
            // trigger this watcher again recursively.
            removeTextChangedListener(this);
            changeText(newVAText.toString());
            addTextChangedListener(this);
        }
    }
}
