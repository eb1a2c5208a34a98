/*
 * Pushes a progress value to the activity hosting a TaxFormsFragment, narrowing it to int. It does
 * nothing once the fragment is no longer attached.
 */
package app.payroll;

import androidx.fragment.app.FragmentActivity;

import util.CurrencyFormatter;

public final class PositionSetter implements Runnable {

    public final TaxFormsFragment fragment;
    public final long position;

    public PositionSetter(TaxFormsFragment fragment, long position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void run() {
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            CurrencyFormatter.updateProgress(activity, (int) position);
        }
    }
}
