/*
 * Drives the screen for creating or editing one availability entry. Fields hold the chosen type,
 * dates, repeat, employers and per-weekday time templates, and other screens fill them in through
 * onActivityResult. After each change, updateSubmitVisibility decides whether the submit button
 * shows: when editing it compares against the stored availability, and when creating it checks for
 * required values. buildRequestBody turns the current fields into the JSON that createAvailability
 * and updateAvailability send, while the delete paths send an optional note or revert pending
 * changes. The loading flag is set before each network call and blocks back navigation; the create
 * and edit success callbacks clear it before calling onBackPressed.
 */
package com.telrolin.activity.availability.activity.worker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import network.ApiCallback;
import androidx.core.content.ContextCompat;
import app.availability.dialog.AvailabilityConflictDialog;
import app.camera.util.FragmentTransactions;
import app.camera.util.ViewInflater;
import app.availability.AvailabilityHelper;
import util.DateUtils2;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telrolin.activity.AddNoteActivity_;
import com.telrolin.activity.BaseActivity;
import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.SessionManager;
import com.telrolin.rest.ApiClient2;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSConnection;
import com.telrolin.rest.model.availability.Availability;
import com.telrolin.rest.model.availability.AvailabilityConflict;
import com.telrolin.rest.model.availability.Template;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import retrofit2.Response;

