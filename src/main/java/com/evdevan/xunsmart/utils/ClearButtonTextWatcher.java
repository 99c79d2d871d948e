/*
 * Keeps the clear button stored in DialogHelper in step with the watched text: the button is
 * visible while the text is non-empty and invisible when the text is empty. The text itself is
 * never read beyond that check or changed.
 */
package com.evdevan.xunsmart.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class ClearButtonTextWatcher implements TextWatcher {
    ClearButtonTextWatcher() {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // beforeTextChanged sees the text as it was before the edit, and onTextChanged then sets
        // the state again for the new text. INVISIBLE keeps the button's layout space, unlike
        // GONE.
        if (!s.toString().equals("")) {
            DialogHelper.clearButton.setVisibility(View.VISIBLE);
        } else {
            DialogHelper.clearButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!s.toString().equals("")) {
            DialogHelper.clearButton.setVisibility(View.VISIBLE);
        } else {
            DialogHelper.clearButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
