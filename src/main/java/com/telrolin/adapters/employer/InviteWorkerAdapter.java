/*
 * Drives a worker-invite list in which each row shows a user's avatar, name and match score. Each
 * row has a toggle that selects the user for inviting and a second toggle that marks the invite
 * for automatic approval. When the row is expanded, a bar lays the user's schedule string out as
 * time blocks. Clicks flip the parallel per-row arrays, keep selectedCount in step, tell the host
 * whether its action can be enabled, and redraw the list. buildInviteRequest calls collectInvites
 * to turn the selected rows into OSSInteractionInvite objects and wraps them as JSON.
 */
package com.telrolin.adapters.employer;

import calendar.ShiftBlockView;
import util.DateUtils2;

import com.telrolin.R;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.telrolin.activity.shift.employer.InviteWorkerActivity;
import com.telrolin.activity.shift.employer.OSSInviteWorkerActivity_;
import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.AppUtils;
import com.telrolin.rest.model.OSSInteractionInvite;
import com.telrolin.rest.model.OSSUser;
import com.obvivia.views.imageviews.OSSUserIcon;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * selected, autoAccept and expanded are parallel per-row arrays, sized from items here and again by
 * the host's updateMatchText after the list changes.
 */
public final class InviteWorkerAdapter extends ArrayAdapter {
    /**
     * Holds only the last spacer view built by getView; each new spacer replaces it.
     */
    public View divider;
    public final float rowHeight;
    /**
     * Screen width minus two max_gap margins, shared out across the slots of the schedule string.
     */
    public final float availableWidth;
    public boolean[] expanded;
    public boolean[] autoAccept;
    public final String shiftTime;
    public final InviteWorkerActivity host;
    public final ArrayList<OSSUser> users;
    public final LayoutInflater inflater;
    public boolean[] selected;
    public int selectedCount = 0;

    /**
     * Returns null, not an empty object, when no row is selected, so callers must check the
     * result. Otherwise the invites go under the "interactions" key, serialized through
     * InviteListTypeToken so that Gson keeps the element type.
     */
    public final JsonObject buildInviteRequest() {
        JsonObject request = new JsonObject();
        ArrayList<OSSInteractionInvite> invites = collectInvites();
        if (invites.size() > 0) {
            Gson gson = new Gson();
            com.google.gson.reflect.TypeToken<List<OSSInteractionInvite>> type = new InviteListTypeToken();
            request.add("interactions", gson.toJsonTree(invites, type.getType()));
            return request;
        }
        return null;
    }

    public final ArrayList<OSSInteractionInvite> collectInvites() {
        ArrayList<OSSInteractionInvite> invites = new ArrayList<>();
        // Walks selected.length rows and reads users and autoAccept at the same index, so all
        // three must cover at least that many rows. autoAccept is read only for selected rows, so
        // a flag left set on a deselected row is ignored.
        for (int i = 0; i < this.selected.length; i++) {
            if (this.selected[i]) {
                OSSInteractionInvite invite = new OSSInteractionInvite();
                invite.applicant_entity_id = this.users.get(i).id;
                invite.auto_accept_shift = this.autoAccept[i];
                invites.add(invite);
            }
        }
        return invites;
    }

