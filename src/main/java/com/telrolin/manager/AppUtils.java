/*
 * Static helpers used across the app. They parse version strings and compare them with stored
 * values, format and validate phone numbers, and format currency and role names. They also build
 * image-picker and email intents, control the soft keyboard, read asset text and show a ten-second
 * crouton notice. Most methods stand alone. The two version checks share a preference key picked
 * by useAltPrefKey, and compareVersions builds on parseVersionCode. Shared state lives in public
 * static fields set at class load, including one OkHttpClient created in the static block.
 */
package com.telrolin.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.telrolin.R;
import com.telrolin.activity.EmployerHost.UpdateStatus;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import de.keyboardsurfer.android.widget.crouton.Configuration;
import de.keyboardsurfer.android.widget.crouton.Crouton;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.OkHttpClient;

import org.apache.commons.lang3.LocaleUtils;

public final class AppUtils {

    /**
     * One OkHttpClient for the whole process, built once in the static block. OkHttp keeps a
     * connection pool and dispatcher per client, so sharing this instance lets callers share them.
     */
    public static final OkHttpClient sharedLock;

    /**
     * Chooses which string-resource key both version checks read: LAST_VERSION_USE_KEY when true,
     * LAST_VERSION_KEY otherwise.
     */
    public static boolean useAltPrefKey;

    public static String lastStatusText;
    public static int pendingRequestCode;
    public static int pendingResultCode;
    public static String appName;
    // Read by some callers only to load this class; nothing sets them.
    public static boolean enabled;
    public static boolean isDebug;
    // Full screen width in pixels.
    public static int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;

    static {
        sharedLock = new OkHttpClient();
    }

    /**
     * Turns a dotted version into a comparable int. Dots are removed, then the digits are
     * left-justified to four characters and the padding spaces become zeros. "1.2" becomes "12",
     * then "1200"; "1.2.3" gives 1230. Five or more digits are not cut, so "1.2.3.4.5" gives
     * 12345. Any non-digit character throws NumberFormatException.
     */
    public static int parseVersionCode(String paramString) {
        return Integer.parseInt(String.format("%1$-4s", new Object[]{paramString.replace(".", "")}).replace(' ', '0'));
    }

    /**
     * The second argument is a locale string such as "en_US", parsed by LocaleUtils.toLocale,
     * which throws IllegalArgumentException when it is malformed. That locale picks the symbol and
     * grouping, so 1234.5 with "en_US" gives "$1,234.50".
     */
    public static String formatCurrency(double paramDouble, String paramString) {
        return NumberFormat.getCurrencyInstance(LocaleUtils.toLocale(paramString)).format(paramDouble);
    }

    /**
     * Scales by the system display density and truncates toward zero: 10 dp at density 2.625 is
     * 26.25, returned as 26.
     */
    public static int dpToPx(int paramInt) {
        return (int) (paramInt * Resources.getSystem().getDisplayMetrics().density);
    }

