package com.telrolin.activity.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.AppLauncher.await;

import android.app.Activity;
import android.view.View;

import app.di.ManagerSkillListFragment;
import app.di.SkillEditFragment;
import app.di.SkillPickerFragment;
import app.notifications.DashboardFragment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telrolin.R;
import com.telrolin.TelrolinApplication;
import com.telrolin.activity.profile.worker.OSSProfileSkillAddActivity_;
import com.telrolin.activity.profile.worker.OSSProfileSkillEditActivity_;
import com.telrolin.manager.PreferenceStore;
import com.telrolin.manager.ServerDataManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import testsupport.AppLauncher;

/**
 * The manager's positions (J39), opened from the manager home's More page, against the stub
 * backend (seed company c-1 with Barista at 16.50 and Line cook). Each change is checked on the
 * server and on the list's next load.
 */
@RunWith(RobolectricTestRunner.class)
public class SkillJobsTest extends ProfileJobTest {
    {
        login = "manager@example.com";
        password = "manager-pass";
        manager = true;
    }

    @Override
    @Before
    public void startApp() throws Exception {
        // The manager may have been made with an earlier test's store: global.json goes to this app's.
        ServerDataManager.instance.storage = (PreferenceStore) ((javax.inject.Provider<?>) TelrolinApplication.componentHolder.preferenceStoreProvider).get();
        super.startApp();
    }

