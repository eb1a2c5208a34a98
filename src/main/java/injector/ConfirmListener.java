package injector;

import app.dialogs.SelectionListener;
import app.reports.LaborSalesActivity;

/**
 * The schedule picked in the report settings' schedule picker (kind 4). Position 1 is "all
 * departments" (no schedule); position k + 2 is the k-th site of the selected location.
 */
public final class ConfirmListener implements SelectionListener {
    public final int kind;
    public final LaborSalesActivity activity;
    public final String[] names;

    public ConfirmListener(int kind, LaborSalesActivity activity, String[] names) {
        this.kind = kind;
        this.activity = activity;
        this.names = names;
    }

    @Override
    public void onSelected(int position) {
        activity.scheduleId = position <= 1 ? null : activity.selectedLocation.sites.get(position - 2).id;
        activity.departmentName.setText(names[position - 1]);
    }
}
