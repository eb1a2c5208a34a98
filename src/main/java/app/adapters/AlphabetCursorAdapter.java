/*
 * Shows the text in column 1 of each cursor row as a list row, grouped under sticky headers that
 * show the text's first letter in upper case. The caller sets the public cursor, highlighted and
 * inflater fields after construction. getCount, getView and both header methods read this cursor
 * field, not the cursor handed to the base adapter. Each method moves the cursor to the row first,
 * so a row's text and its header letter always come from the same row.
 */
package app.adapters;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;

import androidx.annotation.NonNull;

import com.telrolin.R;
import com.obvivia.views.textviews.OSSCustomFontTextView;

public final class AlphabetCursorAdapter extends SimpleCursorAdapter implements StickyListHeadersAdapter {
    /**
     * Every method here reads this field instead of the constructor's cursor, so it must be set
     * before the list asks for its count.
     */
    public Cursor cursor;
    /**
     * Holds one flag per cursor row, indexed by position. Its length must be at least the cursor's
     * count, or getView fails.
     */
    public boolean[] highlighted;
    public boolean sectionsEnabled;
    public LayoutInflater inflater;

    public AlphabetCursorAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
        super(context, layout, c, from, to, flags);
    }

    @Override
    public int getCount() {
        return cursor.getCount();
    }

    @Override
    public Object getItem(int position) {
        cursor.moveToPosition(position);
        // Column 1 supplies the row text and the header letter, so the item, the row and its
        // header all agree.
        return cursor.getString(1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        cursor.moveToPosition(position);
        ItemViewHolder itemViewHolder;
        if (convertView == null) {
            itemViewHolder = new ItemViewHolder();
            convertView = inflater.inflate(R.layout.item_section_profile, parent, false);
            itemViewHolder.nameText = (OSSCustomFontTextView) convertView.findViewById(R.id.textView_sectionProfile_firstLetter);
            itemViewHolder.checkIcon = (ImageView) convertView.findViewById(R.id.imageView_sectionProfile_check);
            // The holder is stored as the tag so that a recycled row skips the view lookups in the
            // else branch.
            convertView.setTag(itemViewHolder);
        } else {
            itemViewHolder = (ItemViewHolder) convertView.getTag();
        }
        itemViewHolder.nameText.setText(cursor.getString(1));
        // Visibility is set in both branches because a recycled row may still show the previous
        // row's check icon.
        if(!highlighted[position]) {
            itemViewHolder.checkIcon.setVisibility(View.GONE);
        }
        else {
            itemViewHolder.checkIcon.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    public final class SectionViewHolder {
        public OSSCustomFontTextView sectionLabel;
    }

    public final class ItemViewHolder {
        public OSSCustomFontTextView nameText;
        public ImageView checkIcon;
    }

    // Rows are grouped by the upper-cased first letter of the name column
    @Override
    public long getHeaderId(int position) {
        cursor.moveToPosition(position);
        // The text in column 1 must be non-empty. Example: "maria" becomes "MARIA", its first char
        // is 'M', and the id is 77, the char code widened to long.
        return cursor.getString(1).toUpperCase().subSequence(0, 1).charAt(0);
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        cursor.moveToPosition(position);
        SectionViewHolder sectionViewHolder;
        if (convertView == null) {
            sectionViewHolder = new SectionViewHolder();
            convertView = inflater.inflate(R.layout.item_floating_symble, parent, false);
            sectionViewHolder.sectionLabel = (OSSCustomFontTextView) convertView.findViewById(R.id.floating_symbol_view);
            convertView.setTag(sectionViewHolder);
        } else {
            sectionViewHolder = (SectionViewHolder) convertView.getTag();
        }
        // The header text must use the same rule as getHeaderId, so each header matches
        // its group.
        String sectionText = "" + cursor.getString(1).toUpperCase().subSequence(0, 1).charAt(0);
        sectionViewHolder.sectionLabel.setText(sectionText);
        return convertView;
    }
}
