package listeners;

import app.dialogs.SelectionListener;
import app.reports.LaborSalesActivity;

import com.telrolin.manager.LocaleManager;

import employers.EmployerList;

import java.util.List;

/**
 * The location picked in the report settings' location picker (positions are 1-based, in the
 * order of names and locations). A new location starts again from all its departments.
 */
public final class LocationSelectionListener implements SelectionListener {
    public final LaborSalesActivity activity;
    public final String[] names;
    public final List<EmployerList> locations;

    public LocationSelectionListener(LaborSalesActivity activity, String[] names, List<EmployerList> locations) {
        this.activity = activity;
        this.names = names;
        this.locations = locations;
    }

    @Override
    public void onSelected(int position) {
        EmployerList location = locations.get(position - 1);
        if (!location.id.equals(activity.locationId)) {
            activity.scheduleId = null;
            activity.departmentName.setText(LocaleManager.translate("Common.AllDepartments"));
        }
        activity.selectedLocation = location;
        activity.locationId = location.id;
        activity.locationName.setText(names[position - 1]);
    }
}
