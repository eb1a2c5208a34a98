/*
 * Base for the shift list. It holds the shift list that the adapter shares, an ApiClient2, and a
 * presenter whose target reloads the shifts. Reloads happen on pull-to-refresh and after any
 * activity result of RESULT_OK. Tapping a shift fetches its details first and then opens a screen.
 * The screen depends on context_type and the number of swaps, using request code 2 for swap
 * invites and 1 otherwise. showShifts refills the list in place and refreshes the adapter and the
 * empty view.
 */
package app.shifts.opportunities;

import app.di.MultiTypeHandler;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.notifications.BaseFragment;
import app.shifts.ShiftAdapter;
import network.ApiCallback;

import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.ApiClient2;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSShift;
import com.telrolin.rest.model.Shift;
import com.telrolin.shift.ShiftDetailWorkerActivity_;
import com.telrolin.shift.ShiftSwapInviteActivity_;
import com.obvivia.views.OSSEmptyView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class ShiftListBaseFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Assigned once and afterwards only cleared and refilled, so an adapter holding this same
     * instance sees new contents after notifyDataSetChanged.
     */
    public final ArrayList<OSSShift> shifts;
    public ShiftAdapter adapter;
    public SwipeRefreshLayout refreshLayout;
    public ListView listView;
    public OSSEmptyView emptyView18;
    /**
     * May be null; both reload paths check it before casting its target.
     */
    public MultiTypeHandler presenter;
    public final ApiClient2 api;
    public static final int requestCodeNone = 0;

    public ShiftListBaseFragment() {
        shifts = new ArrayList();
        api = new ApiClient2();
    }

    @Override
    public final void onRefresh() {
        // A new Handler binds to the calling thread's looper, so the reload runs on a later pass
        // of that loop instead of inside the refresh callback.
        new Handler().post(new Runnable() {
            @Override
            public final void run() {
                MultiTypeHandler presenter = ShiftListBaseFragment.this.presenter;
                if (presenter != null) {
                    ((OpportunitiesBaseFragment) presenter.target).loadShifts();
                }
            }
        });
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result reloads, whatever the request code.
        if (resultCode == Activity.RESULT_OK) {
            // The same deferred reload as onRefresh, guarded by the same null check on presenter.
            new Handler().post(new Runnable() {
                @Override
                public final void run() {
                    MultiTypeHandler presenter = ShiftListBaseFragment.this.presenter;
                    if (presenter != null) {
                        ((OpportunitiesBaseFragment) presenter.target).loadShifts();
                    }
                }
            });
        }
    }

    public void openShift(final OSSShift ossShift) {
        // Progress goes to 0 before the request and to 100 on both failure and success, so every
        // outcome reports completion.
        updateProgress(0, true);
        // activeCall is inherited rather than declared here, so the fragment keeps the request it
        // started; getShift receives the shift id and null.
        this.activeCall = this.api
                .getApi()
                .getShift(
                        ossShift.id,
                        null
                )
        ;

        this.activeCall
                .enqueue(
                        new ApiCallback<OSSShift>() {
                            @Override
                            public final void onFailure(ApiError apiError) {
                                ShiftListBaseFragment.this.updateProgress(100, true);
                            }

                            @Override
                            public final void onResponse(Response<OSSShift> response) {
                                // Example routes: swap_invite with 3 swaps opens the swap invite
                                // screen with code 2; swap_invite with 1 swap opens the detail
                                // screen with code 2; any other context_type opens the detail
                                // screen with interactionId and code 1.
                                Shift extracted = response.body().shift;
                                ShiftListBaseFragment.this.updateProgress(100, true);
                                if (extracted != null) {

                                    if (ossShift.context_type.equals("swap_invite")) {
                                        String shiftId = ossShift.id;
                                        // Invitations with several swaps open the swap invite screen
                                        if (extracted.swaps.length > 1) {
                                            // The activity is started through this fragment's
                                            // startActivityForResult, so its result comes back to
                                            // onActivityResult here.
                                            FragmentActivity activity = ShiftListBaseFragment.this.getActivity();
                                            Intent intentBuilt = new Intent(activity, ShiftSwapInviteActivity_.class);

                                            intentBuilt.putExtra(
                                                    "guid",
                                                    shiftId
                                            );
                                            intentBuilt
                                                    .putExtra(
                                                            "ossShift",
                                                            extracted
                                                    );

                                            ShiftListBaseFragment.this.startActivityForResult(intentBuilt, 2);
                                        } else {
                                            // This builder is made from this list fragment itself.
                                            ShiftDetailWorkerActivity_.ShiftDetailIntentBuilder builder =
                                                    ShiftDetailWorkerActivity_.builderFor(ShiftListBaseFragment.this);
                                            builder.putGuid(shiftId);
                                            builder.intent
                                                    .putExtra(
                                                            "ossShift",
                                                            extracted
                                                    );
                                            builder.start(2);
                                        }
                                        return;
                                    }

                                    String shiftId = ossShift.id;
                                    String interactionId = ossShift.interaction_id;
                                    // Unlike the swap path, this builder is made from the parent
                                    // fragment, and only this path adds interactionId to the
                                    // intent.
                                    ShiftDetailWorkerActivity_.ShiftDetailIntentBuilder builder =
                                            ShiftDetailWorkerActivity_.builderFor(ShiftListBaseFragment.this.getParentFragment());
                                    builder.putGuid(shiftId);
                                    Intent i = builder.intent;
                                    i.putExtra("interactionId", interactionId);

                                    i.putExtra(
                                            "ossShift",
                                            extracted
                                    );
                                    builder.start(1);
                                    return;
                                }
                                // Reached only when the response held no shift; nothing is opened,
                                // and progress was already set to 100 above.
                                Log.e(
                                        "m6.c",
                                        "ERROR :: Unable to fetch shift details"
                                );
                            }
                        }
                )
        ;
    }

    /**
     * Copies into the existing list so the adapter's reference stays valid. When the fragment is
     * not added, nothing changes. When it is added but has no view, the data is updated but the
     * views and adapter are left alone.
     */
    public final void showShifts(List<OSSShift> shiftList) {
        if (isAdded()) {
            shifts.clear();
            shifts.addAll(shiftList);

            if (getView() == null) {
                return;
            }
            stopRefreshing(refreshLayout);

            // The empty view's icon and text are set only after data arrives, replacing the
            // loading text that ShiftListFragment sets in onViewReady.
            adapter.notifyDataSetChanged();
            emptyView18.setIconAndContent(
                    2131231406,
                    LocaleManager.translate("Opportunities.Shifts.Empty")
            );
        }
    }
}