    public static void startImagePicker(Activity paramActivity) {
        Intent localIntent = null;
        // From API 33 the system photo picker is used. Older versions fall back to ACTION_PICK on
        // the external images collection, limited to image MIME types.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            localIntent = new Intent(MediaStore.ACTION_PICK_IMAGES);
        } else {
            localIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            localIntent.setType("image/*");
        }
        // Asks the picker for content stored on the device only.
        localIntent.putExtra("android.intent.extra.LOCAL_ONLY", true);
        // The result returns to the activity's onActivityResult under the fixed request code 2,
        // which the receiving code must match.
        paramActivity.startActivityForResult(Intent.createChooser(localIntent, "Select File"), 2);
    }

    /**
     * Builds the same intent as startImagePicker, but the result goes to the fragment's
     * onActivityResult under the caller's request code.
     */
    public static void startImagePickerForFragment(final Fragment paramFragment, int paramInt) {
        Intent localIntent = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            localIntent = new Intent(MediaStore.ACTION_PICK_IMAGES);
        } else {
            localIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            localIntent.setType("image/*");
        }

        localIntent.putExtra("android.intent.extra.LOCAL_ONLY", true);
        paramFragment.startActivityForResult(Intent.createChooser(localIntent, "Select File"), paramInt);
    }

    public static String formatPhoneNumber(String phone, String countryIso) {
        PhoneNumberUtil localPhoneUtil = PhoneNumberUtil.getInstance();
        try {
            Phonenumber.PhoneNumber localPhoneNumber = localPhoneUtil.parse(phone, countryIso);
            // Joins the country calling code and the national number with no plus sign or
            // separators: "(202) 555-0123" with region "US" gives "12025550123". A parse failure
            // returns null.
            return String.format(Locale.ROOT, "%d%d", Integer.valueOf(localPhoneNumber.getCountryCode()), Long.valueOf(localPhoneNumber.getNationalNumber()));
        } catch (NumberParseException e) {
            return null;
        }
    }

    public static String roleDisplayName(String role) {
        // Null is checked first because a switch on a null String throws NullPointerException.
        // Null and unrecognised roles both give an empty string.
        if (role == null)
            return "";
        switch (role) {
            case "manager":
                return LocaleManager.translate("Profile.ManageAccounts.Role.Manager");
            case "admin":
                return LocaleManager.translate("Profile.ManageAccounts.Role.Administrator");
            case "worker":
                return LocaleManager.translate("Profile.ManageAccounts.Role.Worker");
            case "owner":
                return LocaleManager.translate("Profile.ManageAccounts.Role.Owner");
        }
        return "";
    }

    /**
     * Prepends a head that forces links to white and a style that loads the bundled OpenSans font
     * with light text. Body tags are added only where missing, so "hi" becomes the two style
     * blocks followed by "<body>hi</body>".
     */
    public static String wrapHtmlBody(String html) {
        String headerPadding = "<head><style>a { color: white !important }</style></head>";
        String fontStyle = "<style type=\"text/css\">@font-face {font-family: OpenSansRegular;src: url(\"file:///android_asset/fonts/OpenSansRegular.ttf\")}body {font-family: OpenSansRegular;font-size: small;text-align: left;color:#FAFAFF}</style>";

        String opening = "";
        String ending = "";
        // Both tests are case-insensitive. The closing test looks for "</body" without the
        // bracket, so "</BODY >" also counts as present.
        if (!html.toLowerCase().contains("<body>")) {
            opening = "<body>";
        }
        if (!html.toLowerCase().contains("</body")) {
            ending = "</body>";
        }

        return headerPadding + fontStyle + opening + html + ending;
    }

    public static File createImageFile(Context context) {
        // The folder is an "OSSApp" subfolder of the app-specific external Pictures directory,
        // created on first use; null is returned if it cannot be made.
        File storageDir = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "OSSApp");

        if(!storageDir.exists()) {
            if(!storageDir.mkdirs()) {
                Log.d("OSSApp", "failed to create directory");
                return null;
            }
        }
        // The timestamp has one-second resolution, so two calls in the same second return the same
        // path. Only the File object is built; nothing is written to disk.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        File file = new File(storageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
        return file;
    }

    /**
     * All three strings go through parseVersionCode, and MAJOR is checked first. With new "2.0"
     * (2000), minimum "1.5" (1500) and current "1.4" (1400), current is below new, so MAJOR is
     * returned before the minimum is looked at. MINOR needs current at or above new but below
     * minimum.
     */
    public static UpdateStatus compareVersions(String newVersion, String minimum, String current) {
        int i = parseVersionCode(newVersion);
        int j = parseVersionCode(current);
        int k = parseVersionCode(minimum);

        if (j < i)
            return UpdateStatus.MAJOR;

        if (j < k)
            return UpdateStatus.MINOR;

        return UpdateStatus.UP_TO_DATE;
    }

    public static void hideKeyboard(Activity activity) {
        if (activity != null) {
            // Hiding needs the focused view's window token; with no activity or no focused view
            // nothing happens.
            View view = activity.getCurrentFocus();
            if (view != null) {
                InputMethodManager inputMethodManager = (InputMethodManager)activity.getSystemService("input_method");
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * Returns true only when nothing is stored yet under the selected key; the current versionName
     * is then passed to saveAccessToken. If the package lookup fails, str stays null and null is
     * what gets passed.
     */
    public static boolean needsVersionUpdateNotice(Context paramContext, PreferenceStore paramPreferenceStore) {
        String str = null;
        String key = useAltPrefKey ? paramContext.getString(R.string.LAST_VERSION_USE_KEY) : paramContext.getString(R.string.LAST_VERSION_KEY);
        String existing = paramPreferenceStore.preferences.getString(key, null);
        PackageInfo info = null;
        try {
            info = paramContext.getPackageManager().getPackageInfo(paramContext.getPackageName(), 0);
            str = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (existing == null) {
            paramPreferenceStore.saveAccessToken(paramContext, str);
            return true;
        }
        return false;
    }

    /**
     * Returns false when nothing is stored. It returns true only when a stored value exists and
     * differs from the current versionName, which is then passed to saveAccessToken. A null
     * versionName after a failed lookup differs from any stored value.
     */
    public static boolean checkVersionChanged(Context paramContext, PreferenceStore paramPreferenceStore) {
        String str = null;
        String key = useAltPrefKey ? paramContext.getString(R.string.LAST_VERSION_USE_KEY) : paramContext.getString(R.string.LAST_VERSION_KEY);
        String existing = paramPreferenceStore.preferences.getString(key, null);
        PackageInfo info = null;
        try {
            info = paramContext.getPackageManager().getPackageInfo(paramContext.getPackageName(), 0);
            str = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (existing != null && !existing.equals(str)) {
            paramPreferenceStore.saveAccessToken(paramContext, str);
            return true;
        }
        return false;
    }

    public static boolean isLocationEnabled(Context context) {
        boolean enabled = false;
        try {
            // A location_mode of 0 means off and any other value counts as enabled. A missing
            // setting leaves the result false.
            if (Settings.Secure.getInt(context.getContentResolver(), "location_mode") != 0)
                enabled = true;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return enabled;
    }

    public static boolean isValidPhoneNumber(String phone, String countryIso) {
        PhoneNumberUtil localPhoneUtil = PhoneNumberUtil.getInstance();
        boolean valid = false;
        try {
            Phonenumber.PhoneNumber localPhoneNumber = localPhoneUtil.parse(phone, countryIso);
            // The length check with an unknown number type; an unknown country code gives INVALID_COUNTRY_CODE.
            PhoneNumberUtil.ValidationResult localValidationResult = localPhoneUtil.isPossibleNumberForTypeWithReason(localPhoneNumber, PhoneNumberUtil.PhoneNumberType.UNKNOWN);
            // The number is accepted when its length is possible, including local-only. Failing
            // that, it is still accepted if the full validity check passes. A parse failure leaves
            // valid false.
            if ((localValidationResult != PhoneNumberUtil.ValidationResult.IS_POSSIBLE) && (localValidationResult != PhoneNumberUtil.ValidationResult.IS_POSSIBLE_LOCAL_ONLY) && (!localPhoneUtil.isValidNumber(localPhoneNumber)))
                return valid;
            valid = true;
        } catch (NumberParseException e) {
        }
        return valid;
    }

    public static void logError(String paramString) {
        // Null messages are dropped silently; anything else goes to logcat at error level under
        // the "OSS" tag.
        if (paramString != null)
            Log.e("OSS", paramString);
    }

    public static void logInfo(String paramString) {
        // Info-level counterpart of logError, with the same null guard and tag.
        if (paramString != null)
            Log.i("OSS", paramString);
    }

    /**
     * Returns the asset's lines joined with '\n', without a trailing newline. A missing or
     * unreadable asset returns "". An empty asset returns null: the first readLine gives null and
     * the loop stops at once.
     */
    public static String readAssetText(AssetManager am, String path) {
        String retVal = "";
        InputStream inputStream = null;
        BufferedReader bufferedReader = null;
        try {
            inputStream = am.open(path);
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            retVal = bufferedReader.readLine();
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null)
                    break ;
                retVal = retVal + '\n' +line;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream and the reader are closed in separate try blocks, so a failure closing
            // one does not skip the other.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }

            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                }
            }
        }
        return retVal;
    }

    public static void sendEmail(Context ctx, String destination) {
        try {
            // Opens a chooser to send mail to a single recipient. A failure to start it is logged
            // through logError and not rethrown.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("plain/text");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[] { destination });
            ctx.startActivity(Intent.createChooser(intent, "Send mail..."));
        } catch (Exception e) {
            AppUtils.logError("Email Sending eroor: " + e);
        }
    }

    public static void toggleKeyboard(Activity activity) {
        if (activity != null) {
            View localView = activity.getCurrentFocus();
            if (localView != null) {
                InputMethodManager localInputMethodManager = (InputMethodManager)activity.getSystemService("input_method");
                // Toggles with the SHOW_FORCED and HIDE_IMPLICIT_ONLY flags. Like hideKeyboard, it
                // does nothing without a focused view.
                if (localInputMethodManager != null)
                    localInputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        }
    }

    /**
     * The crouton must exist before the exit button's listener, which holds it. It is added to the
     * shared queue, which shows it in turn.
     */
    public static void showInfoDialog(FragmentActivity activity, String message, int iconResource) {
        final View localView = activity.getLayoutInflater().inflate(R.layout.info_toast, null);
        final ImageView image = (ImageView)localView.findViewById(R.id.smile_image);
        final ImageButton exitBtn = (ImageButton)localView.findViewById(R.id.toast_exit);
        final TextView messageText = (TextView)localView.findViewById(R.id.toast_message);

        // The exit icon is tinted, and the message and icon are filled in, before the crouton
        // wraps the view.
        exitBtn.setColorFilter(Color.WHITE);
        messageText.setText(message);
        image.setImageResource(iconResource);
        Crouton crouton = Crouton.make(activity, localView);
        exitBtn.setOnClickListener(new ClickListener(crouton));
        Configuration.Builder dialogConfig = new Configuration.Builder();
        // Keeps the crouton on screen for 10000 ms, ten seconds.
        dialogConfig.setDuration(10000);
        crouton.setConfiguration(dialogConfig.build());
        crouton.show();
    }
}
