/*
 * Adapts a list of rate-change entries into list rows that show each person's avatar, name,
 * formatted rate and a checked or unchecked status icon. The caller must assign the public fields
 * before the list is drawn: inflater, rateChanges, and checked, which is a flag array indexed in
 * step with rateChanges. getView reuses a row's holder from its tag when one exists and otherwise
 * inflates a new row.
 */
package com.telrolin.adapters.employer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.telrolin.R;
import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.model.error.OSSRateChangeError;
import com.obvivia.views.imageviews.OSSUserIcon;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import java.util.ArrayList;
import java.util.Locale;

public final class RateChangeAdapter extends ArrayAdapter {

    public final class RateChangeViewHolder {
        public OSSUserIcon userIcon;
        public OSSCustomFontTextView nameView;
        public OSSCustomFontTextView rateView;
        public ImageView statusImage;
    }

    public LayoutInflater inflater;
    public ArrayList<OSSRateChangeError.RateChange> rateChanges;
    /**
     * Per-row check state indexed in step with rateChanges, so it must hold at least getCount()
     * entries.
     */
    public boolean[] checked;

    @Override
    public int getCount() {
        return rateChanges.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row carries its holder in its tag, so the lookups are skipped; a null
        // convertView or a missing tag leads to a fresh inflate.
        RateChangeViewHolder holder = (convertView != null)
            ? (RateChangeViewHolder)convertView.getTag()
            : null;

        if (holder == null) {
            holder = new RateChangeViewHolder();
            convertView = inflater.inflate(R.layout.list_item_rate_change, parent, false);

            holder.nameView = convertView.findViewById(R.id.nameView);
            holder.rateView = convertView.findViewById(R.id.rateView);
            holder.statusImage = convertView.findViewById(R.id.status);
            holder.userIcon = convertView.findViewById(R.id.userIcon);

            convertView.setTag(holder);
        }

        holder.userIcon.bindUser(
                rateChanges.get(position).name,
                rateChanges.get(position).avatar_url
        );
        holder.nameView.setText(rateChanges.get(position).name);
        // The rate is treated as cents and truncated to an int first, so 1250 gives "$12.50" and
        // 1250.9 also gives "$12.50", followed by the translated rate-type label; the default
        // locale can make the decimal separator a comma.
        holder.rateView.setText(
                "$" +
                String.format(Locale.getDefault(), "%.2f", rateChanges.get(position).rate.intValue() / 100.0f) +
                " " + LocaleManager.translate("Profile.Skill.AddSkill.RateType")
        );

        ImageView statusImage = holder.statusImage;

        // Both branches set an image, so a recycled row never keeps the previous entry's icon.
        boolean checked = this.checked[position];
        if (checked) {
            statusImage.setImageResource(R.drawable.icon_checked);
        } else {
            statusImage.setImageResource(R.drawable.icon_checked_circle);
        }

        return convertView;
    }

    public RateChangeAdapter(Context context, int resource) {
        super(context, resource);
    }
}
