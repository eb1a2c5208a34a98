/*
 * Shows one chat board's thread of messages. It loads pages of posts from the REST API, polls for
 * newer posts every 30 seconds while resumed, reloads on a local chat broadcast, and pages back to
 * older posts when the list reaches its top. setupViews must run once the views, board or
 * followers and isNewThread are set. It builds the adapter over the shared messages list, whose
 * two ends newestMessageId and oldestMessageId track for paging. Sending goes through sendNewBoard
 * for a new thread and sendReply otherwise; an image first gets an upload signature, is uploaded,
 * and its returned public id is posted. isRequesting lets only one loadMessages request run at a
 * time.
 */
package app.chat.board;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cloudinary.Cloudinary;
import com.facebook.x_2;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.telrolin.R;
import com.telrolin.manager.AppUtils;
import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.PermissionHelper;
import com.telrolin.manager.SessionManager;
import com.telrolin.message.activity.MessageActivity;
import com.telrolin.message.activity.MessageOptionsActivity_;
import com.telrolin.rest.ApiClient2;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.message.Board;
import com.telrolin.rest.model.message.Message;
import com.telrolin.rest.model.message.MessageBoardOwner;
import com.telrolin.rest.model.message.MessageList;
import com.obvivia.contextmenu.ContextMenuDialog;
import com.obvivia.contextmenu.OptionsAdapter;
import com.obvivia.views.OSSEmptyView;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import callbacks.ResultCallback;
import app.camera.util.FragmentTransactions;
import androidx.core.content.ContextCompat;
import app.messageboard.ui.MessageBoardAdapter;
import app.model.User2;
import network.ApiCallback;
import app.notifications.BaseFragment;
import options.OptionItem;
import app.sdk.SdkState;
import upload.UploadRequest;
import upload.UploadSignature;
import network.service.ClientLogService;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class MessageThreadFragment extends BaseFragment
    implements OptionsAdapter.OnItemClickListener {

  public static final int DEFAULT_STATE = 0;
  public final ApiClient2 restClient = new ApiClient2();
  /**
   * This is the list the adapter shows, shared by reference through messageAdapter.messages. Older
   * pages are inserted at index 0 and newer ones appended, so the last item is the newest.
   */
  public final ArrayList<Message> messages = new ArrayList<>();
  public EditText messageInput;
  public EditText subjectInput;
  public ImageView sendButton;
  public ImageView attachButton;
  public OSSEmptyView emptyView5;
  public OSSCustomFontTextView newMessageTitle;
  public CoordinatorLayout coordinatorLayout;
  /**
   * Set by a long press and read by the copy and info handlers after the overlay has closed.
   */
  public Message selectedMessage;
  public OSSCustomFontTextView copyButton;
  public OSSCustomFontTextView infoButton;
  /**
   * Id of the last message in the list, passed as "after" to fetch newer posts. It is null until a
   * page with posts has loaded.
   */
  public String newestMessageId;
  /**
   * Id of the first message in the list, passed as "before" when scrolling to the top loads older
   * posts.
   */
  public String oldestMessageId;
  public LinearLayout optionsPanel;
  public ScrollView overlayScroll;
  public StickyListHeadersListView messageListView;
  public MessageBoardOwner currentUser;
  public RelativeLayout inputBar;
  /**
   * Full panel height, read once in setupViews. The hide animation sets the panel height to 0, and
   * a long press puts this value back.
   */
  public int optionsPanelHeight;
  public Animation showAnimation;
  public Animation hideAnimation;
  public LinearLayout overlayLayout;
  public Board board;
  public MessageBoardAdapter messageAdapter;
  public ArrayList<User2> followers;
  public String cameraFilePath;
  public Uri cameraImageUri;
  public MessageList messagePage;
  public ProgressBar progressBar;
  public Handler handler;
  /**
   * The scroll listener loads older posts only while this is set; each successful load recomputes
   * it.
   */
  public boolean hasMore = false;
  /**
   * Guards loadMessages so a second call returns at once while a request is running. It is cleared
   * on every response and in onStop.
   */
  public boolean isRequesting = false;
  /**
   * Loads posts newer than newestMessageId, then reschedules itself on handler after 30 seconds
   * (1000 * 30 ms). Each direct run() call, from onResume or sendNewBoard, adds its own scheduled
   * post; onStop removes all of them.
   */
  public final Runnable refreshTask = new Runnable() {
    @Override
    public void run() {
      Log.e("I5.l", "chatPooler getMessages called..");
      loadMessages(null, newestMessageId, false, null);
      // handler is created in setupViews; before that, the task loads once and schedules nothing.
      if (handler != null) {
        handler.postDelayed(this, 1000 * 30);
      }
    }
  };

  /**
   * The two choices of the attach dialog, rebuilt by setupViews. Their action strings "gallery"
   * and "camera" pick the branch in onItemClick2.
   */
  public final ArrayList<OptionItem> attachOptions = new ArrayList<>();
  /**
   * When set, a newly created board shows a "Message Sent" snackbar; otherwise the options menu is
   * refreshed instead.
   */
  public boolean showSentStatus;
  /**
   * True while composing a thread that has no board yet. sendNewBoard clears it once the server
   * returns the board, and the menu, polling and draft handling all depend on it.
   */
  public boolean isNewThread;
  /** Set when the thread is shown in a dialog (the new-message screen from a profile). */
  public boolean isDialog;

  /**
   * A message being sent: its placeholder (the text, or the picture's) shows in the list at once
   * and is replaced by the server's copy when the post succeeds.
   */
  public static final class PendingPost {
    public final MessageThreadFragment fragment;
    public final Message tempMessage;
    public final Message tempMediaMessage;

    public PendingPost(MessageThreadFragment fragment, Message tempMessage, Message tempMediaMessage) {
      this.fragment = fragment;
      this.tempMessage = tempMessage;
      this.tempMediaMessage = tempMediaMessage;
    }
  }

  /** Hook of the generated subclass, run when a request of this screen has finished. */
  public void onRequestComplete(int requestCode, boolean isSuccess) {
  }

  /**
   * Taps open an image full screen, a PDF in an external viewer, or a text message in the detail
   * screen under the same rules as the long-press info button.
   */
  public final AdapterView.OnItemClickListener itemClickListener =
      new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> a, View v, int pos, long id) {
          int count = board != null ? board.follower_count : followers.size();
          Message post = messages.get(pos);
          if (post.media != null) {
            // createImageMessage sets no created_at, so a local image placeholder is not opened by
            // this check.
            if (post.type.equals("img") && post.created_at != null) {
              // show attachment
              String url = post.media.large;
              FragmentManager mFragmentManager = getFragmentManager();
              FragmentTransaction mFragmentTransaction =
                  FragmentTransactions.beginTransaction(mFragmentManager, mFragmentManager);
              Bundle args = new Bundle();
              args.putString("url", url);
              Fragment fragment = new AttachmentFragment();
              fragment.setArguments(args);
              mFragmentTransaction.replace(R.id.fragment_layout, fragment);
              mFragmentTransaction.addToBackStack(null);
              // commitAllowingStateLoss does not throw after the activity has saved its state,
              // unlike commit(); in that case the transaction can be lost on restore.
              mFragmentTransaction.commitAllowingStateLoss();
            } else if (post.type.equals("pdf")) {
              try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(post.media.large));
                startActivity(intent);
              } catch (Exception e) {
                AppUtils.logError(e.getMessage());
              }
            }
          } else {
            // messages from other users open as sender messages
            if (post.owner != null
                && (post.owner.id == null || !post.owner.id.equals(currentUser.id))) {
              openMessageDetail(MessageThreadFragment.this, post, true);
              return;
            }
            // Own messages open only in boards of two or more members, and only when viewer_count
            // is positive; otherwise the tap does nothing.
            if (count >= 2) {
              if (post.viewer_count != null && post.viewer_count > 0) {
                openMessageDetail(MessageThreadFragment.this, messages.get(pos), false);
              }
            }
          }
        }
      };
  /**
   * On a CHAT_MESSAGE_RECEIVED broadcast for this board, it first appends posts newer than
   * newestMessageId. It then loads with "before" set to the last post's id and update on, which
   * replaces shown posts of the same ids with the server's copies.
   */
  public final BroadcastReceiver messageReceiver =
      new BroadcastReceiver() {
        @Override
        public void onReceive(Context ab, Intent intent) {
          String board_id = intent.getStringExtra("BOARD_ID");
          if (!isNewThread && board_id.equals(board.id)) {
            loadMessages(null, newestMessageId, true, new ResultCallback() {
              @Override
              public void onSuccess(Serializable response) {
                // An empty thread has no last post to reload from.
                if (messages.size() == 0) return;
                Message message = (Message) FragmentTransactions.getItemFromEnd(1, messages);
                loadMessages(message.id, null, true, null);
              }

              @Override
              public void onFailure(String errMassage) {

              }
            });
          }
        }
      };
  public final MessageLongClickListener itemLongClickListener =
          new MessageLongClickListener(this);

  /**
   * Undoes what a long press set up: it starts the panel's fade-out, hides the overlay, shows the
   * input bar again and removes the snapshot view. The panel stays visible until the animation's
   * end listener collapses it.
   */
  public static void dismissOverlay(MessageThreadFragment fragment, ImageView overlayImage) {
    fragment.optionsPanel.startAnimation(fragment.hideAnimation);
    fragment.overlayScroll.setVisibility(View.GONE);
    fragment.inputBar.setVisibility(View.VISIBLE);
    fragment.overlayLayout.removeView(overlayImage);
  }

  /**
   * Replaces the main fragment container with MessageSeenByFragment for the post and the current
   * board, and adds the step to the back stack so Back returns to the thread. isSenderMsg is true
   * for posts of other users.
   */
  public static void openMessageDetail(
      MessageThreadFragment threadFragment, Message messagePost, boolean isSenderMsg) {
    FragmentManager mFragmentManager = threadFragment.getFragmentManager();
    FragmentTransaction mFragmentTransaction =
        FragmentTransactions.beginTransaction(mFragmentManager, mFragmentManager);
    Bundle args = new Bundle();
    args.putSerializable("board", threadFragment.board);
    args.putSerializable("post", messagePost);
    args.putBoolean("isSenderMsg", isSenderMsg);
    Fragment fragment = new MessageSeenByFragment();
    fragment.setArguments(args);
    mFragmentTransaction.replace(R.id.fragment_layout, fragment);
    mFragmentTransaction.addToBackStack(null);
    mFragmentTransaction.commit();
  }

  /**
   * Builds the screen from the current board, followers and isNewThread; sendNewBoard runs it
   * again once a board exists. It registers the broadcast receiver, sets the title and input
   * state, creates the adapter over messages, loads the panel animations, restores the draft and
   * resets the paging ids. The first load is left to refreshTask.
   */
  public final void setupViews() {
    Log.i("I5.l", "init()");
    setHasOptionsMenu(true);

    LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
    mLocalBroadcastManager.registerReceiver(
        messageReceiver, new IntentFilter("CHAT_MESSAGE_RECEIVED"));

    if (((MessageActivity) getActivity()).board != null) {
      if (((MessageActivity) getActivity()).board.title.equals(board.title)) {
        board.title = ((MessageActivity) getActivity()).board.title;
      }
    }

    ((MessageActivity) getActivity()).newThread = isNewThread;
    // Example: followers A, B, C, D give "A, B + 2"; two followers give "A, B"; one gives "A";
    // none leave the title empty.
    if (((MessageActivity) getActivity()).newThread) {
      String title = "";
      if (followers != null && followers.size() > 0) {
        if (followers.size() > 2) {
          title =
              followers.get(0).name
                  + ", "
                  + followers.get(1).name
                  + " + "
                  + (followers.size() - 2);
        } else if (followers.size() == 2) {
          title = followers.get(0).name + ", " + followers.get(1).name;
        } else if (followers.size() > 0 && followers.size() < 2) {
          title = followers.get(0).name;
        }
      }
      ((MessageActivity) getActivity()).setToolbarTitle(title);
    } else {
      ((MessageActivity) getActivity()).setToolbarTitle(board.title);
    }

    // From here on, the activity's board, when set, replaces the fragment's own board.
    if (((MessageActivity) getActivity()).board != null) {
      board = ((MessageActivity) getActivity()).board;
    }

    subjectInput.setHint(LocaleManager.translate("Chat.Subject"));
    emptyView = emptyView5;

    if (isNewThread) {
      newMessageTitle.setVisibility(View.VISIBLE);
      newMessageTitle.setText(LocaleManager.translate("Chat.NewMessage.Title"));
      subjectInput.setVisibility(View.VISIBLE);
    } else {
      newMessageTitle.setVisibility(View.GONE);
      emptyView5.setContent(LocaleManager.translate("Common.Loading"));

      // && binds tighter than ||, so posting is allowed when the session user owns the board or
      // when the board allows posts.
      if (board.owner != null
              && board.owner.id != null
              && board.owner.id.equals(SessionManager.getInstance().user.id)
          || board.allow_posts) {
        messageInput.setEnabled(true);
        messageInput.setHint(LocaleManager.translate("Chat.ReplyText"));
        sendButton.setVisibility(View.VISIBLE);
        attachButton.setVisibility(View.VISIBLE);
      } else {
        messageInput.setEnabled(false);
        sendButton.setVisibility(View.INVISIBLE);
        messageInput.setHint("");
        attachButton.setVisibility(View.INVISIBLE);
      }

    }

    messageListView.setOnScrollListener(
        new AbsListView.OnScrollListener() {

          @Override
          public void onScrollStateChanged(AbsListView view, int scrollState) {}

          @Override
          public void onScroll(
              AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Reaching the top of a non-empty list while hasMore is set loads the page before
            // oldestMessageId. The isRequesting guard drops the repeated onScroll calls made
            // during that request.
            if (firstVisibleItem == 0 && messages.size() > 0 && hasMore) {
              Log.e("I5.l", "onScroll getMessages called..");
              loadMessages(oldestMessageId, null, false, null);
            }
          }
        });

    // A copy of the session user's id, name and avatar. The adapter uses it, and the click
    // handlers compare its id against message owners to tell own messages from others.
    currentUser = new MessageBoardOwner();
    currentUser.id = SessionManager.getInstance().user.id;
    currentUser.name = SessionManager.getInstance().user.name;
    currentUser.avatar_url = SessionManager.getInstance().user.avatar_url;

    // This member count is handed to the adapter. A new thread without a board uses the number of
    // chosen followers.
    int count = board != null ? board.follower_count : followers.size();

    FragmentActivity activity = getActivity();
    messageAdapter = new MessageBoardAdapter(activity, R.layout.chat_item);
    messageAdapter.context = activity;
    messageAdapter.messages = messages;
    messageAdapter.currentOwner = currentUser;
    messageAdapter.inflater = LayoutInflater.from(activity);
    messageAdapter.memberCount = count;

    messageListView.setEmptyView(emptyView5);
    messageListView.setAdapter(messageAdapter);
    messageListView.setOnItemClickListener(itemClickListener);
    messageListView.setOnItemLongClickListener(itemLongClickListener);

    copyButton.setText(LocaleManager.translate("Copy text"));
    infoButton.setText(LocaleManager.translate("Show info"));

    optionsPanelHeight = (int) getResources().getDimension(R.dimen.options_panel_height);

    SdkState.ensureInitialized();
    hideAnimation = AnimationUtils.loadAnimation(x_2.i, R.anim.popup_fade_out);
    SdkState.ensureInitialized();
    showAnimation = AnimationUtils.loadAnimation(x_2.i, R.anim.popup_fade_in);
    // At the end of the fade-out, the panel is collapsed to height 0 and hidden; a long press
    // restores the height before showing it again.
    hideAnimation.setAnimationListener(
        new Animation.AnimationListener() {
          @Override
          public void onAnimationStart(Animation animation) {}

          @Override
          public void onAnimationEnd(Animation animation) {
            optionsPanel.getLayoutParams().height = 0;
            optionsPanel.setVisibility(View.GONE);
          }

          @Override
          public void onAnimationRepeat(Animation animation) {}
        });

    // Drafts are stored per board id in the session's overrides map. A saved draft that is not
    // blank also turns the send button on.
    if (!isNewThread) {
      // restore the unsent draft of this board
      String message = "";
      HashMap<String, String> overrides = SessionManager.getInstance().overrides;
      if (overrides != null) {
        // A board without a draft gives null here, which the check below accepts as no draft.
        message = overrides.get(board.id);
      }
      if (message != null && message.trim().length() > 0) {
        messageInput.setText(message);
        sendButton.setColorFilter(
            ContextCompat.getColor(getContext(), R.color.colorAccent));
        sendButton.setEnabled(true);
      }
    }

    messageInput.addTextChangedListener(
        new TextWatcher() {
          @Override
          public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

          @Override
          public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The send button is enabled only for text that is not blank after trimming; for
            // example, "  " disables it.
            if (s.toString().trim().length() > 0) {
              sendButton.setColorFilter(
                      ContextCompat.getColor(getContext(), R.color.colorAccent));
              sendButton.setEnabled(true);
            } else {
              sendButton.setColorFilter(
                      ContextCompat.getColor(getContext(), R.color.disabled_secondary));
              sendButton.setEnabled(false);
            }
          }

          @Override
          public void afterTextChanged(Editable s) {
            // Each edit saves the trimmed text as this board's draft; nothing is saved for a new
            // thread.
            if (!isNewThread)
              SessionManager.getInstance().setOverride(board.id, s.toString().trim());
          }
        });

    getActivity().setResult(getActivity().RESULT_OK);
    // Both paging ids are reset, so the next refreshTask run, with "after" null, clears the list
    // and loads the thread from scratch.
    newestMessageId = null;
    oldestMessageId = null;

    // The handler is kept across calls, so running setupViews again does not drop refreshes that
    // are already scheduled.
    if (handler == null) handler = new Handler();

    attachOptions.clear();
    attachOptions.add(
        new OptionItem(
            LocaleManager.translate("Profile.Gallery.AddGallery"),
            "gallery",
            R.drawable.ic_photo_gray_24dp));
    attachOptions.add(
        new OptionItem(
            LocaleManager.translate("Profile.Gallery.AddCamera"),
            "camera",
            R.drawable.ic_photo_camera_gray_24dp));
  }

  /**
   * Checks camera permission first, then storage. Any missing one is requested and the dialog is
   * not shown. onRequestPermissionsResult calls this again when request code 2 is granted.
   */
  public final void showAttachOptions() {
    if (isAdded()) {
      PermissionHelper permissionHelper = new PermissionHelper(this);
      if (!permissionHelper.hasCameraPermission()) {
        permissionHelper.requestCameraPermission();
      } else if (!permissionHelper.hasStoragePermission()) {
        permissionHelper.requestStoragePermission();
      } else {
        FragmentManager mFragmentManager = getFragmentManager();
        FragmentTransaction mFragmentTransaction =
            FragmentTransactions.beginTransaction(mFragmentManager, mFragmentManager);
        // Any dialog already shown under OPTION_DIALOG is removed in the same transaction that
        // shows the new one, so only one remains.
        Fragment prev = getFragmentManager().findFragmentByTag("OPTION_DIALOG");
        if (prev != null) {
          mFragmentTransaction.remove(prev);
        }
        ContextMenuDialog optionsDialog =
            ContextMenuDialog.newInstance(
                attachOptions, this, LocaleManager.translate("Common.Cancel"));
        optionsDialog.show(mFragmentTransaction, "OPTION_DIALOG");
      }
    }
  }

  /**
   * Creates the board. On 200 or 204 with a returned board, for a non-text first post, the
   * new-message draft moves to the new board's id. The new-message draft is then cleared, and the
   * fragment switches to an existing thread, starts polling and runs setupViews again.
   */
  public void sendNewBoard(final Board board) {
    setProgressVisibility(View.VISIBLE);
    activeCall = restClient.getApi().createBoard(board);
    activeCall.enqueue(
        new ApiCallback<Board>() {
          @Override
          public void onSuccess(Response<Board> response) {
            setProgressVisibility(View.GONE);
            // Only 200 or 204 with a body count as created; any other response just hides the
            // progress bar.
            if ((response.code() == 200 || response.code() == 204) && response.body() != null) {
              AppUtils.hideKeyboard(getActivity());

              Board mboard = response.body();

              HashMap<String, String> overrides = SessionManager.getInstance().overrides;
              String key = overrides != null ? overrides.get("new_message_draft_key") : "";
              // board here is the parameter sent in the request, not the field, which is replaced
              // a few lines below.
              if (!board.post.type.equals("txt")) {
                SessionManager.getInstance().setOverride(mboard.id, key);
              }
              SessionManager.getInstance().setOverride("new_message_draft_key", "");
              subjectInput.setVisibility(View.GONE);
              messageInput.setText("");
              // The qualifier is needed because the parameter named board shadows the field.
              MessageThreadFragment.this.board = mboard;
              isNewThread = false;
              ((MessageActivity) getActivity()).newThread = isNewThread;

              // refreshTask runs before setupViews. When newestMessageId is null, it starts a full
              // load of the new board and the 30-second polling.
              refreshTask.run();
              setupViews();

              if (showSentStatus) {
                showSnackbar("Message Sent", true, coordinatorLayout, true);
              } else {
                getActivity().invalidateOptionsMenu();
              }
            }
          }

          @Override
          public void onFailure(ApiError error) {
            setProgressVisibility(View.GONE);
            showError(coordinatorLayout, LocaleManager.translate(error.getMessage()));
          }
        });
  }

  /**
   * Loads newer messages first and posts the reply only from that load's success callback; a
   * thread without posts posts it at once. If a load is already in flight, this call is dropped and
   * nothing is posted.
   */
  public void sendReply(final Message post, final Message parentPost) {
    Log.e("I5.l", "In postChats after=" + newestMessageId);
    setProgressVisibility(View.VISIBLE);
    if (newestMessageId == null) {
      // A thread without posts has nothing newer to load, and a full load would clear the
      // message shown while it is sent.
      activeCall = restClient.getApi().createBoardPost(board.id, post);
      activeCall.enqueue(new PostChatCallback(new PendingPost(MessageThreadFragment.this, post, parentPost)));
      return;
    }
    // The load uses update false with a callback, so in loadMessages the last shown message stays
    // last and the newer posts go in before it; the post is sent only from onSuccess.
    loadMessages(
        null,
        newestMessageId,
        false,
        new ResultCallback<String>() {
          @Override
          public void onSuccess(String response) {
            activeCall = restClient.getApi().createBoardPost(board.id, post);
            activeCall.enqueue(new PostChatCallback(new PendingPost(MessageThreadFragment.this, post, parentPost)));
          }

          @Override
          public void onFailure(String errMassage) {
            setProgressVisibility(View.GONE);
            showError(coordinatorLayout, LocaleManager.translate(errMassage));
          }
        });
  }

  /**
   * Uploads the picture with the signature fields the server issued, then posts the returned
   * public_id. For a new thread the public_id is the first post of a new board; otherwise it is
   * sent as a reply. Tags are joined with commas, so tags a and b give "a,b".
   */
  public void uploadAttachment(UploadSignature upload, Uri imageUri, Message post) {
    HashMap map = new HashMap<>();
    String tagSTr = TextUtils.join(",", upload.tags);

    map.put("cloud_name", upload.cloudName);
    map.put("timestamp", upload.timestamp);
    map.put("api_key", upload.apiKey);
    map.put("public_id", upload.publicId);
    map.put("signature", upload.signature);
    map.put("tags", tagSTr);

    Cloudinary cloudinary = new Cloudinary();
    Map uploadResult;
    try {
      final String imagePath = getFilePath(imageUri);
      uploadResult = cloudinary.uploader().upload(new File(imagePath), map);
      String public_id = (String) uploadResult.get("public_id");
      Message attachPost = new Message();
      attachPost.content = public_id;
      attachPost.type = "img";
      if (isNewThread) {
        Board newBoard = new Board();
        Message newPost = new Message();
        newBoard.post = newPost;
        newPost.type = "img";
        newPost.content = public_id;

        // With an empty followers list, nothing is sent after the upload.
        if (followers.size() <= 0) return;

        ArrayList<User2> users = new ArrayList<>();
        // Only each follower's userId is copied into a fresh User2 for the request.
        for (User2 user : followers) {
          User2 user2 = new User2();
          user2.userId = user.userId;
          users.add(user2);
        }
        newBoard.followers = users;
        newBoard.title = subjectInput.getText().toString();
        newBoard.type = "msg";
        sendNewBoard(newBoard);
      } else {
        // The placeholder from createImageMessage is passed as the parent post, so PendingPost
        // holds it as tempMediaMessage.
        sendReply(attachPost, post);
      }
    } catch (IOException e) {
      Log.e("I5.l", "uploadToCloudinary:: Exception: " + e);
      e.printStackTrace();
      showError(coordinatorLayout, LocaleManager.translate("Error"));
    }
  }

  /**
   * Handles a choice from the attach dialog. It removes the dialog, then opens the image picker
   * (request code 2) or the camera (request code 1); onActivityResult receives either result.
   */
  @Override
  public final void onItemClick2(OptionItem item) {
    FragmentManager mFragmentManager = getFragmentManager();
    FragmentTransaction mFragmentTransaction =
        FragmentTransactions.beginTransaction(mFragmentManager, mFragmentManager);
    Fragment prev = getFragmentManager().findFragmentByTag("OPTION_DIALOG");
    if (prev != null) {
      mFragmentTransaction.remove(prev);
      mFragmentTransaction.commit();
    }

    switch (item.action) {
      case "gallery":
        AppUtils.startImagePickerForFragment(this, 2);
        break;
      case "camera":
        PermissionHelper permissionHelper = new PermissionHelper(this);
        if (!permissionHelper.hasCameraPermission()) {
          permissionHelper.requestCameraPermission();
        } else if (!permissionHelper.hasStoragePermission()) {
          permissionHelper.requestStoragePermission();
        } else {
          // It is reset so that a URI from an earlier capture is not reused when creating the file
          // fails.
          cameraImageUri = null;
          Intent photoCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
          try {
            if (Build.VERSION.SDK_INT >= 24) {
              File pictureFile = AppUtils.createImageFile(getActivity());
              if (pictureFile != null)
                cameraFilePath = "file:" + pictureFile.getAbsolutePath();
              cameraImageUri =
                  FileProvider.getUriForFile(getActivity(), "com.telrolin.provider", pictureFile);
            } else {
              File pictureFile = AppUtils.createImageFile(getActivity());
              if (pictureFile != null)
                cameraFilePath = "file:" + pictureFile.getAbsolutePath();
              cameraImageUri = Uri.fromFile(pictureFile);
            }
          } catch (Exception e) {
            AppUtils.logError("Error getOutputMediaFileUri:" + e);
          }
          // If no URI could be made, the camera is not started and the user sees nothing.
          if (cameraImageUri != null) {
            photoCaptureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            photoCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
            startActivityForResult(photoCaptureIntent, 1);
          }
        }
        break;
    }
  }

  @Override
  public final void retry() {}

  /**
   * Dispatches on this screen's request codes: 2 for a picked image, 1 for a camera capture and 3
   * for the options screen. For images, a placeholder is added to the list at once and then the
   * upload starts. Any result other than RESULT_OK is ignored.
   */
  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
    if (resultCode == Activity.RESULT_OK) {
      switch (requestCode) {
        case 2:
          Uri selectedImageUri = intent.getData();
          final String imagePath = getFilePath(selectedImageUri);
          Message post = createImageMessage(imagePath);
          uploadImage(selectedImageUri, post);
          break;
        case 1:
          String filepath = cameraFilePath;
          // Example: "file:/tmp/p.jpg" parses to a file URI whose path is "/tmp/p.jpg".
          Uri uri = Uri.parse(filepath);
          final String imagePath2 = getFilePath(uri);
          Message post2 = createImageMessage(imagePath2);
          // The upload gets the URI rather than the resolved path; uploadAttachment resolves it
          // again through getFilePath.
          uploadImage(Uri.parse(cameraFilePath), post2);
          break;
        case 3:
          if (intent != null && intent.hasExtra("BOARD_TITLE")) {
            ((MessageActivity) getActivity())
                .setToolbarTitle(intent.getStringExtra("BOARD_TITLE"));
          }
          // The options screen can ask for the thread to close, which goes through the activity's
          // back handling.
          if (intent != null && intent.hasExtra("CLOSE_MESSAGE_THREAD")) {
            getActivity().onBackPressed();
          }
          break;
      }
    }
  }

  /**
   * Reads MediaStore's DATA column from the first row. When the query returns no cursor or no DATA
   * value, the URI path is used instead; for example, "file:/a/b.jpg" gives "/a/b.jpg".
   */
  public final String getFilePath(Uri uri) {
    String imagePath = null;
    Cursor cursor = getActivity().getContentResolver().query(uri, null, null, null, null);
    if (cursor == null) {
      imagePath = uri.getPath();
    } else {
      int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
      // columnIndex is -1 when the result has no DATA column; imagePath then stays null and the
      // URI path is used.
      if (cursor.moveToFirst() && columnIndex >= 0) {
        imagePath = cursor.getString(columnIndex); // get the gallery_path of selected image
      }
      cursor.close();
      if (imagePath == null) {
        imagePath = uri.getPath();
      }
    }
    return imagePath;
  }

  /**
   * Unregisters the receiver that setupViews registered, so broadcasts stop reaching a fragment
   * whose views are gone.
   */
  @Override
  public void onDestroyView() {
    LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(messageReceiver);
    super.onDestroyView();
    dismissProgressDialog();
  }

  /**
   * The options item opens the board options screen under request code 3. The method returns true
   * for every item, including any other.
   */
  @Override
  public final boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.menu_options) {
      Intent intent2 =
          new Intent(getActivity(), MessageOptionsActivity_.class)
              .putExtra("boardId", board.id);
      startActivityForResult(intent2, 3);
    }
    return true;
  }

  /**
   * The options item is hidden while isNewThread is set. sendNewBoard calls invalidateOptionsMenu
   * after creating the board when showSentStatus is off.
   */
  @Override
  public final void onPrepareOptionsMenu(Menu menu) {
    MenuItem item = menu.findItem(R.id.menu_options);
    if (item != null) {
      if (isNewThread) {
        item.setVisible(false);
      } else {
        item.setVisible(true);
      }
    }
    super.onPrepareOptionsMenu(menu);
  }

  /**
   * Asks the server for an upload signature and hands it to uploadAttachment if the fragment is
   * still added. Each call builds its own Retrofit instance, with a lenient Gson, against the
   * repository's base URL.
   */
  public void uploadImage(final Uri imageUri, final Message post) {
    setProgressVisibility(View.VISIBLE);
    GsonBuilder gsonBuilder = new GsonBuilder();
    gsonBuilder.setLenient();
    Gson gson = gsonBuilder.create();

    Retrofit retrofit =
        new Retrofit.Builder()
            .baseUrl(dataRepository.getBaseUrl(getActivity()))
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build();
    UploadRequest uploadRequest = new UploadRequest();
    uploadRequest.tags = new ArrayList<>();
    uploadRequest.tags.add("attachment");
    uploadRequest.tags.add("media");
    uploadRequest.type = "attachment";
    uploadRequest.userId = getCurrentUserId();
    activeCall = retrofit.create(ClientLogService.class).sendClientLog(uploadRequest);

    activeCall.enqueue(
        new ApiCallback<UploadSignature>() {
          @Override
          public void onSuccess(Response<UploadSignature> response) {
            UploadSignature upload = response.body();
            // isAdded is checked because uploadAttachment uses the fragment's activity and views,
            // which may be gone by the time the response arrives.
            if (isAdded()) {
              uploadAttachment(upload, imageUri, post);
            }
          }

          @Override
          public void onFailure(ApiError error) {
            if (isAdded()) {
              showError(coordinatorLayout, LocaleManager.translate(error.getMessage()));
            }
          }
        });
  }

  /**
   * Nothing happens when the fragment is not added, so late callbacks do not touch a detached
   * view.
   */
  public void setProgressVisibility(int visibility) {
    if (isAdded()) progressBar.setVisibility(visibility);
  }

  /**
   * Fetches one page of posts and merges it into messages. before and after are message ids: both
   * null clears the list and loads from scratch, after loads newer posts, and before loads older
   * ones or, with update true, replaces shown posts that have the same ids. A call made while
   * another request runs returns at once, and its callback is never called.
   */
  public void loadMessages(
      final String before, final String after, boolean update, final ResultCallback callback) {
    if (isRequesting) return;
    isRequesting = true;
    if (after == null && before == null) {
      messages.clear();
      Log.e("I5.l", "Cleared..In");
      updateProgress(0, true);
    }
    Log.d("chat....", " getting chats....    " + messages.size());

    activeCall = restClient.getApi().listBoardPosts(board.id, after, before);

    activeCall.enqueue(
        new ApiCallback<MessageList>() {
          @Override
          public void onSuccess(Response<MessageList> response) {
            if (isAdded()) {
              Log.e("I5.l", "In getMessages onResponse");
              updateProgress(100, true);
              messagePage = response.body();
              Collections.reverse(messagePage.posts);
              // && binds tighter than ||, so any "after" load sets hasMore even without has_next;
              // for example, after "m9" with has_next false still gives true.
              hasMore =
                  messagePage.meta.has_next || before == null && after != null;

              if (isAdded()) {
                // An empty thread shows the empty text and returns after calling the callback.
                if (messages.size() == 0 && messagePage.posts.size() == 0) {
                  emptyView5.setContent(LocaleManager.translate("Chat.EmptyText"));
                  isRequesting = false;
                  if (callback != null) {
                    callback.onSuccess("success");
                  }
                  return;
                }
                // An empty page changes nothing else: the paging ids and the scroll position stay
                // as they were.
                if (messagePage.posts.size() == 0) {
                  isRequesting = false;
                  if (callback != null) {
                    callback.onSuccess("success");
                  }
                  return;
                }
                if (after == null && before == null) {
                  messages.addAll(messagePage.posts);
                } else if (before != null) {
                  if (update) {
                    // replace already shown messages that have the same id
                    for (int i = messagePage.posts.size() - 1; i > -1; --i) {
                      Message post = messagePage.posts.get(i);
                      if (post != null && post.id != null) {
                        for (int j = 0; j < messageAdapter.messages.size(); j++) {
                          Message shown = messageAdapter.messages.get(j);
                          if (shown != null && shown.id != null && shown.id.equals(post.id)) {
                            // Only ids already in the list are replaced; posts of the page that
                            // are not shown are not added in update mode.
                            messageAdapter.messages.set(j, post);
                          }
                        }
                      }
                    }
                  } else {
                    // Walking the page from its end and inserting each post at index 0 keeps the
                    // page's order; for example, page [a, b] puts a, b before the old first post.
                    for (int i = messagePage.posts.size() - 1; i > -1; --i) {
                      Message post = messagePage.posts.get(i);
                      messages.add(0, post);
                    }
                  }
                  messageAdapter.notifyDataSetChanged();
                } else if (callback != null && !update) {
                  // With a callback and no update (the sendReply case), the last shown message is
                  // lifted out, the page is appended, and that message is put back last. For
                  // example, [m1, p] with page [m2, m3] becomes [m1, m2, m3, p].
                  Message saved = (Message) FragmentTransactions.getItemFromEnd(1, messages);
                  messages.remove(messages.size() - 1);
                  messages.addAll(messagePage.posts);
                  messages.add(saved);
                } else {
                  // Otherwise the newer page is appended, as for polling and the broadcast's first
                  // load.
                  messages.addAll(messagePage.posts);
                }
              }
              Log.d("chat....", " got chats....    " + messages.size());
              // The first visible row and its pixel offset are captured so that, after older posts
              // are inserted, the same row can be shown again at the same place.
              int index = messageListView.getFirstVisiblePosition();
              View v = messageListView.getChildAt(0);
              int top = (v == null) ? 0 : v.getTop();
              if (messagePage.posts.size() > 0) {
                messageAdapter.notifyDataSetChanged();
                if (before != null && !update) {
                  // The old row moved down by the page size; for example, row 0 with a 20-post
                  // page is restored as row 20 at the same offset.
                  messageListView.setSelectionFromTop(index + messagePage.posts.size(), top);
                } else {
                  // Every other load scrolls to the last message.
                  messageListView.setSelectionFromTop(messages.size() - 1, 0);
                }
              }
              if (messagePage.posts.size() > 0) {
                // The ids come from the two ends of the list, not from the page, so they match the
                // newest and oldest item wherever the page went.
                newestMessageId = ((Message) FragmentTransactions.getItemFromEnd(1, messages)).id;
                oldestMessageId = messages.get(0).id;
                Log.d("message_test", "after:   " + after + "     " + messages.size());
                Log.d("message_test", "before:   " + before + "     ");
              }
              isRequesting = false;
              if (callback != null) {
                callback.onSuccess("success");
              }
            }
          }

          @Override
          public void onFailure(ApiError error) {
            // The flag is cleared before the callback runs, so a retry started from the callback
            // is not dropped.
            isRequesting = false;
            updateProgress(100, true);
            showError(coordinatorLayout, LocaleManager.translate(error.getMessage()));
            if (callback != null) {
              callback.onFailure(error.getMessage());
            }
          }
        });
  }

  /**
   * For request code 2, when granted, the attach dialog is shown after 100 ms. For code 3, when
   * granted, storage is checked below API 33, and write storage is requested under code 2 if read
   * or write is missing. From API 33, nothing more is requested.
   */
  @Override
  public final void onRequestPermissionsResult(int i, String[] strings, int[] ints) {
    switch (i) {
      case 2:
        {
          if (ints.length > 0 && ints[0] == PackageManager.PERMISSION_GRANTED) {
            new Handler()
                .postDelayed(
                    new Runnable() {
                      @Override
                      public void run() {
                        showAttachOptions();
                      }
                    },
                    100);
          }
          return;
        }
      case 3:
        {
          if (ints.length > 0 && ints[0] == PackageManager.PERMISSION_GRANTED) {
            boolean isStorage = true;
            if (Build.VERSION.SDK_INT >= 33) {
              isStorage = true;
            } else {
              int writePermissionCheck =
                  ContextCompat.checkSelfPermission(
                      requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
              int readPermissionCheck =
                  ContextCompat.checkSelfPermission(
                      requireActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
              if (readPermissionCheck != PackageManager.PERMISSION_GRANTED
                  || writePermissionCheck != PackageManager.PERMISSION_GRANTED) {
                isStorage = false;
              }
            }
            if (!isStorage) {
              requestPermissions(
                  new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                  2);
            }
          }
          return;
        }
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    Log.e("MessageThreadFragment", "onResume called...");

    if (!isNewThread) {
      refreshTask.run();
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    Log.e("MessageThreadFragment", "onStop called...");
    // isRequesting is cleared so that a request still pending when the screen stops does not block
    // the load on the next resume.
    isRequesting = false;
    handler.removeCallbacks(refreshTask);
  }

  /**
   * Adds a local placeholder that shows the picked image from its file path and scrolls to it; the
   * caller passes it on as the reply's parent post. No id or created_at is set here.
   */
  public final Message createImageMessage(String imagePath) {
    Message imagePost = new Message();
    // Attachment is an inner class of Message, so it is created through the enclosing message
    // instance.
    imagePost.media = imagePost.new Attachment();
    imagePost.media.large = imagePath;
    imagePost.type = "img";
    messages.add(imagePost);
    messageAdapter.notifyDataSetChanged();
    messageListView.setSelection(messages.size() - 1);
    return imagePost;
  }

}
