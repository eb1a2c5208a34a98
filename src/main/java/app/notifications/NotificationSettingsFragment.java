/*
 * A preference screen fragment that fills itself from the prefs XML resource in onCreate, after
 * the superclass has run its own onCreate.
 */
package app.notifications;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.telrolin.R;

public final class NotificationSettingsFragment extends PreferenceFragment {

    public NotificationSettingsFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.prefs);
    }

    public NotificationSettingsFragment(int i) {}
}
