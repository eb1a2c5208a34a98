/*
 * Shows one message board as a paged list under an owner header, and lets the user delete posts
 * and post image replies to parentMessage. setupBoardView wires the list, adapter and scroll
 * paging and starts the first load; loadMessages fills the messages list that the adapter and the
 * delete callback both read. An image reply runs as a chain: permission checks, an options dialog,
 * camera or gallery, a signed-upload request, a Cloudinary upload, then postReply. Each Retrofit
 * call is stored in the inherited activeCall and shows progress while it runs.
 */
package app.logbook2;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cloudinary.Cloudinary;
import com.cloudinary.Uploader;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.telrolin.R;
import com.telrolin.activity.ToolbarFragmentActivity;
import com.telrolin.manager.AppUtils;
import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.PermissionHelper;
import com.telrolin.rest.ApiClient2;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.MetaData;
import com.telrolin.rest.model.message.Board;
import com.telrolin.rest.model.message.Message;
import com.telrolin.rest.model.message.MessageBoardOwner;
import com.telrolin.rest.model.message.MessageList;
import com.obvivia.contextmenu.ContextMenuDialog;
import com.obvivia.contextmenu.OptionsAdapter;
import com.obvivia.views.OSSEmptyView;
import com.obvivia.views.imageviews.OSSUserIcon;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import app.adapters.MessageBoardAdapter;
import app.animation.AnimationAdapter;
import app.animation.adapter.BoardAdapterFactory;
import app.notifications.BaseFragment;
import network.ApiCallback;
import androidx.core.content.ContextCompat;
import app.logbook.LogbookEntryFragment;
import options.OptionItem;
import network.service.ClientLogService;
import upload.UploadRequest;
import upload.UploadSignature;
import app.camera.util.FragmentTransactions;
import app.signin.ApiCallbackAdapter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MessageBoardFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, OptionsAdapter.OnItemClickListener {
    public final ApiClient2 apiClient = new ApiClient2();
    /**
     * Shared by reference with the adapter; a first-page load (null pageNo) replaces its contents
     * and later pages append.
     */
    public final ArrayList<Message> messages = new ArrayList<>();
    public MessageBoardAdapter adapter;
    /**
     * Meta of the latest page loaded; it stays null until the first page arrives, so the scroll
     * listener cannot page before then.
     */
    public MetaData pageMetaData = null;
    public String boardKey;
    public String targetMessageId;
    /**
     * Item count at the bottom edge when the last next-page load was triggered; later scroll
     * events ending at the same count are ignored.
     */
    public int lastScrollEnd;
    public ListView listView;
    public SwipeRefreshLayout refreshLayout;
    public OSSEmptyView emptyView;
    /**
     * The hosting Context, set in onAttach; it gets setLoading(false) when a load starts and
     * setLoading(true) when it ends.
     */
    public LoadingCallback listener;
    /**
     * The post that postReply attaches replies to; it must be set before any reply or upload is
     * posted.
     */
    public Message parentMessage;
    /**
     * Keeps the camera output location across the capture round trip, with a file: prefix so that
     * uploadAttachment can parse it as a URI.
     */
    public String cameraImagePath;
    public CoordinatorLayout coordinatorLayout;
    public RelativeLayout bottomBar;
    public EditText messageInput;
    public ImageView leftIcon;
    public ImageView rightIcon;
    public Board board;
    public boolean keyboardVisible = false;

    // 定义菜单项
    public final ArrayList<OptionItem> menuOptions = new ArrayList<>();

    /**
     * Uploads the local image with the signed parameters returned by uploadFromPath's request,
     * then posts its public_id as an image reply. upload returns its result map directly, so the
     * reply is posted only after the upload has finished.
     */
    public void uploadAttachment(UploadSignature clientLog, String path) {
        HashMap config = new HashMap<>();
        // Tags go as one comma-joined string, e.g. [media, attachment] becomes "media,attachment".
        String tags = TextUtils.join(",", clientLog.tags);
        config.put("cloud_name", clientLog.cloudName);
        config.put("timestamp", clientLog.timestamp);
        config.put("api_key", clientLog.apiKey);
        config.put("public_id", clientLog.publicId);
        config.put("signature", clientLog.signature);
        config.put("tags", tags);
        Cloudinary cloudinary = new Cloudinary();
        try {
            Uploader uploader = cloudinary.uploader();
            // A file: string from the camera or a plain path has no content scheme, so the
            // resolver finds no provider and the query returns null, which leads to getPath(); a
            // gallery content URI goes through the DATA lookup.
            Uri uri = Uri.parse(path);
            Cursor cursor = getActivity().getContentResolver().query(uri, null, null, null, null);
            String filePath;
            if (cursor == null) {
                filePath = uri.getPath();
            } else {
                // Without a row or a DATA column the URI's own path is used.
                int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                filePath = cursor.moveToFirst() && columnIndex >= 0 ? cursor.getString(columnIndex) : uri.getPath();
                cursor.close();
            }
            // Only IOException is caught here.
            Map params = uploader.upload(new File(filePath), config);
            String public_id = (String) params.get("public_id");
            Message reply = new Message();
            reply.type = "img";
            reply.content = public_id;
            postReply(reply);
        } catch (IOException ex) {
            ex.printStackTrace();
            // Ends the progress started in uploadFromPath, since postReply does not run on this
            // path.
            showProgress(100);
            showError(coordinatorLayout, LocaleManager.translate("Error"));
        }
    }

    /**
     * Handles a choice from the attachment dialog: it removes the open dialog, then starts the
     * camera or the gallery; any other action only closes the dialog.
     */
    @Override
    public void onItemClick2(OptionItem item) {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction ft = FragmentTransactions.beginTransaction(fragmentManager, fragmentManager);
        Fragment prev = getFragmentManager().findFragmentByTag("OPTION_DIALOG");

        // The removal is committed only when a dialog is found; otherwise the transaction is
        // dropped uncommitted.
        if (prev != null) {
            ft.remove(prev);
            ft.commit();
        }

        switch (item.action) {
            case "camera":
                PermissionHelper permissionHelper = new PermissionHelper(this);
                // A missing permission is requested in place of starting the camera, and only one
                // request is made per pick.
                if (!permissionHelper.hasCameraPermission()) {
                    permissionHelper.requestCameraPermission();

                } else if (!permissionHelper.hasStoragePermission()) {
                    permissionHelper.requestStoragePermission();
                } else {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    Uri fileUri = null;
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            FragmentActivity activity = getActivity();
                            File imgFile = AppUtils.createImageFile(getActivity());

                            if (imgFile != null) {
                                cameraImagePath = "file:" + imgFile.getAbsolutePath();
                            }

                            fileUri = FileProvider.getUriForFile(activity, "com.telrolin.provider", imgFile);
                        } else {
                            File imgFile = AppUtils.createImageFile(getActivity());

                            if (imgFile != null) {
                                cameraImagePath = "file:" + imgFile.getAbsolutePath();
                            }

                            fileUri = Uri.fromFile(imgFile);
                        }
                    } catch (Exception err) {
                        AppUtils.logError("Error getOutputMediaFileUri:" + err);
                    }

                    if (fileUri != null) {
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                        // Request code 2 marks a camera capture and code 1 a gallery pick;
                        // onActivityResult switches on them.
                        startActivityForResult(intent, 2);
                    }
                }
                break;
            case "gallery":
                AppUtils.startImagePickerForFragment(this, 1);
                break;
        }
    }

    public void initViews() {
        setupBoardView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored, so no upload or progress starts.
        if (resultCode == Activity.RESULT_OK) {
            String imagePath = null;

            switch (requestCode) {
                case 2:
                    // The capture result carries no path here; the image is at the path saved
                    // before launch.
                    uploadFromPath(cameraImagePath);
                    break;
                case 1:
                    Uri selectedImage = data.getData();
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getActivity().getContentResolver().query(selectedImage, filePathColumn, null, null, null);

                    // Without a cursor, a row or a DATA column the picked URI itself goes on, and
                    // the upload reads it as a URI.
                    int columnIndex = cursor == null ? -1 : cursor.getColumnIndex(filePathColumn[0]);

                    imagePath = cursor != null && cursor.moveToFirst() && columnIndex >= 0 ? cursor.getString(columnIndex) : selectedImage.toString();
                    if (cursor != null) {
                        cursor.close();
                    }

                    uploadFromPath(imagePath);
                    break;
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement LoadingCallback, or this cast throws ClassCastException when the
        // fragment attaches.
        listener = (LoadingCallback) context;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater22) {
        // The add action appears only when AppUtils.useAltPrefKey is set, the same flag that
        // creates the row options listener.
        if (AppUtils.useAltPrefKey) {
            inflater22.inflate(R.menu.menu_add, menu);
        }

        super.onCreateOptionsMenu(menu, inflater22);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Opens the entry editor for this board in the container, on the back stack so that Back
        // returns here; the board is stored under the key held in the board string resource.
        if (id == R.id.action_add) {
            getFragmentManager();
            Fragment fragment = new LogbookEntryFragment();
            Bundle args = new Bundle();
            args.putSerializable(getString(R.string.board), board);
            fragment.setArguments(args);

            FragmentManager fManager = getFragmentManager();
            FragmentTransaction ft = fManager.beginTransaction();
            ft.replace(R.id.id_7f0a0260, fragment);
            ft.addToBackStack(null);
            ft.commit();
        }

        // Returns true for every item, so any selection counts as handled here.
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                // On a grant, the attachment dialog is reopened after 100 ms through a Handler, so
                // it runs after this callback returns; showAttachmentOptions checks isAdded again
                // at that point.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showAttachmentOptions();
                        }
                    }, 100);
                }

                return;
            case 3:
                boolean permission = true;

                // Only the first result is examined; a denial ends here and nothing else is
                // requested.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Context context = getContext();
                    // From Android 13 (TIRAMISU) both values keep their granted defaults, so only
                    // older versions check the legacy storage permissions.
                    int permissionCheckWrite = PackageManager.PERMISSION_GRANTED;
                    int permissionCheckRead = PackageManager.PERMISSION_GRANTED;

                    // Check writing permission
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                        permissionCheckWrite = ContextCompat.checkSelfPermission(requireActivity(),
                                Manifest.permission.WRITE_EXTERNAL_STORAGE);

                        // Check reading permission
                        permissionCheckRead = ContextCompat.checkSelfPermission(requireActivity(),
                                Manifest.permission.READ_EXTERNAL_STORAGE);
                    }

                    permission = permissionCheckRead == PackageManager.PERMISSION_GRANTED &&
                            permissionCheckWrite == PackageManager.PERMISSION_GRANTED;

                    // If either legacy permission is missing, WRITE is requested under code 2, and
                    // a grant under that code reopens the attachment dialog.
                    if (!permission) {
                        String permissions2[] = new String[1];
                        permissions2[0] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                        requestPermissions(permissions2, 2);
                    }
                }

                return;
        }
    }

    // Functions

    public void deleteMessage(String boardKey, int position, String postId) {
        // Progress starts at 0 here, and DeleteReplyCallback sets it back to 100 on either
        // outcome.
        updateProgress(0, true);
        activeCall = apiClient.getApi().deleteBoardPost(boardKey, postId);
        // The callback captures the message at position now, before the reply arrives.
        activeCall.enqueue(new DeleteReplyCallback(this, position));
    }

    /**
     * Selects the row whose id matches targetMessageId, offset by the header count; e.g. one
     * header and a match at index 4 selects row 5. The loop does not stop at a match, so the last
     * matching row wins.
     */
    public void scrollToMessage() {
        if (isAdded()) {
            for (int i = 0; i < messages.size(); i++) {
                if (messages.get(i).id.equals(targetMessageId)) {
                    listView.setSelection(i + listView.getHeaderViewsCount());
                }
            }
        }
    }

    /**
     * Starts an image reply: it asks the backend for signed upload parameters for the current
     * user, then passes them and path to uploadAttachment. A one-off Retrofit instance with a
     * lenient Gson, which tolerates malformed JSON, is built against the repository's base URL.
     */
    public void uploadFromPath(String path) {
        showProgress(0);

        GsonBuilder gb = new GsonBuilder();
        gb.setLenient();
        Gson gson = gb.create();
        String url = dataRepository.getBaseUrl(getActivity());
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();

        UploadRequest req32 = new UploadRequest();

        req32.tags = new ArrayList<>();
        req32.tags.add("media");
        req32.tags.add("attachment");
        req32.category = "attachment";
        req32.userId = getCurrentUserId();

        ClientLogService service = retrofit.create(ClientLogService.class);
        activeCall = service.sendClientLog(req32);
        activeCall.enqueue(new ApiCallback<UploadSignature>() {
            @Override
            public void onFailure(ApiError err) {
                // Both callbacks return early once the fragment is detached, so they no longer
                // touch its views or activity.
                if (!isAdded()) {
                    return;
                }

                showProgress(100);

                String error = err.getMessage();
                showError(coordinatorLayout, LocaleManager.translate(error));
            }

            @Override
            public void onSuccess(Response<UploadSignature> response) {
                UploadSignature clientLog = response.body();
                if (!isAdded()) {
                    return;
                }

                uploadAttachment(clientLog, path);
            }
        });
    }

    /**
     * Loads one page of posts. A null pageNo means the first page: the list is cleared and
     * scrolled to the top, the empty text changes from loading to no messages, and targetMessageId
     * is scrolled to. A number appends that page after the rows already held.
     */
    public void loadMessages(String boardKey, final Integer pageNo) {
        if (listener != null) {
            listener.setLoading(false);
        }

        updateProgress(0, true);

        activeCall = apiClient.getApi().listBoardPostsQuery(boardKey, pageNo);
        activeCall.enqueue(new ApiCallback<MessageList>() {
            @Override
            public void onFailure(ApiError err) {
                String error = err.getMessage();
                showError(coordinatorLayout, LocaleManager.translate(error));

                updateProgress(100, true);
                if (listener != null) {
                    listener.setLoading(true);
                }
            }

            @Override
            public void onSuccess(Response<MessageList> response) {
                // Progress is ended before the isAdded check and the listener is told after it, so
                // both happen even after the fragment has detached.
                updateProgress(100, true);
                if (isAdded()) {
                    MessageList data = response.body();
                    pageMetaData = data.meta;
                    if (pageNo == null) {
                        messages.clear();
                    }
                    messages.addAll(data.posts);

                    adapter.notifyDataSetChanged();

                    if (pageNo == null) {
                        listView.setSelection(0);
                        emptyView.setContent(LocaleManager.translate("MessageBoard.No.Message"));

                        if (targetMessageId != null) {
                            scrollToMessage();
                        }
                    }
                }

                if (listener != null) {
                    listener.setLoading(true);
                }
            }
        });
    }

    /**
     * Builds the screen and starts the first load; it returns at once if the fragment is not
     * attached. It expects listView, refreshLayout, emptyView and board to be set before it runs.
     */
    public void setupBoardView() {
        if (!isAdded()) {
            return;
        }

        if (board != null) {
            if (board.type.equals("log")) {
                ((ToolbarFragmentActivity) getActivity()).setTitle(LocaleManager.translate("Logbook.Title"));
            } else {
                ((ToolbarFragmentActivity) getActivity()).setTitle(LocaleManager.translate("MessageBoard.Title"));
            }
        }

        if (board != null) {
            // The header is added on each call and counted by getHeaderViewsCount, which
            // scrollToMessage offsets by.
            View header = getActivity().getLayoutInflater().inflate(R.layout.adapter_message_board_header, listView, false);
            OSSUserIcon avatarImage = header.findViewById(R.id.avatarImage);
            MessageBoardOwner author = board.owner;

            avatarImage.bindUser(author.name, author.avatar_url);
            OSSCustomFontTextView authorName = header.findViewById(R.id.boardName);
            authorName.setText(board.owner.name);

            listView.addHeaderView(header);
        }

        // The cast on the next line writes emptyView into BaseFragment's field of the same name,
        // which this class's own emptyView field hides.
        refreshLayout.setOnRefreshListener(this);
        ((app.notifications.BaseFragment) this).emptyView = emptyView;

        if (board.type.equals("log")) {
            emptyView.setContent(LocaleManager.translate("Common.Loading"));
        } else {
            emptyView.setContent(LocaleManager.translate("Common.Loading"));
        }

        listView.setEmptyView(emptyView);

        // Create the adapter to convert the array to views
        Context context = getActivity();
        MessageBoardAdapter messagesAdapter = new MessageBoardAdapter(context, R.layout.adapter_message_board_item);
        // The adapter gets this same list object, so changing messages and then calling
        // notifyDataSetChanged updates the rows.
        messagesAdapter.messages = messages;
        messagesAdapter.board = board;
        messagesAdapter.context = context;
        messagesAdapter.rowSpacing = context.getResources().getDimension(2131165463);
        messagesAdapter.rowHeight = context.getResources().getDimension(2131165464);
        messagesAdapter.inflater = LayoutInflater.from(context);

        adapter = messagesAdapter;

        // Add animation

        AnimationAdapter alphaAdapter = new BoardAdapterFactory(adapter);
        // The list shows the animating wrapper, while data changes are signalled on the inner
        // adapter held in adapter.
        alphaAdapter.onResult(new ApiCallbackAdapter(listView, 11));
        listView.setAdapter(alphaAdapter);

        adapter.replyHost = this;
        adapter.attachmentHost = this;

        if (AppUtils.useAltPrefKey) {
            adapter.replyListener = new MessageOptionsListener(this);
        }

        listView.setOnItemClickListener(new EmptyItemClickListener());
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // The top of the first visible child, or 0 when the list has no children; it
                // becomes negative once that row is partly scrolled off.
                int topRowVerticalPosition = (listView == null || listView.getChildCount() == 0) ? 0 : listView.getChildAt(0).getTop();

                // Pull-to-refresh is enabled only at the exact top: first item 0 with top 0
                // enables it, and first item 0 with top -12 disables it.
                refreshLayout.setEnabled(firstVisibleItem == 0 && topRowVerticalPosition >= 0);

                // Fires once per new bottom edge: first 10, visible 10 and total 20 give 20 == 20,
                // and with lastScrollEnd 0 it stores 20 and loads page+1. Later events ending at
                // 20 are skipped until the total grows.
                if (firstVisibleItem + visibleItemCount == totalItemCount && lastScrollEnd != firstVisibleItem + visibleItemCount) {
                    lastScrollEnd = firstVisibleItem + visibleItemCount;

                    if (pageMetaData != null) {
                        if (pageMetaData.has_next) {
                            loadMessages(board.id, pageMetaData.page + 1);
                        }
                    }
                }
            }
        });

        ToolbarFragmentActivity activity = (ToolbarFragmentActivity) getActivity();
        // If the activity's showBackButton flag is set, it is cleared and a fresh first page is
        // fetched; otherwise messages already held by this instance are reused, and only an empty
        // list triggers a load.
        if (activity.showBackButton) {
            ((ToolbarFragmentActivity) getActivity()).showBackButton = false;
            loadMessages(board.id, null);
        } else {
            if (messages.size() > 0) {
                // Reusing the held messages skips loadMessages, so the empty text and the
                // listener's flag are set here instead.
                emptyView.setContent(LocaleManager.translate("MessageBoard.No.Message"));
                if (listener != null) {
                    listener.setLoading(true);
                }
            } else {
                loadMessages(board.id, null);
            }
        }
    }

    /**
     * Shows the attachment dialog once camera and storage permissions are held; if one is missing,
     * it requests that one and shows nothing.
     */
    public final void showAttachmentOptions() {
        if (!isAdded()) {
            return;
        }

        PermissionHelper permissionHelper = new PermissionHelper(this);
        if (!permissionHelper.hasCameraPermission()) {
            permissionHelper.requestCameraPermission();
        } else if (!permissionHelper.hasStoragePermission()) {
            permissionHelper.requestStoragePermission();
        } else {
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction ft = FragmentTransactions.beginTransaction(fragmentManager, fragmentManager);
            Fragment prev = getFragmentManager().findFragmentByTag("OPTION_DIALOG");

            // Any open copy is removed in the same transaction that shows the new one, keeping a
            // single dialog under the OPTION_DIALOG tag.
            if (prev != null) {
                ft.remove(prev);
            }

            String cancel = LocaleManager.translate("Common.Cancel");
            ContextMenuDialog fragment = ContextMenuDialog.newInstance(menuOptions, this, cancel);
            fragment.show(ft, "OPTION_DIALOG");
        }
    }

    @Override
    public void onRefresh() {
        // The reload is posted to a Handler on the current thread, and stopRefreshing is called
        // right after the request is queued, not from its callback.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                loadMessages(board.id, null);
                stopRefreshing(refreshLayout);
            }
        });
    }

    /**
     * Posts message as a reply to parentMessage on this board, so parentMessage must be set first.
     * On a 200 or 204 the keyboard is hidden and the reply joins the parent's reply list, which is
     * created if it is null.
     */
    public void postReply(Message message) {
        String userKey = board.id;
        String msgId = parentMessage.id;

        activeCall = apiClient.getApi().replyToBoardPost(userKey, msgId, message);

        updateProgress(0, true);
        activeCall.enqueue(new ApiCallback<Message>() {
            @Override
            public void onFailure(ApiError err) {
                updateProgress(100, true);
                String error = err.getMessage();
                showError(coordinatorLayout, LocaleManager.translate(error));
            }

            @Override
            public void onSuccess(Response<Message> response) {
                updateProgress(100, true);
                if (response.code() == 200 || response.code() == 204) {
                    AppUtils.hideKeyboard(getActivity());
                    Message message = response.body();
                    if (parentMessage.replies == null) {
                        parentMessage.replies = new ArrayList<>();
                    }
                    // The count rises on every 200 or 204, but the list grows only when a body is
                    // present.
                    parentMessage.reply_count++;
                    if (message != null) {
                        parentMessage.replies.add(message);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }
}
