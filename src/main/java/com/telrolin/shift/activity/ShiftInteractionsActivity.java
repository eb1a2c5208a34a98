/*
 * Lists the interactions on a shift with avatars and lets a tap start removing one. init needs
 * toolbar, the views and shift set first. It sets the header, fills the count text from a
 * translation with a count parameter, hides actionButton and builds an InteractionAvatarAdapter
 * over a copy of shift.interactions. Taps go to RemoveApplicantClickListener, which confirms and
 * then cancels through CancelInteractionListener using apiClient.
 */
package com.telrolin.shift.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.ui.applicants.InteractionAvatarAdapter;

import com.telrolin.R;
import com.telrolin.activity.BaseActivity;
import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.ApiClient2;
import com.telrolin.rest.model.OSSInteraction;
import com.telrolin.rest.model.OSSShift;
import com.obvivia.views.OSSEmptyView;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import java.util.ArrayList;

public class ShiftInteractionsActivity extends BaseActivity {

    public final ArrayList<OSSInteraction> interactions;
    public ListView listView;
    public CoordinatorLayout coordinatorLayout;
    public OSSCustomFontTextView headerText;
    public OSSCustomFontTextView countText;
    public Toolbar toolbar;
    public OSSEmptyView emptyView;
    public Button actionButton;
    public OSSShift shift;
    /**
     * CancelInteractionListener uses this to send the cancel request.
     */
    public final ApiClient2 apiClient;
    public InteractionAvatarAdapter interactionsAdapter;

    public ShiftInteractionsActivity()
    {
        super();
        apiClient = new ApiClient2();
        interactions = new ArrayList<>();
    }

    public final void init()
    {
        setSupportActionBar(toolbar);
        getSupportActionBar().show();
        String s = LocaleManager.translate("Shifts.Giveaway.Requests");
        headerText.setText(s);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        OSSCustomFontTextView ossCustomFontTextView = countText;
        s = "Shift.Applicants.RequestedWorkers";
        String[] pnames = new String[1];
        pnames[0] = "count";
        String penames[] = new String[1];
        // A null interactions list counts as 0. Example: four interactions pass "4" for the count
        // parameter.
        int count = shift.interactions != null ? shift.interactions.size() : 0;
        penames[0] = String.valueOf(count);
        s = LocaleManager.translateWithParams(s, pnames, penames);
        ossCustomFontTextView.setText(s);

        emptyView.setIconAndContent(R.drawable.ic_applicant_list_placeholder,
                LocaleManager.translate("Common.EmptyString"));
        actionButton.setVisibility(View.GONE);

        // Copied unsorted, so a list position is also the index into shift.interactions that
        // CancelInteractionListener reads.
        if (shift.interactions != null) interactions.addAll(shift.interactions);

        InteractionAvatarAdapter avatarAdapter = new InteractionAvatarAdapter(this, R.layout.list_item_select_worker);
        avatarAdapter.interactions = interactions;
        avatarAdapter.inflater = LayoutInflater.from(this);
        if (interactions != null && interactions.size() > 0)
        {
            boolean[] selected = new boolean[interactions.size()];
        }
        interactionsAdapter = avatarAdapter;

        listView.setEmptyView(emptyView);
        listView.setAdapter(interactionsAdapter);
        // The cast requires the running instance to be a ShowShiftInteractionsActivity_.
        listView.setOnItemClickListener(new RemoveApplicantClickListener((ShowShiftInteractionsActivity_) this));
    }
}
