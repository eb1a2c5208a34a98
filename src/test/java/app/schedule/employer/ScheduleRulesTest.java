package app.schedule.employer;

import android.content.Intent;

import app.schedule.SortComparator;
import app.shift.ScheduleFilter;

import com.telrolin.R;
import com.telrolin.activity.shift.employer.FilterPositionActivity_;
import com.telrolin.manager.SessionManager;
import employers.EmployerList;
import com.telrolin.rest.model.OSSSkillSetItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the team schedule rests on: filters, their ids and order, week pages, the day summary. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleRulesTest {

    @After
    public void tearDown() {
        SessionManager.instance = null;
    }

    private static OSSSkillSetItem skill(String id, String title) {
        OSSSkillSetItem item = new OSSSkillSetItem();
        item.id = id;
        item.title = title;
        item.name = title;
        return item;
    }

    private static ScheduleFilter position(String id) {
        ScheduleFilter filter = new ScheduleFilter();
        filter.type = ScheduleFilter.FilterType.POSITION;
        filter.skillSetItem = skill(id, id);
        return filter;
    }

    @Test
    public void filtersBecomeCommaListsOfPositionIdsAndSectionNames() {
        SessionManager.getInstance().extraItems = new ArrayList<>(Arrays.asList(position("sk-1"),
                new ScheduleFilter(5, ScheduleFilter.FilterType.SECTION, "Bar"), position("sk-2"),
                new ScheduleFilter(7, ScheduleFilter.FilterType.OFFSITE_LOCATION, "Dock")));
        EmployerScheduleFragment page = new EmployerScheduleFragment();
        page.loadFilterIds();
        assertEquals("sk-1,sk-2", page.positionFilter);
        assertEquals("Bar", page.sectionFilter);

        // Without a filter of a kind that kind is not sent.
        SessionManager.getInstance().extraItems = new ArrayList<>(Collections.singletonList(position("sk-9")));
        page.loadFilterIds();
        assertEquals("sk-9", page.positionFilter);
        assertNull(page.sectionFilter);
    }

    @Test
    public void comparatorSortsPositionsByNameIgnoringCaseAndFiltersByLabel() {
        List<OSSSkillSetItem> skills = new ArrayList<>(Arrays.asList(skill("1", "line cook"), skill("2", "Barista"), skill("3", "Host")));
        Collections.sort(skills, new SortComparator(0));
        assertEquals("2", skills.get(0).id);
        assertEquals("3", skills.get(1).id);
        assertEquals("1", skills.get(2).id);

        List<ScheduleFilter> places = new ArrayList<>(Arrays.asList(new ScheduleFilter(1, ScheduleFilter.FilterType.OFFSITE_LOCATION, "Pier"),
                new ScheduleFilter(2, ScheduleFilter.FilterType.OFFSITE_LOCATION, "Annex")));
        Collections.sort(places, new SortComparator(1));
        assertEquals("Annex", places.get(0).label);
    }

    @Test
    public void filterScreenNumbersItsRowsAndKeepsASelectedPlaceThatIsGone() {
        EmployerList.CurrentSite site = new EmployerList.CurrentSite();
        site.skillSets = new ArrayList<>(Arrays.asList(skill("sk-2", "Line cook"), skill("sk-1", "Barista")));
        site.sections = new ArrayList<>(Collections.singletonList("bar"));
        SessionManager.getInstance().selectedMenuItem = site;
        ScheduleFilter chosenPlace = new ScheduleFilter(3, ScheduleFilter.FilterType.OFFSITE_LOCATION, "Old pier");
        ScheduleFilter chosenPosition = new ScheduleFilter(1, ScheduleFilter.FilterType.POSITION, null);
        SessionManager.getInstance().extraItems = new ArrayList<>(Arrays.asList(chosenPlace, chosenPosition));
        Intent intent = new Intent().putExtra("offsiteLocations", new ArrayList<>(Arrays.asList("Dock", "Annex")));

        FilterPositionActivity_ screen = Robolectric.buildActivity(FilterPositionActivity_.class, intent).setup().get();

        // Positions header, the positions by name, the sections header and the capitalised
        // section, the places header, then the places by name: Annex, Dock and the chosen place
        // that is not offered any more.
        List<?> rows = screen.rawItems;
        assertEquals(9, rows.size());
        assertEquals(ScheduleFilter.FilterType.HEADER, ((ScheduleFilter) rows.get(0)).type);
        assertEquals("sk-1", ((ScheduleFilter) rows.get(1)).skillSetItem.id);
        assertEquals("Bar", ((ScheduleFilter) rows.get(4)).label);
        assertEquals(ScheduleFilter.FilterType.HEADER, ((ScheduleFilter) rows.get(5)).type);
        assertEquals("Annex", ((ScheduleFilter) rows.get(6)).label);
        assertEquals("Old pier", ((ScheduleFilter) rows.get(8)).label);
        // The chosen rows come back checked: the position by its id, the place by its new row.
        assertTrue(screen.adapter.selected[1]);
        assertTrue(screen.adapter.selected[8]);
        assertFalse(screen.adapter.selected[7]);

        // "Show result" hands the selection back under the key the schedule reads.
        screen.subtitleView.performClick();
        ArrayList<?> result = (ArrayList<?>) org.robolectric.Shadows.shadowOf(screen).getResultIntent()
                .getSerializableExtra(screen.getString(R.string.dismissed));
        assertEquals(2, result.size());
    }
}
