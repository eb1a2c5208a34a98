package app.chat.board;

import com.telrolin.R;

import android.view.View;

import com.telrolin.manager.AppUtils;
import com.telrolin.message.activity.MessageActivity;

/**
 * Activated if the search input is obtaining or losing focus
 */
public final class SearchFocusListener implements View.OnFocusChangeListener {
    public final ParticipantSelectFragment fragment;

    public SearchFocusListener(ParticipantSelectFragment fragment) {
        this.fragment = fragment;
    }
    /**
     * The host activity must be a MessageActivity, or these casts throw. Only gaining focus
     * toggles the keyboard, and losing focus leaves it alone.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            fragment.doneView.setVisibility(View.VISIBLE);
            ((MessageActivity) fragment.getActivity()).setSearchActive(true);
            ((MessageActivity) fragment.getActivity()).setStatusBarColor(R.color.add_contact_primaryDarkColor);
            AppUtils.toggleKeyboard(fragment.getActivity());
        } else {
            fragment.doneView.setVisibility(View.GONE);
            // A page that leaves loses the focus after the page under it has set the toolbar.
            if (fragment.isResumed()) {
                ((MessageActivity) fragment.getActivity()).setSearchActive(false);
            }
            ((MessageActivity) fragment.getActivity()).setStatusBarColor(R.color.message_activity_color);
        }
    }
}
