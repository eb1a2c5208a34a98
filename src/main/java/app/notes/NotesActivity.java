/*
 * Shows and edits the notes text of one connection fetched from the REST API by connectionId.
 * onInitialize loads the connection and its notes fill editNotes. The save menu item sends the
 * edited text back and, on success, copies it into the cached connection and refreshes the field.
 * deleteConnection removes a connection, reports RESULT_OK and leaves the screen. Each request is
 * stored in call, brackets its work with setProgress(0) and setProgress(100), and shows a
 * translated snackbar message on failure.
 */
package app.notes;

import network.ApiCallback;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.gson.JsonObject;
import com.telrolin.R;
import com.telrolin.activity.BaseActivity;
import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.ApiClient2;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSConnection;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import retrofit2.Response;

public class NotesActivity extends BaseActivity {

    public final ApiClient2 apiClient = new ApiClient2();
    public Toolbar toolbar;
    public CoordinatorLayout coordinatorLayout;
    public OSSCustomFontTextView titleAccount;
    public OSSCustomFontTextView titleServerId;
    public OSSCustomFontTextView statusAccount;
    public OSSCustomFontTextView statusProxy;
    public EditText editNotes;
    /**
     * loadConnection and saveNotes both read this id, so it must hold the target id before
     * onInitialize runs.
     */
    public String connectionId;
    /**
     * Null until loadConnection succeeds; saveNotes checks it before touching the cached notes.
     */
    public OSSConnection connection;

    @Override
    public final void onInitialize() {
        loadConnection();
    }

    /**
     * The id to delete comes from the caller rather than the field; RetryClickListener passes
     * connectionId.
     */
    public void deleteConnection(String connectionId) {
        setProgress(0, true);
        call = apiClient.getApi().deleteConnection(connectionId);
        call.enqueue(new ApiCallback<Void>() {
            @Override
            public void onFailure(ApiError error) {
                setProgress(100, true);
                showSnackbar(coordinatorLayout, LocaleManager.translate(error.getMessage()));
            }

            @Override
            public void onResponse(Response<Void> response) {
                setProgress(100, true);
                // The result is set before onBackPressed so the screen that opened this one
                // receives RESULT_OK when it is left.
                setResult(Activity.RESULT_OK);
                setResult(Activity.RESULT_OK);
                onBackPressed();
            }
        });
    }

    public void loadConnection() {
        setProgress(0, true);
        call = apiClient.getApi().getConnection(connectionId);
        call.enqueue(new ApiCallback<OSSConnection>() {
            @Override
            public void onFailure(ApiError error) {
                setProgress(100, true);
                showSnackbar(coordinatorLayout, LocaleManager.translate(error.getMessage()));
            }

            @Override
            public void onResponse(Response<OSSConnection> response) {
                // The body becomes the cached connection that showNotes reads and saveNotes
                // updates.
                connection = response.body();
                setProgress(100, true);
                showNotes();
            }
        });
    }

    public void showNotes() {
        editNotes.setText(connection.notes);
        // Moving the cursor past the last character and clearing focus shows the loaded text
        // without leaving the field in an active edit.
        editNotes.setSelection(editNotes.getText().length());
        editNotes.clearFocus();
    }

    public void saveNotes() {
        setProgress(0, true);
        JsonObject json = new JsonObject();
        // The request body is a JSON object with a single notes property holding the field's
        // current text.
        json.addProperty("notes", editNotes.getText().toString());
        call = apiClient.getApi().updateConnection(connectionId, json);
        call.enqueue(new ApiCallback<Void>() {
            @Override
            public void onFailure(ApiError error) {
                showSnackbar(coordinatorLayout, LocaleManager.translate(error.getMessage()));
                setProgress(100, true);
            }

            @Override
            public void onResponse(Response<Void> response) {
                showSnackbar(coordinatorLayout, LocaleManager.translate("Common.Success"));
                // Only the local copy is updated with the text just sent; nothing is reloaded from
                // the server.
                if (connection != null) {
                    connection.notes = editNotes.getText().toString();
                }
                setProgress(100, true);
                if (connection != null) {
                    showNotes();
                }
            }
        });
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The title is set on every menu preparation so it follows the current LocaleManager
        // translation; a menu without this item is left unchanged.
        MenuItem saveItem = menu.findItem(R.id.action_save_items);
        if (saveItem != null) {
            saveItem.setTitle(LocaleManager.translate("Common.Save"));
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();
        } else if (itemId == R.id.action_save_items) {
            saveNotes();
        }
        // True is returned for every item, so selections other than home and save also count as
        // handled.
        return true;
    }
}
