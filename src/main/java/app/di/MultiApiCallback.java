/*
 * Receives API results for two kinds of caller, chosen by type. Type 0 is an
 * AccountSettingsFragment saving the start day of the week. Its errors show the translated
 * message; on success it stores value on the session user, notifies the activity and hides
 * progress. Any other type is a ShiftSwapListActivity where value is the list position of a swap
 * being removed. On a 200 or 204 response that swap is dropped from swaps, items are rebuilt from
 * the swaps that remain, and the screen closes once nothing is left.
 */
package app.di;

import android.app.Activity;
import android.view.View;

import network.ApiCallback;

import com.telrolin.activity.BaseActivity;
import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.SessionManager;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSShiftSwap;
import com.telrolin.shift.activity.ShiftSwapListActivity;

import retrofit2.Response;

public final class MultiApiCallback extends ApiCallback {
    public final int type;
    public final Object target;
    public final int value;

    public MultiApiCallback(int value, int type, Object obj) {
        this.type = type;
        this.target = obj;
        this.value = value;
    }

    @Override
    public final void onError(ApiError apiError) {
        switch (this.type) {
            case 0:
                AccountSettingsFragment accountSettingsFragment = (AccountSettingsFragment) this.target;
                accountSettingsFragment.showError(accountSettingsFragment.coordinatorLayout, LocaleManager.translate(apiError.getMessage()));
                accountSettingsFragment.hideProgress(100, true);
                return;
            default:
                ShiftSwapListActivity shiftSwapListActivity = (ShiftSwapListActivity) this.target;
                shiftSwapListActivity.hideLoading(100, true);
                shiftSwapListActivity.showMessage(shiftSwapListActivity.coordinatorLayout, LocaleManager.translate(apiError.getMessage()));
                return;
        }
    }

    @Override
    public final void onResult(Response response) {
        switch (this.type) {
            case 0:
                AccountSettingsFragment accountSettingsFragment = (AccountSettingsFragment) this.target;
                // A late response for a detached fragment is ignored, so the session keeps its old
                // start day.
                if (accountSettingsFragment.isAdded()) {
                    SessionManager.getInstance().user.start_day_of_week = this.value;
                    ((BaseActivity) accountSettingsFragment.getActivity()).onUserUpdated();
                    accountSettingsFragment.hideProgress(100, true);
                    return;
                }
                return;
            default:
                ShiftSwapListActivity shiftSwapListActivity = (ShiftSwapListActivity) this.target;
                shiftSwapListActivity.hideLoading(100, true);
                // Any other status code only hides the loading indicator, which the line above has
                // already done.
                if (response.code() == 200 || response.code() == 204) {
                    // This tells the caller that the list changed.
                    shiftSwapListActivity.setResult(Activity.RESULT_OK);
                    int position = this.value;
                    // Removing the only item at position 0 closes the screen at once and leaves
                    // both lists untouched.
                    if (position == 0 && shiftSwapListActivity.items.size() == 1) {
                        shiftSwapListActivity.onBackPressed();
                        return;
                    }
                    OSSShiftSwap oSSShiftSwap = shiftSwapListActivity.items.get(position).shiftSwap;
                    // Linear search of swaps for the id of the swap shown at position. For
                    // example, ids [a, b, c] with target b stop at index 1. No match leaves -1,
                    // and then nothing is removed from swaps.
                    int index = 0;
                    while (true) {
                        if (index >= shiftSwapListActivity.swaps.size()) {
                            index = -1;
                            break;
                        } else if (shiftSwapListActivity.swaps.get(index).id.equals(oSSShiftSwap.id)) {
                            break;
                        } else {
                            index++;
                        }
                    }
                    if (index > -1) {
                        shiftSwapListActivity.swaps.remove(index);
                    }
                    shiftSwapListActivity.items.remove(position);
                    // Items are emptied and the adapter is notified before the list is rebuilt
                    // from the remaining swaps.
                    shiftSwapListActivity.items.clear();
                    shiftSwapListActivity.adapter.notifyDataSetChanged();
                    shiftSwapListActivity.items = shiftSwapListActivity.buildListItems(shiftSwapListActivity.swaps.toArray(new OSSShiftSwap[shiftSwapListActivity.swaps.size()]));
                    // The rebuilt list is handed to the adapter only when it is non-empty;
                    // otherwise the empty view is shown and the screen closes.
                    if (shiftSwapListActivity.items.size() > 0) {
                        ShiftSwapListActivity.SwapAdapter swapAdapter = shiftSwapListActivity.adapter;
                        swapAdapter.items = shiftSwapListActivity.items;
                        swapAdapter.notifyDataSetChanged();
                        return;
                    }
                    shiftSwapListActivity.emptyView.setContent(LocaleManager.translate("Common.EmptyString"));
                    shiftSwapListActivity.emptyView.setVisibility(View.VISIBLE);
                    shiftSwapListActivity.onBackPressed();
                    return;
                }
                return;
        }
    }
}
