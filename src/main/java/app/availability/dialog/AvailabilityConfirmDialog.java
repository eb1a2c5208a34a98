package app.availability.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import app.availability.AvailabilityHelper;
import app.dialogs.BaseDialogFragment;

import com.telrolin.R;
import com.telrolin.manager.LocaleManager;
import com.obvivia.views.textviews.OSSCustomFontTextView;

/**
 * Asks to confirm a new availability of the type in "AVAIL_TYPE": confirm sends it, cancel goes
 * back to the form. Both buttons go to clickListener, which tells them apart by id.
 */
public class AvailabilityConfirmDialog extends BaseDialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = createStyledDialog(R.layout.dialog_availability_confirm, savedInstanceState);
        AvailabilityHelper.AvailabilityStatus type = (AvailabilityHelper.AvailabilityStatus) getArguments().getSerializable("AVAIL_TYPE");
        OSSCustomFontTextView title = dialog.findViewById(R.id.dialog_title);
        OSSCustomFontTextView confirm = dialog.findViewById(R.id.id_7f0a00d3);
        OSSCustomFontTextView cancel = dialog.findViewById(R.id.id_7f0a013e);
        title.setText(LocaleManager.translate(type == AvailabilityHelper.AvailabilityStatus.UNAVAILABLE
                ? "M.Avail.Confirm.Title.RequestUnavail" : "M.Avail.Confirm.Title.RequestAvail"));
        confirm.setText(LocaleManager.translate("Common.Confirm"));
        cancel.setText(LocaleManager.translate("Common.Cancel"));
        View.OnClickListener forward = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onClick(v);
            }
        };
        confirm.setOnClickListener(forward);
        cancel.setOnClickListener(forward);
        return dialog;
    }
}
