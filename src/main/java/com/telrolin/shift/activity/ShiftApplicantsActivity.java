/*
 * Shows a shift's interactions as a selectable applicant list with a warnings panel and an accept
 * button, and sends shift updates. init needs toolbar, the views, shift and canManage set first.
 * It copies and sorts shift.interactions, then either fetches applicants when any interaction is
 * applied or builds the adapter at once. setupAdapter attaches ApplicantItemClickListener, which
 * manages selection and the warnings panel using countWarnings, the two animations and
 * warningsShowing. updateInteractions reports a 400 compliance breach by opening
 * WarningsDialogFragment, whose ConfirmCallback gets the original request; other failures become
 * snackbars.
 */
package com.telrolin.shift.activity;

import app.di.MultiTargetCallback;

import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.ui.applicants.InteractionApplicantAdapter;
import network.ApiCallback;
import app.dialogs.WarningsDialogFragment;
import app.listeners2.ConfirmCallback;
import app.camera.util.FragmentTransactions;

import com.google.gson.JsonObject;
import com.telrolin.R;
import com.telrolin.activity.BaseActivity;
import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.ApiClient2;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSApplicant;
import com.telrolin.rest.model.OSSApplicantsList;
import com.telrolin.rest.model.OSSInteraction;
import com.telrolin.rest.model.OSSInteractions;
import com.telrolin.rest.model.OSSShift;
import com.telrolin.rest.model.error.ComplianceRuleError;
import com.obvivia.views.OSSEmptyView;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Response;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class ShiftApplicantsActivity extends BaseActivity {
    /**
     * Sorted copy of shift.interactions; the adapter shares this same list, and row positions
     * index into it.
     */
    public final ArrayList<OSSInteraction> interactions;
    public LinearLayout warningsList;
    public StickyListHeadersListView listView;
    public CoordinatorLayout coordinatorLayout;
    public Button acceptButton;
    public OSSCustomFontTextView titleText;
    public OSSCustomFontTextView warningsTitle;
    public Toolbar toolbar;
    public View warningsContainer;
    public OSSEmptyView emptyView;
    /**
     * True while the warnings panel is up: set when hideAnimation starts and cleared when
     * showAnimation starts, by the listeners attached in init.
     */
    public boolean warningsShowing;
    /**
     * Assigned only by loadApplicants from the response, so it stays null when no interaction is
     * applied.
     */
    public List<OSSApplicant> applicants;
    public OSSShift shift;
    public InteractionApplicantAdapter adapter;
    public Animation showAnimation;
    public Animation hideAnimation;
    /**
     * Unboxed in init, so it must be non-null by then.
     */
    public Boolean canManage;
    public final ApiClient2 apiClient;

    public ShiftApplicantsActivity()
    {
        apiClient = new ApiClient2();
        interactions = new ArrayList<>();
        warningsShowing = false;
    }

    /**
     * Sums warnings.length over every applicant whose interaction_id is among the selected ids.
     * Example: two selected ids whose applicants carry 2 and 1 warnings give 3, and a selected id
     * with no matching applicant adds 0.
     */
    public final int countWarnings()
    {
        int warnings = 0;
        ArrayList<String> selected = adapter.getSelectedIds();
        for (String s : selected)
        {
            for (OSSApplicant a : applicants)
            {
                if (a.interaction_id.equals(s)) warnings += a.warnings.length;
            }
        }
        return warnings;
    }

    public void onApplicantsLoaded() {
        setupAdapter();
    }

    public final void setupAdapter() {
        // slots caps how many rows can be selected. A null count means 1, which makes the click
        // listener treat selection as a single choice.
        int slots = shift.slots == null ? 1 : shift.slots;
        InteractionApplicantAdapter applicantAdapter = new InteractionApplicantAdapter(this,
                R.layout.list_item_select_worker);
        applicantAdapter.context = this;
        applicantAdapter.interactions = interactions;
        applicantAdapter.applicants = applicants;
        // Tallies per status; statuses other than these three are counted nowhere.
        for (OSSInteraction interaction : interactions) {
            if (interaction.status.equals("invited")) {
                applicantAdapter.invitedCount++;
                continue;
            }
            if (interaction.status.equals("applied")) {
                applicantAdapter.appliedCount++;
                continue;
            }
            if (interaction.status.equals("accepted")) {
                applicantAdapter.acceptedCount++;
            }
        }
        applicantAdapter.inflater = LayoutInflater.from(this);
        applicantAdapter.totalCount = slots;
        // One false flag per interaction; with no interactions, selected is not set here.
        if (applicantAdapter.interactions != null && interactions.size() > 0) {
            applicantAdapter.selected = new boolean[interactions.size()];
        }
        applicantAdapter.paddingPx = (int) getResources().getDimension(2131165426);
        adapter = applicantAdapter;

        listView.setAreHeadersSticky(false);
        listView.setEmptyView(emptyView);
        listView.setAdapter(adapter);
        // Attached after adapter is assigned, since the listener reads activity.adapter on every
        // tap.
        listView.setOnItemClickListener(new ApplicantItemClickListener(this));
    }

    /**
     * The offline case compares the untranslated key before translating it. A 400 whose body
     * parses as a compliance breach opens the warnings dialog. Every other error becomes a
     * snackbar. If reading the body fails, the error is printed and also shown as a snackbar.
     */
    public void handleUpdateError(final ApiError error, final OSSInteractions request)
    {
        if (error.getMessage().equals("Errors.Network.Offline.Message"))
        {
            showSnackbar(coordinatorLayout,  LocaleManager.translate("Errors.Network.Offline.Message"));
        } else
        {
            try {
                if (error.response.code() == 400) {
                    ComplianceRuleError err = error.getErrorBody(ComplianceRuleError.class);
                    if (err != null && err.error.equals("errors.shift_compliance_breached")) {
                        showComplianceWarnings(err, request);

                    } else {
                        showSnackbar(coordinatorLayout, LocaleManager.translate(error.getMessage()));
                    }
                } else {
                    showSnackbar(coordinatorLayout, LocaleManager.translate(error.getMessage()));
                }
            } catch (IOException e) {
                e.printStackTrace();
                showSnackbar(coordinatorLayout, LocaleManager.translate(error.getMessage()));
            }
        }
    }

    /**
     * Removes any dialog already tagged WARNING_DIALOG in the same transaction before showing the
     * new one, and adds the transaction to the back stack. The ConfirmCallback is given the
     * original request.
     */
    public final void showComplianceWarnings(ComplianceRuleError err, OSSInteractions request)
    {
        WarningsDialogFragment fragment = WarningsDialogFragment.newInstance(err.warnings);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = FragmentTransactions.beginTransaction(fm, fm);
        Fragment prev = getSupportFragmentManager().findFragmentByTag("WARNING_DIALOG");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        fragment.clickListener = new ConfirmCallback(this, request);
        fragment.show(ft, "WARNING_DIALOG");
    }

    public final void init()
    {
        setSupportActionBar(toolbar);
        getSupportActionBar().show();

        String text = LocaleManager.translate("Shift.Applicants");
        titleText.setText(text);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The panel starts GONE, matching the warningsShowing false set in the constructor.
        warningsContainer.setVisibility(View.GONE);
        if (!canManage) acceptButton.setVisibility(View.GONE);
        emptyView.setIconAndContent(R.drawable.ic_applicant_list_placeholder,
                LocaleManager.translate("Common.EmptyString"));

        acceptButton.setText(LocaleManager.translate("Shift.Applicants.AcceptApplicant.Single"));

        // Sorted before counting and before the adapter is built, so rows follow OSSInteraction's
        // natural order.
        if (shift.interactions != null) interactions.addAll(shift.interactions);
        Collections.sort(interactions);

        int nrApplied = 0;
        for (OSSInteraction item : interactions)
            if (item.status.equals("applied")) nrApplied++;

        // Only applied interactions are matched to applicants, so the fetch happens only when one
        // exists. Until its callback runs setupAdapter, the list has no adapter and no click
        // listener.
        if (nrApplied > 0)
            loadApplicants();
        else
        {
            setupAdapter();
        }

        showAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_bottom);
        hideAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_out_bottom);

        // The cast requires the running instance to be an OSSShiftApplicantActivity_, the type
        // both animation listeners take.
        OSSShiftApplicantActivity_ activity = (OSSShiftApplicantActivity_) this;
        hideAnimation.setAnimationListener(new ShowAnimationStartListener(activity));

        showAnimation.setAnimationListener(new HideAnimationListener(activity));
    }

    public void acceptApplicants(JsonObject data) {
        setLoadingProgress(0, true);
        call = apiClient.getApi().applyShiftAction(shift.id, "accept", data);
        call.enqueue(new MultiTargetCallback(this, 12));
    }

    /**
     * Only a 200 or 204 reaching onResponse sets RESULT_OK and leaves via onBackPressed; any other
     * code just ends the progress. Failures go to handleUpdateError with the same request, so the
     * compliance dialog receives it.
     */
    public void updateInteractions(String action, final OSSInteractions request)
    {
        setLoadingProgress(0, true);
        call = apiClient.getApi().updateShiftInteraction(shift.id, action, request);
        call.enqueue(new ApiCallback<Void>() {
            @Override
            public void onResponse(Response<Void> response) {
                setLoadingProgress(100, true);

                if ((response.code() == 200) || (response.code() == 204)) {
                    setResult(RESULT_OK);
                    onBackPressed();
                }
            }

            @Override
            public void onFailure(ApiError error) {
                setLoadingProgress(100, true);
                handleUpdateError(error, request);
            }
        });
    }

    /**
     * On success, the body's applicants replace the field and the adapter is built; on failure
     * only a snackbar shows and no adapter is set.
     */
    public void loadApplicants() {
        setLoadingProgress(0, true);
        call = apiClient.getApi().getShiftApplicants(shift.id);
        call.enqueue(new ApiCallback<OSSApplicantsList>() {
            @Override
            public void onResponse(Response<OSSApplicantsList> response) {
                setLoadingProgress(100, true);
                OSSApplicantsList data = response.body();
                applicants = data.applicants;
                onApplicantsLoaded();
            }

            @Override
            public void onFailure(ApiError error) {
                setLoadingProgress(100, true);
                showSnackbar(coordinatorLayout, LocaleManager.translate(error.getMessage()));
            }
        });
    }

    /**
     * Inner class, so instances need an enclosing activity and are created as activity.new
     * ApplicantWithWarnings(); ApplicantItemClickListener fills one per tap to build a warnings
     * block.
     */
    public final class ApplicantWithWarnings extends OSSApplicant
    {
        public String applicantName;
    }
}
