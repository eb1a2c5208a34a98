/*
 * Handles taps on FindReplacementWorkerActivity's candidate list. It toggles the row's selection
 * in the adapter and keeps the warnings panel in step with the selected workers. Each selected
 * worker with warnings gets one row in warningsContainer, tagged with the worker's id and listing
 * each warning as a translated label and a value. Rows whose tag is no longer selected are
 * removed, and the label shows the total from countWarnings. The panel is shown or hidden with the
 * activity's animations, guarded by its animating flag. Submitting is enabled only while something
 * is selected.
 */
package com.telrolin.activity.shift.employer;

import com.telrolin.R;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.telrolin.adapters.employer.WorkerSelectAdapter;
import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.model.OSSInteractions;
import com.telrolin.rest.model.OSSUser;
import com.telrolin.rest.model.error.ComplianceRuleError;
import com.obvivia.views.textviews.OSSCustomFontTextView;

public final class WorkerItemClickListener implements AdapterView.OnItemClickListener {
    public final FindReplacementWorkerActivity activity;

    public WorkerItemClickListener(OSSFindReplacementWorkerActivity_ oSSFindReplacementWorkerActivity_) {
        this.activity = oSSFindReplacementWorkerActivity_;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        boolean contained;
        View warningsRow;
        FindReplacementWorkerActivity activity = this.activity;
        // After the toggle, the loop below treats the presence of the user's id in
        // payload.interactions as meaning the row is now selected.
        activity.adapter.toggleSelection(position);
        WorkerSelectAdapter workerSelectAdapter = activity.adapter;
        OSSUser viewUser = activity.workers.get(position);

        out:
        for (String item : workerSelectAdapter.payload.interactions) {
            if (item.equals(viewUser.id)) {
                OSSUser user = activity.workers.get(position);
                final String userId = user.id;
                // If this user already has a warnings row, the code only reveals the panel and
                // skips building a duplicate.
                for (int i = 0,l=activity.warningsContainer.getChildCount(); i < l; ++i) {
                    warningsRow = activity.warningsContainer.getChildAt(i);
                    if (warningsRow != null && warningsRow.getTag().equals(userId)) {
                        if (!activity.animating) {
                            activity.warningsPanel.startAnimation(activity.showAnimation);
                            activity.warningsPanel.setVisibility(View.VISIBLE);
                        }
                        break out;
                    }
                }
                // countWarnings reads users rather than the container, so the total is right
                // before the new row is added.
                activity.warningsLabel.setText(LocaleManager.translate("Common.Warnings") + " (" + activity.countWarnings() + ")");
                if (user.warnings != null && user.warnings.length > 0) {
                    if (!activity.animating) {
                        activity.warningsPanel.startAnimation(activity.showAnimation);
                        activity.warningsPanel.setVisibility(View.VISIBLE);
                    }
                    final View rowLayout = activity.getLayoutInflater().inflate(2131558817, null);
                    LinearLayout list = (LinearLayout) rowLayout.findViewById(R.id.listRow);
                    // The tag ties the row to the user for later taps and for the cleanup pass
                    // below.
                    rowLayout.setTag(user.id);

                    final OSSCustomFontTextView label = (OSSCustomFontTextView) rowLayout.findViewById(R.id.label);
                    label.setText(user.name);

                    for (ComplianceRuleError.Warnings w : user.warnings) {
                        String value;
                        // Example: "percentage:0.25" yields "0.25", which scales to 25 and shows
                        // as "25%". A value with no colon, or with nothing after it, shows as
                        // "0%".
                        if (w.value.contains("percentage")) {
                            String percentageNumber = w.value.contains(":") ? w.value.split(":", -1)[1] : "";
                            String pPercentage;
                            float percentage = 0;
                            if (percentageNumber != null && !percentageNumber.trim().isEmpty()) {
                                percentage = Float.parseFloat(percentageNumber);
                                percentage = percentage * 100;
                            }
                            pPercentage = String.format("%.0f", percentage);

                            value = pPercentage + "%";
                        } else {
                            value = LocaleManager.translate(w.value);
                        }
                        final View warningRow = activity.getLayoutInflater().inflate(2131558778, null);

                        final OSSCustomFontTextView labelText = (OSSCustomFontTextView) warningRow.findViewById(2131363506);
                        final OSSCustomFontTextView valueText = (OSSCustomFontTextView) warningRow.findViewById(R.id.value);

                        labelText.setText(LocaleManager.translate(w.label) + ":");
                        valueText.setText(value);

                        labelText.setTextColor(ContextCompat.getColor(activity, 2131099687));
                        valueText.setTextColor(ContextCompat.getColor(activity, 2131099687));
                        list.addView(warningRow);
                    }
                    activity.warningsContainer.addView(rowLayout);
                } else if (activity.warningsContainer.getChildCount() == 0) {
                    // A selected worker with no warnings hides the panel at once, without the hide
                    // animation, when no other selected worker has a warnings row.
                    activity.warningsPanel.setVisibility(View.GONE);
                    activity.animating = false;
                }
                // Stop after the first matching id.
                break;
            }
        }
        // With nothing selected every row is removed; otherwise only rows whose tag is not a
        // selected id are dropped.
        if (activity.adapter.payload.interactions.size() == 0) {
            activity.warningsContainer.removeAllViews();
        } else {
            OSSInteractions data = activity.adapter.payload;
            activity.warningsLabel.setText(LocaleManager.translate("Common.Warnings") + " (" + activity.countWarnings() + ")");
            for (int i = 0,l = activity.warningsContainer.getChildCount(); i < l; ++i) {
                warningsRow = activity.warningsContainer.getChildAt(i);
                contained = false;
                for (String item : data.interactions) {
                    if (warningsRow != null && item.equals(warningsRow.getTag())) {
                        contained = true;
                    }
                }
                if (!contained) {
                    activity.warningsContainer.removeViewAt(i);
                    // Removing at i shifts later children down, so i and l are both decremented to
                    // recheck that slot. Example: rows a, b, c with only c selected; a goes, b
                    // slides into slot 0 and goes, and c stays.
                    --i;
                    --l;
                }
            }
        }
        if (activity.adapter.payload.interactions.size() > 0) {
            activity.submitButton.setEnabled(true);
        } else {
            activity.submitButton.setEnabled(false);
            // A panel that was hidden directly already has animating cleared, so it is not
            // animated out again.
            if (activity.animating) {
                activity.warningsPanel.startAnimation(activity.hideAnimation);
            }
        }
    }
}
