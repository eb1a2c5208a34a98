/*
 * Handles taps on the applicants list of ShiftApplicantsActivity, reading and changing that
 * activity's interactions, applicants, adapter and warnings views directly. A tap on an invited
 * interaction only asks for confirmation and hands the interaction to CancelClickListener. Any
 * other tap toggles the row's selection within the slot limit adapter.totalCount, then syncs the
 * warnings panel. A newly selected applicant gets a block of compliance warnings tagged with its
 * interaction id, and blocks whose tag is not among adapter.getSelectedIds() are removed. Last,
 * the accept button is enabled and labelled from the selection count.
 */
package com.telrolin.shift.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import androidx.core.content.ContextCompat;
import app.listeners2.CancelClickListener;

import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.model.OSSApplicant;
import com.telrolin.rest.model.OSSInteraction;
import com.telrolin.rest.model.error.ComplianceRuleError;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

public final class ApplicantItemClickListener
    implements AdapterView.OnItemClickListener
{

    public final ShiftApplicantsActivity ossShiftApplicantActivity;

    public ApplicantItemClickListener(ShiftApplicantsActivity ossshiftapplicantactivity)
    {
        super();
        ossShiftApplicantActivity = ossshiftapplicantactivity;
    }

    /**
     * The same position i indexes both activity.interactions and adapter.selected, so this relies
     * on list rows matching the activity's sorted interactions one to one.
     */
    public final void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        // Invited rows never change selection. No has no listener, so the dialog just closes, and
        // only Yes passes the interaction to CancelClickListener.
        if (ossShiftApplicantActivity.interactions.get(i).status.equals("invited"))
        {
            OSSInteraction invited = ossShiftApplicantActivity.interactions.get(i);
            AlertDialog.Builder builder = new AlertDialog.Builder(ossShiftApplicantActivity);
            String text = LocaleManager.translate("Common.AreYouSure");
            builder.setMessage(text);
            text = LocaleManager.translate("Common.Yes");
            builder.setPositiveButton(text, new CancelClickListener(ossShiftApplicantActivity, invited));
            builder.setNegativeButton(LocaleManager.translate("Common.No"), null);
            builder.show();
        } else
        {
            // A selected row is always deselected. With one slot, selecting clears every other
            // flag first, so the single choice moves to this row. With more slots, a row is only
            // added while fewer than totalCount are selected.
            if (ossShiftApplicantActivity.adapter.selected[i])
            {
                ossShiftApplicantActivity.adapter.selected[i] = false;
                ossShiftApplicantActivity.adapter.notifyDataSetChanged();
            } else
            if (ossShiftApplicantActivity.adapter.totalCount == 1)
            {
                Arrays.fill(ossShiftApplicantActivity.adapter.selected, false);
                ossShiftApplicantActivity.adapter.selected[i] = true;
                ossShiftApplicantActivity.adapter.notifyDataSetChanged();
            } else
            if (ossShiftApplicantActivity.adapter.getSelectedCount() < ossShiftApplicantActivity.adapter.totalCount)
            {
                ossShiftApplicantActivity.adapter.selected[i] = true;
                ossShiftApplicantActivity.adapter.notifyDataSetChanged();
            }

            // Built on every tap, even a deselection; its applicant fields are only filled when a
            // matching applicant is found.
            ShiftApplicantsActivity.ApplicantWithWarnings awords = ossShiftApplicantActivity.new ApplicantWithWarnings();
            awords.applicantName = ossShiftApplicantActivity.interactions.get(i).applicant.name;
            OSSInteraction interaction = ossShiftApplicantActivity.interactions.get(i);
            OSSApplicant applicant = null;
            // A match needs both the same interaction id and the tapped interaction being applied,
            // so accepted or other statuses never match and the copy below is skipped.
            for (Iterator<OSSApplicant> it2 = ossShiftApplicantActivity.applicants.iterator(); it2.hasNext(); ) {
                OSSApplicant next = it2.next();
                if (interaction.id.equals(next.interaction_id) && interaction.status.equals("applied")) {
                    applicant = next;
                    break;
                }
            }

            if (applicant != null)
            {
                awords.warnings = applicant.warnings;
                awords.interaction_id = applicant.interaction_id;
                awords.auto_accept_shift = applicant.auto_accept_shift;
                awords.id = applicant.id;
                awords.status = applicant.status;
            }
            // Warnings are only added when the row ends this tap selected; a deselection just
            // falls through to the pruning below.
            if (ossShiftApplicantActivity.adapter.selected[i]) {
                String s2 = awords.interaction_id;
                int j2 = ossShiftApplicantActivity.warningsList.getChildCount();
                int k1;
                // look for an already shown warnings block of this interaction
                for (k1 = 0; k1 < j2; k1++)
                {
                    View child = ossShiftApplicantActivity.warningsList.getChildAt(k1);
                    if (child != null && child.getTag().equals(s2)) break;
                }
                // Breaking early left k1 below j2, meaning a block for this interaction is already
                // shown, so only the panel's visibility is ensured.
                if (k1 < j2) {
                    // warningsShowing becomes true when hideAnimation starts, through the listener
                    // attached in the activity's init, so this skips restarting that animation
                    // while the panel is already up.
                    if (!ossShiftApplicantActivity.warningsShowing)
                    {
                        ossShiftApplicantActivity.warningsContainer.startAnimation(ossShiftApplicantActivity.hideAnimation);
                        ossShiftApplicantActivity.warningsContainer.setVisibility(View.VISIBLE);
                    }
                } else
                {
                    ossShiftApplicantActivity.warningsTitle.setText((new StringBuilder()).append(LocaleManager.translate("Common.Warnings")).append(" (").append(ossShiftApplicantActivity.countWarnings()).append(")").toString());
                    ComplianceRuleError.Warnings[] warnings = awords.warnings;
                    if (warnings != null &&
                        warnings.length > 0)
                    {
                        if (!ossShiftApplicantActivity.warningsShowing) {
                            ossShiftApplicantActivity.warningsContainer.startAnimation(ossShiftApplicantActivity.hideAnimation);
                            ossShiftApplicantActivity.warningsContainer.setVisibility(View.VISIBLE);
                        }
                        // One block per applicant: it is tagged with interaction_id so later taps
                        // can find or prune it, headed by the applicant name, and given one label
                        // and value row per warning.
                        View warningView = ossShiftApplicantActivity.getLayoutInflater().inflate(2131558817, null);
                        ViewGroup group = (LinearLayout) warningView.findViewById(2131363508);
                        warningView.setTag(awords.interaction_id);
                        ((OSSCustomFontTextView) warningView.findViewById(2131362705)).setText(awords.applicantName);
                        for (ComplianceRuleError.Warnings warning : awords.warnings)
                        {
                            String valueText;
                            // The text after the first colon is read as a fraction and shown as a
                            // rounded percent. Example: "x_percentage:0.25" shows "25%". Blank
                            // text after the colon, or no colon, shows "0%".
                            if (warning.value.contains("percentage"))
                            {
                                // split with limit -1 keeps trailing empty strings, so
                                // "x_percentage:" yields an empty second part rather than a
                                // missing one; any text after a second colon is dropped.
                                String number = warning.value.contains(":") ? warning.value.split(":", -1)[1] : "";
                                valueText = String.format("%.0f",
                                        Float.valueOf(number != null && !number.trim().isEmpty()
                                        ? Float.parseFloat(number) * 100.0F : 0.0F)).concat("%");
                            } else
                            {
                                valueText = LocaleManager.translate(warning.value);
                            }
                            View row = ossShiftApplicantActivity.getLayoutInflater().inflate(2131558778, null);
                            OSSCustomFontTextView labelView = (OSSCustomFontTextView) row.findViewById(2131363506);
                            OSSCustomFontTextView valueView = (OSSCustomFontTextView) row.findViewById(2131363507);
                            labelView.setText(LocaleManager.translate(warning.label));
                            valueView.setText(valueText);
                            labelView.setTextColor(ContextCompat.getColor(ossShiftApplicantActivity, 2131099687));
                            valueView.setTextColor(ContextCompat.getColor(ossShiftApplicantActivity, 2131099687));
                            group.addView(row);
                        }
                        ossShiftApplicantActivity.warningsList.addView(warningView);
                    } else if (ossShiftApplicantActivity.warningsList.getChildCount() == 0)
                    {
                        // With no warnings, and no warnings block of another selected applicant,
                        // the panel is hidden immediately without any animation.
                        ossShiftApplicantActivity.warningsContainer.setVisibility(View.GONE);
                        ossShiftApplicantActivity.warningsShowing = false;
                    }
                }
            }
            // With nothing selected, every block is cleared at once; otherwise each block whose
            // tag matches none of the selected ids is removed.
            if (ossShiftApplicantActivity.adapter.getSelectedCount() == 0)
            {
                ossShiftApplicantActivity.warningsList.removeAllViews();
            } else
            {
                ossShiftApplicantActivity.warningsTitle.setText((new StringBuilder()).append(LocaleManager.translate("Common.Warnings")).append(" (").append(ossShiftApplicantActivity.countWarnings()).append(")").toString());
                ArrayList<String> selectedIds = ossShiftApplicantActivity.adapter.getSelectedIds();
                // Removing child k shifts later children down, so both k and the cached count i1
                // step back to re-check the same index. Example: with three blocks and the middle
                // one unselected, after removal k returns to 1, i1 becomes 2, and the former third
                // block is checked at index 1.
                for (int k = 0,i1 = ossShiftApplicantActivity.warningsList.getChildCount(); k < i1; k++)
                {
                    View child = ossShiftApplicantActivity.warningsList.getChildAt(k);
                    boolean flag = false;
                    for (String id : selectedIds) {
                        if (child != null && id.equals(child.getTag())) {
                            flag = true;
                        }
                    }

                    if (!flag)
                    {
                        ossShiftApplicantActivity.warningsList.removeViewAt(k);
                        k--;
                        i1--;
                    }
                }

            }
            // Button state follows the final count: enabled with the singular label for one row,
            // enabled with the plural label for more, and disabled at zero.
            int i1 = ossShiftApplicantActivity.adapter.getSelectedCount();
            if (i1 > 0)
            {
                ossShiftApplicantActivity.acceptButton.setEnabled(true);
                if (i1 > 1)
                {
                    ossShiftApplicantActivity.acceptButton.setText(LocaleManager.translate("Shift.Applicants.AcceptApplicant.Multiple"));
                } else
                {
                    ossShiftApplicantActivity.acceptButton.setText(LocaleManager.translate("Shift.Applicants.AcceptApplicant.Single"));
                }
            } else
            {
                ossShiftApplicantActivity.acceptButton.setEnabled(false);
                // showAnimation's listener clears warningsShowing when it starts and sets the
                // container GONE when it ends, so with nothing selected the panel is dismissed; it
                // only plays if the panel was up.
                if (ossShiftApplicantActivity.warningsShowing)
                {
                    ossShiftApplicantActivity.warningsContainer.startAnimation(ossShiftApplicantActivity.showAnimation);
                }
            }
        }
    }
}
