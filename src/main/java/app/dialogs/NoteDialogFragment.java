/*
 * Shows a note-editing dialog with a title and a Done button. The field is prefilled with any
 * existing note. Done passes the trimmed text to textListener and dismisses, so whitespace-only
 * input arrives as an empty string. newInstance and onCreate carry the three strings through the
 * arguments.
 */
package app.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.telrolin.R;

public class NoteDialogFragment extends BaseDialogFragment {

    public String note;
    public String doneButtonTitle;
    public String title;

    public static NoteDialogFragment newInstance(String note, String doneButtonTitle, String title) {
        NoteDialogFragment f = new NoteDialogFragment();
        Bundle args = new Bundle();
        args.putString("NOTE", note);
        args.putString("DONE_BUTTON_TITLE", doneButtonTitle);
        args.putString("TITLE", title);
        f.setArguments(args);
        return f;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = createStyledDialog(R.layout.dialog_note, savedInstanceState);

        TextView dialogTitle = (TextView) dialog.findViewById(R.id.tvDialogTitle);
        dialogTitle.setText(title);

        final EditText editNote = (EditText) dialog.findViewById(R.id.etNote);

        // A null or empty note leaves the field blank. Otherwise the note is shown with the cursor
        // placed after its last character.
        if (note != null && !note.isEmpty()) {
            editNote.setText(note);
            editNote.setSelection(note.length());
            editNote.setFocusable(true);
        }

        Button done = (Button) dialog.findViewById(R.id.btnDone);
        done.setText(doneButtonTitle);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // trim() removes leading and trailing whitespace, so "  hi " is delivered as "hi".
                textListener.onAction(editNote.getText().toString().trim());
                dismiss();
            }
        });
        return dialog;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        note = getArguments().getString("NOTE");
        doneButtonTitle = getArguments().getString("DONE_BUTTON_TITLE");
        title = getArguments().getString("TITLE");
    }
}
