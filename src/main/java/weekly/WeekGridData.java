/*
 * Serves a list of cell rows to a list view: getCount and getItem read rows directly, and getView
 * builds a new horizontal LinearLayout on each call, with one equal-width TextView per cell.
 * Header cells show their title in bold in their color. Shift cells show the time, then the title
 * on a second line when there is one, over a background of their color. Any other cell stays blank
 * but keeps its slot. context must be set before getView runs.
 */
package weekly;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The weekly grid: one list row per grid row, seven cells a row, one per day. A cell is a position
 * header, a shift (time and name) or empty.
 */
public final class WeekGridData extends BaseAdapter {

    public static final class Cell {
        public final int type;
        public boolean isHeader;
        public boolean highlighted;
        public String title;
        public String time;
        public String color;

        /**
         * A cell made without a type gets type -1.
         */
        public Cell() {
            this(-1);
        }

        public Cell(int type) {
            this.type = type;
        }
    }

    public Context context;
    public int maxRows;
    public ArrayList<ArrayList<Cell>> rows = new ArrayList<>();

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (Cell cell : rows.get(position)) {
            TextView text = new TextView(context);
            // Width 0 with weight 1 splits the row evenly, so seven cells each take a seventh of
            // it.
            text.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            text.setGravity(Gravity.CENTER_HORIZONTAL);
            text.setTextSize(10f);
            if (cell.isHeader) {
                text.setText(cell.title);
                text.setTypeface(Typeface.DEFAULT_BOLD);
                // color must be a string Color.parseColor accepts, such as "#RRGGBB"; any other
                // value throws here and in the shift branch below.
                text.setTextColor(Color.parseColor(cell.color));
            } else if (cell.time != null) {
                text.setText(cell.title == null ? cell.time : cell.time + "\n" + cell.title);
                text.setTextColor(Color.BLACK);
                text.setBackgroundColor(Color.parseColor(cell.color));
            }
            row.addView(text);
        }
        return row;
    }
}
