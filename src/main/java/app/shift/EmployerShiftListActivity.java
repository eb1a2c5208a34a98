/*
 * Loads the session's pending shift actions from the API one page at a time and turns each shift
 * into a display row for the card list adapter. loadPage adds rows to the shared items list, and
 * clears the list first when it is given a null page. meta keeps the latest paging data, which the
 * scroll listener reads to request the next page; the click listener looks up a row's guid by its
 * position. Pull-to-refresh and a RESULT_OK from a child screen both reload from the start.
 * Nothing is requested while the session has no selected menu item.
 */
package app.shift;

import util.DateUtils2;

import android.content.Intent;
import android.os.Handler;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telrolin.activity.BaseActivity;
import com.telrolin.adapters.employer.CardItemAdapter;
import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.SessionManager;
import com.telrolin.rest.ApiClient;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.MetaData;
import com.telrolin.rest.model.OSSInteraction;
import com.telrolin.rest.model.OSSShift;
import com.telrolin.rest.model.OSSShiftList;
import com.telrolin.rest.model.OSSSkillSetItem;
import com.obvivia.views.OSSEmptyView;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import network.ApiCallback;

import retrofit2.Response;

public class EmployerShiftListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Row models shown by the adapter, kept in server order across pages; the click listener reads
     * them by list position.
     */
    public final ArrayList<ShiftItem> items = new ArrayList<>();
    public final ApiClient apiClient = new ApiClient();
    public CardItemAdapter adapter;
    /**
     * Paging data from the most recent successful response; the scroll listener uses has_next and
     * page to decide whether to ask for page + 1.
     */
    public MetaData meta;
    /**
     * The bottom position at which the scroll listener last fired, so that repeated scroll
     * callbacks at the same end do not request the same page again.
     */
    public int lastScrollEnd;

    public Toolbar toolbar;
    public OSSCustomFontTextView titleView;
    public SwipeRefreshLayout swipeRefresh;
    public ListView listView;
    public OSSEmptyView emptyView;
    public CoordinatorLayout coordinator;

    /**
     * page goes to the API unchanged; null also means the current rows are dropped when the
     * response arrives. Progress is shown at 0 before the call and at 100 on success or error.
     */
    public void loadPage(Integer page) {
        if (SessionManager.getInstance().selectedMenuItem != null) {
            showProgress(0, true);
            this.apiClient.getApi().listPendingShifts(SessionManager.getInstance().selectedMenuItem.id, page).enqueue(new ApiCallback<OSSShiftList>() {
                @Override
                public final void onResponse(Response<OSSShiftList> response) {
                    showProgress(100, true);
                    // Only status 200 changes the list; any other code that reaches onResponse
                    // leaves items and meta as they were.
                    if (response.code() == 200) {
                        // A null page means a full reload
                        if (page == null) {
                            items.clear();
                        }
                        OSSShiftList list = response.body();
                        meta = list.meta;
                        ArrayList<OSSShift> arrayList = new ArrayList<>(Arrays.asList(list.shifts));
                        Iterator<OSSShift> it = arrayList.iterator();
                        while (it.hasNext()) {
                            OSSShift nextShift = it.next();
                            ShiftItem shiftItem = new ShiftItem();
                            shiftItem.guid = nextShift.id;
                            // Colour and skill name come from the company skill whose id matches
                            // the shift's position_id; with no match both stay null, and if
                            // several match, the last one wins.
                            for (OSSSkillSetItem s : SessionManager.getInstance().company.skills) {
                                if (s.id.equals(nextShift.position_id)) {
                                    shiftItem.color = SessionManager.getInstance().getColor(s.color_index);
                                    shiftItem.skill = s.getDisplayName();
                                }
                            }
                            // The start is shown with weekday, month, day and 12-hour time and the
                            // end with only its 12-hour time, joined by " - " on one line.
                            shiftItem.time = DateUtils2.formatDate(nextShift.start_at, "yyyy-MM-dd HH:mm:ss", "EEEE MMM d, h:mm a") + " - " + DateUtils2.formatDate(nextShift.end_at, "yyyy-MM-dd HH:mm:ss", "h:mm a");
                            // A shift with no worker is an open opportunity; shifts with a worker
                            // are typed by context_type, and any other context_type still adds a
                            // row but leaves its icon, title and subtitle unset.
                            if (nextShift.worker == null) {
                                shiftItem.iconRes = 2131231321;
                                shiftItem.title = LocaleManager.translate("Scheduler.PendingActions.ShiftOpportunity");
                                ArrayList<OSSInteraction> arrayList2 = nextShift.interactions;
                                // The applicant subtitle is set whenever there are one or more
                                // interactions, with the count as the number parameter: three
                                // interactions pass "3". A null or empty list leaves it unset.
                                if (arrayList2 == null || arrayList2.size() <= 1) {
                                    ArrayList<OSSInteraction> arrayList3 = nextShift.interactions;
                                    if (arrayList3 != null && arrayList3.size() == 1) {
                                        shiftItem.subtitle = LocaleManager.translateWithParams("ShiftOpportunity.Applicants.Many", new String[]{"number"}, new String[]{String.valueOf(nextShift.interactions.size())});
                                    }
                                } else {
                                    shiftItem.subtitle = LocaleManager.translateWithParams("ShiftOpportunity.Applicants.Many", new String[]{"number"}, new String[]{String.valueOf(nextShift.interactions.size())});
                                }
                            } else if (nextShift.context_type.equals("swap_pending")) {
                                shiftItem.iconRes = 2131231345;
                                shiftItem.title = LocaleManager.translate("Scheduler.PendingActions.SwapShiftRequest");
                                // For swap and drop requests the subtitle names the worker who
                                // made the request.
                                shiftItem.subtitle = nextShift.worker.name;
                            } else if (nextShift.context_type.equals("giveaway")) {
                                shiftItem.iconRes = 2131231293;
                                shiftItem.title = LocaleManager.translate("Scheduler.PendingActions.DropShiftRequest");
                                shiftItem.subtitle = nextShift.worker.name;
                            }
                            items.add(shiftItem);
                        }
                        adapter.notifyDataSetChanged();
                        emptyView.set(2131231406, LocaleManager.translate("Scheduler.PendingActions.EmptyList.Text"));
                        adapter.notifyDataSetChanged();
                        MetaData metaData = list.meta;
                        // The response's total is copied into the session's loadState only when
                        // meta and total are present and the value differs.
                        if (metaData != null && metaData.total != null && SessionManager.getInstance().loadState != list.meta.total.intValue()) {
                            SessionManager.getInstance().loadState = list.meta.total;
                        }
                    }
                }

                @Override
                public final void onError(ApiError apiError) {
                    showProgress(100, true);
                    showSnackbar(coordinator, LocaleManager.translate(apiError.getMessage()));
                }
            });
        }
    }

    @Override
    public final void onRefresh() {
        // Reloading and hiding the spinner run on a later pass of the current thread's message
        // loop. hideRefresh runs right after the request is enqueued, not when the response
        // arrives.
        new Handler().post(new Runnable() {
            @Override
            public final void run() {
                loadPage(null);
                hideRefresh(swipeRefresh);
            }
        });
    }

    @Override
    public final void onActivityResult(int i, int i2, Intent intent) {
        // Any request code qualifies: the result is passed up to this screen's
        // caller and the list reloads from the first page.
        if (i2 == RESULT_OK) {
            setResult(RESULT_OK);
            loadPage((Integer) null);
        }
    }

    /**
     * The display values for one row: guid is the shift id sent to the detail screen, iconRes is a
     * drawable id chosen by row type, and color comes from the session's palette.
     */
    public final class ShiftItem {
        public String guid;
        public String title;
        public String subtitle;
        public String time;
        public String skill;
        public String color;
        public int iconRes;
    }
}
