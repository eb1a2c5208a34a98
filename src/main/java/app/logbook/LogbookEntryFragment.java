/*
 * The screen that creates a logbook entry. It binds the layout's views and handlers, then uploads
 * each attachment before posting. On submit, each attachment URI goes to a background task that
 * asks the server for an upload signature, and the signature callback uploads the file. Each
 * AttachmentUploadCallback adds its result to the shared message until all are in, and then
 * sendMessage posts it. Network calls go out through TaskRunner, while progress and error display
 * go through MainThreadExecutor, which is how the background callbacks reach them.
 */
package app.logbook;

import android.Manifest;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.telrolin.R;
import com.telrolin.activity.ToolbarFragmentActivity;
import com.telrolin.manager.AppUtils;
import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.model.message.Board;
import com.telrolin.rest.model.message.Message;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import java.util.ArrayList;

import app.binding.ViewFinder;
import app.binding.ViewReadyListener;
import app.decoration.SpacingItemDecoration;
import app.di.MultiTypeHandler;
import androidx.core.content.ContextCompat;
import options.OptionItem;
import network.service.ClientLogService;
import threading.MainThreadExecutor;
import threading.TaskRunner;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import upload.UploadRequest;
import upload.UploadSignature;

public final class LogbookEntryFragment extends BaseAttachmentFragment implements ViewFinder, ViewReadyListener {

    public View rootView;
    /**
     * Set as the current binder while onCreate runs; onViewCreated notifies its listeners.
     */
    public final MultiTypeHandler injector = new MultiTypeHandler(13);

    @Override
    public final <T extends View> T findViewById2(int viewId) {
        // Returns null before onCreateView sets rootView and after onDestroyView clears it.
        return this.rootView == null ? null : this.rootView.findViewById(viewId);
    }

