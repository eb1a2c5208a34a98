/*
 * Screen where an employer creates or edits one worker's availability. Sub-screens report back
 * through onActivityResult. Request 100 returns the chosen days and times, while requests 200 and
 * 300 return an optional message and trigger an update or a create. buildAvailabilityJson turns
 * the current fields into the request body. createAvailability and updateAvailability set saving
 * and hand the reply to UpdateCallback or CreateCallback. updateSaveButtonVisibility shows Save
 * for a new entry only when the required fields are filled, and for an existing entry only when
 * something differs from it.
 */
package com.telrolin.activity.availability.activity.employer;

import util.DateUtils2;

import app.availability.AvailabilityHelper;
import app.availability.dialog.ManagerConflictDialog;
import app.camera.util.ViewInflater;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telrolin.activity.BaseActivity;
import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.SessionManager;
import com.telrolin.rest.ApiClient2;
import com.telrolin.rest.model.OSSUser;
import com.telrolin.rest.model.availability.Availability;
import com.telrolin.rest.model.availability.Template;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import java.util.ArrayList;
import java.util.HashMap;

public class CreateEditAvailabilityActivity extends BaseActivity {

    public final ApiClient2 restClient = new ApiClient2();

    // UI Elements
    public CoordinatorLayout rootLayout;
    public Toolbar toolbar;
    public Button saveButton;

    public OSSCustomFontTextView headerText;
    public OSSCustomFontTextView repeatText;
    public OSSCustomFontTextView summaryText;
    public OSSCustomFontTextView startText;
    public OSSCustomFontTextView endText;
    public OSSCustomFontTextView daysTimesText;
    public OSSCustomFontTextView usersText;
    public OSSCustomFontTextView footerText;
    public OSSCustomFontTextView templatesText;

    /**
     * startDate and endDate hold plain "yyyy-MM-dd" text, matching the reformatted stored dates
     * they are compared with. endDate may be null, while an empty endDate blocks saving a new
     * entry.
     */
    public String startDate = "";
    public String endDate = "";
    /**
     * Converted through ViewInflater.toRepeatFlag for both the request body and the change check.
     * A value of 0 keeps Save hidden for a new entry.
     */
    public int repeatMode = 1;

    /**
     * Sent as the only entry in the body's users array, and compared with the session user to
     * choose the success message.
     */
    public OSSUser worker;
    /**
     * Null when creating. When set, it switches updateSaveButtonVisibility to change detection and
     * supplies the id for updateAvailability.
     */
    public Availability availability;
    /**
     * Filled from the request 100 result. buildAvailabilityJson reads it without a null check, so
     * it must be set before a save.
     */
    public HashMap<AvailabilityHelper.Weekday, ArrayList<Template>> selectedDaysTimes;

    public final ArrayList<String> selectedIds = new ArrayList<>();
    public String message = null;