public class AvailabilityEditActivity
extends BaseActivity {
    /**
     * Set when a create, update, delete or revert call is enqueued, and while true onBackPressed
     * does nothing. Every failure callback clears it, and the create and edit success paths clear
     * it when their snackbar is dismissed.
     */
    public boolean loading = false;
    public final ArrayList<String> tempNames = new ArrayList();
    public Toolbar toolbar;
    /**
     * With exactly one entry here, setAvailabilityType reselects that employer at once after the
     * type changes.
     */
    public final ArrayList<OSSConnection> initialCompanies = new ArrayList();
    /**
     * Employers sent as the companies array by buildRequestBody; emptied when allCompanies is set,
     * so an all-employers choice is sent as an empty array.
     */
    public final ArrayList<OSSConnection> selectedCompanies = new ArrayList();
    /**
     * When true, setSelectedCompanies shows the all-employers text and empties the selection, and
     * a new UNAVAILABLE entry may be submitted with no employer chosen.
     */
    public boolean allCompanies = false;
    /**
     * Time templates chosen per weekday; null until days and times are picked. A null value keeps
     * the submit button hidden when creating, and buildRequestBody needs it non-null.
     */
    public HashMap<AvailabilityHelper.Weekday, ArrayList<Template>> selectedTemplates;
    /**
     * Start date text, compared with the stored start after that is cut to yyyy-MM-dd; an empty
     * string means not yet chosen.
     */
    public String startDate = "";
    /**
     * End date text; unlike startDate it may be null, meaning no end, while an empty string means
     * not yet chosen and hides the submit button when creating.
     */
    public String endDate = "";
    /**
     * Note returned for request 300 and added to the update body as message.
     */
    public String message = null;

    // The steps the generated subclass (CreateEditAvailabilityActivity_) runs on other threads.
    /** My connected employers the availability can be for: the same list as initialCompanies. */
    public final ArrayList<OSSConnection> connectionList = initialCompanies;

    /**
     * In this class every call passes 0 before a request is enqueued and 100 when its callback
     * runs, always with show true.
     */
    public void setBusy(int progress, boolean show) {
        setLoadingProgress(progress, show);
    }

    public void showMessageDialog(String title, String message) {
        showAlert(title, message);
    }

    public void applyWindowStyle() {
    }

    public void refreshData() {
        updateSubmitVisibility();
    }

    public void onRefreshFinished() {
    }

    /**
     * Position and checked state are ignored; any selection change only re-evaluates the submit
     * button.
     */
    public void onSelectionChanged(int position, boolean checked) {
        updateSubmitVisibility();
    }

    /** Shows the chosen employers: one by name, several as a count. */
    public void showSelectedCompanies(ArrayList<OSSConnection> companies) {
        // The argument is copied into selectedCompanies, so a null argument leaves the selection
        // empty, and an empty selection shows the all-employers text even when allCompanies is
        // false.
        selectedCompanies.clear();
        if (companies != null) {
            selectedCompanies.addAll(companies);
        }
        employersText.setText(selectedCompanies.size() == 1 ? selectedCompanies.get(0).name
                : LocaleManager.translate(selectedCompanies.isEmpty() ? "M.Avail.Employers.All" : "M.Avail.Employers.Multiple"));
    }

    public void updateFormState() {
        updateSubmitVisibility();
    }

    public void onUserLoggedIn(com.telrolin.rest.model.OSSAuthResponse response, com.telrolin.rest.model.OSSUser user) {
        onUserAuthenticated(response, user);
    }

    @Override
    public final void onBackPressed() {
        // Back is ignored while a request runs, so the screen cannot close before the callback has
        // set its result.
        if (!this.loading) {
            super.onBackPressed();
        }
    }

    /**
     * Stored availability being edited; null when creating. Null switches updateSubmitVisibility
     * to its create checks, hides the delete menu item and makes request 300 send nothing.
     */
    public Availability availability;
    public final ApiClient2 apiClient = new ApiClient2();
    public AvailabilityHelper.AvailabilityStatus availabilityType;
    /**
     * Screen value of the repeat choice, converted by ViewInflater.repeatToCode before it is
     * compared or sent; 0 counts as not chosen when creating.
     */
    public int repeatType = 1;
    public Button submitButton;
    public View statusColorView;
    public OSSCustomFontTextView titleText;
    public OSSCustomFontTextView availabilityTypeText;
    public OSSCustomFontTextView repeatText;
    public OSSCustomFontTextView startDateText;
    public OSSCustomFontTextView endDateText;
    public OSSCustomFontTextView startEndLabelText;
    public OSSCustomFontTextView daysTimesText;
    public OSSCustomFontTextView timeLabelText;
    public OSSCustomFontTextView daysLabelText;
    public OSSCustomFontTextView repeatLabelText;
    public OSSCustomFontTextView employersText;
    public OSSCustomFontTextView employersLabelText;
    public OSSCustomFontTextView noteText;
    public CoordinatorLayout rootLayout;

    // Shows the submit button only when an edit differs from the stored availability,
    // or when a new availability has all required values.
    public final void updateSubmitVisibility() {
        boolean showButton = true;
        // Edit mode: any single difference sets isValueChanged. availabilityType must be non-null
        // here, because its color is read without a check.
        if (this.availability != null) {
            boolean isValueChanged = false;
            if (!this.availabilityType.color.equalsIgnoreCase(this.availability.avail_type)) {
                isValueChanged = true;
            }
            // The stored start carries a time, so it is reformatted from yyyy-MM-dd HH:mm:ss to
            // yyyy-MM-dd before the case-insensitive comparison with startDate.
            if (!this.startDate.equalsIgnoreCase(DateUtils2.formatDate(this.availability.start, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"))) {
                isValueChanged = true;
            }
            // These three checks count the end date as changed when only one side is null, or when
            // both are set and differ after the same reformatting.
            if (this.endDate == null && this.availability.end != null) {
                isValueChanged = true;
            }
            if (this.endDate != null && this.availability.end == null) {
                isValueChanged = true;
            }
            if (this.endDate != null && this.availability.end != null && !this.endDate.equalsIgnoreCase(DateUtils2.formatDate(this.availability.end, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"))) {
                isValueChanged = true;
            }
            if (ViewInflater.repeatToCode(this.repeatType) != this.availability.repeat) {
                isValueChanged = true;
            }
            // Employers are compared only for an UNAVAILABLE type. With equal counts, ids selected
            // now but absent from the stored ones are counted; stored ids a,b against selected a,c
            // leave c, which is a change. Different counts are a change at once.
            if (this.availabilityType == AvailabilityHelper.AvailabilityStatus.UNAVAILABLE) {
                if (this.selectedCompanies.size() == this.availability.companies.size()) {
                    HashSet<String> initialList = new HashSet<String>();
                    for (OSSConnection conn : this.availability.companies) {
                        initialList.add(conn.id);
                    }
                    HashSet<String> currentList = new HashSet<String>();
                    for (OSSConnection conn : this.selectedCompanies) {
                        currentList.add(conn.id);
                    }
                    currentList.removeAll(initialList);
                    if (currentList.size() > 0) {
                        isValueChanged = true;
                    }
                } else {
                    isValueChanged = true;
                }
            }
            // Stored templates are grouped by day_of_week so they can be compared day by day with
            // the current selection.
            HashMap<Integer, ArrayList<Template>> initialTemplates = new HashMap<Integer, ArrayList<Template>>();
            for (Template t : this.availability.templates) {
                ArrayList<Template> templates = initialTemplates.get(t.day_of_week);
                templates = templates == null ? new ArrayList() : templates;
                templates.add(t);
                initialTemplates.put(t.day_of_week, templates);
            }
            HashMap<Integer, ArrayList<Template>> currentTemplates = new HashMap<Integer, ArrayList<Template>>();
            // When selectedTemplates is null the whole template comparison is skipped, so only the
            // other fields decide.
            if (this.selectedTemplates != null) {
                for (AvailabilityHelper.Weekday key : this.selectedTemplates.keySet()) {
                    ArrayList<Template> templates = this.selectedTemplates.get((Object)key);
                    // Days with no templates are left out, so an emptied day matches a day absent
                    // from the stored data.
                    if (templates == null || templates.size() <= 0) continue;
                    currentTemplates.put(key.dayNumber, new ArrayList<Template>(templates));
                }
                // A different number of days is a change. With equal counts, a stored day missing
                // from the current map yields an empty list and a size mismatch; equal sizes fall
                // back to removeAll, which relies on Template equality. Two stored templates on a
                // day against two current ones, one differing, leave one after removeAll, so the
                // entry counts as changed.
                if (initialTemplates.keySet().size() != currentTemplates.keySet().size()) {
                    isValueChanged = true;
                } else {
                    for (Integer key : initialTemplates.keySet()) {
                        ArrayList<Template> itemList = initialTemplates.get(key) != null ? new ArrayList(initialTemplates.get(key)) : new ArrayList();
                        ArrayList<Template> itemList2 = currentTemplates.get(key) != null ? new ArrayList(currentTemplates.get(key)) : new ArrayList();
                        if (itemList.size() != itemList2.size()) {
                            isValueChanged = true;
                            break;
                        }
                        itemList.removeAll(itemList2);
                        if (itemList.size() <= 0) continue;
                        isValueChanged = true;
                        break;
                    }
                }
            }
            showButton = isValueChanged;
        } else {
            // Create mode: each check below can hide the button on its own, so every required
            // value must be present.
            if (this.availabilityType == null) {
                showButton = false;
            }
            if (this.availabilityType == AvailabilityHelper.AvailabilityStatus.AVAILABLE && this.selectedCompanies.size() == 0) {
                showButton = false;
            }
            if (this.availabilityType == AvailabilityHelper.AvailabilityStatus.UNAVAILABLE && this.selectedCompanies.size() == 0 && !this.allCompanies) {
                showButton = false;
            }
            if (this.startDate.isEmpty()) {
                showButton = false;
            }
            // A null endDate passes as no end, but an empty string counts as unset.
            if (this.endDate != null && this.endDate.isEmpty()) {
                showButton = false;
            }
            if (this.repeatType == 0) {
                showButton = false;
            }
            if (this.selectedTemplates == null) {
                showButton = false;
            }
        }
        if (showButton) {
            this.submitButton.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden button takes no layout space.
            this.submitButton.setVisibility(View.GONE);
        }
    }

    public final void setAvailabilityType(AvailabilityHelper.AvailabilityStatus type) {
        // Changing from one set type to another drops the employer choice and allCompanies. With
        // exactly one connected employer, that employer is reselected and shown by name; otherwise
        // a prompt to select an employer is shown.
        if (this.availabilityType != null && this.availabilityType != type) {
            this.selectedCompanies.clear();
            this.allCompanies = false;
            if (this.initialCompanies != null && this.initialCompanies.size() == 1) {
                this.employersText.setText(this.initialCompanies.get(0).name);
                this.selectedCompanies.clear();
                this.selectedCompanies.add(this.initialCompanies.get(0));
            } else {
                this.employersText.setText(LocaleManager.translate("M.Avail.Create.SelectEmployer"));
            }
        }
        // Only AVAILABLE and UNAVAILABLE update the field, colour and label; any other value, null
        // included, leaves them as they were after the reset above.
        if (type == AvailabilityHelper.AvailabilityStatus.AVAILABLE) {
            this.availabilityType = AvailabilityHelper.AvailabilityStatus.AVAILABLE;
            this.statusColorView.setBackgroundColor(ContextCompat.getColor(this.statusColorView.getContext(), 2131099691));
            this.availabilityTypeText.setText(LocaleManager.translate("M.Avail.Available"));
        } else if (type == AvailabilityHelper.AvailabilityStatus.UNAVAILABLE) {
            this.availabilityType = AvailabilityHelper.AvailabilityStatus.UNAVAILABLE;
            this.statusColorView.setBackgroundColor(ContextCompat.getColor(this.statusColorView.getContext(), 2131100520));
            this.availabilityTypeText.setText(LocaleManager.translate("M.Avail.Unavailable"));
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK change nothing.
        if (resultCode == Activity.RESULT_OK) {
            String note;
            switch (requestCode) {
                // Employer picker result. allCompanies is updated only when ALL_COMPANIES is
                // present, otherwise the previous value stays; setSelectedCompanies then applies
                // either the all-employers state or the returned list, which may be null.
                case 100: {
                    if (data != null) {
                        ArrayList<OSSConnection> selectedCompanies = null;
                        if (data.hasExtra("SELECTED_COMPANIES")) {
                            selectedCompanies = (ArrayList)data.getSerializableExtra("SELECTED_COMPANIES");
                        }
                        if (data.hasExtra("ALL_COMPANIES")) {
                            this.allCompanies = data.getBooleanExtra("ALL_COMPANIES", false);
                        }
                        this.setSelectedCompanies(selectedCompanies);
                    }
                    this.updateSubmitVisibility();
                    break;
                }
                case 200: {
                    // Days-and-times result: the map is replaced only when the extra is present,
                    // and a null map clears the selection and shows the prompt text.
                    HashMap<AvailabilityHelper.Weekday, ArrayList<Template>> selectedDaysTimes = null;
                    if (data != null && data.hasExtra("SELECTED_DAYS_TIMES")) {
                        selectedDaysTimes = (HashMap<AvailabilityHelper.Weekday, ArrayList<Template>>)data.getSerializableExtra("SELECTED_DAYS_TIMES");
                        this.selectedTemplates = selectedDaysTimes;
                        if (this.selectedTemplates != null) {
                            String daysTimesString = AvailabilityHelper.formatAvailability(this.selectedTemplates);
                            this.daysTimesText.setText((CharSequence)daysTimesString);
                        } else {
                            this.daysTimesText.setText((CharSequence)LocaleManager.translate("M.Avail.SelectDaysAndTime"));
                        }
                    }
                    this.updateSubmitVisibility();
                    break;
                }
                // Note result before an update: the body is built from the current fields and the
                // note is added as message. The submit button is hidden while the update runs, and
                // a failure callback shows it again.
                case 300: {
                    JsonObject requestBody = this.buildRequestBody();
                    if (data != null && data.hasExtra("MESSAGE")) {
                        this.message = data.getStringExtra("MESSAGE");
                        requestBody.addProperty("message", this.message);
                    }
                    if (this.availability != null) {
                        this.submitButton.setVisibility(View.GONE);
                        this.updateAvailability(requestBody);
                    }
                    break;
                }
                case 400: {
                    // Result of the note screen opened by the delete menu path. The note defaults
                    // to an empty string, which deleteAvailability leaves out of the body.
                    note = data != null && data.hasExtra("MESSAGE") ? data.getStringExtra("MESSAGE") : "";
                    if (this.availability != null) {
                        this.deleteAvailability(this.availability.id, note);
                    }
                }
            }
        }
    }

    public final void setSelectedCompanies(ArrayList<OSSConnection> selectedCompanies) {
        // allCompanies takes precedence and empties the list, so buildRequestBody then sends an
        // empty companies array. Otherwise a non-empty list replaces the selection and is shown
        // with names joined by a comma and line break, so A and B show as A, newline, B. A null or
        // empty list changes nothing.
        if (this.allCompanies) {
            this.employersText.setText(LocaleManager.translate("M.Avail.Employers.All"));
            this.selectedCompanies.clear();
        } else if (selectedCompanies != null && selectedCompanies.size() > 0) {
            StringBuilder employersList = new StringBuilder();
            String separator = "";
            for (OSSConnection company : selectedCompanies) {
                employersList.append(separator);
                employersList.append(company.name);
                separator = ",\n";
            }
            this.employersText.setText((CharSequence)employersList.toString());
            this.selectedCompanies.clear();
            this.selectedCompanies.addAll(selectedCompanies);
        }
    }

    /**
     * Builds the JSON for create and update calls from the current fields. Any type other than
     * AVAILABLE, null included, is sent as red. repeat is the code from ViewInflater.repeatToCode,
     * and a null endDate is written as JSON null by Gson's addProperty. users holds only the id of
     * the session's current user.
     */
    public final JsonObject buildRequestBody() {
        JsonObject callData = new JsonObject();
        callData.addProperty("title", "Avail");
        if (this.availabilityType == AvailabilityHelper.AvailabilityStatus.AVAILABLE) {
            callData.addProperty("avail_type", "yellow");
        } else {
            callData.addProperty("avail_type", "red");
        }
        JsonArray companies = new JsonArray();
        for (OSSConnection company : this.selectedCompanies) {
            JsonObject companyObj = new JsonObject();
            companyObj.addProperty("id", company.id);
            companies.add((JsonElement)companyObj);
        }
        callData.add("companies", (JsonElement)companies);
        int repeatCode = ViewInflater.repeatToCode(this.repeatType);
        callData.addProperty("repeat", Integer.valueOf(repeatCode));
        callData.addProperty("start", this.startDate);
        callData.addProperty("end", this.endDate);
        JsonArray users = new JsonArray();
        JsonObject user1 = new JsonObject();
        user1.addProperty("id", SessionManager.getInstance().user.id);
        users.add((JsonElement)user1);
        callData.add("users", (JsonElement)users);
        ArrayList<Template> templateList = new ArrayList();
        // Templates are flattened in Weekday declaration order, skipping empty days;
        // selectedTemplates must be non-null here or the lookup throws.
        for (AvailabilityHelper.Weekday day : AvailabilityHelper.Weekday.values()) {
            ArrayList<Template> templates = this.selectedTemplates.get((Object)day);
            if (templates == null || templates.size() <= 0) continue;
            for (Template t : templates) {
                templateList.add(t);
            }
        }
        // Gson serialises the flat list using the generic list type from the type token, and only
        // an array result is attached as templates.
        JsonElement templates = new Gson().toJsonTree(templateList, new TemplateListTypeToken().getType());
        if (templates instanceof JsonArray) {
            callData.add("templates", templates.getAsJsonArray());
        }
        return callData;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu item whose selection starts deletion is shown only for a stored availability,
        // which onOptionsItemSelected reads without a null check.
        if (this.availability == null) {
            menu.findItem(2131362227).setVisible(false);
        } else {
            menu.findItem(2131362227).setVisible(true);
        }
        menu.findItem(2131362227).setIcon(2131231289);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Three delete paths. When pending_template is set, a dialog asks to revert pending
            // changes through DeleteChangesClickListener. An UNAVAILABLE type is deleted at once
            // with no note. Any other type first asks for a note with request 400, which
            // onActivityResult turns into deleteAvailability.
            case 2131362227: {
                if (this.availability.pending_template != null) {
                    androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(this);
                    Spanned title = FragmentTransactions.translatedHtml(new StringBuilder("<font color='#434D53'>"), "M.Avail.Confirm.DeleteChanges.Title", "</font>");
                    androidx.appcompat.app.AlertDialog.Builder dialogParams = dialogBuilder;
                    dialogParams.setTitle(title);
                    dialogParams.setMessage(FragmentTransactions.translatedHtml(new StringBuilder("<font color='#434D53'>"), "M.Avail.Confirm.DeleteChanges.SubTitle", "</font>"));
                    dialogBuilder.setPositiveButton(LocaleManager.translate("Common.Delete"), new DeleteChangesClickListener(this));
                    dialogBuilder.setNegativeButton(LocaleManager.translate("Common.Cancel"), new DismissClickListener());
                    // Not cancellable, so back or an outside tap cannot close it; only its two
                    // buttons do.
                    dialogParams.setCancelable(false);
                    dialogBuilder.show();
                    break;
                }
                if (this.availabilityType == AvailabilityHelper.AvailabilityStatus.UNAVAILABLE) {
                    this.deleteAvailability(this.availability.id, "");
                    break;
                }
                AddNoteActivity_.IntentBuilder availabilityActivityIntent = AddNoteActivity_.intentBuilder(this);
                availabilityActivityIntent.setScreenTitle("M.Avail.Confirm.Title.DeleteAvailability");
                availabilityActivityIntent.setDescription("M.Avail.Confirm.SubTitle.DeleteAvailability");
                availabilityActivityIntent.startForResult(400);
                break;
            }
            case 16908332: {
                // Goes through onBackPressed, so this item is also ignored while loading.
                this.onBackPressed();
            }
        }
        // Every item, handled or not, is reported as consumed.
        return true;
    }

    /**
     * Progress and loading are set before enqueueing. CreateAvailabilityCallback clears loading on
     * failure, or when its success snackbar is dismissed.
     */
    public void createAvailability(JsonObject callData) {
        this.setBusy(0, true);
        this.loading = true;
        this.call = this.apiClient.getApi().createAvailability(callData);
        this.call.enqueue(new CreateAvailabilityCallback(this));
    }

    /**
     * Like createAvailability but for the stored availability's id, so availability must be
     * non-null here; EditAvailabilityCallback handles the outcome.
     */
    public void updateAvailability(JsonObject callData) {
        this.setBusy(0, true);
        this.loading = true;
        this.call = this.apiClient.getApi().updateAvailability(this.availability.id, callData);
        this.call.enqueue(new EditAvailabilityCallback(this));
    }

    public void deleteAvailability(String availInstanceId, String message) {
        // The body carries only an optional message, so a null or empty note sends an empty
        // object.
        JsonObject callData = new JsonObject();
        if (message != null && !message.isEmpty()) {
            callData.addProperty("message", message);
        }
        this.setBusy(0, true);
        this.loading = true;
        this.call = this.apiClient.getApi().deleteAvailability(availInstanceId, callData);
        this.call.enqueue(new ApiCallback<Void>(){

            @Override
            public void onSuccess(Response<Void> response) {
                // Success marks the result RESULT_OK for the calling screen and shows the
                // translated success message.
                AvailabilityEditActivity.this.setBusy(100, true);
                AvailabilityEditActivity.this.setResult(Activity.RESULT_OK);
                String message = LocaleManager.translate("M.Avail.Deleted.Success.Msg");
                AvailabilityEditActivity.this.showSuccessSnackbar(AvailabilityEditActivity.this.rootLayout,message);
            }

            @Override
            public void onFailure(ApiError error) {
                AvailabilityEditActivity.this.setBusy(100, true);
                // Failure clears loading so back works again, and shows the error message as
                // returned, without translation.
                AvailabilityEditActivity.this.loading = false;
                AvailabilityEditActivity.this.showSnackbar(AvailabilityEditActivity.this.rootLayout,error.getMessage());
            }
        });
    }

    /**
     * Asks the API to revert the availability with this id after the delete-changes confirmation.
     * It follows the same progress, loading and result steps as deleteAvailability.
     */
    public void deleteAvailabilityChanges(String availabilityId) {
        this.setBusy(0, true);
        this.loading = true;
        this.call = this.apiClient.getApi().revertAvailability(availabilityId);
        this.call.enqueue(new ApiCallback<Void>(){

            @Override
            public void onSuccess(Response<Void> response) {
                AvailabilityEditActivity.this.setBusy(100, true);
                AvailabilityEditActivity.this.setResult(Activity.RESULT_OK);
                String message = LocaleManager.translate("M.Avail.DeletedChanges.Success.Msg");
                AvailabilityEditActivity.this.showSuccessSnackbar(AvailabilityEditActivity.this.rootLayout,message);
            }

            @Override
            public void onFailure(ApiError error) {
                AvailabilityEditActivity.this.setBusy(100, true);
                AvailabilityEditActivity.this.loading = false;
                AvailabilityEditActivity.this.showSnackbar(AvailabilityEditActivity.this.rootLayout,error.getMessage());
            }
        });
    }

    /**
     * Opens the conflict dialog with the parsed conflict. A dialog already under the same tag is
     * removed in the same transaction, so only one is shown, and the transaction is added to the
     * back stack. action, create_avail or edit_avail, tells ConflictDialogClickListener which
     * request to resend.
     */
    public static void showConflictDialog(AvailabilityEditActivity activity, AvailabilityConflict conflict, String action) {
        AvailabilityConflictDialog dialog = new AvailabilityConflictDialog();
        Bundle dialogArgs = new Bundle();
        dialogArgs.putSerializable("CONFLICTS", conflict);
        dialog.setArguments(dialogArgs);
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment prev = activity.getSupportFragmentManager().findFragmentByTag("AVAILABILITY_CONFLICT_DIALOG");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        dialog.clickListener = new ConflictDialogClickListener(activity, action, dialog);
        dialog.show(ft, "AVAILABILITY_CONFLICT_DIALOG");
    }

    /**
     * Handles the create response. It keeps the activity so that its nested snackbar callback can
     * reach the activity's fields.
     */
    private static class CreateAvailabilityCallback
    extends ApiCallback<Availability> {
        private final AvailabilityEditActivity activity;

        CreateAvailabilityCallback(AvailabilityEditActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(Response<Availability> response) {
            this.activity.setBusy(100, true);
            // The result intent carries the new id when the response has a body; it is delivered
            // only once the success snackbar is dismissed.
            final Intent result = new Intent();
            if (response.body() != null) {
                Availability apiData = response.body();
                if (apiData != null) {
                    result.putExtra("AVAILABILITY_ID", apiData.id);
                }
            }
            this.activity.showSnackbarWithAction(this.activity.rootLayout,LocaleManager.translate("M.Avail.Created.Success.Msg"), new CreateAvailabilitySuccessCallback(CreateAvailabilityCallback.this, result));
        }

        @Override
        public void onFailure(ApiError error) {
            // The submit button reappears and loading is cleared. A 400 whose body parses to a
            // conflict with error errors.conflict_template opens the conflict dialog; any other
            // error shows its translated message. If parsing throws IOException, only the stack
            // trace is printed and no message is shown.
            this.activity.setBusy(100, true);
            this.activity.submitButton.setVisibility(View.VISIBLE);
            this.activity.loading = false;
            try {
                if (error.response.code() == 400) {
                    AvailabilityConflict conflict = error.parseBody(AvailabilityConflict.class);
                    if (conflict != null && conflict.error.equals("errors.conflict_template")) {
                        AvailabilityEditActivity.showConflictDialog(this.activity, conflict, "create_avail");
                    } else {
                        this.activity.showSnackbar(this.activity.rootLayout,LocaleManager.translate(error.getMessage()));
                    }
                } else {
                    this.activity.showSnackbar(this.activity.rootLayout,LocaleManager.translate(error.getMessage()));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        private static class CreateAvailabilitySuccessCallback
        extends Snackbar.Callback {
            private final Intent intent;
            private final CreateAvailabilityCallback callback;

            CreateAvailabilitySuccessCallback(CreateAvailabilityCallback callback, Intent intent) {
                this.callback = callback;
                this.intent = intent;
            }

            @Override
            public void onDismissed(Snackbar onClickData, int event) {
                // loading must be cleared before onBackPressed, or the overridden handler would
                // ignore the call and the screen would stay open.
                this.callback.activity.loading = false;
                this.callback.activity.setResult(Activity.RESULT_OK, this.intent);
                this.callback.activity.onBackPressed();
            }

            @Override
            public void onShown(Snackbar snackbar) {
            }
        }
    }

    private static class EditAvailabilityCallback
    extends ApiCallback<Availability> {
        private final AvailabilityEditActivity activity;

        EditAvailabilityCallback(AvailabilityEditActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(Response<Availability> response) {
            this.activity.setBusy(100, true);
            final Intent result = new Intent();
            // The message depends on the stored type before the edit: red gives the updated
            // message, any other value the change-requested message.
            String message = this.activity.availability.avail_type.equalsIgnoreCase("red") ? "M.Avail.Updated.Success.Msg" : "M.Avail.ChangeRequested.Msg";
            if (response.body() != null) {
                Availability apiData = response.body();
                if (apiData != null) {
                    result.putExtra("AVAILABILITY_ID", apiData.id);
                }
            }
            this.activity.showSnackbarWithAction(this.activity.rootLayout,LocaleManager.translate(message), new EditAvailabilitySuccessCallback(EditAvailabilityCallback.this, result));
        }

        @Override
        public void onFailure(ApiError error) {
            // Same failure handling as the create callback, except the conflict dialog gets
            // edit_avail, so a confirmed resend goes through updateAvailability.
            this.activity.setBusy(100, true);
            this.activity.submitButton.setVisibility(View.VISIBLE);
            this.activity.loading = false;
            try {
                if (error.response.code() == 400) {
                    AvailabilityConflict conflict = error.parseBody(AvailabilityConflict.class);
                    if (conflict != null && conflict.error.equals("errors.conflict_template")) {
                        AvailabilityEditActivity.showConflictDialog(this.activity, conflict, "edit_avail");
                    } else {
                        this.activity.showSnackbar(this.activity.rootLayout,LocaleManager.translate(error.getMessage()));
                    }
                } else {
                    this.activity.showSnackbar(this.activity.rootLayout,LocaleManager.translate(error.getMessage()));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        private static class EditAvailabilitySuccessCallback
        extends Snackbar.Callback {
            private final Intent intent;
            private final EditAvailabilityCallback callback;

            EditAvailabilitySuccessCallback(EditAvailabilityCallback callback, Intent intent) {
                this.callback = callback;
                this.intent = intent;
            }

            @Override
            public void onDismissed(Snackbar onClickData, int event) {
                // The result intent and the cleared loading flag are both set before
                // onBackPressed, so the screen closes and hands the id back.
                this.callback.activity.setResult(Activity.RESULT_OK, this.intent);
                this.callback.activity.loading = false;
                this.callback.activity.onBackPressed();
            }

            @Override
            public void onShown(Snackbar snackbar) {
            }
        }
    }
}
