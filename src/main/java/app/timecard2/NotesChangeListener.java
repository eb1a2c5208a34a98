/*
 * Applies manager notes entered in a dialog to the fragment's note view and saves them when they
 * change.
 */
package app.timecard2;

import android.view.View;

import app.dialogs.BaseDialogFragment;

import com.google.gson.JsonObject;

public final class NotesChangeListener implements BaseDialogFragment.StringActionListener {
    public final TimecardFragment fragment;

    public NotesChangeListener(TimecardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAction(String notes) {
        // Whitespace-only input such as two spaces is shown as entered, but it hides the container
        // and is not saved.
        if(notes.trim().equals("")) {
            this.fragment.noteView.setText(notes);
            // INVISIBLE hides the notes box but still reserves its space in the layout.
            this.fragment.containerLayout.setVisibility(View.INVISIBLE);
        } else {
            this.fragment.containerLayout.setVisibility(View.VISIBLE);
            String previous = this.fragment.noteView.getText().toString();
            this.fragment.noteView.setText(notes);
            // The previous text is read before setText, so an unchanged note sends no save
            // request.
            if(!notes.equals(previous)) {
                var params = new JsonObject();
                // The request body carries the note under the manager_notes key.
                params.addProperty("manager_notes", this.fragment.noteView.getText().toString());
                this.fragment.saveNotes(params);
            }

        }
    }
}
