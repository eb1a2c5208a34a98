/*
 * Lets the user pick chat participants, either to start a new message or, when
 * existingParticipants is given, to change who follows a board. Typing into searchInput drives
 * loadChatPage, which fills selectedItems with paged search results grouped under section headers,
 * and scrollListener fetches further pages. The chosen users live in selectedParticipants. The
 * options menu either passes them to a NewMessageFragment or compares them with
 * existingParticipants and sends updateBoard and addFollowers requests through apiClient. Each
 * request is stored in activeCall and reports through updateProgress and showError, which
 * ParticipantSelectFragment_ posts to the main thread.
 */
package app.chat.board;

import android.os.Bundle;
import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.camera.util.FragmentTransactions;
import app.messageboard.ui.RecipientSelectAdapter;
import app.messageboard.ui.SelectedUserAdapter;
import app.model.SearchResponse;
import app.model.User2;
import app.model.UserItem;
import network.ApiCallback;
import app.notifications.BaseFragment;
import options.OptionItem;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telrolin.manager.AppUtils;
import com.telrolin.manager.LocaleManager;
import com.telrolin.message.activity.MessageActivity;
import com.telrolin.rest.ApiClient2;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.MetaData;
import com.telrolin.rest.model.message.Board;
import com.obvivia.views.imageviews.OSSUserIcon;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import java.util.ArrayList;
import java.util.HashSet;

import retrofit2.Call;
import retrofit2.Response;

public class ParticipantSelectFragment extends BaseFragment implements TextWatcher {

    // ---- ViewFinder declarations ----
    public OSSCustomFontTextView headerText, cityText, frontOfHouseText, kitchenStaffText;
    public OSSUserIcon cityIcon, frontOfHouseIcon, kitchenStaffIcon;
    public EditText searchInput;
    public RecyclerView followersList, searchResults;
    public LinearLayout selectedContainer;
    public CoordinatorLayout rootLayout;
    public View doneView;
    public OSSCustomFontTextView cancelButton;
    // ----

    public final ArrayList<UserItem> selectedItems = new ArrayList<>();
    /**
     * Users currently chosen; in edit mode onViewReady seeds it with the entries of
     * existingParticipants, and Done compares it against them.
     */
    public final ArrayList<User2> selectedParticipants = new ArrayList<>();
    /**
     * Null while creating a new message; when onCreate sets it from the arguments, it switches the
     * screen into edit mode and serves as the baseline for the Done comparison.
     */
    public ArrayList<User2> existingParticipants;
    public final ApiClient2 apiClient = new ApiClient2();
    public LinearLayoutManager linearLayoutManager;
    public RecipientSelectAdapter selectedAdapter;
    public SelectedUserAdapter searchAdapter;
    /**
     * Trimmed text of searchInput; loadChatPage compares its captured copy against this to discard
     * responses to outdated queries.
     */
    public String searchQuery = "";
    public String boardId;
    /**
     * Paging info from the latest search response; has_next and page decide whether reaching the
     * list end fetches page + 1.
     */
    public MetaData pageMetaData;
    public final ArrayList<OptionItem> mediaOptions = new ArrayList<>();
    /**
     * End position at which a next-page load was last triggered, so repeated scroll events at the
     * same end request only once; reset to 0 for a new search.
     */
    public int lastLoadedPosition;
    /**
     * Result types that already have a section header in the current list; cleared with the list
     * on a fresh search so that later pages do not repeat headers.
     */
    public final HashSet seenSectionKeys = new HashSet<>();
    /**
     * True while starting a new message (Next item shown), false in edit mode (Done item shown);
     * onViewReady sets it from whether existingParticipants is null.
     */
    public boolean isCreatingMessage = true;

