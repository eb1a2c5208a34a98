package util;

import android.app.Activity;

import com.telrolin.activity.BaseActivity;

import java.text.NumberFormat;
import java.util.Locale;

/** Money as the payroll screens show it (US dollars, e.g. "$1,234.50"), and their progress step. */
public final class CurrencyFormatter {

    private CurrencyFormatter() {
    }

    public static String format(double amount) {
        return NumberFormat.getCurrencyInstance(Locale.US).format(amount);
    }

    public static String formatCurrency(double amount) {
        return format(amount);
    }

    /** Shows the host screen's progress for the given step (100 hides it). */
    public static void updateProgress(Activity activity, int progress) {
        ((BaseActivity) activity).updateProgress(progress, true);
    }
}
