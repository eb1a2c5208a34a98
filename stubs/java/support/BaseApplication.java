// Stand-in for the multidex support Application base class that TelrolinApplication extends.
// Multidex needs no install step on the API levels this app runs on, so this is a plain Application.
package support;

import android.app.Application;

public class BaseApplication extends Application {
}