    // Loads the next page once the list has been scrolled to its end.
    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int position = linearLayoutManager.findFirstVisibleItemPosition();
            int visibleCount = linearLayoutManager.getItemCount();
            // The first visible index plus the number of attached children equals the item count
            // only when the last item is on screen. Example: 20 items, first visible 12 and 8
            // children give 20, so page pageMetaData.page + 1 is requested once;
            // lastLoadedPosition then holds 20, and further scrolling at that end does nothing
            // until more items arrive.
            int targetPosition = linearLayoutManager.getChildCount() + position;
            if (targetPosition == visibleCount && lastLoadedPosition != targetPosition) {
                lastLoadedPosition = targetPosition;
                if (pageMetaData != null && pageMetaData.has_next) {
                    loadChatPage(pageMetaData.page + 1, false);
                }
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the focus listener installed in onViewReady; this runs before the subclass nulls
        // searchInput.
        searchInput.setOnFocusChangeListener(null);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        ArrayList<User2> participants = selectedParticipants;
        switch (item.getItemId()) {
            // The Next item opens NewMessageFragment with the chosen users in place of the current
            // content and adds it to the back stack, so Back returns here.
            case 2131362731:
                FragmentManager fm = getFragmentManager();
                androidx.fragment.app.FragmentTransaction ft = FragmentTransactions.beginTransaction(fm, fm);
                Bundle b = new Bundle();
                b.putBoolean("isNewMessage", true);
                b.putSerializable("participants", participants);
                NewMessageFragment newMessageFragment = new NewMessageFragment();
                newMessageFragment.setArguments(b);
                ft.replace(2131362400, newMessageFragment);
                ft.addToBackStack("NEW_MESSAGE_FRAG");
                ft.commit();
                break;
            case 2131362259:
                // Only reachable in edit mode, where the done item is shown and
                // existingParticipants is set. ArrayList.equals is order-sensitive, so the same
                // users in a different order fall through with both differences empty, send
                // nothing and close the screen.
                if (!existingParticipants.equals(participants)) {
                    // Users in the selection but not in existingParticipants. For existing {A, B}
                    // and selected {B, C}, this is {C} and the next list is {A}, so
                    // submitBoard(participants, false) runs.
                    ArrayList<User2> newFollowers = new ArrayList<>(participants);
                    // removeAll matches users through User2.equals, so that class's equality
                    // decides what counts as added or removed.
                    newFollowers.removeAll(existingParticipants);
                    ArrayList<User2> removedFollowers = new ArrayList<>(existingParticipants);
                    removedFollowers.removeAll(participants);

                    // Only additions: a single addFollowers call through updateFollowers.
                    // Additions and removals: updateBoard first writes the full list without
                    // finishing, and its success callback then adds the new followers, whose
                    // callback closes the activity.
                    if (newFollowers.size() > 0) {
                        if (removedFollowers.size() == 0) {
                            updateFollowers(newFollowers);
                        } else {
                            submitBoard(participants, false);
                        }
                    } else if (removedFollowers.size() > 0) {
                        // Only removals: updateBoard with the full list, finishing the activity on
                        // success.
                        submitBoard(participants, true);
                    } else {
                        getActivity().onBackPressed();
                    }
                } else {
                    getActivity().onBackPressed();
                }
                break;
        }
        return true;
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        // Both items come from the inflated menu; isCreatingMessage decides which one is visible.
        MenuItem i = menu.findItem(2131362731);
        MenuItem doneItem = menu.findItem(2131362259);

        if (isCreatingMessage) {
            doneItem.setVisible(false);
            SpannableString spannableString = new SpannableString(LocaleManager.translate("Common.Next"));
            // Next is greyed out and disabled until at least one user is selected.
            // searchAdapter.items is the selected-users list, and updateVisibility invalidates the
            // menu so this runs again after the selection changes.
            if (searchAdapter == null || searchAdapter.items.size() <= 0) {
                spannableString.setSpan(new ForegroundColorSpan(androidx.core.content.ContextCompat.getColor(getContext(), 2131100528)), 0, spannableString.length(), 0);
                i.setTitle(spannableString);
                i.setEnabled(false);
            } else {
                spannableString.setSpan(new ForegroundColorSpan(androidx.core.content.ContextCompat.getColor(getContext(), 2131099682)), 0, spannableString.length(), 0);
                i.setTitle(spannableString);
                i.setEnabled(true);
            }
        } else {
            // Edit mode hides Next and always enables Done, even with no changes; the Done handler
            // then just goes back.
            i.setVisible(false);
            doneItem.setVisible(true);
            SpannableString spannableString = new SpannableString(LocaleManager.translate("Common.Done"));
            spannableString.setSpan(new ForegroundColorSpan(androidx.core.content.ContextCompat.getColor(getContext(), 2131099682)), 0, spannableString.length(), 0);
            doneItem.setTitle(spannableString);
            doneItem.setEnabled(true);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the whole field rather than the changed span and trims it, so spaces alone count
        // as an empty query.
        searchQuery = searchInput.getText().toString().trim();
        // A non-empty query hides the selected-users strip and the done view to make room for
        // results, and shows the cancel button.
        if (searchQuery.length() > 0) {
            selectedContainer.setVisibility(View.GONE);
            doneView.setVisibility(View.GONE);
            cancelButton.setVisibility(View.VISIBLE);
            ((MessageActivity) getActivity()).setBackVisible(true);
            ((MessageActivity) getActivity()).setToolbarColor(2131100537);
        } else {
            cancelButton.setVisibility(View.GONE);
            // Once the query is cleared, the strip comes back only if someone is selected.
            if (searchAdapter.items.size() > 0)
                selectedContainer.setVisibility(View.VISIBLE);
            searchInput.clearFocus();
            AppUtils.hideKeyboard(getActivity());
        }

        // Every text change starts a fresh first-page search; the callback in loadChatPage drops
        // responses for earlier queries.
        loadChatPage(null, false);
    }

    @Override
    public final void afterTextChanged(Editable s) {

    }

    public void submitBoard(ArrayList<User2> participants, boolean finishOnSuccess) {
        Board board = new Board();
        // An empty list sends nothing and shows no progress, so the screen stays open.
        if (participants.size() > 0) {
            ArrayList<User2> newParticipants = new ArrayList<>();

            // Only userId is copied into fresh User2 objects, so the request body carries just the
            // ids.
            for (User2 user : participants) {
                User2 user2 = new User2();
                user2.userId = user.userId;
                newParticipants.add(user2);
            }

            board.followers = newParticipants;
            // Kept in activeCall like this fragment's other requests; updateProgress(0, true)
            // shows progress until a callback reports 100.
            Call call = activeCall = apiClient.getApi().updateBoard(boardId, board);
            updateProgress(0, true);

            call.enqueue(new ApiCallback<Board>() {
                @Override
                public void onSuccess(Response<Board> r) {
                    updateProgress(100, true);
                    AppUtils.hideKeyboard(getActivity());
                    // Other success codes still finish the activity without setting RESULT_OK; an
                    // empty body gives RESULT_OK without BOARD_TITLE.
                    if (finishOnSuccess) {
                        if (r.code() == 200 || r.code() == 204) {
                            Board updatedBoard = r.body();
                            if (updatedBoard != null) {
                                Intent intent = new Intent();
                                intent.putExtra("BOARD_TITLE", updatedBoard.title);
                                getActivity().setResult(Activity.RESULT_OK, intent);
                            } else {
                                getActivity().setResult(Activity.RESULT_OK);
                            }
                        }
                        getActivity().finish();
                    } else {
                        // Recomputed from the fields rather than taken from the caller; if they
                        // are unchanged since Done was pressed, this equals the additions found
                        // there, and the callback of updateFollowers then finishes the activity.
                        ArrayList<User2> newFollowers = new ArrayList<>(selectedParticipants);
                        newFollowers.removeAll(existingParticipants);
                        updateFollowers(newFollowers);
                    }
                }

                @Override
                public void onError(ApiError error) {
                    updateProgress(100, true);
                    String errorMessage = error.getMessage();
                    showError(rootLayout, LocaleManager.translate(errorMessage));
                }
            });
        }
    }

    public final void clearSearch() {
        AppUtils.hideKeyboard(getActivity());
        String query = searchInput.getText().toString().trim();
        // setText on a non-empty field fires onTextChanged, which empties searchQuery and starts a
        // fresh search; an already empty field skips that request.
        if (!query.equals("")) {
            searchInput.setText("");
        }
        cancelButton.setVisibility(View.GONE);
        ((MessageActivity) getActivity()).setBackVisible(false);
        ((MessageActivity) getActivity()).setToolbarColor(2131100537);
        // Unlike onTextChanged, this also hides the strip explicitly when nothing is selected.
        if (searchAdapter.items.size() > 0) {
            selectedContainer.setVisibility(View.VISIBLE);
        } else {
            selectedContainer.setVisibility(View.GONE);
        }
    }

    public void updateFollowers(ArrayList followers) {
        // No users means no request, no progress and no finish, so the screen stays open.
        if (followers.size() == 0) {
            return;
        }
        JsonObject payload = new JsonObject();
        JsonArray followerArray = new JsonArray();
        // Each element is treated as a User2; the body becomes {"followers":[{"id":...},...]}.
        for (User2 follower : (ArrayList<User2>) followers) {
            JsonObject item = new JsonObject();
            item.addProperty("id", follower.userId);
            followerArray.add(item);
        }
        payload.add("followers", followerArray);
        // BoardFollowCallback clears progress on both outcomes and finishes the activity on
        // success.
        updateProgress(0, true);

        (activeCall = apiClient.getApi().addFollowers(boardId, payload)).enqueue(new BoardFollowCallback(this));
    }

    /**
     * A null pageNumber asks for the first page and replaces the list, while a number appends that
     * page; isLoader is passed to updateProgress as its show flag.
     */
    public void loadChatPage(Integer pageNumber, boolean isLoader) {
        updateProgress(0, isLoader);
        // Captured at request time so the callback can tell whether the user has typed since.
        final String query = searchQuery;
        (activeCall = apiClient.getApi().searchAll("chat", searchQuery, pageNumber)).enqueue(new ApiCallback<SearchResponse>() {
            @Override
            public void onSuccess(Response<SearchResponse> r) {
                SearchResponse searchResponse = r.body();
                // A response that arrives after the fragment is detached, or for a query that
                // is no longer current, is dropped without touching views.
                if (ParticipantSelectFragment.this.isAdded() && query.equals(searchQuery)) {
                    updateProgress(100, isLoader);
                    // A first page resets the rows, the header keys and the scroll trigger, so
                    // paging starts over.
                    if (pageNumber == null) {
                        selectedItems.clear();
                        seenSectionKeys.clear();
                        lastLoadedPosition = 0;
                    }
                    pageMetaData = searchResponse.meta;
                    ArrayList<UserItem> items = selectedItems;
                    ArrayList<User2> results = searchResponse.results;
                    ArrayList<UserItem> pageItems = new ArrayList<>();
                    // Example: a first page of user, user, loc adds a Workers header, two user
                    // rows, a Locations header and a loc row; a second page starting with user
                    // adds no header, because user is already in seenSectionKeys.
                    for (User2 result : results) {
                        String type = result.type;
                        HashSet keys = seenSectionKeys;
                        // A section header is added before the first result of each type.
                        switch (type) {
                            case "loc":
                                if (!keys.contains("loc")) {
                                    keys.add("loc");
                                    String title = LocaleManager.translate("Common.Locations");
                                    UserItem header = new UserItem();
                                    header.label = title;
                                    // Headers carry a label and selected = true; result rows carry
                                    // a user and selected = false, and both go into the same list.
                                    header.selected = true;
                                    pageItems.add(header);
                                }
                                break;
                            case "user":
                                if (!keys.contains("user")) {
                                    keys.add("user");
                                    String title = LocaleManager.translate("Chat.Workers");
                                    UserItem header = new UserItem();
                                    header.label = title;
                                    header.selected = true;
                                    pageItems.add(header);
                                }
                                break;
                            case "sched":
                                if (!keys.contains("sched")) {
                                    keys.add("sched");
                                    String title = LocaleManager.translate("Scheduler.PrintSchedule.Schedules");
                                    UserItem header = new UserItem();
                                    header.label = title;
                                    header.selected = true;
                                    pageItems.add(header);
                                }
                                break;
                            // Other types get no header but are still added as rows.
                            default:
                                break;
                        }
                        UserItem row = new UserItem();
                        row.user = result;
                        row.selected = false;
                        pageItems.add(row);
                    }
                    // Appended to selectedItems, which is the rows list RecipientSelectAdapter was
                    // given, so notifyDataSetChanged redraws it.
                    items.addAll(pageItems);
                    selectedAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(ApiError error) {
                // Errors are shown only while the fragment is attached; unlike success, there is
                // no check for a stale query.
                if (ParticipantSelectFragment.this.isAdded()) {
                    updateProgress(100, isLoader);
                    showError(rootLayout, LocaleManager.translate(error.getMessage()));
                }
            }
        });
    }

    /**
     * Shows the selected strip and its list only when at least one user is chosen, then
     * invalidates the options menu so that onPrepareOptionsMenu re-evaluates Next.
     */
    public final void updateVisibility() {
        if (searchAdapter.items.size() > 0) {
            selectedContainer.setVisibility(View.VISIBLE);
            searchResults.setVisibility(View.VISIBLE);
        } else {
            selectedContainer.setVisibility(View.GONE);
            searchResults.setVisibility(View.GONE);
        }
        getActivity().invalidateOptionsMenu();
    }
}
