package device;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import androidx.biometric.BiometricManager;

/**
 * The device's fingerprint state for fingerprint login: whether it has the hardware, whether a
 * fingerprint is enrolled, and the system settings where one is enrolled. The callers name each
 * step more than one way; those names share one body.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    private static int status(Context context) {
        return BiometricManager.from(context).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK);
    }

    /** Whether the device has fingerprint hardware it can use, enrolled or not. */
    public static boolean isFingerprintSupported(Context context) {
        int status = status(context);
        return status == BiometricManager.BIOMETRIC_SUCCESS || status == BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED;
    }

    public static boolean isFingerprintAvailable(Context context) {
        return isFingerprintSupported(context);
    }

    /** Whether a fingerprint is enrolled and ready to sign in with. */
    public static boolean isFingerprintEnrolled(Context context) {
        return status(context) == BiometricManager.BIOMETRIC_SUCCESS;
    }

    public static boolean isFingerprintReady(Context context) {
        return isFingerprintEnrolled(context);
    }

    public static boolean hasPermission(Context context) {
        return isFingerprintEnrolled(context);
    }

    /** Opens the system security settings, where a fingerprint is enrolled. */
    public static void openFingerprintSettings(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_SECURITY_SETTINGS));
    }

    public static void openFingerprintSetup(Activity activity) {
        openFingerprintSettings(activity);
    }

    public static void requestPermission(Activity activity) {
        openFingerprintSettings(activity);
    }
}
