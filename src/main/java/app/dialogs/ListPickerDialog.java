/*
 * Shows a bottom-aligned list of strings read from the LIST_VALUE argument and reports the tapped
 * row's index to selectionListener. onCreate reads the list before onCreateDialog builds the
 * ListView from it. A tap sends the index and then closes the dialog, while the Cancel button
 * closes it without any callback.
 */
package app.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.telrolin.R;
import com.telrolin.manager.LocaleManager;

import java.util.ArrayList;

public class ListPickerDialog extends BaseDialogFragment {

    public ArrayList<String> items;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        setStyle(STYLE_NORMAL, android.R.style.Theme_Holo_Light_Dialog);
        final Dialog dialog = createStyledDialog(R.layout.dialog_listpicker, savedInstanceState);
        dialog.setCancelable(true);

        final Button cancelButton = (Button) dialog.findViewById(R.id.dialogBtn);
        cancelButton.setText(LocaleManager.translate("Common.Cancel"));
        cancelButton.setOnClickListener(new DismissOnClickListener(dialog));

        ListView list = (ListView) dialog.findViewById(R.id.listPickerItems);
        // Each row inflates listitem_listpicker and shows its string in listPickerItemTextView, so
        // row positions match indexes in items: position 2 is items.get(2).
        list.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.listitem_listpicker, R.id.listPickerItemTextView, items));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectionListener.onSelected(position);
                dialog.dismiss();
            }
        });

        return dialog;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getArguments().getInt("DIALOG_LAYOUT");
        getArguments().getInt("CURRENT_VALUE");
        items = (ArrayList<String>) getArguments().getSerializable("LIST_VALUE");
    }
}
