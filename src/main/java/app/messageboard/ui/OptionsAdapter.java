package app.messageboard.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import app.chat.board.BoardFragment;

import com.telrolin.manager.LocaleManager;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows come from items, not from the list passed to super. enabled is indexed in parallel
 * with items and must be at least as long.
 */
public final class OptionsAdapter extends ArrayAdapter implements StickyListHeadersAdapter {
    public boolean[] enabled;
    public ArrayList<BoardFragment.OptionItem> items;
    public LayoutInflater inflater;
    public int unreadCount;

    @Override
    public final long getHeaderId(int i) {
        // The OptionType constant with ordinal 1 gets header id 1 and every other type shares 0,
        // so rows fall under two headers.
        return this.items.get(i).type.ordinal() != 1 ? 0 : 1;
    }

    public final class HeaderViewHolder {
        public OSSCustomFontTextView label;
    }

    public final class ItemViewHolder {
        public OSSCustomFontTextView title;
        public OSSCustomFontTextView badge;
        public ImageView statusIcon;
        public ImageView icon;
    }

    public OptionsAdapter(Context context, int resource, List list) {
        super(context, resource, list);
    }

    @Override
    public final View getHeaderView(int position, View view, ViewGroup viewGroup) {
        HeaderViewHolder viewHolder;
        View row;
        if (view == null) {
            viewHolder = new HeaderViewHolder();
            // attachToRoot is false, so the parent's layout params apply while the list itself
            // adds the returned row.
            row = this.inflater.inflate(2131558767, viewGroup, false);
            viewHolder.label = (OSSCustomFontTextView) row.findViewById(2131362423);
            row.setTag(viewHolder);
        }
        else {
            viewHolder = (HeaderViewHolder) view.getTag();
            row = view;
        }
        // Only CONVERSATION sets the label. For other types a reused header keeps whatever text it
        // showed last.
        if (this.items.get(position).type.equals(BoardFragment.OptionType.CONVERSATION)) {
            viewHolder.label.setText(LocaleManager.translate("Chat.MessageOptions.Conversation"));
        }
        return row;
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(final int n) {
        return this.items.get(n);
    }

    @Override
    public final long getItemId(final int n) {
        return n;
    }

    @Override
    public final View getView(final int n, View view, final ViewGroup viewGroup) {
        ItemViewHolder viewHolder;
        View row;
        if (view == null) {
            viewHolder = new ItemViewHolder();
            row = this.inflater.inflate(2131558793, viewGroup, false);
            viewHolder.title = (OSSCustomFontTextView) row.findViewById(2131363265);
            viewHolder.badge = (OSSCustomFontTextView) row.findViewById(2131363211);
            viewHolder.icon = (ImageView) row.findViewById(2131362461);
            viewHolder.statusIcon = (ImageView) row.findViewById(2131363283);
            ImageView arrow = (ImageView) row.findViewById(2131362993);
            row.setTag(viewHolder);
        }
        else {
            viewHolder = (ItemViewHolder) view.getTag();
            row = view;
        }
        viewHolder.title.setText(this.items.get(n).title);
        viewHolder.statusIcon.setImageResource(this.items.get(n).statusIconRes);
        // The unread badge appears only for the item whose icon is this resource.
        if (this.items.get(n).iconRes == 2131230881) {
            viewHolder.badge.setVisibility(View.VISIBLE);
            viewHolder.badge.setText(String.valueOf(this.unreadCount));
        }
        else {
            viewHolder.badge.setVisibility(View.GONE);
        }
        viewHolder.icon.setImageResource(this.items.get(n).iconRes);
        viewHolder.icon.setVisibility(View.VISIBLE);
        // Both branches set visibility because rows are reused. INVISIBLE keeps the
        // icon's space so titles stay aligned.
        if (!this.enabled[n] && this.items.get(n).statusIconRes == 2131231291) {
            viewHolder.statusIcon.setVisibility(View.INVISIBLE);
        }
        else {
            viewHolder.statusIcon.setVisibility(View.VISIBLE);
        }
        return row;
    }
}
