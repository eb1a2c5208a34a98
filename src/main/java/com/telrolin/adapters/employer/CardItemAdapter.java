/*
 * Shows EmployerShiftListActivity.ShiftItem entries as card rows, each with an icon avatar, a
 * coloured dot, three text lines and a time. The caller assigns items and inflater after
 * construction. Rows are recycled through a CardViewHolder kept in the row's tag.
 */
package com.telrolin.adapters.employer;

import com.telrolin.R;
import app.shift.EmployerShiftListActivity;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.obvivia.views.imageviews.OSSUserIcon;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import java.util.List;

public final class CardItemAdapter extends ArrayAdapter {
    public List<EmployerShiftListActivity.ShiftItem> items;
    public LayoutInflater inflater;

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, so ids shift when items changes.
        return position;
    }

    public CardItemAdapter(Context context, int i) {
        super(context, i);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        CardViewHolder holder = null;
        // A recycled view that has no holder tag is treated like no view at all and gets a freshly
        // inflated row.
        if (convertView != null) {
            holder = (CardViewHolder) convertView.getTag();
        }
        if (holder == null) {
            holder = new CardViewHolder();
            convertView = this.inflater.inflate(2131558824, parent, false);
            holder.titleText = (OSSCustomFontTextView) convertView.findViewById(R.id.text);
            holder.subtitleText = (OSSCustomFontTextView) convertView.findViewById(R.id.message);
            holder.timeText = (OSSCustomFontTextView) convertView.findViewById(R.id.time);
            holder.footerText = (OSSCustomFontTextView) convertView.findViewById(2131362157);
            holder.avatar = (OSSUserIcon) convertView.findViewById(R.id.avatar);
            holder.colorDot = (ImageView) convertView.findViewById(R.id.dot);
            convertView.setTag(holder);
        }
        holder.avatar.setImage(this.items.get(position).iconRes);
        // Each item's color string feeds both the dot tint and the second text line's colour. It
        // must be a format that Color.parseColor accepts, or binding throws
        // IllegalArgumentException.
        holder.colorDot.setColorFilter(Color.parseColor(this.items.get(position).color));
        // The avatar background is the same fixed colour on every row.
        holder.avatar.setBackground(androidx.core.content.ContextCompat.getColor(getContext(), R.color.Orange));
        // The top text view shows the item's subtitle, the second line shows its skill and the
        // footer view shows its title.
        holder.titleText.setText(this.items.get(position).subtitle);
        holder.subtitleText.setText(this.items.get(position).skill);
        holder.subtitleText.setTextColor(Color.parseColor(this.items.get(position).color));
        holder.timeText.setText(this.items.get(position).time);
        holder.footerText.setText(this.items.get(position).title);
        return convertView;
    }

    public final class CardViewHolder {
        public OSSUserIcon avatar;
        public OSSCustomFontTextView footerText;
        public ImageView colorDot;
        public OSSCustomFontTextView subtitleText;
        public OSSCustomFontTextView timeText;
        public OSSCustomFontTextView titleText;

        public CardViewHolder() {
        }
    }
}
