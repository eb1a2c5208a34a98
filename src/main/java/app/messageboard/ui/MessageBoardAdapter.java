/*
 * Feeds a sticky-header message list in which each row is a chat bubble and consecutive messages
 * from the same local day share one date divider. getHeaderId turns a message's creation time into
 * an eight-digit day number, and the list groups neighbouring rows with equal numbers under one
 * header. getHeaderView then labels that header "Today" or with a short weekday and date. getView
 * reuses row views through a holder kept in the view tag, places the bubble left or right
 * depending on whether the sender matches currentOwner, colours own bubbles by how many members
 * have read them, and shows either text or an image. The public fields messages, inflater,
 * context, currentOwner and memberCount are assigned from outside after construction, and getCount
 * dereferences messages, so they must be set before the list first asks for rows.
 */
package app.messageboard.ui;

import util.DateUtils2;

import imageloading.ImageLoader;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.telrolin.R;
import com.telrolin.manager.AppUtils;
import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.model.message.Message;
import com.telrolin.rest.model.message.MessageBoardOwner;
import com.obvivia.views.imageviews.OSSUserIcon;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

public final class MessageBoardAdapter extends ArrayAdapter implements StickyListHeadersAdapter {
    public ArrayList<Message> messages;
    public Context context;
    public LayoutInflater inflater;
    public MessageBoardOwner currentOwner;
    /**
     * Total members on the board; getView subtracts one, for the sender, to get how many readers
     * make an own message count as fully read.
     */
    public int memberCount;

