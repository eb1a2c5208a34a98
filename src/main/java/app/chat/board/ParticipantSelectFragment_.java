/*
 * Adds view binding, lifecycle wiring and threading to ParticipantSelectFragment. onCreate reads
 * existingParticipants and boardId from the arguments and registers the fragment through
 * MultiTypeHandler. onCreateView keeps the root view that findViewById2 searches, and
 * onViewCreated calls eventBus.notifyListeners with the fragment. onViewReady then resolves the
 * views, builds both adapters and starts the first search. submitBoard, updateFollowers and
 * loadChatPage run their base versions in TaskRunner background tasks, while updateProgress and
 * showError post their base versions to the main thread, so the base code can report to the UI
 * from those tasks.
 */
package app.chat.board;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.binding.ViewFinder;
import app.binding.ViewReadyListener;
import app.di.MultiTypeHandler;
import app.messageboard.ui.RecipientSelectAdapter;
import app.messageboard.ui.SelectedUserAdapter;
import app.model.User2;
import app.model.UserItem;
import options.OptionItem;
import listeners.RecyclerItemClickListener;
import threading.MainThreadExecutor;
import threading.TaskRunner;

import com.telrolin.manager.LocaleManager;
import com.telrolin.message.activity.MessageActivity;

import java.util.ArrayList;
import java.util.HashSet;

public final class ParticipantSelectFragment_ extends ParticipantSelectFragment implements ViewFinder, ViewReadyListener {
    public View rootView;

    /**
     * Holds this fragment's listener registration from onCreate and is notified from
     * onViewCreated.
     */
    public final MultiTypeHandler eventBus = new MultiTypeHandler(13);

