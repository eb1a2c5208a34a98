/*
 * Feeds a RecyclerView with a flat list of TimecardEntry items, each either a date header label or
 * a swipeable timecard row. getItemViewType picks the row type from isTimecard, and
 * onCreateViewHolder inflates the matching layout and caches its child views in a holder.
 * onBindViewHolder fills those views and wires the flag, approve and row-tap actions to the three
 * TimecardApprovalsFragment fields. Swipe open and close state goes through the inherited
 * itemManager. getItemCount and binding dereference items and context, so both must be set before
 * the adapter is attached.
 */
package app.timecard;

import util.DateUtils2;

import app.camera.util.ViewInflater;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.google.gson.JsonObject;
import com.telrolin.R;
import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.model.timecard.OSSTimecard;
import com.telrolin.rest.model.timecard.Timecard;
import com.telrolin.rest.model.timecard.TimecardId;
import com.telrolin.rest.model.timecard.TimecardsApproveList;
import com.obvivia.views.imageviews.OSSTimecardIcon;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import app.timecard2.TimecardApprovalsFragment;

import androidx.core.content.ContextCompat;

import app.swipe.SwipeItemAdapter;

import app.itemmanager.SelectionCallback;

import app.timecard.model.TimecardEntry;

import java.util.ArrayList;
import java.util.List;

public final class TimecardAdapter extends SwipeItemAdapter<RecyclerView.ViewHolder> {
    private static final int LAYOUT_SWIPEBOX = R.layout.v3_view_swipeable_timecard;
    private static final int LAYOUT_TEXT = R.layout.v3_row_timecard_label;

    /**
     * onCreateViewHolder builds a timecard row only for TYPE_TIMECARD; any other view type gets a
     * header row.
     */
    private static final int TYPE_TEXT = 0;
    private static final int TYPE_TIMECARD = 1;

    /**
     * Receives onSelectionChanged(null) from the c callback of each row's swipe listener.
     */
    public SelectionCallback listener;
    /**
     * The row-tap handler calls openTimecardDetail on presenter, the approve button uses
     * approvePresenter and the flag button uses flagPresenter.
     */
    public TimecardApprovalsFragment presenter;
    public TimecardApprovalsFragment approvePresenter;
    public TimecardApprovalsFragment flagPresenter;

    public Context context;
    public ArrayList<TimecardEntry> items;
    /**
     * Highest position that has played the enter animation. It starts at 0, so row 0 never
     * animates, and scrolling back to earlier rows does not replay it.
     */
    public int lastAnimatedPosition;

    /**
     * Does nothing while items is null; otherwise it empties the same list instance and redraws.
     */
    public void clear() {
        if (items != null) {
            items.clear();
            notifyDataSetChanged();
        }
    }

    public TimecardEntry getItem(int i) {
        return items.get(i);
    }

