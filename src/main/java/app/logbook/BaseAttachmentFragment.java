/*
 * Lets a user write a board post with text and image attachments, taken from the gallery or the
 * camera, and then posts it. Chosen URIs collect in attachmentUris, which AttachmentAdapter shows
 * as thumbnails; each row's remove button edits that same list. The option dialog sends a choice
 * to the image picker (request 1) or to the camera (request 2), and onActivityResult appends the
 * URI that comes back. uploadToCloudinary blocks on the network, and sendMessage posts to the
 * board, with CreateEntryCallback reporting the result and leaving the screen on success. The view
 * fields and board are left for a subclass to assign.
 */
package app.logbook;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.cloudinary.Cloudinary;
import com.google.android.material.snackbar.Snackbar;
import com.telrolin.R;
import com.telrolin.activity.ToolbarFragmentActivity;
import com.telrolin.manager.AppUtils;
import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.PermissionHelper;
import com.telrolin.rest.ApiClient2;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.message.Board;
import com.telrolin.rest.model.message.Message;
import com.obvivia.contextmenu.ContextMenuDialog;
import com.obvivia.contextmenu.OptionsAdapter.OnItemClickListener;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import network.ApiCallback;
import app.camera.util.FragmentTransactions;
import app.logbook2.LoadingCallback;
import app.notifications.BaseFragment;
import androidx.core.content.ContextCompat;
import options.OptionItem;
import retrofit2.Response;
import upload.UploadSignature;

