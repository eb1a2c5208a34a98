/*
 * Click handler that hides the soft keyboard for the fragment's activity and then takes focus away
 * from its search field; the typed query itself is left unchanged.
 */
package app.connections.ui;

import android.view.View;

import com.telrolin.manager.AppUtils;

public final class ClearSearchClickListener implements View.OnClickListener {
    public final ConnectionsFragment fragment;

    public ClearSearchClickListener(ConnectionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        ConnectionsFragment fragment = this.fragment;
        AppUtils.hideKeyboard(fragment.getActivity());
        fragment.searchField.clearFocus();
    }
}
