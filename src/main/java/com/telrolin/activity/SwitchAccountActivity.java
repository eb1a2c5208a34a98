/*
 * Lists the accounts the signed-in user can switch to, which are the user's own account plus each
 * company in the companies extra sorted by name, and opens the chosen one. The order depends on
 * AppUtils.useAltPrefKey, which marks an open company session. In that case the current company
 * comes first, the user second and the other companies after; otherwise the user leads and every
 * company follows. Company rows are marked active and the user row inactive. The click handler
 * uses that flag to choose between opening a company through openCompany and leaving the company
 * session through restartSession.
 */
package com.telrolin.activity;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.AccountSwitchAdapter;
import androidx.core.content.ContextCompat;
import listeners.RecyclerItemClickListener;
import app.model.session.UserCompanySession;
import com.telrolin.R;
import com.telrolin.manager.AppUtils;
import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.SessionManager;
import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSCompany;
import com.telrolin.rest.model.OSSUser;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Objects;

@EActivity(R.layout.activity_switch_account)
public class SwitchAccountActivity extends BaseActivity {

    @ViewById(R.id.toolbarSwitchAccount)
    public Toolbar toolbar;
    @ViewById(R.id.textViewSwitchAccountTitle)
    public OSSCustomFontTextView switchAccountText;
    @ViewById(R.id.imageViewSwitchAccountSecond)
    public ImageView accountIcon;
    @ViewById(R.id.textViewMoreManagedAccounts)
    public OSSCustomFontTextView managedAccountsText;
    @ViewById(R.id.recyclerSwitchAccount)
    public RecyclerView recyclerView;

    /**
     * Must be non-null, and every company in it needs a non-null name for the sort in init.
     */
    @Extra
    public ArrayList<OSSCompany> companies;

    public ArrayList<UserCompanySession> accountItems;

    @AfterViews
    public void init() {
        setSupportActionBar(toolbar);

        // Sorts the extra list in place, ignoring case, so both branches below add the companies
        // in alphabetical order.
        Collections.sort(companies, new CompanyNameComparator());

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        setThemeColor(R.color.colorMoreAccent);
        applyThemeColor();

        // The toolbar and its back arrow are tinted after the theme is applied; onDestroy sets the
        // arrow back to white.
        toolbar.setBackgroundColor(ContextCompat.getColor(this,R.color.colorMoreAccent));
        toolbar.getNavigationIcon().setColorFilter(ContextCompat.getColor(this,R.color.microWhite), PorterDuff.Mode.SRC_IN);

        accountIcon.setColorFilter(ContextCompat.getColor(this,R.color.microWhite), android.graphics.PorterDuff.Mode.MULTIPLY);

        switchAccountText.setTextColor(ContextCompat.getColor(this,R.color.microWhite));
        switchAccountText.setText(LocaleManager.translate(LocaleManager.translate("More.SwitchAccount")));
        managedAccountsText.setText(LocaleManager.translate("More.ManagedAccounts"));

        // Rows are appended to an existing list rather than replacing it.
        if (accountItems == null) accountItems = new ArrayList<>();

        if (AppUtils.useAltPrefKey) {
            // Company session: current company first, then the user's own account, then the other companies

            for (OSSCompany company : companies) {

                // Skips the current company, which is inserted at index 0 below. Objects.equals
                // keeps a null id from throwing. With companies A, B and C and current company B,
                // the list becomes B, user, A, C.
                if (!Objects.equals(company.id, SessionManager.getInstance().company.id)) {
                    UserCompanySession companyItem = new UserCompanySession();
                    companyItem.company = company;
                    companyItem.active = true;
                    accountItems.add(companyItem);
                }
            }

            UserCompanySession currentCompanyItem = new UserCompanySession();
            currentCompanyItem.company = SessionManager.getInstance().company;
            currentCompanyItem.active = true;
            accountItems.add(0, currentCompanyItem);

            UserCompanySession userItem = new UserCompanySession();
            userItem.active = false;
            userItem.user = SessionManager.getInstance().user;
            // Index 1 places the user row directly after the current company.
            accountItems.add(1, userItem);
        } else {
            UserCompanySession userItem = new UserCompanySession();
            userItem.active = false;
            userItem.user = SessionManager.getInstance().user;
            // Here the user leads and all the sorted companies follow, for example user, A, B, C.
            accountItems.add(0, userItem);

            for (OSSCompany company : companies) {
                UserCompanySession companyItem = new UserCompanySession();
                companyItem.company = company;
                companyItem.active = true;
                accountItems.add(companyItem);
            }
        }

        AccountSwitchAdapter adapter = new AccountSwitchAdapter();
        adapter.accounts = accountItems;
        recyclerView.setAdapter(adapter);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Active rows hold companies; the single inactive row is the user's own account.
                if (accountItems.get(position).active) {

                    // Outside a company session any company opens. Inside one, tapping the current
                    // company does nothing.
                    if (!AppUtils.useAltPrefKey || !SessionManager.getInstance().company.id.equals(accountItems.get(position).company.id)) {
                        setLoadingProgress(0, true);

                        // Menu state from the current account is dropped before the switch starts.
                        SessionManager.getInstance().menuItems = null;
                        SessionManager.getInstance().selectedMenuItem = null;
                        SessionManager.getInstance().extraItems = null;

                        openCompany(SessionManager.getInstance().sessionToken, accountItems.get(position).company.id);
                    }
                } else if (AppUtils.useAltPrefKey) {
                    // Leave the company session and go back to the user's own account
                    setLoadingProgress(0, true);

                    // Cleared first so the steps after it run in user-account mode. Tapping the
                    // user row outside a company session does nothing.
                    AppUtils.useAltPrefKey = false;
                    preferenceStore.saveTermsAccepted(SwitchAccountActivity.this);
                    restartSession();

                }
            }

        })
        );
    }

    @Override
    public void onDestroy() {
        // Resets the navigation arrow tint set in init before the screen is torn down.
        toolbar.getNavigationIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        super.onDestroy();

    }

    // The base screen's steps under the names the generated subclass runs them by.
    public void setAccountSelected(int progress, boolean show) {
        updateState(progress, show);
    }

    public void loadAccounts() {
        refreshUi();
    }

    public void switchAccount(OSSAuthResponse response, OSSUser user) {
        onUserAuthenticated(response, user);
    }

    public void reauthenticate(String title, String message) {
        showAlert(title, message);
    }

    public void openAddAccount() {
        navigateToHome();
    }

    public void clearAccounts() {
        onBackgrounded();
    }

    public void refreshAccounts() {
        onForegrounded();
    }

    public void reloadCompanies() {
        onBackgroundStart();
    }

    public void setupRecyclerView() {
        onBackgroundStop();
    }

    public void onRefresh() {
        onForeground();
    }

    /**
     * A raw Comparator that casts both arguments to OSSCompany, so it works only on lists of
     * companies. Names are compared ignoring case, so "alpha" sorts before "Beta".
     */
    public static final class CompanyNameComparator implements Comparator {
        @Override
        public int compare(Object cmp1, Object cmp2) {
            OSSCompany company1 = (OSSCompany) cmp1;
            OSSCompany company2 = (OSSCompany) cmp2;
            return company1.name.compareToIgnoreCase(company2.name);
        }
    }
}