    @Override
    public final int getCount() {
        // The rows that the per-row arrays cover: the host changes the list in place, and a frame
        // may lay the list out before its deferred updateMatchText sizes the arrays again.
        return Math.min(this.users.size(), this.selected.length);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    public InviteWorkerAdapter(OSSInviteWorkerActivity_ activity, ArrayList items, String shiftTime2) {
        super(activity, R.layout.layout_invite_worker_row_dropdow);
        this.host = activity;
        this.users = items;
        this.selected = new boolean[items.size()];
        this.autoAccept = new boolean[items.size()];
        this.expanded = new boolean[items.size()];
        this.inflater = LayoutInflater.from(this.host);
        this.shiftTime = shiftTime2;
        // For example, a 1080-pixel screen with a 32-pixel max_gap leaves 1016 pixels for the bar.
        this.availableWidth = AppUtils.screenWidth - (this.host.getResources().getDimension(R.dimen.max_gap) * 2.0f);
        this.rowHeight = this.host.getResources().getDimension(R.dimen.mediumish_guy);
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        InviteViewHolder inviteViewHolder = null;
        if (convertView != null) {
            inviteViewHolder = (InviteViewHolder) convertView.getTag();
        }

        // A recycled row without a holder tag is inflated afresh, and its child views are looked
        // up once and cached.
        if (inviteViewHolder == null) {
            inviteViewHolder = new InviteViewHolder();
            convertView = this.inflater.inflate(R.layout.layout_invite_worker_row_dropdow, parent, false);
            inviteViewHolder.nameText = (OSSCustomFontTextView) convertView.findViewById(R.id.text);
            inviteViewHolder.statusText = (OSSCustomFontTextView) convertView.findViewById(R.id.status);
            inviteViewHolder.scoreText = (OSSCustomFontTextView) convertView.findViewById(R.id.score);
            inviteViewHolder.selectIcon = (ImageView) convertView.findViewById(R.id.select);
            inviteViewHolder.approveIcon = (ImageView) convertView.findViewById(2131363546);
            inviteViewHolder.avatar = (OSSUserIcon) convertView.findViewById(R.id.avatar);
            inviteViewHolder.shiftBar = (LinearLayout) convertView.findViewById(R.id.calendar_container);
            convertView.setTag(inviteViewHolder);
        }
        inviteViewHolder.avatar.bindUser(this.users.get(position).name, this.users.get(position).avatar_url);
        inviteViewHolder.avatar.setBackground(androidx.core.content.ContextCompat.getColor(getContext(), R.color.Grey));
        inviteViewHolder.nameText.setText(this.users.get(position).name);
        ImageView view = inviteViewHolder.selectIcon;
        // Selected rows show a white-tinted check on the button background. Unselected rows clear
        // the tint and the background, so a recycled row does not keep them.
        if (this.selected[position]) {
            view.setImageDrawable(null);
            view.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
            view.setImageResource(R.drawable.check_mark_icon);
            view.setBackgroundResource(R.drawable.grid_button_background);
        } else {
            view.clearColorFilter();
            view.setBackgroundColor(Color.TRANSPARENT);
            view.setImageResource(R.drawable.add_circle_button_selector);
        }
        // A recycled row still holds the previous user's blocks, so the bar is emptied before it
        // is rebuilt.
        inviteViewHolder.shiftBar.removeAllViews();
        String rgbyShift = this.users.get(position).rgby_shift;
        ViewGroup shiftBar = inviteViewHolder.shiftBar;
        // An empty schedule string leaves the bar empty; a null one would throw at length().
        if (rgbyShift.length() != 0) {
            // The cast applies to availableWidth before the division, so the slot width is
            // truncated. For example, 1016 pixels over 96 slots gives 10 pixels each, and the bar
            // ends 56 pixels short of the full width.
            int rgbyCalPosition = (int) this.availableWidth / rgbyShift.length();
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(rgbyCalPosition, (int) this.rowHeight);
            Calendar calendar = Calendar.getInstance();
            // The first slot starts at shiftTime, parsed with the same "h:mm a" pattern that later
            // labels each block.
            calendar.setTime(DateUtils2.parse(this.shiftTime, "h:mm a"));
            // One character per 15-minute slot; a run of 'g' or 'b' becomes a single block.
            int i = 0;
            while (i < rgbyShift.length()) {
                switch (rgbyShift.charAt(i)) {
                    case 103:
                    case 98:
                        String start = DateUtils2.format(calendar.getTime(), "h:mm a");
                        ShiftBlockView shiftBlock = new ShiftBlockView(getContext());
                        shiftBlock.setBackgroundResource(R.drawable.round_stroked_filled_background);
                        View calendarSlotView = LayoutInflater.from(getContext()).inflate(R.layout.item_calendar_slot, shiftBlock);
                        shiftBlock.titleView = (OSSCustomFontTextView) calendarSlotView.findViewById(2131363303);
                        shiftBlock.timeView = (TextView) calendarSlotView.findViewById(R.id.timespan);

                        char currentStatus = rgbyShift.charAt(i);
                        // The block colour depends on the run's character. 'g' runs get the
                        // availability title and all others get the shifts title.
                        int blockColor = currentStatus != 'b' ?
                                (currentStatus != 'g' ?
                                        (currentStatus != 'r' ?
                                                (currentStatus != 'y' ?
                                                        Color.parseColor("#6ECEA9") :
                                                        Color.parseColor("#DAB95C")) :
                                                Color.parseColor("#C84030")) :
                                        Color.parseColor("#6ECEA9")) :
                                Color.parseColor("#3FADD9");
                        shiftBlock.setImageViewBackground(blockColor);
                        shiftBlock.setTitle(LocaleManager.translate(currentStatus == 'g' ? "Availability.Available" : "Common.Shifts"));
                        // j advances over the run of identical characters and moves the clock 15
                        // minutes per slot. For example, "ggg" starting at 9:00 AM yields a block
                        // labelled 9:00 AM-9:45 AM that is three slots wide.
                        int j = i;
                        while (j < rgbyShift.length() && rgbyShift.charAt(i) == rgbyShift.charAt(j)) {
                            calendar.add(Calendar.MINUTE, 15);
                            j++;
                        }
                        shiftBlock.setTime_span(start + "-" + DateUtils2.format(calendar.getTime(), "h:mm a"));
                        shiftBlock.setLayoutParams(new LinearLayout.LayoutParams((j - i) * rgbyCalPosition, (int) this.rowHeight));
                        shiftBar.addView(shiftBlock);
                        // continue skips the single-slot advance below, because the inner loop has
                        // already moved the clock past every slot in the run.
                        i = j;
                        continue;
                    default:
                        // Any other character becomes an empty spacer one slot wide, and the clock
                        // then moves on 15 minutes.
                        this.divider = new View(getContext());
                        this.divider.setLayoutParams(layoutParams);
                        shiftBar.addView(this.divider);
                        break;
                }
                calendar.add(Calendar.MINUTE, 15);
                i++;
            }
        }
        // A collapsed row keeps the bar INVISIBLE, so it still takes layout space, and cancels
        // that space with a negative bottom margin equal to rowHeight. Expanding the row sets the
        // margin back to 0.
        if (this.expanded[position]) {
            shiftBar.setVisibility(View.VISIBLE);
            ((LinearLayout.LayoutParams) shiftBar.getLayoutParams()).bottomMargin = 0;
        } else {
            ((LinearLayout.LayoutParams) shiftBar.getLayoutParams()).bottomMargin = -((int) this.rowHeight);
            shiftBar.setVisibility(View.INVISIBLE);
        }
        ImageView imageView = inviteViewHolder.approveIcon;
        // The local names are crossed: ossCustomFontTextView is the holder's scoreText, and the
        // local scoreText is the holder's statusText.
        OSSCustomFontTextView ossCustomFontTextView = inviteViewHolder.scoreText;
        OSSCustomFontTextView scoreText = inviteViewHolder.statusText;
        Integer score = this.users.get(position).score;
        String matchLabel = LocaleManager.translate("Common.Match");
        // The approve toggle appears only on selected rows. Unselected rows hide it as INVISIBLE,
        // which keeps its space.
        if (this.selected[position]) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.link_grey_icon);
            // With auto-accept on, the toggle is filled green with a white tint, the percentage is
            // hidden and the label reads the instant-approve text.
            if (this.autoAccept[position]) {
                imageView.clearColorFilter();
                imageView.setBackgroundResource(R.drawable.green_rounded_button);
                imageView.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                ossCustomFontTextView.setVisibility(View.GONE);
                scoreText.setText(LocaleManager.translate("Shifts.InstantApprove.Label"));
            } else {
                // score must be non-null to unbox. A score above 80 takes the first colour, above
                // 60 the second, and anything else the third: 81 gets the first, 80 and 61 get the
                // second, and 60 gets the third.
                int color = Color.parseColor(score > 80 ? "#0BAB39" : ((float) score) > 60.0f ? "#EA8300" : "#D02227");
                imageView.clearColorFilter();
                imageView.setBackgroundResource(R.drawable.green_rounded_button_stroked);
                imageView.setColorFilter(androidx.core.content.ContextCompat.getColor(getContext(), R.color.link_hover_color), PorterDuff.Mode.SRC_IN);
                ossCustomFontTextView.setVisibility(View.VISIBLE);
                ossCustomFontTextView.setText(score + "%");
                ossCustomFontTextView.setTextColor(color);
                scoreText.setText(matchLabel);
            }
        } else {
            imageView.setVisibility(View.INVISIBLE);
            ossCustomFontTextView.setVisibility(View.VISIBLE);
            ossCustomFontTextView.setText(score + "%");
            ossCustomFontTextView.setTextColor(Color.parseColor(score > 80 ? "#0BAB39" : ((float) score) > 60.0f ? "#EA8300" : "#D02227"));
            scoreText.setText(matchLabel);
        }
        // Listeners are set on every bind, so a recycled row's buttons act on its current position
        // rather than the one they were created for.
        inviteViewHolder.selectIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                InviteWorkerAdapter inviteWorkerAdapter = InviteWorkerAdapter.this;
                boolean[] zArr = inviteWorkerAdapter.selected;
                int i = position;
                inviteWorkerAdapter.selected[i] = !zArr[i];
                // The count moves by one in the direction of the flip, and the host's action stays
                // enabled while at least one row is selected.
                InviteWorkerAdapter.this.selectedCount += InviteWorkerAdapter.this.selected[i] ? 1 : -1;
                if (InviteWorkerAdapter.this.selectedCount > 0) {
                    InviteWorkerAdapter.this.host.setActionEnabled(true);
                } else {
                    InviteWorkerAdapter.this.host.setActionEnabled(false);
                }
                InviteWorkerAdapter.this.notifyDataSetChanged();
            }
        });
        inviteViewHolder.approveIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                boolean[] zArr = InviteWorkerAdapter.this.autoAccept;
                int i = position;
                // Only flips the flag and leaves selection and selectedCount untouched; the flag
                // matters only while the row is selected.
                zArr[i] = !zArr[i];
                InviteWorkerAdapter.this.notifyDataSetChanged();
            }
        });
        return convertView;
    }

    public final class InviteViewHolder {
        public OSSUserIcon avatar;
        public OSSCustomFontTextView nameText;
        public OSSCustomFontTextView statusText;
        public OSSCustomFontTextView scoreText;
        public ImageView approveIcon;
        public ImageView selectIcon;
        public LinearLayout shiftBar;

        public InviteViewHolder() {
        }
    }
}
