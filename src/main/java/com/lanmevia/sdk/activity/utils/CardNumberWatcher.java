/*
 * Routes each edit of the field to CardNumberFormatter's static handlers and resets editType once
 * the edit completes, so a kind code lasts only for one change.
 */
package com.lanmevia.sdk.activity.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

final class CardNumberWatcher implements TextWatcher {

    final CardNumberFormatter formatter;
    private EditText editText;

    public CardNumberWatcher(CardNumberFormatter formatter, EditText editText) {
        this.formatter = formatter;
        this.editText = editText;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        CardNumberFormatter.resetEditType(formatter);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence cs, int start, int before, int count) {
        // Runs first on every change because it also sets the pendingReformat flag that
        // handleAppend reads; it rewrites the text only when count is 0.
        CardNumberFormatter.handleRemoval(formatter, editText, start, count, cs.toString());
        if ((cs.length() == start + 1)) {
            CardNumberFormatter.handleAppend(formatter, editText, start, cs.toString());
        } else if (count == 1)
        {
            CardNumberFormatter.handleSingleInsert(formatter, editText, start, cs.toString());
        } else if (start == 0 && count > 1)
        {
            // The formatter's own setText calls arrive here with start 0 while editType is still
            // set, so this check keeps them from being reformatted again.
            if(formatter.editType == 0)
            {
                CardNumberFormatter.handlePaste(formatter, editText, cs.toString());
            }
        } else if (count > 1)
        {
            CardNumberFormatter.handleMultiInsert(formatter, editText, cs.toString());
        }
    }
}
