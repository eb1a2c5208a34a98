/*
 * Renders message-board posts in a list. Each row shows the author, date, text and view count, an
 * attachment grid and a nested reply list, and its taps lead to navigation, deletion and reply
 * actions. The caller sets the public fields (context, inflater, messages, board, the two hosts,
 * replyListener and the row metrics) after construction, and getView reads them at bind and click
 * time. For each bound row, getView builds a new AttachmentAdapter and ReplyAdapter and sizes the
 * grid and reply list to their full content, so they scroll as part of the outer row. Taps open
 * fragments in R.id.container with back-stack entries, or hand the tapped post to the reply host.
 */
package app.adapters;

import app.camera.util.FragmentTransactions;

import util.DateUtils2;

import imageloading.ImageLoader;
import imageloading.ImageRequest;

import app.chat.board.AttachmentFragment;
import app.chat.board.MessageSeenByFragment;
import app.logbook2.DeleteConfirmListener;
import app.logbook2.MessageBoardFragment;
import app.logbook2.MessageOptionsListener;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import com.telrolin.R;
import com.telrolin.activity.BaseActivity;
import com.telrolin.manager.AppUtils;
import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.SessionManager;
import com.telrolin.rest.model.message.Board;
import com.telrolin.rest.model.message.Message;
import com.telrolin.rest.model.message.MessageBoardOwner;
import com.telrolin.timeclock.activity.ActivityActionRunnable;
import com.obvivia.views.imageviews.OSSUserIcon;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import java.util.ArrayList;
import java.util.List;

public final class MessageBoardAdapter extends ArrayAdapter {
    /**
     * The gap between attachment-grid rows and the height of one grid row. Both are used to size
     * the grid and stay 0 until set.
     */
    public float rowSpacing;
    public float rowHeight;
    public Context context;
    public LayoutInflater inflater;
    /**
     * Backs getCount and getView. The base ArrayAdapter is built without a list, so its own
     * storage stays empty.
     */
    public ArrayList<Message> messages;
    public Board board;
    /**
     * May be null, in which case tapping the reply label does nothing.
     */
    public MessageBoardFragment replyHost;
    /**
     * May be null, in which case attachment and reply-media taps do nothing.
     */
    public MessageBoardFragment attachmentHost;
    public MessageOptionsListener replyListener;

