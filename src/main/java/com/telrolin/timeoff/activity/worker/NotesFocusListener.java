/*
 * Copies the trimmed message text into timeOff.notes each time the message field loses focus; text
 * typed since the last focus loss is not stored until then.
 */
package com.telrolin.timeoff.activity.worker;

import android.view.View;

public final class NotesFocusListener implements View.OnFocusChangeListener {
    public final CreateTimeOffRequestActivity activity;

    public NotesFocusListener(CreateTimeOffActivity_ createTimeOffActivity) {
        this.activity = createTimeOffActivity;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean hasFocus) {
        // Gaining focus changes nothing.
        if (hasFocus) {
            return;
        }
        CreateTimeOffRequestActivity createTimeOffActivity = this.activity;
        createTimeOffActivity.timeOff.notes = createTimeOffActivity.messageEditText.getText().toString().trim();
    }
}
