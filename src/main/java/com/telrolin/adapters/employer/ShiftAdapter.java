/*
 * Drives a RecyclerView over a flat list of ShiftSwapEntry items, where accepted entries are shift
 * rows and all other entries are section headers. getItemViewType gives 1 or 0 from that flag,
 * onCreateViewHolder builds the matching holder, and onBindViewHolder casts to it, so those three
 * must agree. toggleInteraction flips a row's swapped flag and adds or removes its swap id in
 * interactions.interactions, keeping the two in step, then redraws. The caller must set type,
 * items, swapped and interactions before binding.
 */
package com.telrolin.adapters.employer;

import util.DateUtils2;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import app.camera.util.ViewInflater;
import app.ui.applicants.ShiftSwapEntry;

import com.telrolin.R;
import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.model.OSSInteractions;
import com.telrolin.rest.model.OSSShiftSwap;
import com.obvivia.views.imageviews.OSSUserIcon;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

public final class ShiftAdapter extends RecyclerView.Adapter<ViewHolder> {

    public final class ShiftViewHolder extends ViewHolder {
        public OSSCustomFontTextView nameView;
        public OSSCustomFontTextView dateView;
        public OSSCustomFontTextView startTimeView;
        public OSSCustomFontTextView endTimeView;
        public ImageView statusImage;
        public OSSUserIcon avatarIcon;

        public ShiftViewHolder(View itemView) {
            super(itemView);
        }
    }

    public final class HeaderViewHolder extends ViewHolder {
        public LinearLayout container;
        public OSSCustomFontTextView titleView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Compared with "swap" on every shift-row bind, so it must be non-null; "swap" makes all shift
     * rows show the gray interacted icon whatever their swapped state.
     */
    public String type;
    public ArrayList<ShiftSwapEntry> items;
    /**
     * Selection flags indexed in step with items; header positions are never read or written.
     */
    public boolean[] swapped;
    public OSSInteractions interactions;

    /**
     * Header rows are ignored, so tapping one changes nothing and triggers no redraw. For a shift
     * row, the flag and the id's membership flip together: an unchecked row becomes checked and
     * its id is added, and a checked row is cleared and its id removed.
     */
    public void toggleInteraction(int i) {
        if (items.get(i).accepted) {
            if (swapped[i]) {
                swapped[i] = false;
                interactions.interactions.remove(items.get(i).shiftSwap.id);
            } else {
                swapped[i] = true;
                interactions.interactions.add(items.get(i).shiftSwap.id);
            }

            // Rebinds every visible row so the status icon reflects the new flag.
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The superclass result is discarded; only the accepted flag decides the type.
        super.getItemViewType(position);
        if (items.get(position).accepted)
            return 1;
        return 0;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ShiftSwapEntry entry = items.get(position);
        if (entry.accepted) {
            ShiftViewHolder viewHolder = (ShiftViewHolder) holder;
            OSSShiftSwap obj = entry.shiftSwap;

            viewHolder.avatarIcon.bindUser(
                    obj.applicant.name,
                    obj.applicant.avatar_url
            );
            viewHolder.nameView.setText(obj.applicant.name);

            // start_at must match the "yyyy-MM-dd HH:mm:ss" pattern; it is shown once as a
            // weekday-and-date line and once as a clock time like "3:05 PM".
            String date = DateUtils2.reformatDate(obj.start_at, "yyyy-MM-dd HH:mm:ss", "EEEE, MMMM d");
            viewHolder.dateView.setText(date);

            String startAt = DateUtils2.reformatDate(obj.start_at, "yyyy-MM-dd HH:mm:ss", "h:mm a");
            viewHolder.startTimeView.setText(startAt);

            String endAt = DateUtils2.reformatDate(obj.end_at, "yyyy-MM-dd HH:mm:ss", "h:mm a");
            viewHolder.endTimeView.setText(endAt);

            // The "swap" mode check comes before the swapped flag, so in that mode the flag has no
            // visible effect.
            if (type.equals("swap")) {
                viewHolder.statusImage.setImageResource(R.drawable.icon_interacted);
                viewHolder.statusImage.setColorFilter(Color.GRAY);
            } else if (swapped[position]) {
                viewHolder.statusImage.setImageResource(R.drawable.icon_checked);
            } else {
                viewHolder.statusImage.setImageResource(R.drawable.icon_checked_circle);
            }
        } else {
            // Header entries reuse note as the position name and sortOrder as the count
            // placeholder, and the translated title is upper-cased.
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            headerViewHolder.titleView.setText(LocaleManager.translateWithParams(
                    "Shift.Applicants.MatchingShifts.ForPosition",
                    new String[]{
                            "position", "count"
                    }, new String[]{
                            entry.note, String.valueOf(entry.sortOrder)
                    }
            ).toUpperCase());
            headerViewHolder.container.setBackgroundColor(
                    ContextCompat.getColor(headerViewHolder.container.getContext(), R.color.gray_10)
            );
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 builds a shift row; any other value falls through to the header layout.
        if (viewType == 1) {
            View convertView = ViewInflater.inflate(parent, R.layout.list_item_shift, parent, false);
            ShiftViewHolder holder = new ShiftViewHolder(convertView);

            holder.nameView = convertView.findViewById(R.id.applicantName);
            holder.dateView = convertView.findViewById(R.id.dateView);
            holder.startTimeView = convertView.findViewById(R.id.startTimeView);
            holder.endTimeView = convertView.findViewById(R.id.endTimeView);
            holder.statusImage = convertView.findViewById(R.id.status);
            holder.avatarIcon = convertView.findViewById(R.id.userIcon);
            // The row's layout, shared with the worker's schedule, leaves these views gone and shows the worker's, empty here.
            for (View view : new View[]{holder.nameView, holder.dateView, holder.startTimeView, holder.endTimeView, holder.avatarIcon}) {
                view.setVisibility(View.VISIBLE);
            }
            for (int id : new int[]{R.id.date_label, R.id.location_label, R.id.job_title, R.id.time_label, R.id.row_layout, R.id.user_icon, R.id.shift_notes_label}) {
                convertView.findViewById(id).setVisibility(View.GONE);
            }
            return holder;
        }

        // Header rows keep only the title and container views.
        View convertView = ViewInflater.inflate(parent, R.layout.adapter_section_header_item, parent, false);

        HeaderViewHolder holder = new HeaderViewHolder(convertView);
        holder.titleView = convertView.findViewById(R.id.title);
        holder.container = convertView.findViewById(R.id.container);
        return holder;
    }
}
