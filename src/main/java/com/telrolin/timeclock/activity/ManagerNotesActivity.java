/*
 * Shows a shift's manager notes as swipeable pages, one NoteDetailFragment per note. init fills
 * the translated texts, hands the notes extra to NotesPagerAdapter and attaches
 * NotesPageChangeListener, which switches the button to the got-it label and sets lastPageReached
 * once the last page is shown. onCreate sets the enter transition, and onBackPressed and onPause
 * set the exit transition. The remaining methods forward request and session hooks to BaseActivity
 * methods under other names.
 */
package com.telrolin.timeclock.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telrolin.R;
import com.telrolin.activity.BaseActivity;
import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.ApiClient2;
import com.telrolin.rest.model.OSSShift;
import com.telrolin.rest.model.timeclock.Note;
import com.obvivia.views.textviews.OSSCustomFontTextView;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import app.note.NoteDetailFragment;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity
public class ManagerNotesActivity extends BaseActivity {
    public static final int START_POSITION = 0;
    public final ApiClient2 restClient = new ApiClient2();
    public @ViewById(R.id.backBtn) ImageButton backButton;
    public @ViewById(R.id.nextBtn) Button nextButton;
    public @ViewById(R.id.page_indicator) CirclePageIndicator pageIndicator;
    public @ViewById(R.id.pages) ViewPager viewPager;
    /**
     * The page listener reads the notes through this field, so init sets it before attaching the
     * listener.
     */
    public ManagerNotesActivity.NotesPagerAdapter pagerAdapter;
    /**
     * Becomes true when the last page is selected, or in init when there is exactly one note;
     * nothing here sets it back to false.
     */
    public boolean lastPageReached;
    /**
     * Must be non-null when init runs, because its size is read there; an empty list gives a pager
     * with no pages and leaves the button at Next.
     */
    @Extra public ArrayList<Note> notes;
    @ViewById public OSSCustomFontTextView extraText;
    @ViewById public OSSCustomFontTextView titleText;
    @ViewById public OSSCustomFontTextView subtitleText;
    @Extra public OSSShift shift;

    public ManagerNotesActivity() {
        this.lastPageReached = false;
    }

    /**
     * Needs the bound views and the notes extra. With three notes the button reads Next until page
     * index 2 is selected; with one note the indicator is hidden and the got-it text is set at
     * once, since that single page is never reached by a page change.
     */
    public void init() {
        this.setThemeColor(2131100493);
        this.titleText.setText(LocaleManager.translate("TimeClock.ManagerNotes.BeforeStarted"));
        this.subtitleText.setText(LocaleManager.translate("TimeClock.ManagerNotes.ReadBefore"));
        this.extraText.setVisibility(View.GONE);
        FragmentManager fm = this.getSupportFragmentManager();
        ArrayList<Note> myNotes = this.notes;
        this.pagerAdapter = new ManagerNotesActivity.NotesPagerAdapter(fm);
        // The adapter holds the same list object, and it must be set before setAdapter asks for
        // getCount.
        this.pagerAdapter.notes = myNotes;
        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.addOnPageChangeListener(new ManagerNotesActivity.NotesPageChangeListener());
        this.nextButton.setText(LocaleManager.translate("Common.Next"));
        // The indicator needs the pager to have its adapter already, which is why this follows
        // setAdapter.
        this.pageIndicator.setViewPager(this.viewPager);
        if(this.notes.size() == 1) {
            this.pageIndicator.setVisibility(View.INVISIBLE);
            this.nextButton.setText(LocaleManager.translate("TimeClock.ManagerNotes.GotIt"));
            this.lastPageReached = true;
        }

    }

    public void onBackPressed() {
        super.onBackPressed();
        // Same exit transition as in onPause, played after the finish started by super.
        this.overridePendingTransition(2130772004, 2130772011);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The enter transition is set before the layout is inflated.
        this.overridePendingTransition(2130772012, 2130772004);
        this.setContentView(2131558468);
    }

    public void onPause() {
        super.onPause();
        // Only when the screen is closing, so pausing for another screen keeps the default
        // transition.
        if (this.isFinishing()) {
            this.overridePendingTransition(2130772004, 2130772011);
        }

    }

    public final class NotesPagerAdapter extends FragmentPagerAdapter {
        public List<Note> notes;

        public NotesPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        // Creates the page fragment for the given position
        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when it holds no fragment for the position yet,
            // so each note becomes a fragment once per pager.
            NoteDetailFragment fragment = new NoteDetailFragment();
            Bundle args = new Bundle();
            Note note = this.notes.get(position);
            // The note travels in the fragment's arguments under the key "message", so it comes
            // back with the fragment after recreation.
            args.putSerializable("message", note);
            fragment.setArguments(args);
            return fragment;
        }

        // Number of pages
        @Override
        public int getCount() {
            // Reads the shared list, so the list must be set before the adapter is attached.
            return this.notes.size();
        }
    }

    public final class NotesPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
        // Called with the position of the newly shown page
        @Override
        public void onPageSelected(int position) {
            // The last index is size minus one: with four notes, selecting position 3 sets the
            // flag and the label, and swiping back afterwards leaves both as they are.
            if (position == ManagerNotesActivity.this.pagerAdapter.notes.size() - 1) {
                ManagerNotesActivity.this.lastPageReached = true;
                ManagerNotesActivity.this.nextButton.setText(LocaleManager.translate("TimeClock.ManagerNotes.GotIt"));
            }

        }
    }

    /**
     * These hooks only forward to BaseActivity methods under other names; for example
     * onRequestFailed calls onBackgroundStart and onSessionUpdated calls onForeground.
     */
    public void onRequestStarted() {
        onBackgrounded();
    }

    public void onRequestFinished() {
        onForegrounded();
    }

    public void onRequestFailed() {
        onBackgroundStart();
    }

    public void onSessionLoaded() {
        onBackgroundStop();
    }

    public void onSessionUpdated() {
        onForeground();
    }

    public void onPermissionRequested() {
        navigateToHome();
    }

    public void onVisibilityChanged(int progress, boolean show) {
        updateState(progress, show);
    }
}
