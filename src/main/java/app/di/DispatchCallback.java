/*
 * Routes the result of one API request back to the screen that made it, with the int kind choosing
 * how target and extra are cast and used. Kind 0 saves a company timezone, 1 and any value other
 * than 0 to 3 fill a board list, 2 saves timecard worker notes, and 3 shows a calendar
 * subscription link. onResponse and onFailure branch on the same kind, so the target and extra
 * given at construction must match the types both branches cast to, or a ClassCastException
 * follows. Branches finish by setting progress to 100 so the loading indicator stops on success
 * and on failure.
 */
package app.di;

import app.notifications.BaseFragment;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import network.ApiCallback;

import app.chat.board.BoardListFragment;
import app.logbook2.BaseBoardListFragment;

import com.telrolin.R;
import com.telrolin.activity.BaseActivity;
import com.telrolin.calendarsync.CalendarSyncBaseActivity;
import com.telrolin.calendarsync.OSSCalendarSyncActivity_;
import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.SessionManager;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.calendarsync.CalendarLink;
import com.telrolin.rest.model.message.BoardList;
import com.telrolin.timeclock.activity.BaseTimeClockActivity;

import androidx.core.content.ContextCompat;

import retrofit2.Response;

// Shared API callback; kind selects the screen that handles the result.
public final class DispatchCallback extends ApiCallback {
    /**
     * Meaning depends on kind: the timezone String for 0, a page marker Integer for 1 and the
     * fallback board list, the worker notes String for 2, and the Context used for toasts for 3.
     */
    public final Object extra;
    public final int kind;
    /**
     * The screen that receives the result: BaseFragment, BoardListFragment, BaseTimeClockActivity,
     * CalendarSyncBaseActivity or BaseBoardListFragment, depending on kind.
     */
    public final Object target;

    /**
     * General constructor; the caller must pair kind with a target and extra of the matching
     * types, since nothing here checks them before the casts.
     */
    public DispatchCallback(int i, Object obj, Object obj2) {
        this.kind = i;
        this.target = obj;
        this.extra = obj2;
    }

    @Override
    public void onResponse(Response response) {
        int i = this.kind;
        if (i == 0) {
            BaseFragment baseFragment = (BaseFragment) this.target;
            // The response can arrive after the fragment is detached, when getActivity would be
            // null, so the session and the UI are only touched while it is added.
            if (baseFragment.isAdded()) {
                // The timezone is written into the session only after the server accepted it, and
                // onSettingsChanged then lets the activity refresh.
                SessionManager.getInstance().company.timezone = (String) this.extra;
                ((BaseActivity) baseFragment.getActivity()).onSettingsChanged();
                baseFragment.setProgress(100, true);
            }
        } else if (i == 1) {
            BoardListFragment boardListFragment = (BoardListFragment) this.target;
            if (boardListFragment.isAdded()) {
                boardListFragment.setProgress(100, true);
                BoardList boardList = (BoardList) response.body();
                // A null page marker means a first-page load, so old boards are cleared and
                // replaced; a non-null marker keeps them and appends the next page.
                if (((Integer) this.extra) == null) {
                    boardListFragment.boards.clear();
                }
                // Meta is overwritten on each page, so it always describes the most recently
                // loaded page.
                boardListFragment.metaData = boardList.meta;
                boardListFragment.boards.addAll(boardList.boards);
                // The list replaces the empty view only once at least one board exists;
                // refreshContent then redraws with the merged list.
                if (boardListFragment.boards.size() > 0) {
                    boardListFragment.emptyView.setVisibility(View.INVISIBLE);
                    boardListFragment.recyclerView.setVisibility(View.VISIBLE);
                }
                boardListFragment.refreshContent();
            }
        } else if (i != 2) {
            // Kind 3 is the calendar link; any remaining kind falls through to the base board
            // list.
            if (i != 3) {
                BaseBoardListFragment baseBoardListFragment = (BaseBoardListFragment) this.target;
                if (baseBoardListFragment.isAdded()) {
                    baseBoardListFragment.setProgress(100, true);
                    BoardList boardList2 = (BoardList) response.body();
                    if (((Integer) this.extra) == null) {
                        baseBoardListFragment.boards.clear();
                    }
                    baseBoardListFragment.metaData = boardList2.meta;
                    baseBoardListFragment.boards.addAll(boardList2.boards);
                    // A non-empty list just redraws the adapter; an empty one puts the translated
                    // no-message text into the empty view.
                    if (baseBoardListFragment.boards.size() > 0) {
                        baseBoardListFragment.adapter.notifyDataSetChanged();
                    } else {
                        baseBoardListFragment.emptyView.setContent(LocaleManager.translate("MessageBoard.No.Message"));
                    }
                }
            } else {
                // The link is read with null checks on both the response and its body; a null or
                // empty URL counts as no link.
                String str = null;
                if (response != null) {
                    CalendarLink calendarLink = (CalendarLink) response.body();
                    if (calendarLink != null) {
                        str = calendarLink.getUrl();
                    }
                }
                Context context = (Context) this.extra;
                CalendarSyncBaseActivity calendarSyncBaseActivity = (CalendarSyncBaseActivity) this.target;
                if (str != null && !str.isEmpty()) {
                    // The URL is read a second time the same way, so here it equals str.
                    String url = null;
                    if (response != null) {
                        CalendarLink calendarLink2 = (CalendarLink) response.body();
                        if (calendarLink2 != null) {
                            url = calendarLink2.getUrl();
                        }
                    }
                    calendarSyncBaseActivity.calendarLink = url;
                    TextView textView = calendarSyncBaseActivity.subtitleView;
                    // Once a link exists, the subtitle shows a fixed file name and the copy button
                    // turns green and is enabled.
                    textView.setText("MyShifts.ics");
                    calendarSyncBaseActivity.getCopyLinkButton().setTextColor(ContextCompat.getColor(context, R.color.green));
                    calendarSyncBaseActivity.getCopyLinkButton().setEnabled(true);
                } else {
                    // With no link, only a toast is shown and the copy button keeps its previous
                    // state.
                    Toast.makeText(context, LocaleManager.translate("Calendar.CopyLink.Empty"), Toast.LENGTH_LONG).show();
                }
                // Progress finishes on both the link and the no-link path.
                calendarSyncBaseActivity.updateProgress(100, true);
            }
        } else {
            // Kind 2: the notes sent in extra are stored on the timecard only after success, then
            // the notes and the rest of the views are redrawn.
            BaseTimeClockActivity baseTimeClockActivity = (BaseTimeClockActivity) this.target;
            baseTimeClockActivity.updateProgress(100, true);
            baseTimeClockActivity.timecard.worker_notes = (String) this.extra;
            baseTimeClockActivity.refreshNotes();
            baseTimeClockActivity.refreshViews();
        }
    }

