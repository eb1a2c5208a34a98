/*
 * Drives the worker's shift detail screen under Robolectric with shifts built in code, and checks
 * what the screen exposes afterwards. Each case builds a shift with shift(), then opens a fresh
 * screen with screen(), which passes the shift as the "ossShift" extra and drains the main looper.
 * It then reads back menu options, menu visibility, button labels or views. The before-hook resets
 * the static manager-mode flag, so each test starts in the worker's view whatever ran earlier. The
 * timeline case calls the static parser directly, with no screen.
 */
package com.telrolin.shift;

import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.telrolin.R;
import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.model.ConnectionRolePermission;
import com.telrolin.rest.model.OSSShift;
import com.telrolin.rest.model.OSSShiftSwap;
import com.telrolin.rest.model.TimelineEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.shift.callbacks.ShiftDetailsActivity;
import options.OptionItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the worker's shift screen applies: which actions a shift's status, context and
 * permissions offer, when the actions menu shows at all, and how a shift's timeline reads.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkerShiftRulesTest {

    /**
     * Runs before every test because the flag is static and outlives the test that set it.
     */
    @org.junit.Before
    public void workerMode() {
        // The worker's view; an earlier test may have left the manager's mode on.
        com.telrolin.manager.AppUtils.useAltPrefKey = false;
    }

    /**
     * Fixes the id, hours, position and company, so only status, context type and the three
     * permission flags vary between cases. A null flag is stored as given, which the visibility
     * test relies on. The swaps array always holds one empty swap, which the swap-invite test
     * fills in place.
     */
    private static OSSShift shift(String status, String context, Boolean swap, Boolean giveaway, Boolean roster) {
        OSSShift shift = new OSSShift();
        shift.id = "sh-9";
        shift.status = status;
        shift.context_type = context;
        shift.start_at = stubserver.StubBackend.shift("2026-12-16 07:00:00");
        shift.end_at = stubserver.StubBackend.shift("2026-12-16 15:00:00");
        shift.position_title = "Barista";
        shift.address_type = 0;
        shift.company = new com.telrolin.rest.model.OSSCompany();
        shift.company.name = "Harbor Cafe";
        shift.permissions = new ConnectionRolePermission();
        shift.permissions.shift_swap_request = swap;
        shift.permissions.shift_giveaway_request = giveaway;
        shift.permissions.allow_view_roster = roster;
        shift.swaps = new OSSShiftSwap[]{new OSSShiftSwap()};
        return shift;
    }

    /**
     * Each call sets up a new activity. Idling the main looper afterwards runs whatever the screen
     * posted during setup, so its views are filled before the caller reads them.
     */
    private static ShiftDetailWorkerActivity_ screen(OSSShift shift) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShiftDetailWorkerActivity_.class).putExtra("ossShift", shift);
        ShiftDetailWorkerActivity_ detail = Robolectric.buildActivity(ShiftDetailWorkerActivity_.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return detail;
    }

    private static Menu menu(ShiftDetailWorkerActivity_ detail) {
        // A PopupMenu supplies a real Menu instance to inflate the screen's menu resource into.
        // The anchor is null because the popup is never shown.
        Menu menu = new PopupMenu(detail, null).getMenu();
        detail.getMenuInflater().inflate(R.menu.activity_shift_detail_worker, menu);
        return menu;
    }

    /** The actions offered from the menu for the shift as shown. */
    private static List<String> actions(OSSShift shift) {
        ShiftDetailWorkerActivity_ detail = screen(shift);
        // Selecting the more item makes the screen fill menuOptions. The loop below keeps each
        // option's action string in the screen's order.
        detail.onOptionsItemSelected(menu(detail).findItem(R.id.menu_more));
        List<String> actions = new ArrayList<>();
        for (OptionItem option : detail.menuOptions) {
            actions.add(option.action);
        }
        return actions;
    }

    @Test
    public void actionsFollowStatusContextAndPermissions() {
        // The order is the screen's: with all three permissions, roster viewing comes first, then
        // giveaway, then swap. A shift whose context is already a swap or giveaway offers only the
        // matching cancel, whatever its permissions. An applied shift offers only cancelling the
        // application.
        assertEquals(List.of("who else is on", "request giveaway", "request swap"), actions(shift("accepted", "shift", true, true, true)));
        assertEquals(List.of("request swap"), actions(shift("accepted", "shift", true, false, false)));
        assertEquals(List.of("request giveaway"), actions(shift("accepted", "shift", false, true, false)));
        assertEquals(List.of("cancel swap"), actions(shift("accepted", "swap", true, true, false)));
        assertEquals(List.of("cancel giveaway"), actions(shift("accepted", "giveaway", true, true, false)));
        assertEquals(List.of("cancel application"), actions(shift("applied", "shift", false, false, false)));
    }

    @Test
    public void actionsMenuShowsOnlyForActableShiftsWithAPermission() {
        assertTrue(visible(shift("accepted", "shift", true, false, false)));
        // A null swap permission still shows the menu, so only an explicit false, with no other
        // permission, hides it.
        assertTrue(visible(shift("accepted", "shift", null, false, false)));
        assertFalse(visible(shift("accepted", "shift", false, false, false)));
        // Shifts not yet accepted hide the menu even with every permission on.
        assertFalse(visible(shift("opportunity", "shift", true, true, true)));
        assertFalse(visible(shift("invited", "shift", true, true, true)));
    }

    private static boolean visible(OSSShift shift) {
        ShiftDetailWorkerActivity_ detail = screen(shift);
        Menu menu = menu(detail);
        // Visibility is decided in onPrepareOptionsMenu, so it must run on the freshly inflated
        // menu before the item is read.
        detail.onPrepareOptionsMenu(menu);
        return menu.findItem(R.id.menu_more).isVisible();
    }

    @Test
    public void anInvitationReadsAcceptOnlyWhenTheShiftAcceptsAutomatically() {
        OSSShift invited = shift("invited", "shift", false, false, false);
        invited.auto_accept_shift = true;
        ShiftDetailWorkerActivity_ detail = screen(invited);
        assertEquals(LocaleManager.translate("Common.Accept"), detail.acceptLabel.getText().toString());
        assertEquals(LocaleManager.translate("Common.Decline"), detail.declineButton.getText().toString());
        // auto_accept_shift alone switches the labels: true gives Accept and Decline, false gives
        // Apply and Ignore. A second screen is opened because the labels are read during setup.
        invited.auto_accept_shift = false;
        detail = screen(invited);
        assertEquals(LocaleManager.translate("Common.Apply"), detail.acceptLabel.getText().toString());
        assertEquals(LocaleManager.translate("Common.Ignore"), detail.declineButton.getText().toString());
        // Either way the row applies and declines.
        assertTrue(detail.primaryActionLayout.hasOnClickListeners() && detail.declineButton.hasOnClickListeners());
    }

    @Test
    public void aSwapInviteSetsTheOfferedShiftBesideMineWithAcceptSwap() {
        OSSShift invite = shift("invited", "swap_invite", false, false, false);
        invite.worker = new com.telrolin.rest.model.OSSUser();
        invite.worker.name = "Wendy Walker";
        // The single swap entry from shift() becomes the offered shift, whose position the screen
        // shows beside the worker's own.
        OSSShiftSwap offered = invite.swaps[0];
        offered.id = "int-9";
        offered.start_at = stubserver.StubBackend.shift("2026-12-16 10:00:00");
        offered.end_at = stubserver.StubBackend.shift("2026-12-16 18:00:00");
        offered.position_title = "Line cook";
        offered.address_type = 0;
        ShiftDetailWorkerActivity_ detail = screen(invite);
        assertEquals("Wendy Walker", detail.workerNameView.getText().toString());
        assertEquals("Line cook", detail.swapPositionView.getText().toString());
        assertEquals(LocaleManager.translate("Shifts.Swap.AcceptSwap"), detail.acceptLabel.getText().toString());
        assertEquals(LocaleManager.translate("Common.Decline"), detail.declineButton.getText().toString());
    }

    @Test
    public void timelineReadsDurationsAndBreakKinds() {
        // Segments are separated by pipes; each is minutes followed by a kind letter, w for work,
        // u for unpaid break and p for paid break. So "60w" becomes a 60-minute work event and
        // "30p" a 30-minute paid break.
        ArrayList<TimelineEvent> events = ShiftDetailsActivity.parseTimeline("60w|15u|120w|30p");
        assertEquals(4, events.size());
        assertEquals("work", events.get(0).event);
        assertEquals(60, events.get(0).duration);
        assertEquals("unpaid_break", events.get(1).event);
        assertEquals("paid_break", events.get(3).event);
        assertEquals(30, events.get(3).duration);
    }
}
