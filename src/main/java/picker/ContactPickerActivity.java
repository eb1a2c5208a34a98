/*
 * Lets the user pick contacts from the device's contact list and returns the chosen contact ids to
 * the caller. setupViews, run 100 ms after permission request 1 is granted, sets the labels and
 * starts loader 0. The loader callbacks build an AlphabetCursorAdapter over the resulting cursor,
 * with one highlight flag per row. Taps toggle those flags. The home arrow, back and the invite
 * button each go through onBackPressed, which maps the flags back to contact ids.
 */
package picker;

import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.Toolbar;

import com.telrolin.R;
import com.telrolin.activity.BaseActivity;
import com.telrolin.manager.LocaleManager;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import app.adapters.AlphabetCursorAdapter;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class ContactPickerActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener {

    public Toolbar toolbar;
    public StickyListHeadersListView listView;
    public OSSCustomFontTextView inviteButton;
    public OSSCustomFontTextView titleText;
    public OSSCustomFontTextView invitationTopText;
    /**
     * Replaced by a fresh adapter on each finished load, so highlights made before a reload are
     * lost.
     */
    public AlphabetCursorAdapter adapter;
    /**
     * Only read in onLoadFinished, where it becomes the adapter's sectionsEnabled flag; with it
     * on, a tap leaves at most one contact highlighted. Changing it takes effect only on the next
     * load.
     */
    public boolean selectAll;

    public final void setupViews() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Set text via locale manager
        String title = LocaleManager.translate("GetStarted.Contact.Title");
        titleText.setText(title);
        String invitation = LocaleManager.translate("GetStarted.Contact.Invitation");
        inviteButton.setText(invitation);
        String topText = LocaleManager.translate("GetStarted.Contact.InvitationTop");
        invitationTopText.setText(topText);

        // Setup adapter
        listView.setOnItemClickListener(this);
        // Loader id 0 with no arguments; if a loader with that id already exists, LoaderManager
        // reuses it rather than starting a new one.
        getLoaderManager().initLoader(0, null, this);

        inviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The invite button only closes the screen; the selection itself is sent back by
                // onBackPressed.
                onBackPressed();
            }
        });

	}

    /**
     * onBackPressed reads _ID back for each highlighted row; DISPLAY_NAME is shown and sorted on.
     */
    public static final String[] PROJECTION = {ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME};

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1 is handled, and only when its first result is a grant; a denial
        // never calls setupViews, so no list is loaded.
        if (requestCode == 1) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                // A no-argument Handler is bound to the calling thread's looper, so setupViews
                // runs on that thread 100 ms later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setupViews();
                    }
                }, 100);

            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }

        // Every menu item is reported as consumed, not only home.
        return true;

    }

    @Override
    public void onBackPressed() {

        // Send the ids of the selected contacts back
        Intent intent = new Intent();
        ArrayList<String> contacts = new ArrayList<>();
        // Row i of highlighted is row i of the adapter's cursor, because the array is sized from
        // that cursor's count. A null adapter, before the first load, gives an empty list and a
        // NUMBER_SELECTED_CONTACTS of 0.
        for (int i = 0; adapter != null && i < adapter.highlighted.length; i++) {
            if (adapter.highlighted[i]) {
                Cursor cursor = adapter.cursor;
                cursor.moveToPosition(i);
                // Looks up the _ID column by name on each row; ids go back as strings.
                contacts.add(cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID)));
            }
        }
        intent.putExtra("SELECTED_CONTACTS", contacts);
        intent.putExtra("NUMBER_SELECTED_CONTACTS", contacts.size());

        // Pass the value back
        setResult(RESULT_OK, intent);
        // RESULT_OK is set before the screen closes even when nothing is chosen; the count extra
        // is then 0.
        super.onBackPressed();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int arg0, Bundle arg1) {
        Uri baseUri = ContactsContract.Contacts.CONTENT_URI;
        // Keeps only contacts whose display name is neither null nor empty, sorted by that name in
        // ascending order with the device's localized collation.
        String select = "((" + ContactsContract.Contacts.DISPLAY_NAME + " NOTNULL) AND ("
                + ContactsContract.Contacts.DISPLAY_NAME + " != '' ))";
        return new CursorLoader(this, baseUri, PROJECTION, select, null, ContactsContract.Contacts.DISPLAY_NAME + " COLLATE LOCALIZED ASC");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Handle highlighting; when enabled, only one contact stays highlighted
        boolean value = !adapter.highlighted[position];
        // With sectionsEnabled on, all flags are cleared first. Tapping a new row moves the single
        // highlight there, and tapping the highlighted row clears it, because value was computed
        // before the clearing.
        if(adapter.sectionsEnabled) {
            for (int i = 0; i < adapter.highlighted.length; i++) {
                adapter.highlighted[i] = false;
            }
        }

        adapter.highlighted[position] = value;

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadFinished(Loader<Cursor> arg0, Cursor arg1) {

        String[] colsToDisplay = {ContactsContract.Contacts.DISPLAY_NAME};
        int[] viewsToFill = {R.id.displayNameTextView};
        boolean sectionsEnabled = selectAll;
        AlphabetCursorAdapter newAdapter = new AlphabetCursorAdapter(ContactPickerActivity.this, R.layout.contacts_list_row,
                arg1, colsToDisplay, viewsToFill, 0);
        newAdapter.inflater = LayoutInflater.from(this);
        newAdapter.cursor = arg1;
        if (arg1 != null) {
            // One flag per cursor row, all false at first; with a null cursor no array is set
            // here.
            newAdapter.highlighted = new boolean[arg1.getCount()];
        }
        newAdapter.sectionsEnabled = sectionsEnabled;
        adapter = newAdapter;

        adapter.swapCursor(arg1);
        listView.setAdapter(adapter);

    }

    @Override
    public void onLoaderReset(Loader<Cursor> arg0) {
        // Drops the cursor the loader is releasing so the list stops reading from it.
        adapter.swapCursor(null);
    }

    // Steps that the generated OSSSContactSelectListActivity_ runs in the background or on the main
    // thread; the list itself reloads through the loader.

    public void showDialog(String title, String message) {
        showAlert(title, message);
    }

    public void hideProgress() {
        hideLoading();
    }

    /**
     * Empty, like the three methods after it: calling any of them has no effect.
     */
    public void refreshData() {
    }

    public void loadInBackground() {
    }

    public void openContactPicker() {
    }

    public void scheduleRefresh() {
    }
}
