/*
 * Lists skill-set items under sticky single-letter headers, with a text filter and a checkmark on
 * each item. allItems holds every item in its given order, and filteredItems holds the subset
 * shown now. checked is indexed by position in allItems, so a row's check state is found by
 * looking up its item in allItems. When an item has no name, its name comes from the skill list
 * lookup by skill_set_id.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

import com.telrolin.R;
import com.telrolin.rest.model.OSSSkillList;
import com.telrolin.rest.model.OSSSkillSetItem;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import java.util.ArrayList;
import java.util.Arrays;

public final class SkillSetAdapter extends ArrayAdapter implements StickyListHeadersAdapter, Filterable {

    public final LayoutInflater inflater;
    public final ArrayList<OSSSkillSetItem> allItems;
    public final boolean[] checked;
    /**
     * Starts as the very same list as allItems; the filter later points it at a new list and
     * leaves allItems untouched.
     */
    public ArrayList<OSSSkillSetItem> filteredItems;

    public SkillSetAdapter(Context c, OSSSkillSetItem[] data) {
        // The data also reaches ArrayAdapter, but getCount and getItem read filteredItems instead.
        super(c, R.layout.row_worker_skill_set2, R.id.skill_name, data);
        inflater = LayoutInflater.from(c);
        // both start out as the same list instance
        allItems = filteredItems = new ArrayList<>(Arrays.asList(data));
        // One flag per item, in the order of data, all false at first.
        checked = new boolean[data.length];
    }

    @Override
    public long getHeaderId(int position) {
        OSSSkillSetItem i = filteredItems.get(position);
        String n = i.name;

        if(n == null) {
            n = OSSSkillList.getSkillName(i.skill_set_id.intValue());
        }

        // The header id is the character code of the name's first character, so "Welding" gives 87
        // ('W'). Upper and lower case letters get different ids, and the name must not be empty.
        return n.subSequence(0, 1).charAt(0);
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        LetterHolder h;
        View v = convertView;

        if (v == null) {
            h = new LetterHolder();

            v = inflater.inflate(R.layout.row_worker_skill_set_section_header2, parent, false);
            h.letterView = (OSSCustomFontTextView) v.findViewById(R.id.letter);

            v.setTag(h);
        } else {
            h = (LetterHolder) v.getTag();
        }

        // Casting the id back to a char shows the same first character that the grouping used.
        String letter = "" + (char) getHeaderId(position);
        h.letterView.setText(letter);

        return v;
    }

    @Override
    public int getCount() {
        return filteredItems.size();
    }

    @Override
    public Object getItem(int position) {
        return filteredItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder h;
        View v = convertView;

        // A new row gets a holder as its tag, and a recycled one has its holder read back.
        if (v == null) {
            h = new ItemHolder();

            v = inflater.inflate(R.layout.row_worker_skill_set2, parent, false);
            h.nameView = (OSSCustomFontTextView) v.findViewById(R.id.skill_name);
            h.checkIcon = (ImageView) v.findViewById(R.id.check_icon);

            v.setTag(h);
        } else {
            h = (ItemHolder) v.getTag();
        }

        OSSSkillSetItem i = filteredItems.get(position);
        String n = i.name;

        if(n == null) {
            n = OSSSkillList.getSkillName(i.skill_set_id.intValue());
        }

        h.nameView.setText(n);

        // filteredItems holds the same objects as allItems, so indexOf finds each shown item. If
        // two items in allItems are equal, the first one's flag is used for both.
        int realPosition = allItems.indexOf(filteredItems.get(position));
        if (!checked[realPosition]) {
            h.checkIcon.setImageResource(R.drawable.empty_outlined_checkmark);
        } else {
            h.checkIcon.setImageResource(R.drawable.outlined_checkmark);
        }

        return v;
    }

    @Override
    public Filter getFilter() {
        // Each call creates a new filter, which reads allItems and replaces filteredItems of this
        // adapter.
        return new SkillSetFilter(this);
    }

    public final class LetterHolder {
        public OSSCustomFontTextView letterView;
    }

    public final class ItemHolder {
        public OSSCustomFontTextView nameView;
        public ImageView checkIcon;
    }
}
