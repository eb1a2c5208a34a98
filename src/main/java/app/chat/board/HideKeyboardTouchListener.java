/*
 * Hides the soft keyboard of the owning fragment's activity whenever the attached view is touched.
 */
package app.chat.board;

import android.view.MotionEvent;
import android.view.View;

import com.telrolin.manager.AppUtils;

/**
 * Hides the keyboard while still running default onTouch behavior
 */
public final class HideKeyboardTouchListener implements View.OnTouchListener {
    public final ParticipantSelectFragment fragment;

    public HideKeyboardTouchListener(ParticipantSelectFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        AppUtils.hideKeyboard(fragment.getActivity());
        // Returning false leaves the touch unconsumed, so the view still handles it normally.
        return false;
    }
}
