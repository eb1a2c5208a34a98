/*
 * Shows shifts in a list with sticky month headers, and each row carries a title, date, company,
 * optional rate and time range. Every date comes from a start_at string parsed as "yyyy-MM-dd
 * HH:mm:ss". The header id is built from the year and month, and consecutive rows with the same id
 * share one header. getCount and getItemId read the shifts field rather than the ArrayAdapter's
 * own storage. shifts, inflater and rateUnit must be set before the list draws.
 */
package app.adapters;

import util.DateUtils2;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.telrolin.R;
import com.telrolin.rest.model.OSSShift;
import com.telrolin.rest.model.OSSSkillList;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import java.util.ArrayList;
import java.util.Locale;

public final class ShiftAdapter extends ArrayAdapter implements StickyListHeadersAdapter {

    /**
     * Shown after a slash next to the rate, so "hour" appears as "/hour".
     */
    public String rateUnit;
    public ArrayList<OSSShift> shifts;
    public LayoutInflater inflater;

    /**
     * Passes only the context and resource to ArrayAdapter; the data the rows show lives in the
     * public fields.
     */
    public ShiftAdapter(Context context, int resource) {
        super(context, resource);
    }

    @Override
    public long getHeaderId(int position) {
        // The header id is the year and month, so a start_at in month 03 of 2024 gives 202403. The
        // same month in different years gets different ids.
        return Long.parseLong(DateUtils2.formatDate(shifts.get(position).start_at, "yyyy-MM-dd HH:mm:ss", "yyyyMM"));
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        DateHolder h;
        View v = convertView;

        // A new header view gets a holder as its tag, and a recycled one has its holder read back.
        if (v == null) {
            v = inflater.inflate(R.layout.view_shift_month_header, parent, false);
            h = new DateHolder();

            h.monthView = (OSSCustomFontTextView) v.findViewById(R.id.month);
            h.yearView = (OSSCustomFontTextView) v.findViewById(R.id.year);

            v.setTag(h);
        } else {
            h = (DateHolder) v.getTag();
        }

        // MMMM gives the full month name and yyyy the four-digit year, both taken from the same
        // start_at as the header id.
        h.monthView.setText(DateUtils2.formatDate(shifts.get(position).start_at, "yyyy-MM-dd HH:mm:ss", "MMMM"));
        h.yearView.setText(DateUtils2.formatDate(shifts.get(position).start_at, "yyyy-MM-dd HH:mm:ss", "yyyy"));

        return v;
    }

    @Override
    public int getCount() {
        return shifts.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DetailHolder h = null;
        View v = convertView;

        // A recycled view with no tag leaves h null and falls through to inflating a new row.
        if (v != null) {
            h = (DetailHolder) v.getTag();
        }

        if (h == null) {
            h = new DetailHolder();
            v = inflater.inflate(R.layout.row_worker_shift, parent, false);

            h.title = (OSSCustomFontTextView) v.findViewById(R.id.position_title);
            h.date = (OSSCustomFontTextView) v.findViewById(R.id.date);
            h.company = (OSSCustomFontTextView) v.findViewById(R.id.company);
            h.rate = (OSSCustomFontTextView) v.findViewById(R.id.rate);
            h.time = (OSSCustomFontTextView) v.findViewById(R.id.time);
            h.unit = (OSSCustomFontTextView) v.findViewById(R.id.rate_unit);

            v.setTag(h);
        }

        // With a null or empty position_title, the title is the skill name looked up by
        // skill_set_id, which must then be non-null because intValue() is called on it.
        h.title.setText(shifts.get(position).position_title != null && !shifts.get(position).position_title.equals("") ? shifts.get(position).position_title : OSSSkillList.getSkillName(shifts.get(position).skill_set_id.intValue()));
        h.date.setText(DateUtils2.formatDate(shifts.get(position).start_at, "yyyy-MM-dd HH:mm:ss", "EEE, MMM dd"));
        h.company.setText(shifts.get(position).company.name);

        // rate is divided by 100, so 1250 becomes 12.5 and is shown as "$12.50". A null rate
        // becomes 0.0 and, like any value that is not positive, hides both rate views.
        float rateValue = shifts.get(position).rate != null ? shifts.get(position).rate / 100.0f : 0.0f;
        if(rateValue > 0.0f) {
            h.unit.setVisibility(View.VISIBLE);
            h.rate.setVisibility(View.VISIBLE);
            h.unit.setText("/" + rateUnit);
            // The default locale sets the decimal separator, so some locales show "$12,50".
            h.rate.setText("$" + String.format(Locale.getDefault(), "%.2f", rateValue));
        } else {
            // INVISIBLE keeps the space of both views, so rows with and without a rate keep the
            // same layout.
            h.unit.setVisibility(View.INVISIBLE);
            h.rate.setVisibility(View.INVISIBLE);
        }

        // Only when flexi_end_at is present does the longer formatTimeRange overload receive it,
        // together with false.
        if(shifts.get(position).flexi_end_at == null) {
            h.time.setText(DateUtils2.formatTimeRange(shifts.get(position).start_at, shifts.get(position).end_at, "h:mma"));
        } else {
            h.time.setText(DateUtils2.formatTimeRange(shifts.get(position).start_at, shifts.get(position).end_at, "h:mma", shifts.get(position).flexi_end_at, false));
        }

        return v;
    }

    /**
     * Cached views of a month header.
     */
    public final class DateHolder {
        public OSSCustomFontTextView monthView;
        public OSSCustomFontTextView yearView;
    }

    /**
     * Cached views of a shift row, so a reused row skips findViewById.
     */
    public final class DetailHolder {
        public OSSCustomFontTextView title;
        public OSSCustomFontTextView date;
        public OSSCustomFontTextView company;
        public OSSCustomFontTextView rate;
        public OSSCustomFontTextView time;
        public OSSCustomFontTextView unit;
    }
}
