package app.note;

import app.notifications.BaseFragment;

import com.telrolin.rest.model.timeclock.Note;
import com.obvivia.views.imageviews.OSSUserIcon;
import com.obvivia.views.textviews.OSSCustomFontTextView;

/**
 * Shared note state and views that subclasses fill in once their view is ready.
 */
public class BaseNoteFragment extends BaseFragment {
    public Note note;
    public OSSCustomFontTextView dateView;
    public OSSUserIcon avatar;
    public OSSCustomFontTextView nameView;
    public OSSCustomFontTextView notesView;

    /** The progress of the screen's request (the generated subclass posts it to the main thread). */
    public void selectIndex(int progress, boolean show) {
        updateProgress(progress, show);
    }

}
