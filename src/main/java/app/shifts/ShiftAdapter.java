/*
 * ListView adapter over the shifts list that shows a title, date, time range and company for each
 * shift. getView reuses row views through a holder stored in the view's tag, so findViewById runs
 * only when a row is inflated. The constructor sets neither inflater nor shifts, so both must be
 * assigned before the list asks for its count or its views.
 */
package app.shifts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.telrolin.rest.model.OSSCompany;
import com.telrolin.rest.model.OSSShift;
import com.obvivia.views.imageviews.OSSUserIcon;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import java.util.ArrayList;

import util.DateUtils2;

public final class ShiftAdapter extends ArrayAdapter {
    public LayoutInflater inflater;
    public ArrayList<OSSShift> shifts;

    @Override
    public final int getCount() {
        return this.shifts.size();
    }

    @Override
    public final long getItemId(int n) {
        // The item id is simply the position, so ids are not stable when the list changes.
        return n;
    }

    @Override
    public final View getView(int n, View view, ViewGroup viewGroup) {
        Object object;
        // A recycled view carries its holder in its tag. A null view, or one with no tag, falls
        // through to inflating a new row.
        if (view != null) {
            object = (ShiftViewHolder) view.getTag();
        } else {
            object = null;
        }
        if (object == null) {
            object = new ShiftViewHolder();
            // With attachToRoot set to false, the parent supplies layout params but the list
            // attaches the row itself.
            view = this.inflater.inflate(2131558822, viewGroup, false);
            ((ShiftViewHolder) object).titleText = (OSSCustomFontTextView) view.findViewById(2131362875);
            ((ShiftViewHolder) object).dateText = (OSSCustomFontTextView) view.findViewById(2131362187);
            ((ShiftViewHolder) object).companyText = (OSSCustomFontTextView) view.findViewById(2131362133);
            ((ShiftViewHolder) object).timeText = (OSSCustomFontTextView) view.findViewById(2131363285);
            ((ShiftViewHolder) object).companyIcon = (OSSUserIcon) view.findViewById(2131363485);
            // Keeping the holder in the tag lets later calls for this view skip the five lookups
            // above.
            view.setTag(object);
        }
        OSSShift oSSShift = this.shifts.get(n);
        ((ShiftViewHolder) object).titleText.setText(oSSShift.getDisplayTitle());
        // start_at is parsed with the pattern "yyyy-MM-dd HH:mm:ss" and reformatted as an
        // abbreviated weekday, day number and abbreviated month.
        String date = DateUtils2.formatDate(oSSShift.start_at, "yyyy-MM-dd HH:mm:ss", "EEE d MMM");
        ((ShiftViewHolder) object).dateText.setText(date);
        // The range runs from start to end in 12-hour "h:mm a" form; flexi_end_at and the false
        // flag are passed on unchanged.
        String time = DateUtils2.formatTimeRange(oSSShift.start_at, oSSShift.end_at, "h:mm a", oSSShift.flexi_end_at, false);
        ((ShiftViewHolder) object).timeText.setText(time);
        ((ShiftViewHolder) object).companyText.setText(oSSShift.company.name);
        OSSUserIcon companyIcon = ((ShiftViewHolder) object).companyIcon;
        OSSCompany oSSCompany = oSSShift.company;
        // The company's name and avatar URL drive the icon, alongside the name shown as text.
        companyIcon.bindUser(oSSCompany.name, oSSCompany.avatar_url);
        return view;
    }

    public ShiftAdapter(Context context, int n) {
        super(context, n);
    }

    /**
     * Holds the five views looked up once for each inflated row.
     */
    public final class ShiftViewHolder {
        public OSSUserIcon companyIcon;
        public OSSCustomFontTextView companyText;
        public OSSCustomFontTextView dateText;
        public OSSCustomFontTextView timeText;
        public OSSCustomFontTextView titleText;
    }
}
