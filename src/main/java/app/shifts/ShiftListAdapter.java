/*
 * RecyclerView adapter that mixes header rows and shift rows from the rows list. The view type is
 * 1 for a shift row and 0 for a header. onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder casts the holder back by the same test. checked is indexed by adapter position,
 * in step with rows, and chooses each shift row's check icon. rows and checked must be assigned
 * before the adapter is attached.
 */
package app.shifts;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.model.OSSShift;
import com.telrolin.rest.model.OSSUser;
import com.telrolin.rest.model.Shift;
import com.obvivia.views.imageviews.OSSUserIcon;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import java.util.ArrayList;

import app.camera.util.ViewInflater;
import util.DateUtils2;

public final class ShiftListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public boolean[] checked;
    public ArrayList<ListRow> rows;
    public ArrayList<OSSShift> shifts;

    @Override
    public final int getItemCount() {
        return this.rows.size();
    }

    @Override
    public final long getItemId(int n) {
        // The position doubles as the item id.
        return n;
    }

    @Override
    public final int getItemViewType(int n) {
        super.getItemViewType(n);
        // This value is what onCreateViewHolder receives, and onBindViewHolder uses the same
        // isShiftRow test to pick the holder's class.
        if (this.rows.get(n).isShiftRow) {
            return 1;
        }
        return 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int n) {
        ListRow row = this.rows.get(n);
        if (row.isShiftRow) {
            ShiftHolder shiftHolder = (ShiftHolder) viewHolder;
            // A shift row shows the assigned worker rather than the shift's own title.
            Shift shift = row.shift;
            OSSUser worker = shift.worker;
            shiftHolder.avatarIcon.bindUser(worker.name, worker.avatar_url);
            shiftHolder.titleText.setText(shift.worker.name);
            // Parses the start time and shows the full weekday and month name with the day number.
            String date = DateUtils2.formatDate(shift.start_at, "yyyy-MM-dd HH:mm:ss", "EEEE, MMMM d");
            shiftHolder.dateText.setText(date);
            // Start and end are shown separately as 12-hour times, both parsed with the same
            // source pattern.
            String startTime = DateUtils2.formatDate(shift.start_at, "yyyy-MM-dd HH:mm:ss", "h:mm a");
            shiftHolder.startTimeText.setText(startTime);
            String endTime = DateUtils2.formatDate(shift.end_at, "yyyy-MM-dd HH:mm:ss", "h:mm a");
            shiftHolder.endTimeText.setText(endTime);
            ImageView checkIcon = shiftHolder.checkIcon;
            // Both branches set an image, so a recycled holder never keeps the previous row's
            // check state.
            if (this.checked[n])
                checkIcon.setImageResource(2131231585); else
                checkIcon.setImageResource(2131231584);
        } else {
            HeaderHolder headerHolder = (HeaderHolder) viewHolder;
            // The translated template has "position" and "count" placeholders, which are replaced
            // by the row's title and its count as text. The result is then upper-cased.
            String header = LocaleManager.translateWithParams("Shift.Applicants.MatchingShifts.ForPosition", new String[]{"position", "count"}, new String[]{row.title, String.valueOf(row.count)});
            headerHolder.headerText.setText(header.toUpperCase());
            View container = headerHolder.container;
            // The background colour is applied on every bind, taking the colour from the
            // container's own context.
            container.setBackgroundColor(ContextCompat.getColor(container.getContext(), 2131100537));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int n) {
        // View type 1 builds a shift row and caches its six views in the holder.
        if (n == 1) {
            View view = ViewInflater.inflate(viewGroup, 2131558828, viewGroup, false);
            ShiftHolder shiftHolder = new ShiftHolder(view);
            shiftHolder.titleText = (OSSCustomFontTextView) view.findViewById(2131362564);
            shiftHolder.dateText = (OSSCustomFontTextView) view.findViewById(2131362570);
            shiftHolder.startTimeText = (OSSCustomFontTextView) view.findViewById(2131362996);
            shiftHolder.endTimeText = (OSSCustomFontTextView) view.findViewById(2131362986);
            shiftHolder.checkIcon = (ImageView) view.findViewById(2131363283);
            shiftHolder.avatarIcon = (OSSUserIcon) view.findViewById(2131363485);
            return shiftHolder;
        }
        // Any other view type builds a header row.
        View view = ViewInflater.inflate(viewGroup, 2131558826, viewGroup, false);
        HeaderHolder headerHolder = new HeaderHolder(view);
        headerHolder.headerText = (OSSCustomFontTextView) view.findViewById(2131362422);
        headerHolder.container = (LinearLayout) view.findViewById(2131362421);
        return headerHolder;
    }

    /**
     * Holds the header's text view and the container whose background is set on bind.
     */
    public final class HeaderHolder extends RecyclerView.ViewHolder {
        public LinearLayout container;
        public OSSCustomFontTextView headerText;

        public HeaderHolder(View view) {
            super(view);
        }
    }

    /**
     * Holds the views of a shift row, looked up once when the row is created.
     */
    public final class ShiftHolder
    extends RecyclerView.ViewHolder {
        public OSSUserIcon avatarIcon;
        public ImageView checkIcon;
        public OSSCustomFontTextView dateText;
        public OSSCustomFontTextView endTimeText;
        public OSSCustomFontTextView startTimeText;
        public OSSCustomFontTextView titleText;

        public ShiftHolder(View view) {
            super(view);
        }
    }
}
