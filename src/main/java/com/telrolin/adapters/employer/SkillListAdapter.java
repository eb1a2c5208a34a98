/*
 * Fills a list with ScheduleFilter items, using each item's type ordinal as the view type. Ordinal
 * 0 rows are section headers and use one layout; ordinals 1 to 3 share a skill-row layout with a
 * name, an optional color dot and a check icon. selected is a flag array indexed in step with
 * items and controls the check icon. Recycled rows keep their holder in the view tag.
 */
package com.telrolin.adapters.employer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import app.shift.ScheduleFilter;

import com.telrolin.R;
import com.telrolin.manager.SessionManager;
import com.telrolin.rest.model.OSSSkillList;
import com.telrolin.rest.model.OSSSkillSetItem;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import java.util.List;

public final class SkillListAdapter extends ArrayAdapter {
    public final class SkillViewHolder {
        public OSSCustomFontTextView textView;
        public ImageView checkIcon;
        public ImageView colorDot;
    }

    public final class TitleViewHolder {
        public OSSCustomFontTextView textView;
    }

    public LayoutInflater inflater;
    public boolean[] selected;
    /**
     * Must be set, along with inflater and selected, before the list is first drawn.
     */
    public List<ScheduleFilter> items;

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The ListView requires each type to be below getViewTypeCount, so the filter type's ordinal
     * must stay within 0 to 3.
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).type.ordinal();
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = items.get(position).type.ordinal();

        if (viewType == 0) {
            // A fresh holder is built on every call but is replaced by the tagged one when a row
            // is recycled; only new rows fill its view references.
            TitleViewHolder holder = new TitleViewHolder();
            if (convertView == null) {
                if (viewType == 0) {
                    convertView = inflater.inflate(R.layout.list_item_skill_header, parent, false);
                    holder.textView = convertView.findViewById(R.id.headerTitle);
                }
                convertView.setTag(holder);
            } else {
                holder = (TitleViewHolder) convertView.getTag();
            }

            switch (viewType) {
                case 0:
                    // Header rows show the label and have no check icon.
                    holder.textView.setText(items.get(position).label.toString());
            }
        } else {
            SkillViewHolder holder = new SkillViewHolder();

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_item_skill, parent, false);

                holder.textView = convertView.findViewById(R.id.skillName);
                holder.checkIcon = convertView.findViewById(R.id.status);
                holder.colorDot = convertView.findViewById(R.id.colorDot);

                convertView.setTag(holder);
            } else {
                holder = (SkillViewHolder) convertView.getTag();
            }

            switch (viewType) {
                case 1:
                    // A skill with no title falls back to the name looked up from its
                    // skill_set_id.
                    OSSSkillSetItem skillSetItem = items.get(position).skillSetItem;
                    holder.textView.setText((skillSetItem.title == null) ?
                        OSSSkillList.getSkillName(skillSetItem.skill_set_id) : skillSetItem.title);

                    // Guarded because the skill layout may lack the dot. When a color index is
                    // set, the session's color string is applied as a tint; Color.parseColor
                    // throws IllegalArgumentException if that string cannot be parsed. Clearing
                    // the filter otherwise stops a recycled row from keeping an earlier tint.
                    if (holder.colorDot != null) {
                        if (skillSetItem.color_index != null) {
                            String color = SessionManager.getInstance().getColor(skillSetItem.color_index);

                            holder.colorDot
                                    .getBackground()
                                    .setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_IN);
                        } else
                            holder.colorDot.getBackground().clearColorFilter();
                    }
                    break;
                case 2:
                    // Types 2 and 3 show only a label, so the dot is hidden.
                    holder.colorDot.setVisibility(View.GONE);
                    holder.textView.setText(items.get(position).label);
                    break;
                case 3:
                    holder.colorDot.setVisibility(View.GONE);
                    holder.textView.setText(items.get(position).label);
                    break;
            }

            // INVISIBLE keeps the icon's space, so names stay aligned whether or not a row is
            // checked.
            if (!selected[position]) {
                holder.checkIcon.setVisibility(View.INVISIBLE);
                return convertView;
            }

            holder.checkIcon.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    public SkillListAdapter(Context context, int resource, List objects) {
        super(context, resource, objects);
    }
}
