/*
 * Records each change to one EditText as an "Input" event carrying the field's whole current text
 * and the id given at registration, with password fields replaced by six asterisks.
 */
package com.netease.bugease.track;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.widget.EditText;

import com.netease.bugease.util.FloatConfig;

class TextChangeWatcher implements TextWatcher {
    final EventTracker owner;
    final EditText editText;
    final Long id;

    TextChangeWatcher(EventTracker o, EditText editText, Long id) {
        this.owner = o;
        this.editText = editText;
        this.id = id;
    }

    public void afterTextChanged(Editable s) {
    }

    public void beforeTextChanged(CharSequence s, int start,
            int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before,
            int count) {
        CharSequence text = s;
        int inputType = editText.getInputType();

        // Matches text variations carrying the password bits, or the number class with its
        // password variation; the masks make flag bits irrelevant.
        if ((inputType & InputType.TYPE_TEXT_VARIATION_PASSWORD) ==
                InputType.TYPE_TEXT_VARIATION_PASSWORD
                || (inputType & (InputType.TYPE_MASK_CLASS | InputType.TYPE_MASK_VARIATION)) ==
                (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD)) {
            // password entry of EditText
            text = "******";
        }
        // Fires on every edit, so typing five characters records five events with growing text.
        FloatConfig.recorder.record(this.owner.buildInputEvent(editText, "Input", text.toString(), id));
    }
}
