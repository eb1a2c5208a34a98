/*
 * Lets the user pick workers from a list. toggleSelection changes the per-row selected array and
 * the payload of selected user ids together in every branch. With maxSlots above 1, several picks
 * are allowed up to that cap; otherwise each new pick replaces the previous one. getView draws
 * each row's avatar and name, a check or add icon from the selection, and a warning icon when the
 * user has warnings.
 */
package com.telrolin.adapters.employer;

import com.telrolin.R;
import com.telrolin.activity.BaseActivity;
import com.telrolin.manager.LocaleManager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.telrolin.rest.model.OSSInteractions;
import com.telrolin.rest.model.OSSUser;
import com.obvivia.views.imageviews.OSSUserIcon;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import java.util.ArrayList;
import java.util.Arrays;

public final class WorkerSelectAdapter extends ArrayAdapter {
    public final CoordinatorLayout coordinator;
    public final int maxSlots;

    public boolean[] selected;
    public final ArrayList<OSSUser> users;
    public final LayoutInflater inflater;
    public final Context context;
    /**
     * Its interactions list holds the ids of the selected users, in the order they were picked.
     */
    public final OSSInteractions payload = new OSSInteractions();

    public final void toggleSelection(int position) {
        // In multi-select, deselecting removes the id. A new pick when the payload is already at
        // maxSlots shows a snackbar and returns without redrawing. For example, with maxSlots 3
        // and three picks, a fourth tap is refused until one is deselected.
        if (this.maxSlots > 1) {
            if (this.selected[position]) {
                this.selected[position] = false;
                this.payload.interactions.remove(this.users.get(position).id);
            } else if (this.payload.interactions.size() >= this.maxSlots) {
                ((BaseActivity) this.context).showSnackbar(this.coordinator, LocaleManager.translate("Create.Shift.Assign.Max.Slot.Exceeded"));
                return;
            } else {
                this.selected[position] = true;
                this.payload.interactions.add(this.users.get(position).id);
            }
        } else if (this.selected[position]) {
            this.selected[position] = false;
            this.payload.interactions.remove(this.users.get(position).id);
        } else {
            Arrays.fill(this.selected, false);
            this.payload.interactions.clear();
            this.selected[position] = true;
            this.payload.interactions.add(this.users.get(position).id);
        }
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return this.users.size();
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    /**
     * The activity serves both as context and as the target of the BaseActivity cast in
     * toggleSelection. selected starts all false, with one entry per item.
     */
    public WorkerSelectAdapter(BaseActivity activity, ArrayList items, int maxSlots2, CoordinatorLayout coordinator2) {
        super(activity, R.layout.layout_add_worker_row);
        this.context = activity;
        this.users = items;
        this.selected = new boolean[items.size()];
        this.maxSlots = maxSlots2;
        this.payload.interactions = new ArrayList<>();
        this.coordinator = coordinator2;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        WorkerViewHolder holder = null;
        if (convertView != null) {
            holder = (WorkerViewHolder) convertView.getTag();
        }
        // A recycled view without a holder tag gets a freshly inflated row with its child views
        // cached.
        if (holder == null) {
            holder = new WorkerViewHolder();
            convertView = this.inflater.inflate(R.layout.layout_invite_worker_row, parent, false);
            holder.nameText = (OSSCustomFontTextView) convertView.findViewById(R.id.text);
            holder.checkIcon = (ImageView) convertView.findViewById(2131363283);
            holder.avatar = (OSSUserIcon) convertView.findViewById(R.id.avatar);
            holder.warningIcon = (ImageView) convertView.findViewById(R.id.warning);
            convertView.setTag(holder);
        }
        holder.avatar.bindUser(this.users.get(position).name, this.users.get(position).avatar_url);
        holder.avatar.setBackground(androidx.core.content.ContextCompat.getColor(getContext(), R.color.Grey));
        holder.nameText.setText(this.users.get(position).name);
        ImageView view = holder.checkIcon;
        // With an empty selected array, the check icon keeps whatever image the layout or a
        // recycled row left.
        if (!(this.selected == null || this.selected.length <= 0)) {
            if (this.selected[position]) {
                view.setImageResource(R.drawable.check_green_circle);
            } else {
                view.setImageResource(R.drawable.add_green_outline);
            }
        }
        // Quản lý Warning Icon
        holder.warningIcon.setColorFilter(androidx.core.content.ContextCompat.getColor(context, R.color.Orange));
        if (users == null) {
            holder.warningIcon.setVisibility(View.GONE);
        } else {
            OSSUser user = users.get(position);
            if (user != null) {
                // The warning icon shows only for a user with a non-empty warnings array. A null
                // user leaves the icon's visibility as it was.
                if (user.warnings == null || user.warnings.length <= 0) {
                    holder.warningIcon.setVisibility(View.GONE);
                } else {
                    holder.warningIcon.setVisibility(View.VISIBLE);
                }
            }
        }
        return convertView;
    }

    public final class WorkerViewHolder {
        public ImageView checkIcon;
        public OSSUserIcon avatar;
        public OSSCustomFontTextView nameText;
        public ImageView warningIcon;

        public WorkerViewHolder() {
        }
    }
}
