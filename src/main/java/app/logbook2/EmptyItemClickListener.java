/*
 * Item click handler that does nothing, so tapping a list row triggers no action.
 */
package app.logbook2;

import android.view.View;
import android.widget.AdapterView;

public final class EmptyItemClickListener implements AdapterView.OnItemClickListener {
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
