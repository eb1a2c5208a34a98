/*
 * Reacts to each edit of the address search field. It toggles the clear button, swaps the adapter
 * back to the recent-address list when the field empties, and runs the adapter's filter on any
 * non-empty text.
 */
package com.telrolin.activity.shift.employer.create;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

public final class SearchTextWatcher implements TextWatcher {
    public final AddressSearchActivity activity;

    public SearchTextWatcher( OSSSearchAddressActivity_ activity ) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {

    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int i, int i2, int additionText) {
        AddressSearchActivity activity = this.activity;
        // An edit that leaves the field empty hides the clear button and restores the
        // recent list.
        if (s.length() > 0) {
            activity.clearButton.setVisibility(View.VISIBLE);
        } else {
            activity.clearButton.setVisibility(View.GONE);
            // The list is emptied and redrawn before the recents are set. If there are no recents,
            // the list is left blank.
            if ( activity.adapter.items != null && activity.adapter.items.size() > 0) {
                activity.adapter.items.clear();
                activity.adapter.notifyDataSetChanged();
            }

            if( activity.recentAddresses != null && activity.recentAddresses.size() > 0) {
                activity.adapter.setItems(activity.recentAddresses);
            }
        }

        // The empty case is skipped, so clearing the field only shows recents and never filters
        // them. For example, "ma" runs AddressFilter with "ma", while "" runs nothing.
        if (!s.toString().equals("")) {
            activity.adapter.new AddressFilter().filter(s.toString());
        }

    }
}
