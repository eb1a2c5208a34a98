package app.payroll;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/** Clips a card (PayrollHomeFragment's last-pay row) to its bounds with rounded corners. */
public final class CardOutlineProvider extends ViewOutlineProvider {

    /** Corner radius in dp. */
    private static final float RADIUS_DP = 8f;

    @Override
    public void getOutline(View view, Outline outline) {
        float radius = RADIUS_DP * view.getResources().getDisplayMetrics().density;
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
    }
}