    /**
     * Callback invoked when the view hierarchy has been attached. All view IDs are
     * resolved here using the provided {@link ViewFinder}.
     */
    @Override
    public final void onViewReady(final ViewFinder finder) {
        LinearLayout cityIconLayout = finder.findViewById2(2131363219);
        LinearLayout frontOfHouseIconLayout = finder.findViewById2(2131363220);
        LinearLayout kitchenStaffIconLayout = finder.findViewById2(2131363222);
        LinearLayout liveAiLayoutLayout = finder.findViewById2(2131363221);
        headerText = finder.findViewById2(2131363218);
        cityText = finder.findViewById2(2131362592);
        frontOfHouseText = finder.findViewById2(2131363039);
        kitchenStaffText = finder.findViewById2(2131362883);
        cityIcon = finder.findViewById2(2131362588);
        frontOfHouseIcon = finder.findViewById2(2131363034);
        kitchenStaffIcon = finder.findViewById2(2131362878);
        searchInput = finder.findViewById2(2131362295);
        followersList = finder.findViewById2(2131362955);
        selectedContainer = finder.findViewById2(2131362812);
        searchResults = finder.findViewById2(2131362957);
        ImageView searchIcon = finder.findViewById2(2131361923);
        ImageView micIcon = finder.findViewById2(2131363099);
        rootLayout = finder.findViewById2(2131362159);
        FrameLayout frontOfHouseTextLayout = finder.findViewById2(2131362616);
        doneView = finder.findViewById2(2131363488);
        RelativeLayout frontOfHouseKitchenLayout = finder.findViewById2(2131362579);
        cancelButton = finder.findViewById2(2131362045);
        // The cancel button clears the search through clearSearch.
        if (cancelButton != null) {
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    clearSearch();
                }
            });
        }
        setHasOptionsMenu(true);
        ((MessageActivity) getActivity()).setBackVisible(false);
        headerText.setText(LocaleManager.translate("Suggested Groups").toUpperCase());
        cancelButton.setText(LocaleManager.translate("Common.Cancel"));
        ((android.widget.TextView) doneView).setText(LocaleManager.translate("Common.Done"));
        // existingParticipants, set in onCreate from the arguments, selects the mode: null starts
        // a new message, and otherwise the screen edits a board's followers with the current ones
        // pre-selected.
        ArrayList<User2> existing = existingParticipants;
        ArrayList<User2> selectedParticipants = this.selectedParticipants;
        if (existing == null) {
            isCreatingMessage = true;
            ((MessageActivity) getActivity()).setTitle(LocaleManager.translate("Chat.NewMessage.Title"));
        } else {
            isCreatingMessage = false;
            ((MessageActivity) getActivity()).setTitle(LocaleManager.translate("Chat.MessageOptions.AddWorkers"));
            // Copies the users into the selection list, so later removals from the selection leave
            // existingParticipants intact for the Done comparison.
            selectedParticipants.addAll(existingParticipants);
        }

        searchInput.addTextChangedListener(this);
        searchInput.setOnFocusChangeListener(new SearchFocusListener(this));
        doneView.setOnClickListener(new ClearFocusClickListener(this));
        // Ids of the users selected at this point, handed to the results adapter as selectedKeys.
        HashSet<String> userIds = new HashSet<>();
        if (selectedParticipants.size() > 0) {
            for (User2 user : selectedParticipants) {
                userIds.add(user.userId);
            }
        }

        searchInput.setHint(LocaleManager.translate("Chat.NewMessage.SearchNetwork"));
        boolean showDivider = isCreatingMessage;
        SelectedUserAdapter selectedUserAdapter = new SelectedUserAdapter();
        // The adapter holds the selectedParticipants list itself, not a copy, so changes to that
        // list show up after a notify.
        selectedUserAdapter.items = selectedParticipants;
        selectedUserAdapter.composer = this;
        selectedUserAdapter.showSingleItemDivider = showDivider;
        searchAdapter = selectedUserAdapter;
        searchResults.setAdapter(selectedUserAdapter);
        getActivity();
        // Selected users scroll horizontally; the vertical results list below is the one whose
        // scrolling triggers paging.
        LinearLayoutManager horizontalManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        searchResults.setLayoutManager(horizontalManager);
        searchResults.setHasFixedSize(true);
        searchResults.setNestedScrollingEnabled(false);
        ArrayList<UserItem> rows = selectedItems;
        RecipientSelectAdapter recipientAdapter = new RecipientSelectAdapter();
        // The same selectedItems list that loadChatPage fills.
        recipientAdapter.rows = rows;
        recipientAdapter.selectedKeys = userIds;
        selectedAdapter = recipientAdapter;
        followersList.setAdapter(recipientAdapter);
        getActivity();
        // Also stored in linearLayoutManager, which scrollListener reads to detect the end of the
        // list.
        LinearLayoutManager verticalManager = linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        followersList.setLayoutManager(verticalManager);
        followersList.setHasFixedSize(true);
        followersList.setNestedScrollingEnabled(false);
        followersList.addOnScrollListener(scrollListener);
        // Taps on result rows go to ParticipantSelectListener with this fragment.
        followersList.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new ParticipantSelectListener(this)));
        // Runs before the first search so the strip and the state of Next match the initial
        // selection.
        updateVisibility();
        followersList.setOnTouchListener(new HideKeyboardTouchListener(this));
        cityIcon.setBackground(androidx.core.content.ContextCompat.getColor(getContext(), 2131099949));
        cityIcon.showCenterImage(androidx.core.content.ContextCompat.getDrawable(getContext(), 2131231376));
        cityText.setText("New York City");
        frontOfHouseIcon.setBackground(androidx.core.content.ContextCompat.getColor(getContext(), 2131099951));
        frontOfHouseIcon.showCenterImage(androidx.core.content.ContextCompat.getDrawable(getContext(), 2131230885));
        frontOfHouseText.setText("Front of House");
        kitchenStaffIcon.setBackground(androidx.core.content.ContextCompat.getColor(getContext(), 2131099950));
        kitchenStaffIcon.showCenterImage(androidx.core.content.ContextCompat.getDrawable(getContext(), 2131231503));
        kitchenStaffText.setText("Kitchen Staff");
        // First search, with an empty query and no page number, showing the loader.
        loadChatPage(null, true);
        // Cleared first, so a repeated onViewReady does not duplicate the two entries.
        mediaOptions.clear();
        mediaOptions.add(new OptionItem(LocaleManager.translate("Profile.Gallery.AddGallery"), "gallery", 2131230965));
        mediaOptions.add(new OptionItem(LocaleManager.translate("Profile.Gallery.AddCamera"), "camera", 2131230964));
    }

    /**
     * Finds a view by ID within this fragment's content, returning {@code null} if the
     * view has not been created yet.
     */
    @Override
    public final <T extends View> T findViewById2(int id) {
        // rootView is set in onCreateView and nulled in onDestroyView, so lookups outside that
        // window return null.
        View view = rootView;
        return view == null ? null : view.findViewById(id);
    }

    @Override
    public final void updateProgress(int progress, boolean show) {
        // Posted because the base request methods call this from the background tasks started by
        // the overrides below.
        MainThreadExecutor.post(() ->
            ParticipantSelectFragment_.super.updateProgress(progress, show));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The static currentBinder points at eventBus while registerListener and super.onCreate
        // run, then the previous binder is restored.
        MultiTypeHandler previousBinder = MultiTypeHandler.currentBinder;
        MultiTypeHandler.currentBinder = eventBus;
        MultiTypeHandler.registerListener(this);

        Bundle arguments = getArguments();
        if (arguments != null) {
            // Present only when editing a board; without it existingParticipants stays null and
            // the screen is in new-message mode.
            if (arguments.containsKey("existingParticipants")) {
                existingParticipants = (ArrayList) arguments.getSerializable("existingParticipants");
            }
            if (arguments.containsKey("boardId")) {
                boardId = arguments.getString("boardId");
            }
        }
        // requestCode is carried across recreation under fragmentIndex, matching
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            this.requestCode = savedInstanceState.getInt("fragmentIndex");
        }
        this.setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
        MultiTypeHandler.currentBinder = previousBinder;
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflates the menu with the Next and Done items that onPrepareOptionsMenu configures.
        inflater.inflate(2131623950, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the base class takes precedence; the fragment's own layout is inflated only
        // when that is null.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(2131558629, container, false);
        }
        return this.rootView;
    }

    @Override
    public final void onDestroyView() {
        // super runs first because the base onDestroyView still uses searchInput, which is nulled
        // below.
        super.onDestroyView();
        rootView = null;
        headerText = null;
        cityText = null;
        frontOfHouseText = null;
        kitchenStaffText = null;
        cityIcon = null;
        frontOfHouseIcon = null;
        kitchenStaffIcon = null;
        searchInput = null;
        followersList = null;
        selectedContainer = null;
        searchResults = null;
        rootLayout = null;
        doneView = null;
        cancelButton = null;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("fragmentIndex", this.requestCode);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Passes this fragment, as the ViewFinder, to eventBus listeners once the view exists.
        eventBus.notifyListeners(this);
    }

    @Override
    public final void showError(CoordinatorLayout layout, String message) {
        // Posted to the main thread for the same reason as updateProgress.
        MainThreadExecutor.post(() ->
                ParticipantSelectFragment_.super.showError(layout, message));
    }

    @Override
    public final void submitBoard(ArrayList<User2> participants, boolean finishOnSuccess) {
        // The base method builds and enqueues the updateBoard call off the calling thread; a
        // Throwable goes to the default uncaught-exception handler instead of being lost inside
        // the task.
        TaskRunner.runOnBackground(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void runInBackground() {
                try {
                    ParticipantSelectFragment_.super.submitBoard(participants, finishOnSuccess);
                } catch (Throwable e) {
                    Thread thread = Thread.currentThread();
                    Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
                    handler.uncaughtException(thread, e);
                }

            }
        });
    }

    @Override
    public final void updateFollowers(ArrayList followers) {
        // AddFollowersTask calls back into baseUpdateFollowers, because a separate class cannot
        // invoke super.updateFollowers on this fragment.
        TaskRunner.runOnBackground(new AddFollowersTask(this, followers));
    }

    // Lets AddFollowersTask run the base implementation rather than this override.
    void baseUpdateFollowers(ArrayList followers) {
        super.updateFollowers(followers);
    }

    @Override
    public final void loadChatPage(Integer pageNumber, boolean isLoader) {
        // Each keystroke starts one such task; the query check in the base callback drops stale
        // results.
        TaskRunner.runOnBackground(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void runInBackground() {
                try {
                    ParticipantSelectFragment_.super.loadChatPage(pageNumber, isLoader);
                } catch (Throwable e) {
                    Thread thread = Thread.currentThread();
                    Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
                    handler.uncaughtException(thread, e);
                }

            }
        });
    }
}
