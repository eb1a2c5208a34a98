/*
 * Lets the user search skill sets. loadSkills asks ServerDataManager to load them, and on success
 * populateList reads the items from the SessionManager singleton into a SkillSetAdapter on a
 * sticky-header list. Text changes reported to onTextChanged filter the adapter asynchronously.
 * When nothing matches, addHintView shows a translated prompt to add the typed text as a new
 * skill, or as a position when AppUtils.useAltPrefKey is set. retry reloads the data.
 */
package app.di;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Filter;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.adapters.SkillSetAdapter;
import callbacks.ResultCallback;
import app.notifications.BaseFragment;

import com.telrolin.manager.AppUtils;
import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.ServerDataManager;
import com.telrolin.manager.SessionManager;
import com.telrolin.rest.model.OSSSkillSetItem;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import java.io.Serializable;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class SkillSearchFragment extends BaseFragment implements TextWatcher {
    /**
     * Replaced from SessionManager on each populateList; the adapter is built over this array.
     */
    public OSSSkillSetItem[] allSkills;
    public SkillSetAdapter skillAdapter;

    public EditText searchInput;
    public CoordinatorLayout coordinatorLayout;
    public OSSCustomFontTextView addHintView;
    public OSSCustomFontTextView titleView;
    public StickyListHeadersListView skillList;
    /**
     * Optional starting query, applied as a filter each time the list is built.
     */
    public String searchText;

    /**
     * Only onTextChanged reacts to edits; this callback and beforeTextChanged do nothing.
     */
    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void retry() {
        // Reloads from the server and rebuilds the list.
        this.loadSkills();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // For this item id the fragment pops itself off the back stack, and the item is still
        // passed on to the base class.
        if (item.getItemId() == 16908332) {
            this.getFragmentManager().popBackStack();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        SkillSetAdapter adapter = this.skillAdapter;
        // Before populateList has built the adapter, typing changes nothing.
        if (adapter != null) {
            // Filtering finishes asynchronously and reports back through this listener.
            adapter.getFilter().filter(text, new Filter.FilterListener() {
                @Override
                public void onFilterComplete(int count) {
                    SkillSearchFragment fragment = SkillSearchFragment.this;
                    // The view may be gone when a filter ends after the screen is left.
                    if (fragment.addHintView == null) {
                        return;
                    }
                    // Any match hides the hint. With no match the hint shows the typed text as its
                    // name parameter: typing "Welding" with no results fills "Welding" into the
                    // translated add prompt.
                    if (fragment.skillAdapter.filteredItems.size() > 0) {
                        // Visibility is only changed when it differs.
                        if (fragment.addHintView.getVisibility() == View.VISIBLE) {
                            fragment.addHintView.setVisibility(View.GONE);
                        }
                    } else {
                        if (fragment.addHintView.getVisibility() == View.GONE) {
                            fragment.addHintView.setVisibility(View.VISIBLE);
                        }

                        String hint;
                        if (AppUtils.useAltPrefKey) {
                            hint = LocaleManager.translateWithParams("Positions.TypeAhed.AddAsPosition",
                                    new String[]{"name"},
                                    new String[]{fragment.searchInput.getText().toString()});
                            fragment.addHintView.setText(hint);
                        } else {
                            hint = LocaleManager.translateWithParams("Skills.TypeAhed" +
                                            ".AddAsSkill",
                                    new String[]{"name"},
                                    new String[]{fragment.searchInput.getText().toString()});
                            fragment.addHintView.setText(hint);
                        }
                    }
                }
            });
        }
    }

    public void loadSkills() {
        // Progress goes to 0 before loading and to 100 on either outcome.
        this.setProgress(0, true);
        ServerDataManager.loadSkillSets(new ResultCallback() {
            @Override
            public void onSuccess(Serializable value) {
                String result = (String) value;
                SkillSearchFragment fragment = SkillSearchFragment.this;
                fragment.setProgress(100, true);
                // On success the list is rebuilt from the session data.
                fragment.populateList();
            }

            @Override
            public void onError(String s) {
                SkillSearchFragment fragment = SkillSearchFragment.this;
                // The error string is used as a translation key for the snackbar text.
                fragment.showSnackbar(fragment.coordinatorLayout, LocaleManager.translate(s));
                fragment.setProgress(100, true);
            }
        });
    }

    public void populateList() {
        // Preconditions: skillList, addHintView and searchInput must be bound, and SessionManager
        // must hold the items. A null array makes the loop below throw.
        this.allSkills = SessionManager.getInstance().skillSetItems;
        this.skillAdapter = new SkillSetAdapter(this.getActivity(), this.allSkills);
        this.skillList.setAdapter(this.skillAdapter);
        // The hint starts hidden on every rebuild.
        this.addHintView.setVisibility(View.GONE);
        // A preset searchText filters the adapter. The match check below uses searchInput's
        // current text instead.
        if (this.searchText != null && this.searchText.length() > 0) {
            SkillSetAdapter skillAdapter = this.skillAdapter;
            skillAdapter.getFilter().filter(this.searchText);
        }

        OSSSkillSetItem[] skills = this.allSkills;
        int length = skills.length;

        int index;
        // Case-insensitive substring match on each name. With input "wel", an entry named
        // "Welding" matches, the hint stays hidden and the method returns at the first match.
        for (index = 0; index < length; ++index) {
            if (skills[index].name.toLowerCase().contains(
                    this.searchInput.getText().toString().toLowerCase())) {
                if (this.addHintView.getVisibility() == View.VISIBLE) {
                    this.addHintView.setVisibility(View.GONE);
                }

                return;
            }
        }

        // Reached only when no entry matches, so the hint offers to add the typed text.
        if (this.addHintView.getVisibility() == View.GONE) {
            this.addHintView.setVisibility(View.VISIBLE);
        }

        String hint;
        // Position mode uses the position wording and skill mode the skill wording, both with the
        // typed text as name.
        if (AppUtils.useAltPrefKey) {
            hint = LocaleManager.translateWithParams("Positions.TypeAhed.AddAsPosition",
                    new String[]{"name"},
                    new String[]{this.searchInput.getText().toString()});
            this.addHintView.setText(hint);
        } else {
            hint = LocaleManager.translateWithParams("Skills.TypeAhed.AddAsSkill",
                    new String[]{"name"},
                    new String[]{this.searchInput.getText().toString()});
            this.addHintView.setText(hint);
        }
    }

    /** A failed load is reported in a snackbar. */
    public void showSnackbar(CoordinatorLayout layout, String message) {
        // Forwards the layout and message to the base showError.
        showError(layout, message);
    }
}
