package app.chat.board;

import android.view.View;

import com.telrolin.manager.AppUtils;

/**
 * Clear the focus on the search input and hide the keyboard
 */
public final class ClearFocusClickListener implements View.OnClickListener{
    public final ParticipantSelectFragment fragment;

    public ClearFocusClickListener(ParticipantSelectFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        // Clearing focus fires any focus listener on searchInput with hasFocus false.
        AppUtils.hideKeyboard(fragment.getActivity());
        fragment.searchInput.clearFocus();
    }


}
