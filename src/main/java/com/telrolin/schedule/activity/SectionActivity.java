/*
 * Shows a checklist of section names and returns the checked ones to its caller. sectionNames and
 * selectedSectionNames must both be set before init runs, because the adapter sizes its checked
 * array from the first list and the pre-check loop iterates the second. The adapter's checked
 * flags hold the whole selection. SectionItemClickListener toggles them, and
 * returnSelectedSections turns them into the result on back or Up. In readOnly mode taps are not
 * handled and the save button is hidden, but the pre-checked list is still returned.
 */
package com.telrolin.schedule.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.telrolin.R;
import com.telrolin.activity.BaseActivity;
import com.telrolin.manager.LocaleManager;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;

@EActivity
public class SectionActivity extends BaseActivity {
    @Extra
    public boolean readOnly;
    public ArrayList<String> sectionNames;
    public ArrayList<String> selectedSectionNames;
    @ViewById
    public OSSCustomFontTextView titleText;
    @ViewById
    public Toolbar toolbar;
    @ViewById
    public ListView sectionList;
    @ViewById
    public Button saveButton;
    public SectionAdapter adapter;

    @AfterViews
    public final void init() {
        this.setSupportActionBar(this.toolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setDisplayShowTitleEnabled(false);
        saveButton.setText(LocaleManager.translate("Common.Save"));
        String title = LocaleManager.translate("Scheduler.Shift.AssignShift" +
                ".Sections");
        this.titleText.setText(title);
        // The cast requires this instance to be a SectionActivity_, the type that both the adapter
        // and the listener take.
        final SectionActivity_ activity = (SectionActivity_) this;
        this.adapter = new SectionAdapter(activity);
        // Pre-check the sections that were already selected
        for (final String s : this.selectedSectionNames) {
            // indexOf finds only the first equal name, and a name listed twice in
            // selectedSectionNames is toggled twice, so it ends unchecked.
            final int index = this.sectionNames.indexOf(s);
            if (index != -1) {
                final SectionAdapter adapter = this.adapter;
                if (index < this.sectionNames.size()) {
                    // Flipping the flag checks it here because every flag starts false, apart from
                    // the duplicate case.
                    adapter.checked[index] = !adapter.checked[index];
                    adapter.notifyDataSetChanged();
                }
            }
        }
        this.sectionList.setAdapter(this.adapter);
        if (!this.readOnly) {
            this.sectionList.setOnItemClickListener(new SectionItemClickListener(activity));
        }

        else {
            this.saveButton.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onBackPressed() {
        // The result is set before super.onBackPressed ends the screen, so the caller receives it.
        this.returnSelectedSections();
        super.onBackPressed();
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        // Any item other than the Up button gets the default handling; Up returns the selection
        // and finishes.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        this.returnSelectedSections();
        this.finish();
        return true;
    }

    public final void returnSelectedSections() {
        final Intent intent = new Intent();
        final String key = this.getString(R.string.selected_sections_key);
        final SectionAdapter adapter = this.adapter;
        final ArrayList<String> list = new ArrayList<String>();
        // The result keeps sectionNames order; for example, names [A, B, C] with flags [true,
        // false, true] give [A, C].
        for (int i = 0; i < adapter.checked.length; ++i) {
            if (adapter.checked[i]) {
                list.add(SectionActivity.this.sectionNames.get(i));
            }
        }
        intent.putExtra(key, list);
        this.setResult(Activity.RESULT_OK, intent);
    }

    /**
     * Holds one checked flag per section name, in sectionNames order; the array length is fixed
     * when the adapter is built.
     */
    public final class SectionAdapter extends ArrayAdapter<String> {
        public final LayoutInflater inflater;
        public final boolean[] checked;

        public SectionAdapter(final SectionActivity_ activity) {
            // Built with resource 0 and no backing items; getCount and getView read sectionNames
            // directly instead.
            super(activity, 0);
            this.inflater = LayoutInflater.from(SectionActivity.this);
            this.checked = new boolean[SectionActivity.this.sectionNames.size()];
        }

        @Override
        public final int getCount() {
            return SectionActivity.this.sectionNames.size();
        }

        @Override
        public final View getView(final int n, View inflate, final ViewGroup viewGroup) {
            ViewHolder tag;
            // A recycled row reuses the holder stored in its tag instead of looking up its views
            // again.
            if (inflate == null) {
                tag = new ViewHolder();
                inflate = this.inflater.inflate(2131558694, viewGroup, false);
                tag.label = (OSSCustomFontTextView) inflate.findViewById(2131363146);
                tag.checkIcon = (ImageView) inflate.findViewById(2131363283);
                inflate.setTag((Object) tag);
            } else {
                tag = (ViewHolder) inflate.getTag();
            }
            tag.label.setText((CharSequence) SectionActivity.this.sectionNames.get(n));
            // One of two image resources is chosen from the row's flag, so calling
            // notifyDataSetChanged after a toggle redraws the icon.
            if (!this.checked[n]) {
                tag.checkIcon.setImageResource(2131231584);
            } else {
                tag.checkIcon.setImageResource(2131231585);
            }
            return inflate;
        }

        public final class ViewHolder {
            public OSSCustomFontTextView label;
            public ImageView checkIcon;
        }
    }
}
