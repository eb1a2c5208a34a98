/*
 * Shows one note's publisher name, relative publish time, scrollable body and avatar. onCreate
 * installs this fragment's own MultiTypeHandler as the static current binder while it registers
 * and reads arguments, then puts the previous binder back. onViewCreated notifies that handler
 * with this fragment. onViewReady binds the views it finds through a ViewFinder, which here looks
 * them up in rootView. onDestroyView clears the view references, and requestCode is saved and
 * restored under the key fragmentIndex.
 */
package app.note;

import com.telrolin.R;

import util.DateUtils2;

import app.binding.ViewFinder;
import app.binding.ViewReadyListener;
import androidx.core.content.ContextCompat;
import app.di.MultiTypeHandler;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.model.timeclock.Note;
import com.obvivia.views.imageviews.OSSUserIcon;

import threading.MainThreadExecutor;

public final class NoteDetailFragment extends BaseNoteFragment implements ViewFinder, ViewReadyListener {
    public View rootView;
    public final MultiTypeHandler stateTracker;

    public NoteDetailFragment() {
        this.stateTracker = new MultiTypeHandler(13);
    }

    @Override
    public final void onViewReady(ViewFinder host) {
        this.avatar = host.findViewById2(R.id.avatar);
        this.nameView = host.findViewById2(R.id.view_name);
        this.dateView = host.findViewById2(R.id.view_msg_date);
        this.notesView = host.findViewById2(R.id.view_msg_body);
        // This reads the note again, from the message argument, and replaces any note that
        // onCreate took from the note argument.
        this.note = (Note) getArguments().get("message");
        this.nameView.setText(this.note.publisher.name + "  - ");
        // The formatted duration fills the duration placeholder of the Common.DurationAgo
        // translation.
        this.dateView.setText(LocaleManager.translateWithParams("Common.DurationAgo", new String[]{"duration"}, new String[]{DateUtils2.formatDuration(this.note.publishedAt)}));
        this.notesView.setText(this.note.notes.trim());
        // Lets a long body scroll inside its own text view.
        this.notesView.setMovementMethod(new ScrollingMovementMethod());
        OSSUserIcon avatar = this.avatar;
        Note.Company company = this.note.publisher;
        avatar.bindUser(company.name, company.avatar_url);
        this.avatar.setBackground(ContextCompat.getColor(getActivity(), R.color.blue_oss));
    }

    @Override
    public final <T extends View> T findViewById2(int id) {
        View view = this.rootView;
        // rootView is null before onCreateView and after onDestroyView, so any lookup made then
        // returns null.
        if (view == null) {
            return null;
        }
        return view.findViewById(id);
    }

    @Override
    public final void selectIndex(int index, boolean delay) {
        // The work is always posted to the main thread, and true is passed for show whatever value
        // the caller gave.
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                NoteDetailFragment.super.selectIndex(index, true);
            }
        });
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The current static binder is saved so it can be restored after super.onCreate;
        // registration and super.onCreate run with this fragment's tracker installed.
        MultiTypeHandler tracker = MultiTypeHandler.currentBinder;
        MultiTypeHandler.currentBinder = this.stateTracker;
        MultiTypeHandler.registerListener(this);
        Bundle args = getArguments();
        if (args != null && args.containsKey("note")) {
            this.note = (Note) args.getSerializable("note");
        }
        if (savedInstanceState != null) {
            // Restores the request code that onSaveInstanceState stored under fragmentIndex.
            this.requestCode = savedInstanceState.getInt("fragmentIndex");
        }
        super.onCreate(savedInstanceState);
        MultiTypeHandler.currentBinder = tracker;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The parent's view is used when it supplies one; otherwise items_note is inflated without
        // being attached to the container.
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.items_note, container, false);
        }
        return this.rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Dropping these references after the view is destroyed keeps the fragment from holding on
        // to the old view tree.
        this.rootView = null;
        this.avatar = null;
        this.nameView = null;
        this.dateView = null;
        this.notesView = null;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("fragmentIndex", this.requestCode);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners are notified after super so that the view already exists when they run.
        this.stateTracker.notifyListeners(this);
    }
}
