/*
 * Switches the screen between a search mode and its normal mode as the search field gains or loses
 * focus. On focus it shows the search icon, hides the host activity's toolbar, sets one status
 * text and toggles the keyboard; on losing focus it hides the icon, shows the toolbar and sets a
 * different status text. The host activity must be a NetworkBaseActivity for the casts to succeed.
 */
package app.connections.ui;

import android.view.View;

import com.telrolin.activity.NetworkBaseActivity;
import com.telrolin.manager.AppUtils;

public final class ConnectionsFocusListener implements View.OnFocusChangeListener {
    public final ConnectionsFragment fragment;

    public ConnectionsFocusListener(ConnectionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        ConnectionsFragment value = this.fragment;
        if (hasFocus) {
            value.searchIcon.setVisibility(View.VISIBLE);
            ((NetworkBaseActivity) value.getActivity()).toolbar.setVisibility(View.GONE);
            ((NetworkBaseActivity) value.getActivity()).setStatusText(2131099943);
            AppUtils.toggleKeyboard(value.getActivity());
        } else {
            value.searchIcon.setVisibility(View.GONE);
            ((NetworkBaseActivity) value.getActivity()).toolbar.setVisibility(View.VISIBLE);
            ((NetworkBaseActivity) value.getActivity()).setStatusText(2131100537);
        }
    }
}
