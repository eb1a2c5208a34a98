/*
 * Binds interaction rows for a sticky-header list, grouping them by status and showing a selection
 * state only on applied rows. The caller fills the public fields (inflater, context, interactions,
 * applicants, selected, the header counts and paddingPx) after construction and before the list
 * asks for rows, since the constructor sets none of them. getView and getSelectedIds read selected
 * by row position, so it is expected to hold one flag per interaction, and getHeaderView titles
 * each group from the matching count field.
 */
package app.ui.applicants;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.model.OSSApplicant;
import com.telrolin.rest.model.OSSInteraction;
import com.telrolin.rest.model.OSSUser;
import com.obvivia.views.imageviews.OSSUserIcon;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public final class InteractionApplicantAdapter extends ArrayAdapter implements StickyListHeadersAdapter {

    public Context context;
    public LayoutInflater inflater;
    public ArrayList<OSSInteraction> interactions;
    public List<OSSApplicant> applicants;
    /**
     * Shown in the header titles; nothing here computes them from interactions, so the caller
     * keeps them in step.
     */
    public int appliedCount, invitedCount, acceptedCount, totalCount;
    public boolean[] selected;
    /**
     * Padding in pixels set on all four sides of an applied row's status icon.
     */
    public int paddingPx;

    public InteractionApplicantAdapter(Context context, int resource) {
        super(context, resource);
    }

    @Override
    public long getHeaderId(int position) {
        // Uses the status's second character as the group id, e.g. applied gives 'p' (112),
        // invited gives 'n' (110), accepted gives 'c' (99); the three stay distinct, and status
        // needs at least two characters.
        return interactions.get(position).status.charAt(1);
    }

    public final int getSelectedCount() {
        // Counts true flags, so {true, false, true} gives 2 and an empty array gives 0.
        int count = 0;
        for (boolean b : selected) {
            if (b) {
                count++;
            }
        }
        return count;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // check if the header view has been created
        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = inflater.inflate(2131558852, parent, false);

            holder.titleText = (OSSCustomFontTextView) convertView.findViewById(2131362422);

            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }

        // Only invited, applied and accepted set a title, each as the translated label followed by
        // its count in parentheses; any other status leaves the header's text as it was.
        if (interactions.get(position).status.equals("invited"))
            holder.titleText.setText(LocaleManager.translate("Shift.Applicants.Invited") + " (" + invitedCount + ")");
        else if (interactions.get(position).status.equals("applied"))
            holder.titleText.setText(LocaleManager.translate("Shift.Applicants.Applied") + " (" + appliedCount + ")");
        else if (interactions.get(position).status.equals("accepted"))
            holder.titleText.setText(LocaleManager.translate("Shift.Applicants.Accepted") + " (" + acceptedCount + ")");

        // Return the header
        return convertView;
    }

    public final ArrayList<String> getSelectedIds() {
        ArrayList<String> ids = new ArrayList<>();
        // Collects ids of flagged rows in list order; the loop runs over selected, so each of its
        // indexes must be a valid interaction position.
        for (int i = 0; i < selected.length; i++)
            if (selected[i])
                ids.add(interactions.get(i).id);
        return ids;
    }

    public final class HeaderViewHolder {

        public OSSCustomFontTextView titleText;
    }

    @Override
    public int getCount() {
        return interactions.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // check if the view exists
        ApplicantViewHolder holder = null;
        // A recycled view without a holder tag is treated like no view, and a new row is inflated.
        if (convertView != null) {
            holder = (ApplicantViewHolder) convertView.getTag();
        }

        // create the view if it doesn't exist
        if (holder == null) {
            holder = new ApplicantViewHolder();
            convertView = inflater.inflate(2131558818, parent, false);
            holder.nameText = (OSSCustomFontTextView) convertView.findViewById(2131363536);
            OSSCustomFontTextView descriptionText = (OSSCustomFontTextView) convertView.findViewById(2131362791);
            holder.autoAcceptIcon = (ImageView) convertView.findViewById(2131362514);
            holder.statusIcon = (ImageView) convertView.findViewById(2131363283);
            holder.avatar = (OSSUserIcon) convertView.findViewById(2131363485);
            holder.warningIcon = (ImageView) convertView.findViewById(2131363503);
            convertView.setTag(holder);
        }

        OSSInteraction interaction = interactions.get(position);

        // The tint is set on every bind, whatever the warning icon's visibility ends up being.
        holder.warningIcon.setColorFilter(ContextCompat.getColor(context, 2131100028));
        // Every bind scans applicants for the entry whose interaction_id matches this row. If none
        // matches, the warning icon is hidden.
        if (null != applicants) {
            OSSApplicant applicant = null;
            for (OSSApplicant a : applicants) {
                // The first applicant with a matching id wins; interaction_id must be non-null
                // since equals is called on it.
                if (a.interaction_id.equals(interaction.id)) {
                    applicant = a;
                    break;
                }
            }
            if (null != applicant) {
                if (null != applicant.warnings && applicant.warnings.length > 0)
                    holder.warningIcon.setVisibility(View.VISIBLE);
                else
                    holder.warningIcon.setVisibility(View.GONE);

            } else {
                holder.warningIcon.setVisibility(View.GONE);
            }
        } else {
            holder.warningIcon.setVisibility(View.GONE);
        }

        // A null auto_accept_shift counts as false; INVISIBLE keeps the icon's space in the
        // layout, unlike the warning icon, which collapses with GONE.
        if (interaction.auto_accept_shift != null && interaction.auto_accept_shift)
            holder.autoAcceptIcon.setVisibility(View.VISIBLE);
        else
            holder.autoAcceptIcon.setVisibility(View.INVISIBLE);

        OSSUser user = interaction.applicant;
        holder.avatar.bindUser(user.name, user.avatar_url);
        holder.nameText.setText(interaction.applicant.name);


        if (interaction.status.equals("applied")) {
            // Applied rows clear the gray filter and restore the padding that a recycled
            // non-applied row may have left; selected rows then get an image, a different
            // background and a bold name, unselected ones only a background.
            holder.statusIcon.clearColorFilter();
            holder.statusIcon.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
            if (selected[position]) {
                holder.statusIcon.setImageResource(2131231291);
                holder.statusIcon.setBackgroundResource(2131230847);
                holder.nameText.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                holder.statusIcon.setBackgroundResource(2131230849);
                holder.statusIcon.setImageResource(0);
                holder.nameText.setTypeface(Typeface.DEFAULT);
            }
        } else {
            // Non-applied rows show no selection and do not read selected: a fixed gray-tinted
            // image, no background, zero padding and a regular typeface.
            holder.statusIcon.setImageResource(2131231288);
            holder.statusIcon.setBackgroundResource(0);
            holder.statusIcon.setColorFilter(Color.GRAY);
            holder.statusIcon.setPadding(0, 0, 0, 0);
            holder.nameText.setTypeface(Typeface.DEFAULT);
        }

        // return the view
        return convertView;
    }

    public final class ApplicantViewHolder {

        public ImageView statusIcon, autoAcceptIcon, warningIcon;
        public OSSCustomFontTextView nameText;
        public OSSUserIcon avatar;
    }

}