    /** The company's position of that title as the server holds it, or null. */
    private JsonObject position(String title) {
        try {
            for (JsonElement skill : calls.call("GET", "/v2/skills", null).getAsJsonObject().getAsJsonArray("skills")) {
                if (title.equals(skill.getAsJsonObject().get("title").getAsString())) {
                    return skill.getAsJsonObject();
                }
            }
            return null;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The positions list, as the More page's row opens it, once loaded. */
    private Activity openPositions() {
        home.findViewById(0x7f0a0371).performClick(); // the More tab
        shown(home, DashboardFragment.class).ownSkillsRow.performClick();
        Activity list = AppLauncher.follow(home);
        assertEquals(OSSOwnSkillListActivity_.class, list.getClass());
        await(() -> shown(list, ManagerSkillListFragment.class).skills.size() == 2);
        return list;
    }

    /** The skill set picker of the add screen, opened from the list's add item. */
    private SkillPickerFragment openPicker(Activity add) {
        shown(add, SkillEditFragment.class).titleView.performClick();
        SkillPickerFragment picker = shown(add, SkillPickerFragment.class);
        await(() -> picker.skillAdapter != null);
        return picker;
    }

    @Test
    public void managerAddsAPositionAndEditsOneFromTheMorePage() {
        Activity list = openPositions();
        ManagerSkillListFragment positions = shown(list, ManagerSkillListFragment.class);
        // A manager who may manage the budget sees the rates.
        assertTrue(positions.adapter.showRate);

        // Add: the typed name matches no skill set, so it is taken as the new position's title.
        shadowOf(list).clickMenuItem(0x7f0a005a);
        Activity add = AppLauncher.follow(list);
        assertEquals(OSSProfileSkillAddActivity_.class, add.getClass());
        SkillPickerFragment picker = openPicker(add);
        picker.searchInput.setText("Host");
        assertEquals(View.VISIBLE, picker.addHintView.getVisibility());
        picker.addHintView.performClick();
        SkillEditFragment form = shown(add, SkillEditFragment.class);
        await(() -> form.titleView != null && "Host".equals(form.titleView.getText().toString()));
        form.descriptionInput.setText("Greets the guests");
        // The six colours sit five to a row, in cells a finger takes (48 dp high): Mark taps the third.
        await(() -> form.colorGrid.getChildCount() == 6);
        assertEquals(form.colorGrid.getChildAt(0).getTop(), form.colorGrid.getChildAt(4).getTop());
        assertTrue(form.colorGrid.getChildAt(2).getHeight() >= 48 * add.getResources().getDisplayMetrics().density);
        AppLauncher.tap(form.colorGrid.getChildAt(2));
        await(() -> form.colorAdapter.checked[2]);
        shadowOf(add).clickMenuItem(R.id.action_save);
        await(() -> position("Host") != null);
        assertEquals("Greets the guests", position("Host").get("description").getAsString());
        assertEquals(2, position("Host").get("color_index").getAsInt());
        await(add::isFinishing);
        AppLauncher.follow(list);
        await(() -> positions.skills.size() == 3);

        // Edit the first listed position, whose rate shows under its name: its description changes on the server, its rate stays.
        String title = positions.skills.get(0).getDisplayName();
        int rate = position(title).get("rate").getAsInt();
        View row = positions.listView.getChildAt(0);
        assertTrue(row.findViewById(0x7f0a047e).getTop() >= row.findViewById(0x7f0a054a).getBottom());
        app.schedule.employer.TeamScheduleJobsTest.tapRow(positions.listView, 0);
        Activity edit = AppLauncher.follow(list);
        assertEquals(OSSProfileSkillEditActivity_.class, edit.getClass());
        SkillEditFragment editForm = shown(edit, SkillEditFragment.class);
        assertEquals(String.format(java.util.Locale.getDefault(), "%.2f", rate / 100f), editForm.rateInput.getText().toString());
        AppLauncher.tap(editForm.descriptionInput);
        editForm.descriptionInput.setText("Morning bar");
        shadowOf(edit).clickMenuItem(R.id.action_save);
        await(() -> position(title).has("description") && "Morning bar".equals(position(title).get("description").getAsString()));
        assertEquals(rate, position(title).get("rate").getAsInt());
        await(edit::isFinishing);
        AppLauncher.follow(list);
        await(() -> "Morning bar".equals(positions.skills.get(0).description));
    }

    /** The filter of the skill sets (seed: hospitality, kitchen): any part of the name, in any case. */
    @Test
    public void skillSetFilterMatchesAnyPartOfTheNameAndOffersTheTypedOne() {
        Activity list = openPositions();
        shadowOf(list).clickMenuItem(0x7f0a005a);
        Activity add = AppLauncher.follow(list);
        // The picker's up arrow goes back one page, to the form, which opens it again.
        openPicker(add);
        app.schedule.employer.TeamScheduleJobsTest.tapUp(add);
        assertTrue(AppLauncher.shown(add, SkillPickerFragment.class) == null && !add.isFinishing());
        SkillPickerFragment picker = openPicker(add);
        assertEquals(2, picker.skillAdapter.getCount());
        picker.searchInput.setText("IT");
        await(() -> picker.skillAdapter.getCount() == 2);
        picker.searchInput.setText("kiT");
        await(() -> picker.skillAdapter.getCount() == 1);
        assertEquals(View.GONE, picker.addHintView.getVisibility());
        picker.searchInput.setText("bar");
        await(() -> picker.skillAdapter.getCount() == 0);
        assertEquals(View.VISIBLE, picker.addHintView.getVisibility());
        assertTrue(picker.addHintView.getText().toString().contains("bar"));
        picker.searchInput.setText("");
        await(() -> picker.skillAdapter.getCount() == 2);

        // A listed set is taken by its id, without a title of its own.
        picker.searchInput.setText("kit");
        await(() -> picker.skillAdapter.getCount() == 1);
        picker.skillList.getWrappedList().performItemClick(null, 0, 0);
        SkillEditFragment form = shown(add, SkillEditFragment.class);
        await(() -> form.isResumed() && form.titleView != null);
        shadowOf(add).clickMenuItem(R.id.action_save);
        await(() -> {
            try {
                com.google.gson.JsonArray skills = calls.call("GET", "/v2/skills", null).getAsJsonObject().getAsJsonArray("skills");
                JsonObject added = skills.get(skills.size() - 1).getAsJsonObject();
                return skills.size() == 3 && added.get("skill_set_id").getAsInt() == 2 && !added.has("title");
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
