/*
 * Screen for choosing report data options: a location, a schedule, one of gross or net sales, and
 * one of actual or scheduled labor. onCreate sets the translated labels and loads an option map
 * that preferenceStore keeps per user and company. The first time, it seeds that map with
 * defaults, then reads it back and shows the stored location, schedule and choices. Each option
 * row keeps its selected state in its view tag, which optionClickListener reads and flips in pairs
 * while mirroring the change into reportOptions. The remaining methods forward to steps of the
 * base screen.
 */
package app.reports;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.telrolin.R;
import com.telrolin.activity.BaseActivity;
import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.SessionManager;
import com.telrolin.rest.ApiClient2;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import employers.EmployerList;
import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.List;

public class LaborSalesActivity extends BaseActivity {
    public final ApiClient2 restClient = new ApiClient2();
    /**
     * Key under which preferenceStore keeps this screen's option map, built in onCreate by joining
     * the user id and the company id (user "u1" with company "c9" gives "u1c9").
     */
    public String storageKey;
    public CoordinatorLayout coordinatorLayout;
    public Toolbar toolbar;
    public OSSCustomFontTextView titleText, locationName, departmentName;
    /**
     * The four option rows hold their selected state as a tag that is a drawable resource id
     * (selected or unselected). onCreate sets it and optionClickListener compares against it.
     */
    public RelativeLayout locationRow, scheduleRow, grossSalesOption, actualLaborOption, netSalesOption, scheduledLaborOption;
    public ImageButton filterButton;
    public Button applyButton;

    public OSSCustomFontTextView locationLabel, scheduleLabel, salesLabel, laborLabel, grossSalesLabel, netSalesLabel, actualLaborLabel, scheduledLaborLabel;
    public ImageView grossSalesIcon, netSalesIcon, actualLaborIcon, scheduledLaborIcon;