    // Header id: the message day as yyyyMMdd; unsent messages count as today.
    @Override
    public long getHeaderId(int position) {
        String dateString = null;
        // The timestamp is shifted to local time, then cut down to yyyyMMdd, so two messages from
        // the same local day get the same id whatever their hour.
        if (this.messages.get(position).created_at != null) {
            dateString = DateUtils2.convertDateFormat(DateUtils2.toLocalTime(this.messages.get(position).created_at, "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm:ss", "yyyyMMdd");
        } else {
            // Messages without created_at are ones not yet confirmed as sent; using the current
            // date groups them with today's messages, which matches the "Today" label
            // getHeaderView gives them.
            dateString = DateUtils2.convertDateFormat(DateUtils2.getCurrentDate("yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm:ss", "yyyyMMdd");
            if (dateString == null) {
                return 0;
            }
        }
        // The eight-digit yyyyMMdd value stays well inside int range, so parsing it as an int and
        // widening it to the long id is enough.
        return Integer.parseInt(dateString);
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // The divider's text view is looked up once per inflated header and kept in its tag, so
        // recycled headers skip findViewById.
        DateViewHolder holder = null;
        if (convertView == null) {
            holder = new DateViewHolder();
            convertView = this.inflater.inflate(R.layout.message_board_date_divider, parent, false);
            holder.dateView = (OSSCustomFontTextView) convertView.findViewById(R.id.dateText);
            convertView.setTag(holder);
        } else {
            holder = (DateViewHolder) convertView.getTag();
        }

        // A null created_at takes the same "Today" label as a message timestamped today.
        if (this.messages.get(position).created_at != null) {
            if (DateUtils2.isToday(DateUtils2.toLocalTime(this.messages.get(position).created_at, "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm:ss")) {
                holder.dateView.setText(LocaleManager.translate("Common.Today"));
            } else {
                // The same conversion helper, called with a display pattern, returns the label
                // text directly: weekday, abbreviated month and day of month.
                String dateString = DateUtils2.toLocalTime(this.messages.get(position).created_at, "EEE MMM dd");
                holder.dateView.setText(dateString);
            }
        } else {
            holder.dateView.setText(LocaleManager.translate("Common.Today"));
        }

        return convertView;
    }

    /**
     * Caches one row's subviews; getView stores it as the row's tag and reads it back when the row
     * is recycled.
     */
    public final class MessageViewHolder {
        public RelativeLayout bubble;

        public OSSCustomFontTextView nameView;
        public OSSCustomFontTextView contentView;
        public OSSUserIcon ownAvatar;
        public OSSUserIcon otherAvatar;
        public ImageView imageView;
        public ProgressBar progressBar;
    }

    public final class DateViewHolder {
        public OSSCustomFontTextView dateView;
    }

    /**
     * Only passes its arguments to ArrayAdapter; the data and helpers this adapter reads are the
     * public fields, assigned afterwards.
     */
    public MessageBoardAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
    }

    @Override
    public int getCount() {
        return this.messages.size();
    }

    @Override
    public Object getItem(int position) {
        return this.messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it moves whenever messages are inserted above a row.
        return position;
    }

    final public View getView(int position, View convertView, ViewGroup parent) {
        MessageViewHolder holder = null;

        // A recycled view whose tag is null leaves holder null and is replaced by a freshly
        // inflated row below.
        if (convertView != null) {
            holder = (MessageViewHolder) convertView.getTag();
        }

        if (holder == null) {
            holder = new MessageViewHolder();
            convertView = inflater.inflate(R.layout.message_board_row, parent, false);
            holder.nameView = (OSSCustomFontTextView) convertView.findViewById(R.id.nameText);
            holder.contentView = (OSSCustomFontTextView) convertView.findViewById(R.id.messageText);
            holder.bubble = (RelativeLayout) convertView.findViewById(R.id.bubble);
            holder.ownAvatar = (OSSUserIcon) convertView.findViewById(R.id.messageViewOwnAvatar);
            holder.otherAvatar = (OSSUserIcon) convertView.findViewById(R.id.messageViewOtherAvatar);
            holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.messageSendProgressBar);
            RelativeLayout nameWrapper = (RelativeLayout) convertView.findViewById(R.id.nameWrapper);
            OSSCustomFontTextView dateText = (OSSCustomFontTextView) convertView.findViewById(R.id.dateText);
            convertView.setTag(holder);
        }

        Message msg = messages.get(position);

        // The bubble's own layout params are changed in place; both alignment rules are written in
        // each branch, one set and the opposite cleared with 0, so a row recycled from the other
        // side never keeps both alignments.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.bubble.getLayoutParams();

        // Messages from other members sit on the left, own messages on the right.
        if (msg.owner != null && (msg.owner.id == null || msg.owner.id.equals(this.currentOwner.id) == false)) {
            holder.nameView.setVisibility(View.VISIBLE);
            holder.nameView.setText(msg.owner.name);
            holder.progressBar.setVisibility(View.GONE);

            holder.otherAvatar.setVisibility(View.VISIBLE);
            holder.ownAvatar.setVisibility(View.GONE);
            holder.otherAvatar.bindUser(msg.owner.name, msg.owner.avatar_url);
            holder.otherAvatar.setBackground(ContextCompat.getColor(this.context, R.color.sand));

            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);

            holder.bubble.setBackgroundResource(R.drawable.speech_bubble_white);
            holder.imageView.setPadding(0, 0, 0, 0);
            holder.contentView.setTextColor(ContextCompat.getColor(context,R.color.nero));
        } else {
            // This branch also takes messages whose owner is null, so they are drawn as the
            // current user's own.
            holder.nameView.setVisibility(View.GONE);

            holder.otherAvatar.setVisibility(View.GONE);
            holder.ownAvatar.setVisibility(View.GONE);
            holder.ownAvatar.bindUser(this.currentOwner.name, this.currentOwner.avatar_url);
            holder.ownAvatar.setBackground(ContextCompat.getColor(this.context, R.color.sand));

            // The spinner shows only for an own message that is still unsent (created_at null) and
            // carries media, i.e. an image upload in progress.
            if (msg.created_at == null) {
                if (msg.media != null) {
                    holder.progressBar.setVisibility(View.VISIBLE);
                } else {
                    holder.progressBar.setVisibility(View.GONE);
                }
            } else {
                holder.progressBar.setVisibility(View.GONE);
            }

            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);

            // Example with memberCount 5: maxReadCount is 4, so a viewer_count of null or 0 gives
            // the outline bubble, 1 to 3 gives the partially read bubble, and 4 or more gives
            // solid green with white text.
            int maxReadCount = this.memberCount - 1;
            if (msg.viewer_count == null || msg.viewer_count == 0) {
                holder.bubble.setBackgroundResource(R.drawable.speech_bubble_green_outline);
                holder.contentView.setTextColor(ContextCompat.getColor(context,R.color.bubbleText));
            } else if (msg.viewer_count < maxReadCount) {
                holder.bubble.setBackgroundResource(R.drawable.speech_bubble_green_partially_read);
                holder.contentView.setTextColor(ContextCompat.getColor(context,R.color.bubbleText));
            } else {
                holder.bubble.setBackgroundResource(R.drawable.speech_bubble_green);
                holder.contentView.setTextColor(Color.WHITE);
            }

            holder.imageView.setPadding(0, 0, 0, 0);
        }

        holder.bubble.setLayoutParams(layoutParams);

        // type must be non-null; "txt" shows the text, and any other value is treated as an image
        // message.
        if (msg.type.equals("txt")) {
            holder.contentView.setVisibility(View.VISIBLE);
            holder.contentView.setText(msg.content);

            holder.imageView.setVisibility(View.GONE);
            // Clearing the image keeps a recycled row from showing the picture of the message it
            // last displayed.
            holder.imageView.setImageResource(0);
        } else {
            // Image messages drop the bubble background and the sender name, whichever branch set
            // them above.
            holder.bubble.setBackground(null);
            holder.nameView.setVisibility(View.GONE);

            holder.imageView.setVisibility(View.VISIBLE);
            // The image width is written into its existing layout params as a third of the screen
            // width.
            holder.imageView.getLayoutParams().width = AppUtils.screenWidth / 3;
            if (msg.media == null) {
                holder.imageView.setImageResource(R.drawable.defaultpartpic);
            } else {
                // An unsent image is shown from its local URI in media.large; a sent one loads
                // media.thumb from the network, with spaces encoded as %20 so the URL parses.
                if (msg.created_at == null) {
                    holder.imageView.setImageURI(Uri.parse(msg.media.large));
                } else {
                    ImageLoader.getInstance().load(msg.media.thumb.replace(" ", "%20")).into(holder.imageView);
                }
            }

            holder.contentView.setVisibility(View.GONE);
        }

        return convertView;
    }
}