    @Override
    public void onFailure(ApiError apiError) {
        int i = this.kind;
        if (i == 0) {
            BaseFragment baseFragment = (BaseFragment) this.target;
            // The server's error message is used as the translation key.
            baseFragment.showError(baseFragment.rootLayout, LocaleManager.translate(apiError.getMessage()));
            baseFragment.setProgress(100, true);
        } else if (i == 1) {
            BoardListFragment boardListFragment = (BoardListFragment) this.target;
            boardListFragment.showError(boardListFragment.coordinatorLayout, LocaleManager.translate(apiError.getMessage()));
            boardListFragment.setProgress(100, true);
        } else if (i != 2) {
            // The calendar case ignores apiError and always shows this fixed failure key as a
            // toast.
            String str = "Calendar.CopyLink.Failed";
            if (i != 3) {
                BaseBoardListFragment baseBoardListFragment = (BaseBoardListFragment) this.target;
                baseBoardListFragment.showError(baseBoardListFragment.coordinator, LocaleManager.translate(apiError.getMessage()));
                baseBoardListFragment.setProgress(100, true);
                // The return stops the board-list failure from falling into the calendar handling
                // below.
                return;
            }
            Context context = (Context) this.extra;
            Toast.makeText(context, LocaleManager.translate(str), Toast.LENGTH_LONG).show();
            ((CalendarSyncBaseActivity) this.target).updateProgress(100, true);
        } else {
            BaseTimeClockActivity baseTimeClockActivity = (BaseTimeClockActivity) this.target;
            baseTimeClockActivity.showSnackbar(baseTimeClockActivity.coordinatorLayout, LocaleManager.translate(apiError.getMessage()));
            baseTimeClockActivity.updateProgress(100, true);
        }
    }

    // Calendar link request: the context shows the toasts, the activity shows the link.
    public DispatchCallback(OSSCalendarSyncActivity_ context, OSSCalendarSyncActivity_ activity) {
        // Fixes kind 3; the same activity can be passed for both arguments because it is also a
        // Context.
        this.kind = 3;
        this.extra = context;
        this.target = activity;
    }
}
