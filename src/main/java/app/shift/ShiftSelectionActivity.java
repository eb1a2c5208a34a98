/*
 * A screen of schedule filters the user can tick. Each tap in ShiftSelectionListener updates
 * adapter.selected and selectedShifts together, and a menu action clears both. The home button
 * finishes the screen, and the toolbar navigation icon is tinted white on every resume.
 */
package app.shift;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.telrolin.activity.BaseActivity;
import com.telrolin.adapters.employer.SkillListAdapter;
import com.obvivia.views.OSSEmptyView;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import java.util.ArrayList;
import java.util.Arrays;

public class ShiftSelectionActivity extends BaseActivity {
    public SkillListAdapter adapter;
    /**
     * The chosen filters in tap order; they must match the true flags in adapter.selected, which
     * every change updates in step.
     */
    public final ArrayList<ScheduleFilter> selectedShifts = new ArrayList<>();
    public final ArrayList<ScheduleFilter> filteredShifts = new ArrayList<>();
    public final ArrayList<ScheduleFilter> tempShifts = new ArrayList<>();
    public ListView listView;
    public OSSEmptyView emptyView;
    public Toolbar toolbar;
    public OSSCustomFontTextView titleView;
    public OSSCustomFontTextView subtitleView;
    public ArrayList<String> labels;
    public ArrayList rawItems;

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == android.R.id.home) {
            finish();
            return true;
        } else if (itemId == 2131362087) {
            // Clear all selections
            Arrays.fill(this.adapter.selected, false);
            this.selectedShifts.clear();
            this.adapter.notifyDataSetChanged();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The tint is applied again on each resume, not just once.
        this.toolbar.getNavigationIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
    }
}
