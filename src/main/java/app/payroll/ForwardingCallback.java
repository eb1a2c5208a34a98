/*
 * Adapts a one-argument callback to one of two progress targets chosen by kind. Kind 0 updates a
 * PayrollBaseActivity directly on the calling thread, and any other kind posts a PositionSetter
 * for a TaxFormsFragment to the main looper.
 */
package app.payroll;

import util.CurrencyFormatter;

import android.os.Handler;
import android.os.Looper;

import com.telrolin.activity.payroll.PayrollBaseActivity;

public final class ForwardingCallback implements kotlin.jvm.functions.Function1<Object, Object> {

    public final int kind;
    public final Object target;

    public ForwardingCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object invoke(Object arg) {
        // The argument must be a Long and target must match the type its kind expects, otherwise a
        // cast throws ClassCastException.
        switch (kind) {
            case 0:
                return forward0((Long) arg);
            default:
                return forward1((Long) arg);
        }
    }

    private kotlin.Unit forward0(Long arg) {
        int position = (int) (long) arg;
        CurrencyFormatter.updateProgress((PayrollBaseActivity) target, position);
        return kotlin.Unit.INSTANCE;
    }

    private kotlin.Unit forward1(Long arg) {
        long position = (long) arg;
        new Handler(Looper.getMainLooper()).postDelayed(new PositionSetter(
                (TaxFormsFragment) target, position), 10);
        return kotlin.Unit.INSTANCE;
    }
}
