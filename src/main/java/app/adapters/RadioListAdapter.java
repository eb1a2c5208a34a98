/*
 * Fills rows that each hold a text label and a radio button, and reuses rows through a holder
 * stored as the view's tag. On every bind, the checked array, indexed by position, sets each
 * button's state. The adapter reads that array but never changes it. inflater, labels and checked
 * must be set before the list draws, with checked at least as long as labels.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.telrolin.R;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import java.util.List;

public final class RadioListAdapter extends BaseAdapter {

    public LayoutInflater inflater;
    public List<String> labels;
    public boolean[] checked;

    @Override
    public int getCount() {
        return labels.size();
    }

    @Override
    public Object getItem(int i) {
        return labels.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        RadioRowHolder holder = null;

        // A recycled view with no tag leaves holder null and falls through to inflating a new row.
        if(convertView != null) {
            holder = (RadioRowHolder) convertView.getTag();
        }

        if (holder == null) {
            holder = new RadioRowHolder();
            convertView = inflater.inflate(R.layout.row_radio, parent, false);

            holder.labelView = (OSSCustomFontTextView) convertView.findViewById(R.id.label);
            holder.radio = (RadioButton) convertView.findViewById(R.id.toggle);

            convertView.setTag(holder);
        }

        holder.labelView.setText(labels.get(position));

        // The state is set both ways on each bind, because a reused row may still show the
        // previous item's check.
        if(checked[position]) {
            holder.radio.setChecked(true);
        } else {
            holder.radio.setChecked(false);
        }

        return convertView;
    }

    /**
     * Caches the two child views so a reused row skips findViewById.
     */
    public final class RadioRowHolder {
        public OSSCustomFontTextView labelView;
        public RadioButton radio;
    }
}
