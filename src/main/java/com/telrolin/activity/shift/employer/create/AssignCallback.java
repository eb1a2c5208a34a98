/*
 * Handles the response to the assign request that assignWorkers sends, keeping the activity and
 * the exact payload so the request can be sent again. Success with 200 or 204 sets RESULT_OK and
 * leaves the screen. Errors show a translated snackbar. A 400 whose body is a compliance breach
 * instead opens a warnings dialog, whose confirm click goes through ConfirmListener back to
 * assignWorkers with the same OSSInteractions object.
 */
package com.telrolin.activity.shift.employer.create;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSInteractions;
import com.telrolin.rest.model.error.ComplianceRuleError;

import java.io.IOException;

import retrofit2.Response;

import network.ApiCallback;
import app.dialogs.WarningsDialogFragment;

public final class AssignCallback extends ApiCallback<Void> {

    /**
     * Read by ConfirmListener to reach assignWorkers when the warnings are confirmed.
     */
    public final AssignWorkerBaseActivity activity;
    /**
     * The payload that was sent, kept so ConfirmListener can set confirmed on it and resend it.
     */
    public final OSSInteractions interactions;

    public AssignCallback(AssignWorkerBaseActivity aActivity, OSSInteractions aInteractions) {
        activity = aActivity;
        interactions = aInteractions;
    }

    @Override
    public void onError(ApiError error) {
        // Every error path passes through this call before its branch, as onSuccess does, so the
        // loading state is closed even on the early offline return.
        activity.updateState(100, true);
        // The offline case is recognised by its message key and returns before error.response is
        // read.
        if(error.getMessage().equals("Errors.Network.Offline.Message")){
            activity.showSnackbar(
                    activity.rootLayout,
                    LocaleManager.translate("Errors.Network.Offline.Message")
            );
            return;
        }
        try {
            if (error.response.code() == 400) {
                ComplianceRuleError complianceError = error.getErrorBody(ComplianceRuleError.class);
                if (complianceError != null && complianceError.error.equals("errors.shift_compliance_breached")) {
                    WarningsDialogFragment dialogFragment = WarningsDialogFragment.newInstance(complianceError.warnings);
                    FragmentManager fm = activity.getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    // Any dialog already under the "WARNING_DIALOG" tag is removed in the same
                    // transaction, so repeated breaches leave one warnings dialog on screen.
                    Fragment prev = activity.getSupportFragmentManager().findFragmentByTag("WARNING_DIALOG");
                    if(prev != null){
                        ft.remove(prev);
                    }
                    ft.addToBackStack(null);
                    // The listener gets this callback rather than the activity, because confirming
                    // needs both the activity and the original interactions payload.
                    dialogFragment.clickListener = new ConfirmListener(this);

                    dialogFragment.show(ft, "WARNING_DIALOG");
                } else {
                    activity.showSnackbar(activity.rootLayout, LocaleManager.translate(error.getMessage()));
                }
            } else {
                activity.showSnackbar(activity.rootLayout, LocaleManager.translate(error.getMessage()));
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
            activity.showSnackbar(activity.rootLayout, LocaleManager.translate(error.getMessage()));
        }
    }

    @Override
    public void onSuccess(Response<Void> response) {
        activity.updateState(100, true);
        // Any other success code, such as 201, leaves the screen open and sets no result.
        if(response.code() == 200 || response.code() == 204) {
            activity.setResult(Activity.RESULT_OK);
            activity.onBackPressed();
        }
    }

}
