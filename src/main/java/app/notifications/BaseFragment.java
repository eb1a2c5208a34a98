/*
 * A base screen fragment that sends the user back to the splash activity in a new, cleared task
 * and finishes the host activity whenever LocaleManager.localeStrings is null or x_2.d() returns
 * false; onCreate, onStart and onResume each repeat that check. It tracks one retrofit Call:
 * onPause cancels it once it has executed, and onResume calls retry() when it finds it cancelled.
 * Progress codes below 100 show a non-cancelable spinner, and 100 clears the tracked call and
 * closes the spinner. The progress aliases all route to updateProgress, and the error snackbars
 * share retry() through their Retry action.
 */
package app.notifications;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.x_2;
import com.google.android.material.snackbar.Snackbar;
import com.telrolin.TelrolinApplication;
import com.telrolin.activity.OSSSplashActivity_;
import com.telrolin.manager.AppUtils;
import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.PreferenceStore;
import com.telrolin.manager.SessionManager;
import com.obvivia.views.OSSEmptyView;

import javax.inject.Provider;
import lifecycle2.LoggingFragment;
import retrofit2.Call;

public class BaseFragment extends LoggingFragment{

    public PreferenceStore dataRepository;
    public int requestCode = -1;

    /**
     * The request the screen tracks for pause and resume; within this class only updateProgress
     * with code 100 sets it back to null.
     */
    public Call activeCall;

    /**
     * Created lazily by updateProgress on first use and then reused for later progress steps.
     */
    public ProgressDialog progressDialog;
    /**
     * When set, its content is cleared each time the offline error snackbar is shown.
     */
    public OSSEmptyView emptyView;

    /**
     * The field dismissSnackbar acts on; the show methods below build their own local snackbars
     * and do not store them here.
     */
    public Snackbar snackbar;
    /** The layout that error snackbars go into, for the screens that bind one. */
    public CoordinatorLayout rootLayout;

    /**
     * Reloads after a cancelled request or a network error; subclasses override it.
     */
    public void retry(){
    }