    public MessageBoardAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
    }

    public final class MessageViewHolder {
        public OSSCustomFontTextView ownerName;
        public OSSCustomFontTextView replyLabel;
        public OSSCustomFontTextView dateText;
        public OSSCustomFontTextView contentText;
        public OSSCustomFontTextView viewCountText;
        public ImageView deleteButton;
        public LinearLayout repliesContainer;
        public GridView attachmentGrid;
        public ListView replyList;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, @NonNull ViewGroup parent) {
        MessageViewHolder holder;
        if (convertView == null) {
            // Views are looked up once per inflated row and kept in the holder tag, so recycled
            // rows skip findViewById.
            convertView = inflater.inflate(R.layout.item_msgboard, parent, false);
            holder = new MessageViewHolder();
            holder.ownerName = (OSSCustomFontTextView) convertView.findViewById(R.id.textView_msgboardItem_ownerName);
            holder.replyLabel = (OSSCustomFontTextView) convertView.findViewById(R.id.textView_msgboardItem_reply);
            holder.dateText = (OSSCustomFontTextView) convertView.findViewById(R.id.textView_msgboardItem_createdAt);
            holder.contentText = (OSSCustomFontTextView) convertView.findViewById(R.id.textView_msgboardItem_content);
            holder.viewCountText = (OSSCustomFontTextView) convertView.findViewById(R.id.textView_msgboardItem_viewCount);
            holder.deleteButton = (ImageView) convertView.findViewById(R.id.imageView_msgboardItem_delete);
            holder.repliesContainer = (LinearLayout) convertView.findViewById(R.id.linearLayout_msgboardItem_viewsContainer);
            holder.attachmentGrid = (GridView) convertView.findViewById(R.id.gridView_msgboardItem_attachments);
            holder.replyList = (ListView) convertView.findViewById(R.id.listView_msgboardItem_replies);
            convertView.setTag(holder);
        } else {
            holder = (MessageViewHolder) convertView.getTag();
        }

        // owner must be non-null here, unlike in ReplyAdapter, where a missing owner falls back to
        // the signed-in user.
        holder.ownerName.setText(this.messages.get(position).owner.name);
        holder.dateText.setText(DateUtils2.formatTimestamp(this.messages.get(position).created_at));
        // The label text is looked up from a translation key on each bind.
        holder.replyLabel.setText(LocaleManager.translate("Logbook.Reply.To.Post"));
        holder.contentText.setText(this.messages.get(position).content);
        // viewer_count is a boxed number and must be non-null for toString.
        holder.viewCountText.setText(this.messages.get(position).viewer_count.toString());
        // Listeners are replaced on every bind because the holder's views are recycled and each
        // listener captures this row's position.
        holder.repliesContainer.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                // A post with no viewers opens nothing. Otherwise the board and post go to the
                // seen-by screen, and context must be a BaseActivity for the cast below.
                if (messages.get(position).viewer_count > 0)
                {
                    Bundle args = new Bundle();
                    args.putSerializable("board", board);
                    args.putSerializable("post", messages.get(position));

                    MessageSeenByFragment targetFragment = new MessageSeenByFragment();
                    targetFragment.setArguments(args);

                    BaseActivity activity = (BaseActivity) context;
                    FragmentManager fm = activity.getSupportFragmentManager();
                    FragmentTransaction transaction = fm.beginTransaction();
                    transaction.replace(R.id.container, targetFragment);
                    // The back-stack entry lets Back return to the board.
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
            }
        });

        holder.deleteButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                // Ask for confirmation before the post is deleted
                MessageOptionsListener listener = replyListener;
                // replyListener must be set and its fragment attached, because the dialog is built
                // on that fragment's activity.
                AlertDialog.Builder builder = new AlertDialog.Builder(listener.fragment.getActivity());
                builder.setMessage(LocaleManager.translate("Logbook.Entry.Delete.Confirmation"));
                // Only Yes acts, through DeleteConfirmListener with the row's position. No has a
                // null listener, so it just dismisses the dialog.
                builder.setPositiveButton(LocaleManager.translate("Common.Yes"), new DeleteConfirmListener(listener, position));
                builder.setNegativeButton(LocaleManager.translate("Common.No"), null);
                builder.show();
            }
        });

        ArrayList<Message> attachments = this.messages.get(position).attachments;
        if (attachments != null) {
            ArrayList<Message> gridAttachments = this.messages.get(position).attachments;
            // A new adapter is built on each bind. Its attachments and inflater fields are set
            // next because its getView reads them, and the item_gallery id passed to the base is
            // not the layout it inflates.
            AttachmentAdapter attachmentAdapter = new AttachmentAdapter(context, R.layout.item_gallery, gridAttachments);
            attachmentAdapter.attachments = gridAttachments;
            attachmentAdapter.inflater = LayoutInflater.from(context);
            holder.attachmentGrid.setAdapter(attachmentAdapter);
            holder.attachmentGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position_, long id) {
                    // The tapped index is not used: the post's whole attachment list goes to the
                    // attachment screen under the key "attchments".
                    if (attachmentHost != null) {
                        // position is the outer post's index captured by this bind, not position_.
                        ArrayList<Message> attachments = MessageBoardAdapter.this.messages.get(position).attachments;
                        FragmentManager fm = attachmentHost.getFragmentManager();
                        FragmentTransaction transaction = FragmentTransactions.beginTransaction(fm, fm);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("attchments", attachments);
                        AttachmentFragment targetFragment = new AttachmentFragment();
                        targetFragment.setArguments(bundle);
                        transaction.replace(R.id.container, targetFragment);
                        transaction.addToBackStack(null);
                        transaction.commit();
                    }
                }
            });

            // The grid shows four attachments per row
            int totalHeight = 0;
            // rows counts the rows beyond the first. Example: 9 attachments give (9-1)/4 = 2, so
            // the height is 2 × rowSpacing + 3 × rowHeight. 1 to 4 attachments give 0, and so does
            // an empty list, because Java truncates -1/4 to 0.
            int rows = (this.messages.get(position).attachments.size() - 1) / 4;
            ViewGroup.LayoutParams params = holder.attachmentGrid.getLayoutParams();
            float totalSpacing = this.rowSpacing * rows;
            float totalRowHeight = this.rowHeight * ( rows + 1 );
            totalHeight = (int) (totalSpacing + totalRowHeight);
            params.height = totalHeight;
        } else {
            // With no attachment list the grid is emptied and collapsed to zero height, so a
            // recycled row shows no leftover grid.
            holder.attachmentGrid.setAdapter(null);
            ViewGroup.LayoutParams params = holder.attachmentGrid.getLayoutParams();
            params.height = 0;
        }

        if (this.messages.get(position).replies != null) {
            ArrayList<Message> replies = this.messages.get(position).replies;
            // item_gallery is only the base resource id. ReplyAdapter.getView inflates its rows
            // from item_msgboard_reply.
            ReplyAdapter replyAdapter = new ReplyAdapter(context, R.layout.item_gallery, replies);
            replyAdapter.replies = replies;
            replyAdapter.inflater = LayoutInflater.from(context);
            holder.replyList.setAdapter(replyAdapter);
            holder.replyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parenet, View view, int position_, long id) {
                    // Only img and pdf replies react to taps. type must be non-null for these
                    // checks, and other types are ignored.
                    if (messages.get(position).replies.get(position_).type.equals("img") || messages.get(position).replies.get(position_).type.equals("pdf")) {
                        if (attachmentHost != null) {
                            Message attachment = messages.get(position).replies.get(position_);
                            if (attachment.type.equals("img")) {
                                FragmentManager fm = attachmentHost.getFragmentManager();
                                FragmentTransaction transaction = FragmentTransactions.beginTransaction(fm, fm);
                                Bundle bundle = new Bundle();
                                // Images open in the attachment screen, with the large media URL
                                // under "url".
                                bundle.putString("url", attachment.media.large);
                                AttachmentFragment targetFragment = new AttachmentFragment();
                                targetFragment.setArguments(bundle);
                                transaction.replace(R.id.container, targetFragment);
                                transaction.addToBackStack(null);
                                transaction.commit();
                            } else if (attachment.type.equals("pdf")) {
                                // A PDF is handed to any app that can view its URL. A failure,
                                // such as no matching app, is logged and not shown.
                                try {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(attachment.media.large));
                                    attachmentHost.startActivity(intent);
                                } catch (Exception e) {
                                    AppUtils.logError(e.getMessage());
                                }
                            }
                        }
                    }
                }
            });

            // Size the reply list so that all of its rows are shown
            ListView listView = holder.replyList;
            // The adapter was set just above, so this check only guards the measuring block.
            Adapter listAdapter = listView.getAdapter();

            if (listAdapter != null) {
                // UNSPECIFIED has zero mode bits, so this spec equals the list's current width.
                // That width is 0 before layout, and rows are then measured with no width limit.
                int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
                int totalHeight = 0;
                View view = null;

                for (int i = 0; i < listAdapter.getCount(); i++) {
                    view = listAdapter.getView(i, null, listView);

                    if (desiredWidth == 0) {
                        view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
                    } else {
                        // With a known width, each row may be as wide as the list and as tall as
                        // it needs.
                        view.measure(View.MeasureSpec.makeMeasureSpec(desiredWidth, View.MeasureSpec.AT_MOST),
                                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    }

                    totalHeight += view.getMeasuredHeight();
                }

                ViewGroup.LayoutParams lpToSet = listView.getLayoutParams();

                int dividerHeight = listView.getDividerHeight();
                // Dividers sit only between rows. Example: three rows of 60 with a divider of 2
                // give 180 + 2 × 2 = 184.
                lpToSet.height = totalHeight + (dividerHeight * Math.max(0, listAdapter.getCount() - 1));
                listView.setLayoutParams(lpToSet);
                listView.requestLayout();
            }
        } else {
            // Without replies the list is emptied and collapsed, so a recycled row shows none of
            // the previous post's replies.
            holder.replyList.setAdapter(null);
            ViewGroup.LayoutParams params = holder.replyList.getLayoutParams();
            params.height = 0;
        }

        holder.replyLabel.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                // The tapped post becomes the host's reply target, and its input bar is shown and
                // focused. A runnable built with host and 25 then runs on this main-thread handler
                // after 200 ms.
                MessageBoardFragment host = replyHost;
                if (host != null)
                {
                    host.parentMessage = messages.get(position);
                    host.bottomBar.setVisibility(View.VISIBLE);
                    host.messageInput.requestFocus();
                    new Handler().postDelayed(new ActivityActionRunnable(host, 25), 200L);
                }
            }
        });

        return convertView;
    }

    /**
     * Binds one post's attachments as grid thumbnails. MessageBoardAdapter assigns attachments and
     * inflater after construction, and getView reads them directly.
     */
    public final class AttachmentAdapter extends ArrayAdapter<Message> {
        public ArrayList<Message> attachments;
        public LayoutInflater inflater;

        public final class ViewHolder {
            public ImageView thumbnail;
        }

        public AttachmentAdapter(Context context, int resource, List<Message> attachments) {
            super(context, resource, attachments);
        }

        @Override
        @NonNull
        public View getView(final int position, View convertView, @NonNull ViewGroup parent) {
            ViewHolder recview;
            if (convertView == null) {
                convertView = this.inflater.inflate(R.layout.item_attachment, parent, false);
                recview = new ViewHolder();
                recview.thumbnail = convertView.findViewById(R.id.img);
                convertView.setTag(recview);
            }

            // The tag is read in both cases, so a recycled cell reuses its first holder.
            recview = (ViewHolder) convertView.getTag();
            // Only items with media start a load. The placeholder shows until the thumbnail
            // arrives, and spaces in the URL are escaped as %20.
            if (attachments.get(position).media != null) {
                ImageRequest request = ImageLoader.get().load(attachments.get(position).media.thumb.replace(" ", "%20"));
                request.placeholder(R.drawable.placeholder_gallery_event);
                request.into(recview.thumbnail);
            }
            return convertView;
        }
    }

    /**
     * Binds one post's replies as rows showing author, date, and either text or a media thumbnail.
     * replies and inflater are set after construction, like AttachmentAdapter's fields.
     */
    public final class ReplyAdapter extends ArrayAdapter<Message>
    {
        public ArrayList<Message> replies;
        public LayoutInflater inflater;

        public final class ViewHolder
        {
            public OSSUserIcon avatar;
            public OSSCustomFontTextView nameText;
            public OSSCustomFontTextView contentText;
            public OSSCustomFontTextView dateText;
            public ImageView mediaThumb;
        }

        public ReplyAdapter(Context context, int resource, List<Message> replies)
        {
            super(context, resource, replies);
        }

        @Override
        @NonNull
        public View getView(final int position, View convertView, @NonNull ViewGroup parent)
        {
            if (convertView == null)
            {
                convertView = this.inflater.inflate(R.layout.item_msgboard_reply, parent, false);
                ViewHolder recview = new ViewHolder();
                recview.nameText = (OSSCustomFontTextView) convertView.findViewById(R.id.textView_msgboardItem_ownerName);
                recview.contentText = (OSSCustomFontTextView) convertView.findViewById(R.id.textView_msgBoardReply_content);
                recview.dateText = (OSSCustomFontTextView) convertView.findViewById(R.id.textView_msgboardItem_createdAt);
                recview.avatar = (OSSUserIcon) convertView.findViewById(R.id.connection_rounded_avatar_imageview);
                recview.mediaThumb = (ImageView) convertView.findViewById(R.id.imageView_msgBoardReply_mediaThumb);
                convertView.setTag(recview);
            }

            // reply.type must be non-null because equals is called on it below.
            Message reply = this.replies.get(position);
            ViewHolder recview = (ViewHolder) convertView.getTag();

            // Replies without an owner were written by the signed-in user
            MessageBoardOwner owner = reply.owner;
            if (owner == null)
            {
                // SessionManager's user must be non-null whenever a reply has no owner.
                recview.nameText.setText(SessionManager.getInstance().user.name);
                recview.avatar.bindUser(SessionManager.getInstance().user.name, SessionManager.getInstance().user.avatar_url);
            }
            else
            {
                recview.nameText.setText(owner.name);
                recview.avatar.bindUser(reply.owner.name, reply.owner.avatar_url);
            }

            recview.dateText.setText(DateUtils2.formatTimestamp(reply.created_at));

            // Any type other than "txt", including img and pdf, shows the thumbnail. INVISIBLE
            // rather than GONE keeps the hidden view's space in the layout.
            if (!reply.type.equals("txt"))
            {
                recview.contentText.setVisibility(View.INVISIBLE);
                recview.mediaThumb.setVisibility(View.VISIBLE);
                if (this.replies.get(position).media != null) {
                    ImageRequest request = ImageLoader.get().load(this.replies.get(position).media.thumb.replace(" ", "%20"));
                    request.placeholder(R.drawable.placeholder_gallery_event);
                    request.into(recview.mediaThumb);
                }
            }
            else
            {
                recview.contentText.setVisibility(View.VISIBLE);
                recview.mediaThumb.setVisibility(View.INVISIBLE);
                recview.contentText.setText(reply.content);
            }

            return convertView;
        }

    }
}
