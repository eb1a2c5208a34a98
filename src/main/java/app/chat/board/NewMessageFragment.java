/*
 * Extends the message thread screen so that network work runs off the main thread and UI updates
 * run on it. Each send, upload and load override wraps its superclass call in a TaskRunner
 * background task. The snackbar, error, progress and request-complete overrides repost their
 * superclass call through MainThreadExecutor. During onCreate the static MultiTypeHandler binder
 * points at this fragment's eventBus and is then restored. Once the view exists, eventBus is
 * notified with this fragment as the ViewFinder; onViewReady binds views and click handlers, and
 * onDestroyView drops those references again.
 */
package app.chat.board;

import com.telrolin.R;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import network.ApiCallback;
import upload.UploadSignature;
import app.binding.ViewFinder;
import app.binding.ViewReadyListener;
import callbacks.ResultCallback;
import app.di.MultiTypeHandler;
import app.model.User2;
import threading.MainThreadExecutor;
import threading.TaskRunner;

import com.telrolin.rest.model.message.Board;
import com.telrolin.rest.model.message.Message;
import com.obvivia.views.OSSEmptyView;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public final class NewMessageFragment extends  MessageThreadFragment implements ViewFinder, ViewReadyListener {

    /**
     * Per-fragment handler that receives the view registration done in onCreate and is notified in
     * onViewCreated.
     */
    public final MultiTypeHandler eventBus = new MultiTypeHandler(13);
    /**
     * Set in onCreateView and cleared in onDestroyView; findViewById depends on it.
     */
    public View rootView;



    /**
     * Moves the superclass send onto a background task so the network call never blocks the click
     * handler that triggers it.
     */
    @Override
    public void sendNewBoard(final Board board) {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void run() {
                try {
                    NewMessageFragment.super.sendNewBoard(board);
                } catch (Throwable e) {
                    // Any failure on the worker thread goes to the default uncaught handler, so it
                    // behaves like an uncaught crash rather than vanishing with the task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void sendReply(final Message message,final Message file) {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override

            public void run() {
                try {
                    NewMessageFragment.super.sendReply(message,file);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }


    @Override
    public void uploadAttachment(final UploadSignature apiCallback, final Uri selectedFile, final Message message) {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void run() {
                try {
                    NewMessageFragment.super.uploadAttachment(apiCallback, selectedFile,message);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Binds each view by id, then wires the click handlers; each handler is attached only when its
     * view exists in the inflated layout.
     */
    @Override
    public void onViewReady(ViewFinder viewFinder) {
        messageInput = viewFinder.findViewById(R.id.messageInput);
        subjectInput = viewFinder.findViewById(R.id.titleInput);
        sendButton = viewFinder.findViewById(R.id.send_button);
        messageListView = viewFinder.findViewById(R.id.message_participant_list);
        emptyView5 = viewFinder.findViewById(R.id.message_empty_view);
        newMessageTitle = viewFinder.findViewById(R.id.message_title);
        coordinatorLayout = viewFinder.findViewById(R.id.coordinator);
        progressBar = viewFinder.findViewById(R.id.message_loading_more);
        attachButton = viewFinder.findViewById(R.id.attach_button);
        overlayLayout = viewFinder.findViewById(R.id.message_overlay_layout);
        overlayScroll = viewFinder.findViewById(R.id.message_overlay_scroll);
        optionsPanel = viewFinder.findViewById(R.id.message_options_panel);
        inputBar = viewFinder.findViewById(R.id.inputBar);
        copyButton = viewFinder.findViewById(R.id.option_copy);
        infoButton = viewFinder.findViewById(R.id.option_info);
        if (optionsPanel != null) {
            optionsPanel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the options panel plays the hide animation on it.
                    optionsPanel.startAnimation(hideAnimation);
                }
            });
        }
        if (sendButton != null) {
            sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // New thread: a board is sent only if the message text is non-empty and at
                    // least one follower was chosen; otherwise the click does nothing.
                    if (isNewThread) {
                        Board board = new Board();
                        if (messageInput.getText().length() > 0) {
                            board.post = new Message();
                            board.post.content = messageInput.getText().toString();
                            board.post.type = "txt";
                            // Each follower is copied into a fresh User2 carrying only its userId,
                            // so no other participant data goes into the request.
                            if (followers.size() > 0) {
                                ArrayList<User2> users = new ArrayList<>();
                                for (User2 participant : followers) {
                                    User2 user = new User2();
                                    user.userId = participant.userId;
                                    users.add(user);
                                }
                                board.followers = users;
                                board.title = subjectInput.getText().toString();
                                board.type = "msg";
                                sendNewBoard(board);

                            }
                        }
                    } else {
                        // Replies are blocked while the progress bar shows and when the text is
                        // blank after trimming; input "  hi  " is sent as "hi", while "   " is
                        // ignored.
                        if (progressBar.getVisibility() != View.VISIBLE && !messageInput.getText().toString().trim().equals("")) {
                            Message message = new Message();
                            message.content = messageInput.getText().toString().trim();
                            message.type = "txt";
                            // The input is cleared and the message added to the list before
                            // sending, so it shows immediately instead of waiting for the request.
                            messageInput.setText("");
                            messages.add(message);
                            messageAdapter.notifyDataSetChanged();
                            // Scrolls to the last row, the message just added.
                            messageListView.setSelection(messages.size() - 1);
                            sendReply(message,null);
                        }
                    }

                }
            });
        }
        if (attachButton != null) {
            attachButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Attachments, like replies, are refused while the progress bar is visible.
                    if (progressBar.getVisibility() != View.VISIBLE){
                        showAttachOptions();
                    }
                }
            });
        }
        // Runs after all views are bound, so setupViews sees the fields filled in above.
        setupViews();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T findViewById(int id) {
        // Returns null both before onCreateView and after onDestroyView, when rootView is null.
        return rootView == null ? null : (T) rootView.findViewById(id);
    }

    /**
     * Reposted to the main thread because the background tasks above may call this from a worker
     * thread.
     */
    @Override
    public void onRequestComplete(final int requestCode, final boolean isSuccess) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                NewMessageFragment.super.onRequestComplete(requestCode, isSuccess);
            }
        });
    }

    @Override
    @CallSuper
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Route view registration to this fragment's handler while it is being created
        MultiTypeHandler currentBinder = MultiTypeHandler.currentBinder;
        // Swapping the static binder before registerListener sends this fragment's registration to
        // eventBus; the previous binder is put back at the end of the method.
        MultiTypeHandler.currentBinder = eventBus;
        MultiTypeHandler.registerListener(this);
        // Reads the optional arguments; a missing key leaves the field's existing value.
        final Bundle b = getArguments();
        if (b != null) {
            if (b.containsKey("board")) {
                board = (Board) b.getSerializable("board");
            }
            if (b.containsKey("participants")) {
                // Unchecked cast; the "participants" argument is expected to hold an ArrayList of
                // User2.
                followers = (ArrayList<User2>) b.getSerializable("participants");
            }
            if (b.containsKey("isNewMessage")) {
                isNewThread = b.getBoolean("isNewMessage");
            }
            if (b.containsKey("isDialog")){
                isDialog = b.getBoolean("isDialog");
            }

        }
        if (savedInstanceState != null){
            // Restores the value written by onSaveInstanceState under the same key.
            requestCode = savedInstanceState.getInt("fragmentIndex");
        }
        setHasOptionsMenu(true);
        // The argument fields and requestCode are set before the superclass onCreate runs, and the
        // binder is restored only after it returns.
        super.onCreate(savedInstanceState);
        MultiTypeHandler.currentBinder = currentBinder;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.message, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Nullable
    @Override
    @CallSuper
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass view is used if it provides one; only a null result falls back to
        // inflating the thread layout here.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.message_thread_fragment, container, false);
        }
        return rootView;
    }


    @Override
    @CallSuper
    public void onDestroyView() {
        // Clearing the view references after the superclass teardown keeps the fragment from
        // holding the destroyed view hierarchy while it stays alive.
        super.onDestroyView();
        rootView = null;
        messageInput = null;
        subjectInput = null;
        sendButton = null;
        messageListView = null;
        emptyView5 = null;
        newMessageTitle = null;
        coordinatorLayout = null;
        progressBar = null;
        attachButton = null;
        overlayLayout = null;
        overlayScroll = null;
        optionsPanel = null;
        inputBar = null;
        copyButton = null;
        infoButton = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so onCreate can restore it after recreation.
        outState.putInt("fragmentIndex",requestCode);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called after onCreateView has set rootView, so listeners receiving this fragment as
        // ViewFinder can look up the views.
        eventBus.notifyListeners(this);
    }

    @Override
    public void showSnackbar(final String message,final boolean text,final CoordinatorLayout coordinatorLayout,final boolean isLong) {
        // Posted to the main thread so background tasks can show a snackbar.
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                NewMessageFragment.super.showSnackbar(message,text,coordinatorLayout,isLong);
            }
        });
    }

    @Override
    public void showError(final CoordinatorLayout coordinatorLayout, final String error) {
        // Posted to the main thread so background tasks can report an error.
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                NewMessageFragment.super.showError(coordinatorLayout,error);
            }
        });
    }

    @Override
    public void setProgressVisibility(final int visibility) {
        // Posted to the main thread so background tasks can change the progress bar; the send and
        // attach checks read its visibility.
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                NewMessageFragment.super.setProgressVisibility(visibility);
            }
        });
    }

    @Override
    public void uploadImage(final Uri selectedFile, final Message message) {
        // The upload runs as a background task, and failures reach the default uncaught handler.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void run() {
                try {
                    NewMessageFragment.super.uploadImage(selectedFile,message);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void loadMessages(final String take, final String skip, final boolean showSpinner, final ResultCallback resultCallback) {
        // Loading runs as a background task; the result reaches resultCallback from the superclass
        // call.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void run() {
                try {
                    NewMessageFragment.super.loadMessages(take,skip,showSpinner,resultCallback);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