    /**
     * Uses cancel, which dismisses the dialog and also fires any cancel listener.
     */
    public final void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.cancel();
    }

    /**
     * A company id takes precedence over a user id; returns null when the session holds neither.
     */
    public String getCurrentUserId() {
        if (SessionManager.getInstance().company != null) {
            return SessionManager.getInstance().company.id;
        } else if (SessionManager.getInstance().user != null) {
            return SessionManager.getInstance().user.id;
        } else {
            return null;
        }
    }

    public void dismissSnackbar() {
        if (snackbar != null) {
            // Dismiss only if this snackbar is the one currently shown
            boolean isCurrent = snackbar.isShown();
            if (isCurrent)
                snackbar.dismiss();
        }
    }

    /**
     * Passes shouldProgress as true, so any code below 100 shows the spinner.
     */
    public void showProgress(int progressCode) {
        updateProgress(progressCode, true);
    }

    /**
     * Example: code 40 while added closes any showing dialog, creates or reuses one and shows a
     * spinner; code 100 clears activeCall and closes the dialog without a new one; code 100 with
     * shouldProgress false only clears activeCall. Exceptions are logged, not rethrown.
     */
    public void updateProgress(int progressCode, boolean shouldProgress) {
        try {
            // Runs before the shouldProgress check, so a 100 always clears the call even when the
            // dialog is left alone.
            if (progressCode == 100) {
                activeCall = null;
            }
            // isAdded guards the getActivity call below, which needs a host activity for the
            // dialog context.
            if (shouldProgress & isAdded()) {
                if (progressDialog != null && progressDialog.isShowing())
                    dismissProgressDialog();
                // Codes of 100 or more stop here, leaving the dialog closed.
                if (progressCode < 100) {
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(getActivity(), 2131951884);
                        // A dim amount of 0.1 only lightly darkens the screen behind the spinner.
                        progressDialog.getWindow().setDimAmount(0.1f);
                    } else {
                        progressDialog.cancel();
                    }
                    if (!progressDialog.isShowing()) {
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        // Not cancelable, so back cannot close it; only updateProgress or
                        // dismissProgressDialog do.
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                    }
                }
            }
        } catch (Exception e) {
            AppUtils.logError("Progress Dialog error:" + e);
        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // The preference store comes from the application's component holder through its provider.
        this.dataRepository = (PreferenceStore) ((Provider) TelrolinApplication.componentHolder.preferenceStoreProvider).get();
        // Session data missing: restart from the splash activity in a fresh task and finish the
        // host so the broken screen is not left behind.
        if (LocaleManager.localeStrings == null || !x_2.d()) {
            Log.e("OSSActivity", "error in create, OSSFragment");
            Intent intent = new Intent(getActivity(), OSSSplashActivity_.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivityForResult(intent, -1);
            getActivity().finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a call that has started executing is cancelled, and that cancelled state is what
        // onResume checks to decide on a retry.
        if (activeCall != null && activeCall.isExecuted()) {
            activeCall.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (LocaleManager.localeStrings == null || !x_2.d()) {
            Log.e("OSSActivity", "error in start, OSSFragment");
            Intent intent = new Intent(getActivity(), OSSSplashActivity_.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivityForResult(intent, -1);
            getActivity().finish();
        }

        // Clears any spinner left showing before the screen was paused.
        dismissProgressDialog();

        // Pairs with onPause: a request cancelled there is reissued through retry() once the
        // screen returns.
        if (activeCall != null && activeCall.isCanceled()) {
            retry();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        TelrolinApplication application = (TelrolinApplication) getActivity().getApplication();
        application.getReporter();

        if (LocaleManager.localeStrings == null || !x_2.d()) {
            Log.e("OSSActivity", "error in start, OSSFragment");
            Intent intent = new Intent(getActivity(), OSSSplashActivity_.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivityForResult(intent, -1);
            getActivity().finish();
        }
    }

    /**
     * Enhanced Show SnackBar
     *
     * @param snackString      message to be displayed
     * @param overrideCallback finishActivityResult after dismiss
     * @param activityResultOK SetActivityOK after dismiss
     */
    public void showSnackbar(String snackString, boolean activityResultOK, CoordinatorLayout coordinatorLayout, boolean overrideCallback) {
        // Every dismissal leaves the screen: the result is set to OK if asked, then the activity
        // either finishes or handles back.
        if (isAdded()) {
            Snackbar snackbar = Snackbar.make(coordinatorLayout, snackString, Snackbar.LENGTH_SHORT);
            Snackbar.Callback oldCallback = new Snackbar.Callback() {
                @Override
                public void onDismissed(Snackbar transientBottomBar, int event) {
                    if (getActivity() != null) {
                        if (activityResultOK) {
                            getActivity().setResult(Activity.RESULT_OK);
                        }
                        if (overrideCallback) {
                            getActivity().finish();
                        } else {
                            getActivity().onBackPressed();
                        }
                    }
                }

                @Override
                public void onShown(Snackbar transientBottomBar) {
                    // While the snackbar shows, the up arrow is hidden so the user cannot navigate
                    // up before the activity finishes.
                    if (overrideCallback) {
                        if (getActivity() != null) {
                            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                        }
                    }
                }
            };
            // setCallback removes the callback it set before, so only one of these stays registered.
            snackbar.setCallback(oldCallback);
            snackbar.show();
        }
    }

    /**
     * errString must not be null; only the translated offline message gets an indefinite snackbar
     * with a Retry action, and any other text shows as a long snackbar.
     */
    public void showError(CoordinatorLayout coordinatorLayout, String errString) {
        // Returns without showing anything when the fragment is detached.
        if (getActivity() == null || !isAdded())
            return;
        if (errString.equals(LocaleManager.translate("Errors.Network.Offline.Message"))) {
            if(emptyView != null)
                emptyView.setContent("");
            Snackbar snackbar = Snackbar.make(coordinatorLayout, errString, Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction("Retry", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    retry();
                }
            });
            snackbar.show();
        } else {
            Snackbar.make(coordinatorLayout, errString, Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Same branching as showError, but the given callback is attached only in the non-offline
     * branch; the offline snackbar ignores it.
     */
    public void showErrorWithCallback(CoordinatorLayout coordinatorLayout, String errString, Snackbar.Callback callback) {

        if (getActivity() == null || !isAdded())
            return;
        if (errString.equals(LocaleManager.translate("Errors.Network.Offline.Message"))) {
            if(emptyView != null)
                emptyView.setContent("");
            Snackbar snackbar = Snackbar.make(coordinatorLayout, errString, Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction("Retry", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    retry();
                }
            });
            snackbar.show();
        } else {
            Snackbar snackbar = Snackbar.make(coordinatorLayout, errString, Snackbar.LENGTH_LONG);

            snackbar.setCallback(callback);
            snackbar.show();
        }
    }

    /**
     * Safe to call with null or when no refresh is running.
     */
    public void stopRefreshing(SwipeRefreshLayout swipeRefreshLayout) {
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing())
            swipeRefreshLayout.setRefreshing(false);
    }

    /** The progress step under the name the request callbacks call it by. */
    public void setProgress(int progressCode, boolean shouldProgress) {
        updateProgress(progressCode, shouldProgress);
    }

    /** The progress step under the name the referral and payroll screens call it by. */
    public void updateUi(int progressCode, boolean shouldProgress) {
        updateProgress(progressCode, shouldProgress);
    }

    /**
     * Two-argument overload that forwards its flag unchanged, unlike the one-argument form, which
     * always passes true.
     */
    public void showProgress(int progressCode, boolean shouldProgress) {
        updateProgress(progressCode, shouldProgress);
    }

    public void setLoadingState(int progressCode, boolean shouldProgress) {
        updateProgress(progressCode, shouldProgress);
    }
}
