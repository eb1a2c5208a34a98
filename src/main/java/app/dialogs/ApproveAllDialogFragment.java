/*
 * Shows an "approve all timecards" dialog with a flag toggle that decides whether flagged
 * timecards are counted. onCreate reads the total and flagged counts from the arguments, and
 * onCreateDialog uses them for the approve button's label. The flag image's tag holds the drawable
 * id of its current state and acts as the toggle's memory. On approve, the flag view itself goes
 * to clickListener, so the receiver can read that tag to learn the choice.
 */
package app.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.telrolin.R;
import com.telrolin.manager.LocaleManager;
import com.obvivia.views.textviews.OSSCustomFontTextView;

public class ApproveAllDialogFragment extends BaseDialogFragment {
    /**
     * Count of all timecards, read from arguments in onCreate; getInt gives 0 when the key is
     * missing.
     */
    public int totalCount;
    public int flaggedCount;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = createStyledDialog(R.layout.dialog_approve_all, savedInstanceState);
        OSSCustomFontTextView tvDialogTitle = (OSSCustomFontTextView) dialog.findViewById(R.id.tvDialogTitle);
        OSSCustomFontTextView tvFlaggedExclude = (OSSCustomFontTextView) dialog.findViewById(R.id.tvFlaggedInclude);

        tvDialogTitle.setText(LocaleManager.translate("TA.Approvals.ApproveAllTimecards"));
        tvFlaggedExclude.setText(LocaleManager.translate("TA.Approvals.ApproveAll.IncludeFlagged"));

        final Button approveButton = (Button) dialog.findViewById(R.id.btnDone);

        // Exactly one uses the singular text. Every other value, zero included, uses the plural
        // form.
        if (totalCount == 1) {
            approveButton.setText(LocaleManager.translateWithParams("TA.Approvals.ApproveSelection.One", new String[]{"count"}, new String[]{String.valueOf(totalCount)}));
        } else {
            approveButton.setText(LocaleManager.translateWithParams("TA.Approvals.ApproveSelection.Multi", new String[]{"count"}, new String[]{String.valueOf(totalCount)}));
        }

        // Starts in the selected state, meaning flagged timecards are included, so the label shows
        // the full total.
        final ImageView flagButton = (ImageView) dialog.findViewById(R.id.imgFlag);
        flagButton.setColorFilter(Color.WHITE, android.graphics.PorterDuff.Mode.SRC_IN);
        flagButton.setImageResource(R.drawable.ic_flag);
        flagButton.setBackgroundResource(R.drawable.flag_detail_selected_background);
        flagButton.setTag(R.drawable.flag_detail_selected_background);

        flagButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A deselected tag means flagged timecards are currently excluded, so this click
                // switches back to including them.
                if ((int) v.getTag() == R.drawable.flag_detail_deselected_background) {
                    flagButton.setImageDrawable(null);
                    flagButton.setColorFilter(Color.WHITE, android.graphics.PorterDuff.Mode.SRC_IN);
                    flagButton.setImageResource(R.drawable.ic_flag);
                    flagButton.setBackgroundResource(R.drawable.flag_detail_selected_background);
                    flagButton.setTag(R.drawable.flag_detail_selected_background);

                    // Re-enabled because the excluding branch disables the button when nothing is
                    // left to approve.
                    approveButton.setEnabled(true);
                    if (totalCount == 1) {
                        approveButton.setText(LocaleManager.translateWithParams("TA.Approvals.ApproveSelection.One", new String[]{"count"}, new String[]{String.valueOf(totalCount)}));
                    } else {
                        approveButton.setText(LocaleManager.translateWithParams("TA.Approvals.ApproveSelection.Multi", new String[]{"count"}, new String[]{String.valueOf(totalCount)}));
                    }
                } else {
                    // Enters the excluding state. The deselected drawable becomes the image and
                    // the background is cleared.
                    flagButton.clearColorFilter();
                    flagButton.setBackgroundColor(Color.TRANSPARENT);
                    flagButton.setImageResource(R.drawable.flag_detail_deselected_background);
                    flagButton.setTag(R.drawable.flag_detail_deselected_background);

                    // For example, total 5 and flagged 2 gives 3 and the plural label; total 3 and
                    // flagged 2 gives 1 and the singular label; total 2 and flagged 2 gives 0,
                    // which disables the button.
                    int count = totalCount - flaggedCount;
                    if (count == 0) {
                        approveButton.setText(LocaleManager.translate("TA.Approvals.NoTimecards"));
                        approveButton.setEnabled(false);
                    } else if (count == 1) {
                        approveButton.setText(LocaleManager.translateWithParams("TA.Approvals.ApproveSelection.One", new String[]{"count"}, new String[]{String.valueOf(count)}));
                        approveButton.setEnabled(true);
                    } else {
                        approveButton.setText(LocaleManager.translateWithParams("TA.Approvals.ApproveSelection.Multi", new String[]{"count"}, new String[]{String.valueOf(count)}));
                        approveButton.setEnabled(true);
                    }
                }
            }
        });

        approveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the flag view, not the pressed button, so the listener can read its tag,
                // then closes the dialog.
                clickListener.onClick(flagButton);
                dismiss();
            }
        });
        return dialog;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        totalCount = getArguments().getInt("TOTAL_TIMECARDS_COUNT");
        flaggedCount = getArguments().getInt("FLAGGED_TIMECARDS_COUNT");
    }
}
