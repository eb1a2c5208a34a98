/*
 * Checks four timecard rules under Robolectric: how durations are written, where date headers go
 * in the approval list, how a running timecard's screen totals its segments, and which times a
 * timecard without an adjusted section shows. Each test builds its timecards from JSON with Gson,
 * so the JSON keys must match the model's field names, and keys left out stay null or zero.
 */
package app.timecard2;

import android.content.Intent;

import com.google.gson.Gson;
import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.model.timecard.OSSTimecard;
import com.telrolin.timeclock.activity.ViewTimeClockActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import app.timecard.model.TimecardEntry;
import app.timecard3.TimecardBaseFragment;
import util.DateUtils2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules the timecard jobs rest on: durations, date headers, and a running timecard's totals. */
@RunWith(RobolectricTestRunner.class)
public class TimecardRulesTest {

    /**
     * Gson fills only the fields named in the JSON, so each test sets just what its rule reads.
     */
    private static OSSTimecard card(String json) {
        return new Gson().fromJson(json, OSSTimecard.class);
    }

    @Test
    public void durationsShowHoursAndMinutesWithoutTheSign() {
        // The unit suffixes come from the same translation keys, so the expected strings hold
        // whatever text the translations give.
        String h = LocaleManager.translate("Common.Duration.Hour.Short");
        String m = LocaleManager.translate("Common.Duration.Minute.Short");
        // 125 minutes is 2 whole hours and 5 left over.
        assertEquals("2" + h + " 5" + m, TimecardBaseFragment.formatDuration(125));
        // -90 minutes gives the same text as 90: the sign is dropped.
        assertEquals("1" + h + " 30" + m, TimecardBaseFragment.formatDuration(-90));
        // Under an hour, only the minutes part is shown.
        assertEquals("45" + m, TimecardBaseFragment.formatDuration(45));
        // Exactly 120 minutes shows the hours with no "0" minutes part.
        assertEquals("2" + h, TimecardBaseFragment.formatDuration(120));
        // Zero still shows "0" minutes rather than an empty string.
        assertEquals("0" + m, TimecardBaseFragment.formatDuration(0));
    }

    @Test
    public void eachDateGetsOneHeaderBeforeItsFirstTimecard() {
        ArrayList<OSSTimecard> cards = new ArrayList<>();
        // Cards a and b share 2026-12-14 and c is on 2026-12-15, so two distinct dates are
        // expected.
        cards.add(card("{\"id\":\"a\",\"adjusted\":{\"start_time\":\"2026-12-14 09:00:00\"}}"));
        cards.add(card("{\"id\":\"b\",\"adjusted\":{\"start_time\":\"2026-12-14 13:00:00\"}}"));
        cards.add(card("{\"id\":\"c\",\"adjusted\":{\"start_time\":\"2026-12-15 09:00:00\"}}"));
        LinkedHashMap<String, Integer> byDate = TimecardApprovalsFragment.groupByDate(cards);
        assertEquals(2, byDate.size());
        ArrayList<TimecardEntry> items = new ArrayList<>();
        for (OSSTimecard c : cards) {
            TimecardEntry entry = new TimecardEntry();
            entry.isTimecard = true;
            entry.timecard = c;
            items.add(entry);
        }
        // The headers are inserted into items itself: three cards plus two headers make five
        // entries, with each header directly before the first card of its date.
        TimecardApprovalsFragment.addDateHeaders(byDate, items);
        assertEquals(5, items.size());
        assertFalse(items.get(0).isTimecard);
        assertEquals("a", items.get(1).timecard.id);
        assertEquals("b", items.get(2).timecard.id);
        assertFalse(items.get(3).isTimecard);
        // The header text is the card's start reformatted as weekday, day, month and year, built
        // here with the same helper so the test is not tied to one locale's day names.
        assertEquals(DateUtils2.convertDateFormat("2026-12-15 09:00:00", "yyyy-MM-dd HH:mm:ss", "EEEE, dd MMM yyyy"), items.get(3).dateHeader);
        assertEquals("c", items.get(4).timecard.id);
    }

    @Test
    public void theRunningTimecardTotalsWorkAndEachKindOfBreak() {
        // Work is 120 + 90 = 210 minutes, the paid break is 15 and the unpaid break is 30; the
        // status says the worker is on a paid break now.
        OSSTimecard running = card("{\"id\":\"tc-9\",\"status\":\"paid_break\",\"actual\":{\"start_time\":\"2026-12-15 08:00:00\"},"
                + "\"segments\":[{\"type\":\"work\",\"duration\":120},{\"type\":\"unpaid_break\",\"duration\":30},"
                + "{\"type\":\"work\",\"duration\":90},{\"type\":\"paid_break\",\"duration\":15}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewTimeClockActivity_.class).putExtra("ossTimecard", running);
        // Only create() runs, so the test calls reloadTimecard itself and then drains the main
        // looper so the labels are set before they are read.
        ViewTimeClockActivity_ screen = Robolectric.buildActivity(ViewTimeClockActivity_.class, intent).create().get();
        screen.reloadTimecard();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // 210 minutes of work; the paid break goes to the break label and the unpaid one to the
        // lunch label.
        assertEquals(DateUtils2.formatDuration(210), screen.totalLabel.getText().toString());
        assertEquals(DateUtils2.formatDuration(15), screen.breakLabel.getText().toString());
        assertEquals(DateUtils2.formatDuration(30), screen.lunchLabel.getText().toString());
        // On a break the break button brings the worker back and the others are hidden.
        assertTrue(screen.lunchButton.getVisibility() != android.view.View.VISIBLE);
    }

    @Test
    public void aTimecardWithoutAnAdjustedSectionShowsItsActualTimes() {
        androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        app.timecard3.TimecardFragment screen = new app.timecard3.TimecardFragment();
        // commitNow attaches the fragment at once, so its views exist before the reply arrives.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, screen).commitNow();
        // The reply nests the card under "timecard" and has only an "actual" section, with no
        // "adjusted" one.
        OSSTimecard reply = card("{\"timecard\":{\"id\":\"tc-7\",\"location\":{\"name\":\"Downtown\"},\"shift\":{\"scheduled\":false},"
                + "\"actual\":{\"start_time\":\"2026-12-14 09:00:00\",\"end_time\":\"2026-12-14 17:00:00\",\"unpaid_break\":30,\"duration_paid\":450}}}");
        // The reply is handed straight to the callback's success path, with no network call.
        new app.di.TypedRetrofitCallback(screen, 7).onSuccess(retrofit2.Response.success(reply));
        // The label views show the actual start and end, 9:00 and 17:00, in 12-hour form.
        assertEquals("9:00 AM", screen.breakLabelView.getText().toString());
        assertEquals("5:00 PM", screen.breakValueView.getText().toString());
    }
}