public class BaseAttachmentFragment extends BaseFragment implements TextWatcher, OnItemClickListener {
    /**
     * The adapter holds this very list, so adding here or removing through a row changes both.
     * AttachmentUploadCallback compares this size with the count of finished uploads to decide
     * when to send.
     */
    public final ArrayList<Uri> attachmentUris = new ArrayList<>();
    public final ApiClient2 api = new ApiClient2();
    /**
     * Entries for the attachment option dialog; each item's action string ("gallery" or "camera")
     * picks the branch in onItemClick2.
     */
    public final ArrayList<OptionItem> options = new ArrayList<>();
    public EditText messageInput;
    public CoordinatorLayout rootLayout;
    public LoadingCallback listener;
    public RecyclerView attachmentList;
    public LinearLayout attachButton;
    public OSSCustomFontTextView addAttachmentLabel;
    public Button submitButton;
    public Board board;
    public AttachmentAdapter adapter;
    /**
     * The camera result is read from this saved file: URI string rather than from the returned
     * intent, so it must be set before the camera starts.
     */
    public String cameraImagePath;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onItemClick2(OptionItem item) {
        // Any option dialog still showing is removed before the choice is handled; the transaction
        // is committed only when one was found.
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = FragmentTransactions.beginTransaction(fragmentManager, fragmentManager);
        Fragment prev = getFragmentManager().findFragmentByTag("OPTION_DIALOG");
        if (prev != null) {
            transaction.remove(prev);
            transaction.commit();
        }
        switch (item.action) {
            case "gallery":
                // Request code 1 is matched in onActivityResult, which takes the picked URI from
                // the result intent.
                AppUtils.startImagePickerForFragment(this, 1);
                break;
            case "camera":
                PermissionHelper permissionHelper = new PermissionHelper(this);
                // If a permission is missing, it is requested and this tap ends there.
                if (!permissionHelper.hasCameraPermission()) {
                    permissionHelper.requestCameraPermission();
                    return;
                }
                if (!permissionHelper.hasStoragePermission()) {
                    permissionHelper.requestStoragePermission();
                    return;
                }
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                Uri fileUri = null;
                try {
                    // From Android N a file: URI can't be shared with another app, so the camera
                    // gets a FileProvider content URI; older versions get the plain file URI. Both
                    // branches store cameraImagePath as "file:" plus the absolute path, e.g.
                    // file:/sdcard/Pictures/a.jpg.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        File image = AppUtils.createImageFile(getActivity());
                        if (image != null) {
                            cameraImagePath = "file:" + image.getAbsolutePath();
                        }
                        fileUri = FileProvider.getUriForFile(getActivity(), "com.telrolin.provider", image);
                    } else {
                        File image = AppUtils.createImageFile(getActivity());
                        if (image != null) {
                            cameraImagePath = "file:" + image.getAbsolutePath();
                        }
                        fileUri = Uri.fromFile(image);
                    }
                } catch (Exception ex) {
                    AppUtils.logError("Error getOutputMediaFileUri:" + ex);
                }
                if (fileUri != null) {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                    startActivityForResult(intent, 2);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result adds nothing. For code 1 the picked URI's scheme is normalized
        // (lowercased) before it is stored. Code 2 adds the saved camera path, which is a file:
        // URI even on N and later.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    attachmentUris.add(data.getData().normalizeScheme());
                    adapter.notifyDataSetChanged();
                    break;
                case 2:
                    attachmentUris.add(Uri.parse(cameraImagePath));
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement LoadingCallback, or this cast throws ClassCastException
        // when the fragment attaches.
        listener = (LoadingCallback) context;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Code 2 is the storage request that the attach button and the code-3 branch make. When it
        // is granted, the picker reopens after 100 ms through a Handler on the current thread's
        // looper.
        switch (requestCode) {
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showAttachmentPicker();
                        }
                    }, 100);
                }
                return;

            // After a grant under code 3, storage is checked again, but only below API 33, where
            // both read and write must be granted. If they are not, write access is requested
            // under code 2, and a grant there opens the picker.
            case 3: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getContext();
                    boolean storageGranted = true;
                    if (Build.VERSION.SDK_INT < 33) {
                        int writePermission = ContextCompat.checkSelfPermission(requireActivity(),
                                Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        storageGranted = ContextCompat.checkSelfPermission(requireActivity(),
                                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                                && writePermission == PackageManager.PERMISSION_GRANTED;
                    }
                    if (!storageGranted) {
                        requestPermissions(
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                2);
                    }
                }
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any non-empty text enables submit, whitespace included; the submit handler trims the
        // text and rejects blanks on its own.
        if (messageInput.getText().length() > 0) {
            submitButton.setEnabled(true);
        } else
            submitButton.setEnabled(false);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    public void showAttachmentPicker() {
        // Does nothing once the fragment is detached. The dialog appears only when both the camera
        // and storage permissions are granted.
        if (isAdded()) {
            PermissionHelper permissionHelper = new PermissionHelper(this);
            if (!permissionHelper.hasCameraPermission()) {
                permissionHelper.requestCameraPermission();
                return;
            }
            if (!permissionHelper.hasStoragePermission()) {
                permissionHelper.requestStoragePermission();
                return;
            }

            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction transaction = FragmentTransactions.beginTransaction(fragmentManager, fragmentManager);
            // The old dialog is removed in the same transaction that shows the new one, so at most
            // one dialog tagged OPTION_DIALOG is left.
            Fragment prev = fragmentManager.findFragmentByTag("OPTION_DIALOG");
            if (prev != null) {
                transaction.remove(prev);
            }
            ContextMenuDialog newFragment = ContextMenuDialog
                    .newInstance(options, this, LocaleManager.translate("Common.Cancel"));
            newFragment.show(transaction, "OPTION_DIALOG");
        }
    }

    public void sendMessage(Message message) {
        // Posts to the current board, so board must be set first; the call is kept in activeCall,
        // and CreateEntryCallback gets the outcome.
        activeCall = api.getApi().createBoardPost(board.id, message);
        activeCall.enqueue(new CreateEntryCallback(this));
    }

    public void uploadToCloudinary(UploadSignature signature, final Uri uri, UploadSignatureCallback.UploadCallback callback) {
        // Tags go out as one comma-separated string; for example, [a, b] becomes "a,b".
        final String tagCSV = TextUtils.join(",", signature.tags);

        HashMap options = new HashMap<>();
        options.put("cloud_name", signature.cloudName);
        options.put("timestamp", signature.timestamp);
        options.put("api_key", signature.apiKey);
        options.put("public_id", signature.publicId);
        Log.d("ATTACHMENT public_id", signature.publicId);
        options.put("signature", signature.signature);
        options.put("tags", tagCSV);
        Cloudinary cloudinary = new Cloudinary();
        try {
            // The upload runs on the calling thread and blocks until it returns. Only the
            // public_id from the result is kept, as the content of an img Message. If
            // getPathFromUri gives null, new File throws and the catch branch runs.
            String url = (String) cloudinary.uploader().upload(new File(getPathFromUri(uri)), options).get("public_id");
            Message message = new Message();
            message.type = "img";
            message.content = url;
            Log.d("ATTACHMENT", url);
            callback.onSuccess(message);
        } catch (Exception e) {
            e.printStackTrace();
            showProgress(100);
            showError(rootLayout, LocaleManager.translate("Common.Error"));
            callback.onFailure(null);
        }
    }

    /**
     * Without a provider row (null cursor, e.g. for file: URIs) the URI's own path is returned.
     * Otherwise the DATA column of the first row is returned, or the URI's own path when there is
     * no row or no such column.
     */
    public final String getPathFromUri(Uri uri) {
        Cursor cursor = getActivity().getContentResolver().query(uri, null, null, null, null);
        if (cursor == null) {
            return uri.getPath();
        } else {
            // Once the query returns a cursor, the finally block closes it on every return path.
            try {
                if (!cursor.moveToFirst()) {
                    return uri.getPath();
                }
                int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                if (idx < 0) {
                    return uri.getPath();
                }
                return cursor.getString(idx);
            } finally {
                cursor.close();
            }
        }
    }

    /**
     * Handles the result of the board post. onFailure shows the translated error and calls
     * setLoading(true). onResponse ends the progress, disables submit and shows a success
     * snackbar; closing that snackbar leaves the screen.
     */
    public final class CreateEntryCallback extends ApiCallback<Message> {
        public final BaseAttachmentFragment fragment;

        public CreateEntryCallback(BaseAttachmentFragment baseAttachmentFragment) {
            fragment = baseAttachmentFragment;
        }

        @Override
        public void onFailure(ApiError error) {
            fragment.showProgress(100);
            // The API error message is used as a translation key.
            fragment.showError(fragment.rootLayout, LocaleManager.translate(error.getMessage()));
            if (fragment.listener != null) {
                fragment.listener.setLoading(true);
            }
        }

        @Override
        public void onResponse(Response<Message> response) {
            fragment.showProgress(100);
            fragment.submitButton.setEnabled(false);
            fragment.showErrorWithCallback(fragment.rootLayout, LocaleManager.translate("Logbook.Entry.Success"), new CreateEntrySnackbarCallback(this));
        }

        public final class CreateEntrySnackbarCallback extends Snackbar.Callback {
            public final CreateEntryCallback entryCallback;

            public CreateEntrySnackbarCallback(CreateEntryCallback entryCallback) {
                super();
                this.entryCallback = entryCallback;
            }

            // Called when the snackbar is dismissed: leave the screen
            @Override
            public void onDismissed(Snackbar transientBottomBar, int event) {
                BaseAttachmentFragment fragment = entryCallback.fragment;
                // If the fragment is no longer attached when the snackbar closes, nothing happens,
                // so getActivity is used only while attached.
                if (fragment.isAdded()) {
                    ((ToolbarFragmentActivity) fragment.getActivity()).showBackButton = true;
                    if (fragment.listener != null) {
                        fragment.listener.setLoading(true);
                    }
                    fragment.getActivity().onBackPressed();
                }
            }

            @Override
            public void onShown(Snackbar transientBottomBar) {

            }
        }
    }

    /**
     * onCreateViewHolder fills in thumbnail and removeButton; this constructor does not.
     */
    public final class AttachmentViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public ImageView removeButton;

        public AttachmentViewHolder(View rowView) {
            super(rowView);
        }
    }

    public final class AttachmentAdapter extends RecyclerView.Adapter<AttachmentViewHolder> {

        public final List<Uri> uris;

        /**
         * Keeps the reference it is given; the fragment passes attachmentUris, so both names refer
         * to one list.
         */
        public AttachmentAdapter(ArrayList<Uri> uris) {
            this.uris = uris;
        }

        @Override
        public AttachmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with no parent, so the layout parameters of the row's root are not applied
            // against the RecyclerView.
            View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_attachment_thumbnail, null);
            AttachmentViewHolder holder = new AttachmentViewHolder(rowView);
            holder.thumbnail = (ImageView) rowView.findViewById(R.id.image_view);
            holder.removeButton = (ImageView) rowView.findViewById(R.id.remove_button);

            return holder;
        }

        @Override
        public void onBindViewHolder(AttachmentViewHolder holder, int position) {
            ImageView imageView = holder.thumbnail;
            Uri uri = uris.get(position);
            // Each bind runs a content query to resolve the path and decodes the file on the
            // calling thread.
            String path = getPathFromUri(uri);
            Bitmap bitmap = null;
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A sample size of 2 halves each side, so a 4000x3000 photo decodes as 2000x1500,
                // a quarter of the pixels.
                options.inSampleSize = 2;
                // If the path can't be decoded, bitmap stays null and the thumbnail is cleared.
                bitmap = BitmapFactory.decodeFile(path, options);
            } catch (Exception e) {
                e.printStackTrace();
            }
            imageView.setImageBitmap(bitmap);
            // A new listener is made on each bind; it reads the holder's position when clicked, so
            // it still works after earlier rows are removed.
            RemoveAttachmentClickListener listener = new RemoveAttachmentClickListener(this, holder);
            holder.removeButton.setOnClickListener(listener);
        }

        @Override
        public int getItemCount() {
            return uris.size();
        }
    }
}
