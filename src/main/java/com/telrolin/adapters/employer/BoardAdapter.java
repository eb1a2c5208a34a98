/*
 * Renders Board records as list rows, each showing the owner name, the last-update time, the
 * location name and a preview of the latest post. The caller assigns boards and inflater after
 * construction, because getCount and getView read them on every call. Each row's child views are
 * looked up once and cached in a BoardViewHolder stored as the row's tag.
 */
package com.telrolin.adapters.employer;

import util.DateUtils2;
import com.telrolin.R;
import com.telrolin.manager.LocaleManager;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import com.telrolin.rest.model.message.Board;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import java.util.ArrayList;

public final class BoardAdapter extends ArrayAdapter {
    /**
     * Must be assigned before the list is shown: the constructor leaves it null and getCount
     * dereferences it.
     */
    public ArrayList<Board> boards;
    public LayoutInflater inflater;

    @Override
    public final int getCount() {
        return this.boards.size();
    }

    @Override
    public final long getItemId(int i) {
        // Ids are row positions, so they change whenever boards is reordered or trimmed.
        return i;
    }

    public BoardAdapter(Context context, int i) {
        super(context, i);
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        BoardViewHolder viewHolder;
        // A null view means there is nothing to recycle, so the row is inflated and its child
        // views cached in the tag; otherwise the cached holder is reused.
        if (view == null) {
            view = inflater.inflate(R.layout.layout_group_row, parent, false);
            viewHolder = new BoardViewHolder();
            viewHolder.ownerText = (OSSCustomFontTextView) view.findViewById(R.id.name);
            viewHolder.previewText = (OSSCustomFontTextView) view.findViewById(R.id.content);
            viewHolder.dateText = (OSSCustomFontTextView) view.findViewById(R.id.time);
            viewHolder.locationText = (OSSCustomFontTextView) view.findViewById(R.id.status);
            viewHolder.attachmentRow = (LinearLayout) view.findViewById(R.id.attachment);
            viewHolder.attachmentText = (OSSCustomFontTextView) view.findViewById(R.id.attachment_label);
            view.setTag(viewHolder);
        } else {
            viewHolder = (BoardViewHolder) view.getTag();
        }
        // A null viewed flag counts as read; only an explicit false makes owner, preview and
        // location bold. Both branches set every typeface, so a recycled row never keeps the
        // previous board's style.
        if (this.boards.get(position).viewed == null || this.boards.get(position).viewed) {
            viewHolder.ownerText.setTypeface(null, Typeface.NORMAL);
            viewHolder.previewText.setTypeface(null, Typeface.NORMAL);
            viewHolder.locationText.setTypeface(null, Typeface.NORMAL);
        } else {
            viewHolder.ownerText.setTypeface(null, Typeface.BOLD);
            viewHolder.previewText.setTypeface(null, Typeface.BOLD);
            viewHolder.locationText.setTypeface(null, Typeface.BOLD);
        }

        // A missing owner or location shows an empty string rather than the recycled row's old
        // text.
        viewHolder.ownerText.setText(this.boards.get(position).owner != null ? this.boards.get(position).owner.name : "");
        viewHolder.dateText.setText(DateUtils2.formatTimestamp(this.boards.get(position).updated_at));
        viewHolder.locationText.setText(this.boards.get(position).location != null ? this.boards.get(position).location.name : "");

        // There are three cases: no latest post blanks the preview and hides the attachment row; a
        // post of type "txt" shows its content; any other type hides the preview and shows the
        // translated attachment label.
        if (this.boards.get(position).latest_post == null) {
            viewHolder.previewText.setText("");
            viewHolder.attachmentRow.setVisibility(View.GONE);
        } else if (this.boards.get(position).latest_post.type.equals("txt")) {
            viewHolder.attachmentRow.setVisibility(View.GONE);
            viewHolder.previewText.setVisibility(View.VISIBLE);
            viewHolder.previewText.setText(this.boards.get(position).latest_post.content);
        } else {
            viewHolder.attachmentText.setText(LocaleManager.translate("Common.Attachment"));
            viewHolder.attachmentRow.setVisibility(View.VISIBLE);
            viewHolder.previewText.setVisibility(View.GONE);
        }
        return view;
    }

    public final class BoardViewHolder {
        public OSSCustomFontTextView ownerText;
        public OSSCustomFontTextView previewText;
        public OSSCustomFontTextView dateText;
        public OSSCustomFontTextView locationText;
        public LinearLayout attachmentRow;
        public OSSCustomFontTextView attachmentText;

        public BoardViewHolder() {
        }
    }
}
