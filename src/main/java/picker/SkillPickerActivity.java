/*
 * A screen for searching a skill list and choosing several skills, whose chosen items are returned
 * as SELECTED_SKILLS when it closes. Each change to the search text filters the adapter through a
 * new SkillSetFilter. SkillItemClickListener edits the selectedCount, selectedSkills and adapter
 * checked flags held here. Several load, error and lifecycle callbacks all just call refreshUi.
 */
package picker;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.telrolin.activity.BaseActivity;
import com.telrolin.rest.ApiClient2;
import com.telrolin.rest.model.OSSSkillSetItem;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import java.util.ArrayList;

import app.adapters.SkillSetAdapter;
import app.adapters.SkillSetFilter;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class SkillPickerActivity extends BaseActivity implements TextWatcher {

    public Toolbar toolbar;
    public CoordinatorLayout coordinatorLayout;
    public StickyListHeadersListView listView;
    public SkillSetAdapter adapter;
    public OSSSkillSetItem[] allSkills;

    public EditText searchField;
    public OSSCustomFontTextView countText;
    public OSSCustomFontTextView hintText;

    /**
     * The click listener uses this as the insert index into selectedSkills and as the number shown
     * in countText, so it has to stay at or below that list's size.
     */
    public int selectedCount;
    public ArrayList<OSSSkillSetItem> selectedSkills;

    /**
     * The ApiClient2 created here is not kept. selectedCount starts at 0 whatever selectedSkills
     * later holds.
     */
    public SkillPickerActivity() {
        new ApiClient2();
        selectedCount = 0;
    }

    /**
     * Needs selectedSkills, allSkills and the adapter set. Skills are matched by the int value of
     * skill_set_id, not by Integer identity. Index j of allSkills is looked up in filteredItems,
     * so this relies on filteredItems being in allSkills' order, as before any search.
     */
    public void preselectSkills() {
        for (int i = 0; i < selectedSkills.size(); i++) {
            for (int j = 0; j < allSkills.length; j++) {
                if (allSkills[j].skill_set_id.intValue() == selectedSkills.get(i).skill_set_id.intValue()) {
                    adapter.checked[adapter.allItems.indexOf(adapter.filteredItems.get(j))] = true;
                }
            }
        }
        // Refresh the list
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }

        return true;

    }

    @Override
    public void onBackPressed() {

        // Set the skills and pass them back
        Intent intent = new Intent();
        // The list is sent back as a whole on every exit, whether or not it changed.
        intent.putExtra("SELECTED_SKILLS", selectedSkills);

        // Pass the value back
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // not used
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every keystroke with the full current text, so each filter works from the whole
        // query rather than from the last edit.
        new SkillSetFilter(adapter).filter(s);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // not used
    }

    // The steps the generated subclass runs on the main thread or in the background, under the
    // names it calls them by: each is the base screen's own step.
    public void onLoadFailed() {
        // Each of these callbacks, whether load outcome, error, pause, resume or retry, only
        // redraws through refreshUi.
        refreshUi();
    }

    public void onLoadComplete() {
        refreshUi();
    }

    public void onError() {
        refreshUi();
    }

    public void resumeInBackground() {
        refreshUi();
    }

    public void pauseInBackground() {
        refreshUi();
    }

    public void onRetryRequested() {
        refreshUi();
    }

    /**
     * Does nothing; going back is handled in onBackPressed.
     */
    public void onBackPressedAction() {
    }
}