    @Override
    public final void updateProgress(final int progress, boolean waitForChanges) {
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                // Runs the inherited update through MainThreadExecutor and always passes
                // waitForChanges as true, whatever the caller gave.
                LogbookEntryFragment.super.updateProgress(progress, true);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's handler is the current one only while super.onCreate runs
        MultiTypeHandler prev = MultiTypeHandler.currentBinder;
        MultiTypeHandler.currentBinder = injector;
        MultiTypeHandler.registerListener(this);

        if (savedInstanceState != null) {
            // requestCode is read back from the key that onSaveInstanceState writes, before
            // super.onCreate runs.
            requestCode = savedInstanceState.getInt("fragmentIndex");
        }

        super.onCreate(savedInstanceState);
        MultiTypeHandler.currentBinder = prev;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        this.rootView = super.onCreateView(inflater, container, bundle);
        // A view from the superclass is used if there is one; otherwise the entry layout is
        // inflated, unattached, so that the container adds it.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_new_entry, container, false);
        }
        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view references are dropped along with the view; code that reaches them after this
        // point sees null.
        this.rootView = null;
        this.messageInput = null;
        this.rootLayout = null;
        this.attachmentList = null;
        this.attachButton = null;
        this.addAttachmentLabel = null;
        this.submitButton = null;

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("fragmentIndex", requestCode);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // onViewReady binds views through findViewById2, which works only once rootView is set, as
        // it is by now.
        injector.notifyListeners(this);
    }


    @Override
    public final void onViewReady(ViewFinder viewFinder) {
        messageInput = (EditText) viewFinder.findViewById2(R.id.message_edittext);
        rootLayout = (CoordinatorLayout) viewFinder.findViewById2(R.id.central_app_layout);
        attachmentList = (RecyclerView) viewFinder.findViewById2(R.id.attachment_list);
        attachButton = (LinearLayout) viewFinder.findViewById2(R.id.attach_button);
        addAttachmentLabel = (OSSCustomFontTextView) viewFinder.findViewById2(R.id.add_attachment_label);
        submitButton = (Button) viewFinder.findViewById2(R.id.submit_button);
        ImageView attachmentButton = (ImageView) viewFinder.findViewById2(R.id.image_view);
        if (submitButton != null) {
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtils.hideKeyboard(getActivity());
                    if (listener != null) {
                        // setLoading(false) is called before uploading or posting starts; the
                        // callbacks later call setLoading(true).
                        listener.setLoading(false);
                    }
                    Message message = new Message();
                    // Text that is only whitespace is rejected here, even though onTextChanged
                    // enabled the button.
                    if (messageInput.getText().toString().trim().length() > 0) {
                        message.content = messageInput.getText().toString().trim();
                        message.type = "txt";
                        showProgress(0);
                        // With attachments, sending is left to AttachmentUploadCallback, which
                        // posts once every upload has succeeded, and all uploads share this one
                        // message. Without attachments, the text is posted at once.
                        if (attachmentUris.size() > 0) {
                            message.attachments = new ArrayList<>();
                            for (int i = 0; i < attachmentUris.size(); i++) {
                                Log.d("ATTACHMENT PATH", i + "    " + attachmentUris.get(i).toString());

                                // Each index gets its own callback; the index is used only for
                                // logging.
                                uploadAttachmentAsync(attachmentUris.get(i), new AttachmentUploadCallback(LogbookEntryFragment.this, message, i));
                            }
                        } else {
                            sendMessage(message);
                        }
                    } else {
                        showError(rootLayout, LocaleManager.translate("Please.Write.Something"));
                    }
                }
            });
        }
        if (attachButton != null) {
            attachButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getContext();
                    // Below API 33, both read and write storage must be granted before the picker
                    // opens. If not, write access is requested under code 2, and a grant there
                    // reopens the picker. From API 33 on, this check is skipped.
                    if (Build.VERSION.SDK_INT < 33) {
                        int writePermission = ContextCompat.checkSelfPermission(requireActivity(),
                                Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if (ContextCompat.checkSelfPermission(requireActivity(),
                                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                                || writePermission != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    2);
                            return;
                        }
                    }
                    showAttachmentPicker();
                }
            });
        }
        // The arguments must hold the board as a Serializable under the key from
        // R.string.parcel_boards.
        board = (Board) getArguments().getSerializable(getString(R.string.parcel_boards));
        // Submit starts disabled and stays so until onTextChanged sees text.
        submitButton.setEnabled(false);
        messageInput.addTextChangedListener(this);
        ((ToolbarFragmentActivity) getActivity()).setTitle(LocaleManager.translate("Logbook.Entry"));
        submitButton.setText(LocaleManager.translate("Logbook.Create.Entry"));
        addAttachmentLabel.setText(LocaleManager.translate("Common.AddAttachment"));
        attachmentList.setHasFixedSize(true);
        int mGridSpacing = getActivity().getResources().getDimensionPixelSize(R.dimen.feed_image_spacing);
        SpacingItemDecoration decoration = new SpacingItemDecoration();
        decoration.spacing =  mGridSpacing;
        attachmentList.addItemDecoration(decoration);
        // A span count of 1 gives a single column of thumbnails.
        attachmentList.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        adapter = new AttachmentAdapter(attachmentUris);
        attachmentList.setAdapter(adapter);
        if (listener != null) {
            listener.setLoading(true);
        }
        // Cleared first, so recreating the view does not add the two options twice.
        options.clear();
        options.add(new OptionItem(LocaleManager.translate("Profile.Gallery.AddGallery"),
                "gallery", R.drawable.ic_photo_white));
        options.add(new OptionItem(LocaleManager.translate("Profile.Gallery.AddCamera"),
                "camera", R.drawable.ic_camera_white));
    }

    @Override
    public void sendMessage(final Message message) {
        // Posting runs as a background task; any throwable is handed to the default uncaught
        // exception handler.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void run() {
                try {
                    LogbookEntryFragment.super.sendMessage(message);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    public void uploadToCloudinary(final UploadSignature signature, final Uri uri, final UploadSignatureCallback.UploadCallback callback) {
        // The base upload blocks, so it is handed to a SafeUploadTask on TaskRunner instead of
        // running on the calling thread.
        TaskRunner.execute(new SafeUploadTask(LogbookEntryFragment.this, signature, uri, callback));
    }

    /** Runs the inherited upload directly, without dispatching to a background task. */
    public static void uploadToCloudinaryNow(LogbookEntryFragment fragment, UploadSignature signature, Uri uri, UploadSignatureCallback.UploadCallback callback) {
        // Goes through superUploadToCloudinary, because calling uploadToCloudinary would reach
        // this class's override and dispatch again.
        fragment.superUploadToCloudinary(signature, uri, callback);
    }

    private void superUploadToCloudinary(UploadSignature signature, Uri uri, UploadSignatureCallback.UploadCallback callback) {
        super.uploadToCloudinary(signature, uri, callback);
    }

    public final void uploadAttachmentAsync(final Uri uri, final AttachmentUploadCallback callback) {
        // Only schedules the work; UploadAttachmentTask calls the static uploadAttachment.
        TaskRunner.execute(new UploadAttachmentTask(LogbookEntryFragment.this, uri, callback));
    }

    public static void uploadAttachment(LogbookEntryFragment fragment, Uri uri, AttachmentUploadCallback callback) {
        // A new Retrofit client is built for each attachment, against the repository's base URL,
        // with lenient Gson so that loosely formed JSON still parses.
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setLenient();
        Gson gson = gsonBuilder.create();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(fragment.dataRepository.getBaseUrl(fragment.getActivity()))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
        ClientLogService service = retrofit.create(ClientLogService.class);
        UploadRequest uploadRequest = new UploadRequest();
        uploadRequest.tags = new ArrayList();
        // The tags are the resolved file path plus "attachment" and "media"; the file field holds
        // the same path, resolved a second time.
        uploadRequest.tags.add(fragment.getPathFromUri(uri));
        uploadRequest.tags.add("attachment");
        uploadRequest.tags.add("media");
        uploadRequest.folder = "attachment";
        uploadRequest.file = fragment.getPathFromUri(uri);
        // Several upload tasks can run at once, so activeCall is assigned and enqueued under the
        // fragment's lock; activeCall keeps whichever call was assigned last.
        synchronized (fragment) {
            fragment.activeCall = service.sendClientLog(uploadRequest);
            // The signature response goes to UploadSignatureCallback, which starts the file upload
            // for this URI.
            fragment.activeCall.enqueue(new UploadSignatureCallback(fragment, callback, uri));
        }
    }

    @Override
    public void showProgress(final int progress) {
        // Hands the update to MainThreadExecutor; updateProgress then hands it on again before
        // reaching the inherited method.
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                updateProgress(progress, true);
            }
        });
    }

    @Override
    public void showError(final CoordinatorLayout layout, final String message) {
        // Error and snackbar display go through MainThreadExecutor, so callers running in
        // background tasks can use them.
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                LogbookEntryFragment.super.showError(layout, message);
            }
        });
    }

    @Override
    public void showErrorWithCallback(final CoordinatorLayout layout, final String message, final Snackbar.Callback callback) {
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                LogbookEntryFragment.super.showErrorWithCallback(layout, message, callback);
            }
        });
    }
}