    /**
     * Set to the first menu item whose id equals the stored LOCATION_ID; stays null when nothing
     * matches.
     */
    public EmployerList selectedLocation;
    /**
     * scheduleId is still null when the defaults are seeded, so the first stored SCHEDULE_ID is
     * null, and onCreate shows that as all departments.
     */
    public String locationId, scheduleId;
    /**
     * Keys used: LOCATION_ID and SCHEDULE_ID hold Strings; GROSS_SALES, NET_SALES, ACTUAL_LABOR
     * and SCHEDULED_LABOR hold Booleans.
     */
    public HashMap<String, Object> reportOptions;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The new screen slides in from the right while the previous one fades.
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.fade_out);
        setContentView(R.layout.activity_reports_labor_sales);

        storageKey = SessionManager.getInstance().user.id + SessionManager.getInstance().company.id;

        //Initialize Toolbar
        toolbar.setVisibility(View.GONE);
        // The colour is stored here before initViews runs applyThemeColor, so this call has to
        // come first.
        setToolbarTitle(R.color.reportHeader);

        //Initialize Views
        initViews();

        titleText.setText(LocaleManager.translate("Report.LaborSales.Title.ReportData"));
        titleText.setTextColor(ContextCompat.getColor(this, R.color.fontDefault));

        //Set Row Labels
        locationLabel.setText(LocaleManager.translate("Common.Location"));
        // Only the schedule label is upper-cased; the other labels keep the translation's case.
        scheduleLabel.setText(LocaleManager.translate("Common.Schedule").toUpperCase());
        salesLabel.setText(LocaleManager.translate("Report.LaborSales.Label.Sales"));
        laborLabel.setText(LocaleManager.translate("Report.LaborSales.Label.Labor"));
        //Radio Options
        grossSalesLabel.setText(LocaleManager.translate("Report.LaborSales.Label.GrossSales"));
        netSalesLabel.setText(LocaleManager.translate("Report.LaborSales.Label.NetSales"));
        actualLaborLabel.setText(LocaleManager.translate("Report.LaborSales.Label.ActualLabor"));
        scheduledLaborLabel.setText(LocaleManager.translate("Report.LaborSales.Label.ScheduledLabor"));

        //Apply Button
        applyButton.setText(LocaleManager.translate("Common.Apply"));

        // A null map means nothing has been stored yet under this user-and-company key, so the
        // defaults below are seeded.
        reportOptions = preferenceStore.getStoredMap(storageKey);
        if (reportOptions == null) {
            // Set Defaults
            reportOptions = new HashMap<>();

            String locationKey = getString(R.string.pref_key_location_id);
            // The default location is the value saved under pref_key_location_id, or null when
            // none is saved.
            String locationIdResult = preferenceStore.preferences.getString(locationKey, null);
            locationId = locationIdResult;
            reportOptions.put("LOCATION_ID", locationId);
            // Every default goes both into the local map and into the stored map. putMapEntry
            // takes the value first, then the map key, then the entry key.
            preferenceStore.putMapEntry(locationId, storageKey, "LOCATION_ID");

            reportOptions.put("SCHEDULE_ID", scheduleId);
            preferenceStore.putMapEntry(scheduleId, storageKey, "SCHEDULE_ID");

            // The defaults select net sales and scheduled labor, so exactly one option in each
            // pair starts out true.
            reportOptions.put("GROSS_SALES", false);
            preferenceStore.putMapEntry(false, storageKey, "GROSS_SALES");

            reportOptions.put("NET_SALES", true);
            preferenceStore.putMapEntry(true, storageKey, "NET_SALES");

            reportOptions.put("ACTUAL_LABOR", false);
            preferenceStore.putMapEntry(false, storageKey, "ACTUAL_LABOR");

            reportOptions.put("SCHEDULED_LABOR", true);
            preferenceStore.putMapEntry(true, storageKey, "SCHEDULED_LABOR");
        }

        //Update Reports View
        reportOptions = preferenceStore.getStoredMap(storageKey);
        // The map has just been read again from preferenceStore, so what follows shows the stored
        // values, whether they were seeded now or left from an earlier visit.
        locationId = (String) reportOptions.get("LOCATION_ID");

        List<EmployerList> items = SessionManager.getInstance().menuItems;
        // Without a stored location or menu items, locationName and departmentName keep their
        // layout text and selectedLocation stays null.
        if (locationId != null && items != null && items.size() > 0) {
            for (EmployerList item : items) {
                if (item.id.equals(locationId)) {
                    selectedLocation = item;

                    locationName.setText(selectedLocation.name);

                    //Get Schedule Id
                    scheduleId = (String) reportOptions.get("SCHEDULE_ID");
                    // A null schedule id stands for every department of the location.
                    if (scheduleId == null) {
                        departmentName.setText(LocaleManager.translate("Common.AllDepartments"));
                    } else {
                        // Every site is checked. When several share the id the last name wins, and
                        // when none match departmentName is left unchanged.
                        List<EmployerList.CurrentSite> sites = selectedLocation.sites;
                        for (EmployerList.CurrentSite site : sites) {
                            if (site.id.equals(scheduleId)) {
                                departmentName.setText(site.name);
                            }
                        }
                    }
                    // Stops at the first location whose id matches.
                    break;
                }
            }
        }

        //Update Labor & Sales Options

        //Sales
        Boolean grossSales = (Boolean) reportOptions.get("GROSS_SALES");
        // True selects gross and clears net; otherwise net is selected. The tag is set with each
        // icon because the listener reads the tag, not the drawable.
        if (grossSales) {
            grossSalesIcon.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_radio_button_selected));
            grossSalesOption.setTag(R.drawable.ic_radio_button_selected);

            netSalesIcon.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_radio_button_unselected));
            netSalesOption.setTag(R.drawable.ic_radio_button_unselected);
        } else {
            netSalesIcon.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_radio_button_selected));
            netSalesOption.setTag(R.drawable.ic_radio_button_selected);

            grossSalesIcon.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_radio_button_unselected));
            grossSalesOption.setTag(R.drawable.ic_radio_button_unselected);
        }

        //Labor
        Boolean actualLabor = (Boolean) reportOptions.get("ACTUAL_LABOR");
        // Same pairing for labor: true selects actual, otherwise scheduled is selected.
        if (actualLabor) {
            actualLaborIcon.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_radio_button_selected));
            actualLaborOption.setTag(R.drawable.ic_radio_button_selected);

            scheduledLaborIcon.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_radio_button_unselected));
            scheduledLaborOption.setTag(R.drawable.ic_radio_button_unselected);
        } else {
            scheduledLaborIcon.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_radio_button_selected));
            scheduledLaborOption.setTag(R.drawable.ic_radio_button_selected);

            actualLaborIcon.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_radio_button_unselected));
            actualLaborOption.setTag(R.drawable.ic_radio_button_unselected);
        }

        //Set Listeners
        actualLaborOption.setOnClickListener(optionClickListener);
        scheduledLaborOption.setOnClickListener(optionClickListener);
        netSalesOption.setOnClickListener(optionClickListener);
        grossSalesOption.setOnClickListener(optionClickListener);
    }

    /**
     * Treats each pair of rows as a two-way switch: a tap on either row flips both rows of the
     * pair, so exactly one stays selected. Changes go into reportOptions only; nothing here calls
     * preferenceStore.
     */
    public final View.OnClickListener optionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // Example: gross is unselected and net is selected. A tap on gross selects gross,
                // clears net, and sets GROSS_SALES true and NET_SALES false. A second tap on gross
                // reverses all four.
                case R.id.report_reportdata_gross_option:
                    //Currently Unselected
                    if ((int) view.getTag() == R.drawable.ic_radio_button_unselected) {
                        //Select Option
                        grossSalesIcon.setBackground(ContextCompat.getDrawable(view.getContext(), R.drawable.ic_radio_button_selected));
                        // The tag must change with the icon, since the next tap decides by the
                        // tag.
                        grossSalesOption.setTag(R.drawable.ic_radio_button_selected);
                        reportOptions.put("GROSS_SALES", true);

                        //Deselect Option 2
                        netSalesIcon.setBackground(ContextCompat.getDrawable(view.getContext(), R.drawable.ic_radio_button_unselected));
                        netSalesOption.setTag(R.drawable.ic_radio_button_unselected);
                        reportOptions.put("NET_SALES", false);
                    } else {
                        //Currently Selected

                        //Deselect Option
                        grossSalesIcon.setBackground(ContextCompat.getDrawable(view.getContext(), R.drawable.ic_radio_button_unselected));
                        grossSalesOption.setTag(R.drawable.ic_radio_button_unselected);
                        reportOptions.put("GROSS_SALES", false);

                        //Select Option 2
                        netSalesIcon.setBackground(ContextCompat.getDrawable(view.getContext(), R.drawable.ic_radio_button_selected));
                        netSalesOption.setTag(R.drawable.ic_radio_button_selected);
                        reportOptions.put("NET_SALES", true);
                    }
                    break;
                // Net row: the mirror of the gross case. Selecting net clears gross, and tapping a
                // selected net hands the selection to gross.
                case R.id.report_reportdata_net_option:
                    //Currently Unselected
                    if ((int) view.getTag() == R.drawable.ic_radio_button_unselected) {
                        //Select Option
                        netSalesIcon.setBackground(ContextCompat.getDrawable(view.getContext(), R.drawable.ic_radio_button_selected));
                        netSalesOption.setTag(R.drawable.ic_radio_button_selected);
                        reportOptions.put("NET_SALES", true);

                        //Deselect Option 2
                        grossSalesIcon.setBackground(ContextCompat.getDrawable(view.getContext(), R.drawable.ic_radio_button_unselected));
                        grossSalesOption.setTag(R.drawable.ic_radio_button_unselected);
                        reportOptions.put("GROSS_SALES", false);
                    } else {
                        //Currently Selected

                        //Deselect Option
                        netSalesIcon.setBackground(ContextCompat.getDrawable(view.getContext(), R.drawable.ic_radio_button_unselected));
                        netSalesOption.setTag(R.drawable.ic_radio_button_unselected);
                        reportOptions.put("NET_SALES", false);

                        //Select Option 2
                        grossSalesIcon.setBackground(ContextCompat.getDrawable(view.getContext(), R.drawable.ic_radio_button_selected));
                        grossSalesOption.setTag(R.drawable.ic_radio_button_selected);
                        reportOptions.put("GROSS_SALES", true);
                    }
                    break;
                // Actual labor row, paired with scheduled labor the same way the sales rows are
                // paired.
                case R.id.report_reportdata_actual_option:
                    //Currently Unselected
                    if ((int) view.getTag() == R.drawable.ic_radio_button_unselected) {
                        //Select Option
                        actualLaborIcon.setBackground(ContextCompat.getDrawable(view.getContext(), R.drawable.ic_radio_button_selected));
                        actualLaborOption.setTag(R.drawable.ic_radio_button_selected);
                        reportOptions.put("ACTUAL_LABOR", true);

                        //Deselect Option 2
                        scheduledLaborIcon.setBackground(ContextCompat.getDrawable(view.getContext(), R.drawable.ic_radio_button_unselected));
                        scheduledLaborOption.setTag(R.drawable.ic_radio_button_unselected);
                        reportOptions.put("SCHEDULED_LABOR", false);
                    } else {
                        //Currently Selected

                        //Deselect Option
                        actualLaborIcon.setBackground(ContextCompat.getDrawable(view.getContext(), R.drawable.ic_radio_button_unselected));
                        actualLaborOption.setTag(R.drawable.ic_radio_button_unselected);
                        reportOptions.put("ACTUAL_LABOR", false);

                        //Select Option 2
                        scheduledLaborIcon.setBackground(ContextCompat.getDrawable(view.getContext(), R.drawable.ic_radio_button_selected));
                        scheduledLaborOption.setTag(R.drawable.ic_radio_button_selected);
                        reportOptions.put("SCHEDULED_LABOR", true);
                    }
                    break;
                // Scheduled labor row: the mirror of the actual case.
                case R.id.report_reportdata_scheduled_option:
                    //Currently Unselected
                    if ((int) view.getTag() == R.drawable.ic_radio_button_unselected) {
                        //Select Option
                        scheduledLaborIcon.setBackground(ContextCompat.getDrawable(view.getContext(), R.drawable.ic_radio_button_selected));
                        scheduledLaborOption.setTag(R.drawable.ic_radio_button_selected);
                        reportOptions.put("SCHEDULED_LABOR", true);

                        //Deselect Option 2
                        actualLaborIcon.setBackground(ContextCompat.getDrawable(view.getContext(), R.drawable.ic_radio_button_unselected));
                        actualLaborOption.setTag(R.drawable.ic_radio_button_unselected);
                        reportOptions.put("ACTUAL_LABOR", false);
                    } else {
                        //Currently Selected

                        //Deselect Option
                        scheduledLaborIcon.setBackground(ContextCompat.getDrawable(view.getContext(), R.drawable.ic_radio_button_unselected));
                        scheduledLaborOption.setTag(R.drawable.ic_radio_button_unselected);
                        reportOptions.put("SCHEDULED_LABOR", false);

                        //Select Option 2
                        actualLaborIcon.setBackground(ContextCompat.getDrawable(view.getContext(), R.drawable.ic_radio_button_selected));
                        actualLaborOption.setTag(R.drawable.ic_radio_button_selected);
                        reportOptions.put("ACTUAL_LABOR", true);
                    }
                    break;
            }
        }
    };

    @Override
    public final void onPause() {
        super.onPause();
        // The exit animation plays only when the activity is closing, not when another screen
        // covers it. Its slide mirrors the entry animation set in onCreate.
        if (isFinishing()) {
            overridePendingTransition(0, R.anim.slide_out_to_right);
        }
    }

    /** Keeps the colour resource of the status bar; initViews applies it. */
    public void setToolbarTitle(int colorRes) {
        // Passes the colour resource straight to the base class's setThemeColor.
        setThemeColor(colorRes);
    }

    public void initViews() {
        // Only calls the base class's applyThemeColor.
        applyThemeColor();
    }

    // The steps the generated subclass runs on the main thread or in the background, under the
    // names it calls them by: each is the base screen's own step.
    public void reloadSettings() {
        // Forwards to the base class's refreshUi.
        refreshUi();
    }

    public void onStatusUpdate(String title, String message) {
        // Shows an alert with the given title and message through the base class.
        showAlert(title, message);
    }

    /** The loading state while the location's schedules load (0 shows it, 100 hides it). */
    public void applyState(int progress, boolean show) {
        // Both arguments go unchanged to setLoadingProgress.
        setLoadingProgress(progress, show);
    }

    /**
     * The start of a sync only refreshes the UI.
     */
    public void onSyncStarted() {
        refreshUi();
    }

    /**
     * The end of a sync also only refreshes the UI.
     */
    public void onSyncFinished() {
        refreshUi();
    }

    public void openDialog() {
        // Despite the name, this goes to the home screen through navigateToHome.
        navigateToHome();
    }

    /**
     * Refreshes the UI through the base class.
     */
    public void refreshOnResume() {
        refreshUi();
    }

    /** The subclass's refreshOnResume posts step 23 here. */
    public void runAction(int type) {
        // type is not read, so every value ends in refreshUi.
        refreshUi();
    }
}