    /**
     * moreItems must be non-null; an empty batch or a null items list is ignored with no redraw.
     */
    public void addItems(ArrayList<TimecardEntry> moreItems) {
        if (this.items != null && moreItems.size() > 0) {
            items.addAll(moreItems);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes whenever entries before it are added or
        // removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        super.getItemViewType(position);
        if (items.get(position).isTimecard) {
            return TYPE_TIMECARD;
        } else {
            return TYPE_TEXT;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        TimecardEntry entry = items.get(position);
        if (entry.isTimecard) {
            TimecardViewHolder timecardHolder = (TimecardViewHolder) holder;
            final OSSTimecard timecard = entry.timecard;
            timecardHolder.nameText.setText(timecard.worker.name);
            timecardHolder.durationText.setText(DateUtils2.formatDuration(timecard.adjusted.duration_paid));
            timecardHolder.timeRangeText.setText(
                    DateUtils2.formatTimeRange(timecard.adjusted.start_time, timecard.adjusted.end_time, "h:mm a"));
            // Example: a paid break of 15 plus an unpaid break of 30 gives 45, formatted and
            // followed by the translated, lower-cased break label.
            int breakDuration = timecard.adjusted.paid_break + timecard.adjusted.unpaid_break;
            if (breakDuration > 0) {
                timecardHolder.breakText.setText(
                        DateUtils2.formatDuration(breakDuration)
                                + " "
                                + LocaleManager.translate("TA.Card.Break").toLowerCase());
            } else {
                // The text is cleared explicitly because holders are recycled and would otherwise
                // keep an earlier row's break text.
                timecardHolder.breakText.setText("");
            }

            // Uses the clock-in photo (bio_type "pic") with 150 and 150; otherwise it falls back
            // to the worker's avatar_url with 0 and 0.
            if (timecard.clock_start != null
                    && timecard.clock_start.bio_type != null
                    && timecard.clock_start.bio_type.equals("pic")) {
                timecardHolder.avatar.bind(
                        timecard.worker.name,
                        150,
                        150,
                        timecard.clock_start.bio_value);
            } else {
                timecardHolder.avatar.bind(
                        timecard.worker.name,
                        0,
                        0,
                        timecard.worker.avatar_url);
            }
            timecardHolder.avatar.setBackground(ContextCompat.getColor(context, R.color.gray_9c));
            // A flagged card shows red even when it has warnings, warnings alone show light red,
            // and the icon is hidden only when there are neither.
            if (timecard.flagged) {
                timecardHolder.flagIcon.setVisibility(View.VISIBLE);
                timecardHolder.flagIcon.getBackground().setColorFilter(ContextCompat.getColor(context, R.color.red),
                        PorterDuff.Mode.SRC_IN);
            } else if (timecard.warnings != null && timecard.warnings.length > 0) {
                timecardHolder.flagIcon.setVisibility(View.VISIBLE);
                timecardHolder.flagIcon.getBackground().setColorFilter(ContextCompat.getColor(context, R.color.red_light), PorterDuff.Mode.SRC_IN);
            } else {
                timecardHolder.flagIcon.setVisibility(View.GONE);
            }

            timecardHolder.swipeLayout.setClickToClose(true);
            // Flag Button
            if (timecard.flagged) {
                timecardHolder.flagText.setText(LocaleManager.translate("TA.Card.FlagRemove"));
            } else {
                timecardHolder.flagText.setText(LocaleManager.translate("TA.Card.Flag"));
            }
            // Approve button
            String approve = LocaleManager.translate("TA.Card.Approve");
            timecardHolder.approveText.setText(approve);

            // The click handlers are replaced on every bind and capture the bind-time position.
            // They look the entry up again through the fragment's adapter at that position.
            timecardHolder.flagButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Close row
                    timecardHolder.swipeLayout.b(true, true);
                    // Flag card
                    TimecardApprovalsFragment fragment = flagPresenter;
                    JsonObject body = new JsonObject();
                    // Header entries at this position are ignored.
                    TimecardEntry clicked = fragment.adapter.getItem(position);
                    if (clicked != null && clicked.isTimecard) {
                        Timecard card = clicked.timecard;
                        // The card's flag is flipped locally first, and the request body carries
                        // the new value, e.g. an unflagged card sends {"flagged": true}.
                        card.flagged = !card.flagged;
                        body.addProperty("flagged", card.flagged);
                        fragment.submitTimecardUpdate(card.id, body, position);
                    }
                }
            });

            timecardHolder.approveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Close the row
                    timecardHolder.swipeLayout.b(true, true);
                    // Approve it
                    TimecardApprovalsFragment fragment = approvePresenter;
                    TimecardEntry clicked = fragment.adapter.getItem(position);
                    if (clicked != null && clicked.isTimecard) {
                        Timecard card = clicked.timecard;
                        // Approval always sends a list holding just this one card's id.
                        TimecardId id = new TimecardId(card.id);
                        TimecardsApproveList list = new TimecardsApproveList();
                        list.timecardIds = new ArrayList<>();
                        list.timecardIds.add(id);
                        fragment.approveTimecard(list, position);
                    }
                }
            });

            /*
             * Handles clicks on the timecard row
             */
            timecardHolder.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        // If any row is open, a first entry of -1 closes everything and opens the
                        // detail. Any other first entry only closes the open rows. With nothing
                        // open, the tap goes straight to the detail.
                        List<Integer> openIndex = getOpenItems();
                        if (openIndex.size() > 0) {
                            if (openIndex.get(0) == -1) {
                                closeAllItems();
                                presenter.openTimecardDetail(timecard.id);
                            } else {
                                closeAllItems();
                            }
                        } else {
                            presenter.openTimecardDetail(timecard.id);
                        }
                }
            });

            // The previous listener is removed before a new one is added, so a recycled row does
            // not gather listeners across binds.
            timecardHolder.swipeLayout.n.remove(timecardHolder.swipeListener);
            timecardHolder.swipeLayout.n.add(timecardHolder.swipeListener = new SwipeLayout.l_2() {
                @Override
                public void a(SwipeLayout layout) {
                    // When this row's swipe layout reports through a, every other row is closed.
                    itemManager.closeAllExcept(layout);
                }

                @Override
                public void b(SwipeLayout layout) {
                }

                @Override
                public void c() {
                    listener.onSelectionChanged(null);
                }
            });
            // Bind the swipe state of this row
            this.itemManager.bindView(holder.itemView, position);
        } else {
            TextViewHolder textHolder = (TextViewHolder) holder;
            textHolder.label.setText(entry.dateHeader);
        }

        // Only rows beyond the furthest animated position animate, e.g. binding row 5 after row 3
        // animates it and raises the mark to 5.
        if (position > lastAnimatedPosition) {
            holder.itemView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.item_enter));
            lastAnimatedPosition = position;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == TYPE_TIMECARD) {
            // Each holder caches its child views once here, so binding never calls findViewById
            // again.
            View timecard = ViewInflater.inflate(viewGroup, LAYOUT_SWIPEBOX, viewGroup, false);
            TimecardViewHolder timecardHolder = new TimecardViewHolder(timecard);

            timecardHolder.nameText = timecard.findViewById(R.id.name_textview);
            timecardHolder.durationText = timecard.findViewById(R.id.duration_textview);
            timecardHolder.timeRangeText = timecard.findViewById(R.id.time_range_textview);
            timecardHolder.breakText = timecard.findViewById(R.id.break_textview);
            timecardHolder.avatar = timecard.findViewById(R.id.avatar);
            timecardHolder.flagText = timecard.findViewById(R.id.flag_textview);
            timecardHolder.approveText = timecard.findViewById(R.id.approve_textview);
            timecardHolder.flagIcon = timecard.findViewById(R.id.flag_imageview);
            timecardHolder.flagButton = timecard.findViewById(R.id.flag_button);
            timecardHolder.approveButton = timecard.findViewById(R.id.approve_button);
            timecardHolder.actionButton = timecard.findViewById(R.id.action_button);
            timecardHolder.swipeLayout = timecard.findViewById(R.id.swipe);
            viewHolder = timecardHolder;
        } else {
            View text = ViewInflater.inflate(viewGroup, LAYOUT_TEXT, viewGroup, false);
            TextViewHolder textHolder = new TextViewHolder(text);
            textHolder.label = text.findViewById(R.id.section_textview);
            viewHolder = textHolder;
        }
        return viewHolder;
    }

    public final class TimecardViewHolder extends RecyclerView.ViewHolder {
        public SwipeLayout swipeLayout;
        public OSSCustomFontTextView nameText;
        public OSSCustomFontTextView durationText;
        public OSSCustomFontTextView timeRangeText;
        public OSSCustomFontTextView breakText;
        public OSSTimecardIcon avatar;
        public OSSCustomFontTextView flagText;
        public OSSCustomFontTextView approveText;
        public ImageView flagIcon;
        public LinearLayout flagButton;
        public LinearLayout approveButton;
        public RelativeLayout actionButton;
        /**
         * Holds the listener added in the last bind so the next bind can remove it.
         */
        private SwipeLayout.l_2 swipeListener;

        public TimecardViewHolder(View v) {
            super(v);
        }
    }

    public final class TextViewHolder extends RecyclerView.ViewHolder {
        public TextView label;

        public TextViewHolder(View v) {
            super(v);
        }
    }
}