    /**
     * True from the moment a request is enqueued until an error callback or snackbar dismissal
     * resets it. While true, back presses are ignored.
     */
    public boolean saving = false;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result only re-evaluates the save button.
        if (resultCode == Activity.RESULT_OK) {

            if(requestCode == 100) {
                // When the extra is absent, the previous selection is kept, but the button is
                // still recomputed below.
                if(null != data && data.hasExtra("SELECTED_DAYS_TIMES")) {

                    selectedDaysTimes = (HashMap<AvailabilityHelper.Weekday, ArrayList<Template>>) data.getSerializableExtra("SELECTED_DAYS_TIMES");

                    if(selectedDaysTimes != null){
                        String daysTimes = AvailabilityHelper.formatAvailability(selectedDaysTimes);
                        daysTimesText.setText(daysTimes);
                    } else {
                        daysTimesText.setText(LocaleManager.translate("M.Avail.SelectDaysAndTime"));
                    }
                }

                updateSaveButtonVisibility();
            }
            else if(requestCode == 200) {
                // Request 200 updates and request 300 creates. Both rebuild the body from the
                // current fields and add "message" only if the sub-screen returned one.
                JsonObject jsonObject = buildAvailabilityJson();

                if(null != data && data.hasExtra("MESSAGE")){
                    message = data.getStringExtra("MESSAGE");
                    jsonObject.addProperty("message", message);
                }
                // Save is hidden so it cannot be submitted twice. The error callbacks and the
                // conflict dialog's OK and No buttons show it again.
                saveButton.setVisibility(View.GONE);
                updateAvailability(jsonObject);
            }
            else if(requestCode == 300) {
                JsonObject jsonObject = buildAvailabilityJson();

                if(null != data && data.hasExtra("MESSAGE")){
                    message = data.getStringExtra("MESSAGE");
                    jsonObject.addProperty("message", message);
                }
                saveButton.setVisibility(View.GONE);

                createAvailability(jsonObject);
            }


        } else {
            updateSaveButtonVisibility();
        }
    }
    public void createAvailability(JsonObject jsonObject){
        setLoading(0, true);

        saving = true;

        // The call is kept in call before it is enqueued, and the callback receives this activity
        // so it can update the UI.
        call = this.restClient.getApi().createAvailability(jsonObject);
        call.enqueue(new CreateCallback(this));
    }

    public void updateAvailability(JsonObject jsonObject){
        setLoading(0, true);

        saving = true;

        // availability must be non-null here, because its id names the record being updated.
        call = this.restClient.getApi().updateAvailability(availability.id, jsonObject);
        call.enqueue(new UpdateCallback(this));
    }

    public final JsonObject buildAvailabilityJson(){
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("title", "Avail");
        jsonObject.addProperty("avail_type", "yellow");
        JsonArray companyArray = new JsonArray();
        JsonObject comp = new JsonObject();
        // The session's current company is sent as a one-element companies array.
        comp.addProperty("id", SessionManager.getInstance().company.id);

        companyArray.add(comp);
        jsonObject.add("companies", companyArray);

        jsonObject.addProperty("repeat", ViewInflater.toRepeatFlag(repeatMode));

        jsonObject.addProperty("start", startDate);
        jsonObject.addProperty("end", endDate);

        JsonArray userArray = new JsonArray();
        JsonObject user = new JsonObject();
        user.addProperty("id", worker.id);

        userArray.add(user);
        jsonObject.add("users", userArray);

        // Templates are flattened in Weekday.values() order, and null or empty days are skipped.
        // For example, if Monday holds [a, b] and Wednesday holds [c], the result is [a, b, c].
        ArrayList<Template> bodyParams = new ArrayList<>();
        for (AvailabilityHelper.Weekday weekDay: AvailabilityHelper.Weekday.values()) {
            ArrayList<Template> dayTemplates = selectedDaysTimes.get(weekDay);

            if(dayTemplates != null && dayTemplates.size() >0){
                for (Template t: dayTemplates) {
                    bodyParams.add(t);
                }
            }
        }

        Gson gson = new Gson();
        // The TypeToken supplies the generic List<Template> type to Gson. A list serialises to a
        // JsonArray, so "templates" is added whenever the tree is an array.
        JsonElement je = gson.toJsonTree(bodyParams, new TemplateListTypeToken().getType());
        if(je instanceof JsonArray){
            jsonObject.add("templates", je.getAsJsonArray());
        }

        return jsonObject;
    }

    public final void updateSaveButtonVisibility(){

        boolean show = true;
        if(availability != null){
            String newStartDate = startDate;
            // The stored start is reformatted from "yyyy-MM-dd HH:mm:ss" to "yyyy-MM-dd", so it
            // can be compared as text with startDate.
            String oldStartDate = DateUtils2.formatDate(availability.start, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");

            //check for change of start date
            show = !newStartDate.equalsIgnoreCase(oldStartDate);

            //check for change of end date
            String newEndDate = endDate;
            // The end date counts as changed when one side is null and the other is not, or when
            // both exist and differ after the same reformatting.
            if(newEndDate == null && availability.end != null){
                show = true;
            }

            if(newEndDate != null && availability.end == null){
                show = true;
            }

            if(newEndDate != null && availability.end != null){
                String oldEndDate = DateUtils2.formatDate(availability.end, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
                if(!newEndDate.equalsIgnoreCase(oldEndDate)){
                    show = true;
                }
            }

            //check for change of repeat
            if(ViewInflater.toRepeatFlag(repeatMode) != availability.repeat){
                show = true;
            }

            // The stored templates are grouped by their day_of_week number, so they can be
            // compared day by day with the selection.
            HashMap<Integer, ArrayList<Template>> oldDaysTimes = new HashMap<>();

            for (Template t: availability.templates) {
                ArrayList<Template> templatesForDay = oldDaysTimes.get(t.day_of_week);
                if(templatesForDay ==null) templatesForDay = new ArrayList<>();

                templatesForDay.add(t);
                oldDaysTimes.put(t.day_of_week, templatesForDay);
            }
            HashMap<Integer, ArrayList<Template>> selectedHashMap = new HashMap<>();

            if(selectedDaysTimes != null){


                for (AvailabilityHelper.Weekday weekday: selectedDaysTimes.keySet()) {
                    ArrayList<Template> dayTemplates = selectedDaysTimes.get(weekday);

                    if(dayTemplates != null && dayTemplates.size() > 0){
                        // The key is weekday.dayNumber, so it matches day_of_week. Days with empty
                        // lists are left out, so clearing a day counts as removing it.
                        selectedHashMap.put(weekday.dayNumber, new ArrayList<>(dayTemplates));
                    }
                }

                //check for added or removed days
                if(oldDaysTimes.keySet().size() != selectedHashMap.keySet().size()){
                    show = true;
                } else {
                    // If the day counts match but the days differ, the missing side becomes an
                    // empty list, and the size check reports the change. Equal sizes then rely on
                    // Template equality in removeAll. For example, old [a, b] against selected [a,
                    // c] leaves [b], so Save is shown.
                    for (Integer day: oldDaysTimes.keySet()){
                        ArrayList<Template> oldTemplates = (oldDaysTimes.get(day) == null)? new ArrayList<>() : new ArrayList<>(oldDaysTimes.get(day));
                        ArrayList<Template> selectedTemplates = (selectedHashMap.get(day) == null)? new ArrayList<>() : new ArrayList<>(selectedHashMap.get(day));

                        if(oldTemplates.size() != selectedTemplates.size()) {
                            show = true;
                            break;
                        }

                        oldTemplates.removeAll(selectedTemplates);
                        if(oldTemplates.size()>0){
                            show = true;
                            break;
                        }
                    }
                }
            }
        } else {
            // A new entry needs a non-empty start, an end that is either null or non-empty, a
            // non-zero repeatMode, and a selection of days.
            show = !startDate.isEmpty() && !(endDate != null && endDate.isEmpty()) && repeatMode != 0 && selectedDaysTimes != null;
        }

        if(show)
            saveButton.setVisibility(View.VISIBLE);
        else
            saveButton.setVisibility(View.GONE);

    }

    @Override
    public final void onBackPressed() {
        if(!saving) {
            super.onBackPressed();
        }
    }

    /**
     * The dialog receives the worker's first name under "WORKER". Its buttons are handled by
     * DialogButtonListener, and the tag identifies it in the fragment manager.
     */
    // The steps the generated subclass (CreateEditWorkerAvailabilityActivity_) runs on other threads.
    public void onDataRefresh() {
        // Recomputes Save against whatever the fields hold now.
        updateSaveButtonVisibility();
    }

    public void onNetworkError() {
        showSnackbar(rootLayout, LocaleManager.translate("Common.Error"));
    }

    /** The repeat chosen in the repeat dialog (1 weekly, 2 fortnightly). */
    public void onSelectionChanged(int value, boolean checked) {
        // Neither argument is read. The recomputation uses the current value of repeatMode.
        updateSaveButtonVisibility();
    }

    public void onRetryRequested() {
    }

    public void onRefreshComplete() {
    }

    public void onStartLoad() {
    }

    public static void showConflictDialog(CreateEditAvailabilityActivity activity){

        ManagerConflictDialog dialog = new ManagerConflictDialog();
        Bundle args = new Bundle();
        // The worker's first name is passed under "WORKER".
        args.putSerializable("WORKER", activity.worker.first_name);

        dialog.setArguments(args);

        FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
        Fragment prev = activity.getSupportFragmentManager().findFragmentByTag("AVAILABILITY_CONFLICT_DIALOG");
        if (prev != null) {
            fragmentTransaction.remove(prev);
        }
        fragmentTransaction.addToBackStack(null);

        // OK and No bring back the save button, and Cancel tries to leave the screen.
        dialog.clickListener = new DialogButtonListener(activity, dialog);

        // The tag "AVAILABILITY_CONFLICT_DIALOG" is the same one the earlier lookup searches for.
        dialog.show(activity.getSupportFragmentManager().beginTransaction(), "AVAILABILITY_CONFLICT_DIALOG");
    }
}
