/*
 * Lists compliance warnings passed in as a WARNINGS argument, one label and value row per warning,
 * and asks the user to confirm or just acknowledge them. onCreate restores the array from the
 * arguments, then onCreateDialog fills the rows and picks the title and buttons. If any warning
 * has level 2, the dialog shows a single acknowledge button that only closes it. Otherwise Yes
 * calls clickListener and closes, and No just closes.
 */
package app.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.telrolin.R;
import com.telrolin.rest.model.error.ComplianceRuleError;
import com.telrolin.rest.model.error.ComplianceRuleError.Warnings;
import com.telrolin.manager.LocaleManager;
import com.obvivia.views.textviews.OSSCustomFontTextView;

public class WarningsDialogFragment extends BaseDialogFragment {

    public ComplianceRuleError.Warnings[] warnings;
    // The name a screen sets the listener under.
    public ViewClickListener listener;

    public static WarningsDialogFragment newInstance(Warnings[] warnings) {
        WarningsDialogFragment fragOne = new WarningsDialogFragment();

        Bundle args = new Bundle();
        // Storing the array in the arguments lets onCreate recover it after the fragment is
        // recreated.
        args.putSerializable("WARNINGS", warnings);
        fragOne.setArguments(args);

        return fragOne;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // A listener set through the listener field is used only if clickListener was left null.
        if (clickListener == null) clickListener = listener;
        final Dialog dialog = createStyledDialog(R.layout.dialog_shift_warning, savedInstanceState);

        OSSCustomFontTextView title = (OSSCustomFontTextView) dialog.findViewById(R.id.dialogTitle);
        OSSCustomFontTextView warningsHeader = (OSSCustomFontTextView) dialog.findViewById(R.id.shiftWarningsHeader);
        LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.shiftWarningContentLayout);
        boolean restriction = false;

        if (warnings != null && warnings.length > 0) {
            String value = "";
            for (Warnings warning : warnings) {

                if (warning.warn_lvl == 2) { // lvl=2,restriction
                    restriction = true;
                }

                if (warning.value.contains("percentage")) {
                    // For a value such as "percentage:0.25" the second colon-separated part,
                    // "0.25", is parsed; with no colon the value counts as 0, and text there that
                    // is not a number makes parseFloat throw.
                    value = warning.value.contains(":") ? warning.value.split(":", -1)[1] : "";
                    Float percentage = 0F;
                    if (value != null) {
                        if (!value.trim().isEmpty()) percentage = Float.parseFloat(value);
                    }
                    // 0.25 becomes 25 and is formatted with no decimals as "25%".
                    percentage = percentage * 100F;
                    value = String.format("%.0f", percentage) + '%';
                } else {
                    // Any value without "percentage" is used as a translation key.
                    value = LocaleManager.translate(warning.value);
                }


                // Each row is inflated without a parent and attached by addView below, so rows
                // appear in array order.
                View view = getActivity().getLayoutInflater().inflate(R.layout.view_warning_component, null);
                OSSCustomFontTextView label = (OSSCustomFontTextView) view.findViewById(R.id.warningLabel);
                OSSCustomFontTextView predicate = (OSSCustomFontTextView) view.findViewById(R.id.warningValue);

                label.setText(LocaleManager.translate(warning.label) + ":");
                predicate.setText(value);

                layout.addView(view);
            }


            // Title and header are set only when at least one warning exists; an empty or null
            // array leaves the layout's own text.
            if (restriction) {

                title.setText(LocaleManager.translate("Compliance.Warnings.ScheduleRestriction.Title"));
                warningsHeader.setText(LocaleManager.translate("Compliance.Warnings.ScheduleRestriction.Desc"));
            } else {

                title.setText(LocaleManager.translate("Compliance.Warnings.ScheduleWarning.Title"));
                warningsHeader.setText(LocaleManager.translate("Compliance.Warnings.ScheduleWarning.Desc") + ". " + LocaleManager.translate("Compliance.Warnings.ScheduleConfirm"));
            }


        }


        // okButton uses the warningNegativeBtn id and is labelled No or Got It, while cancelButton
        // uses warningPositiveBtn and is labelled Yes.
        final Button okButton = (Button) dialog.findViewById(R.id.warningNegativeBtn);
        final Button cancelButton = (Button) dialog.findViewById(R.id.warningPositiveBtn);


        if (restriction)  // if warning level 2 "restriction", only a single "Got IT button"
        {
            // With this button gone, a restriction dialog never reaches clickListener.
            cancelButton.setVisibility(View.GONE);

            okButton.setText(LocaleManager.translate("Features.GotIt"));

        } else {
            cancelButton.setVisibility(View.VISIBLE);
            okButton.setVisibility(View.VISIBLE);
            okButton.setText(LocaleManager.translate("Common.No"));
            cancelButton.setText(LocaleManager.translate("Common.Yes"));
        }


        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onClick(v);
                dismiss();
            }
        });


        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();
            }
        });

        return dialog;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        warnings = (Warnings[]) getArguments().getSerializable("WARNINGS");
    }
}
