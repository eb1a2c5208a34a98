package app.availability.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import app.availability.AvailabilityHelper;
import app.dialogs.BaseDialogFragment;

import com.telrolin.R;
import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.model.availability.Availability;
import com.obvivia.views.textviews.OSSCustomFontTextView;

/** The pending change of an availability ("AVAILABILITY"): its period and its lines per day. */
public class PendingChangesDialog extends BaseDialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = createStyledDialog(R.layout.dialog_pending_changes, savedInstanceState);
        Availability availability = (Availability) getArguments().getSerializable("AVAILABILITY");
        Availability pending = availability != null && availability.pending_template != null ? availability.pending_template : availability;
        OSSCustomFontTextView title = dialog.findViewById(R.id.dialog_title);
        OSSCustomFontTextView lines = dialog.findViewById(R.id.dialog_subtitle);
        OSSCustomFontTextView close = dialog.findViewById(R.id.cancel);
        title.setText(LocaleManager.translate("M.Avail.Pending"));
        lines.setText(pending == null ? "" : pending.start + " - " + (pending.end != null ? pending.end : "") + "\n" + AvailabilityHelper.formatTemplates(pending));
        close.setText(LocaleManager.translate("Common.Close"));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onClick(v);
                dismissDialog();
            }
        });
        return dialog;
    }
}
