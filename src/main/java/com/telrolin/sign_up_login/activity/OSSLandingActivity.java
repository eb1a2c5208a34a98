/*
 * Shows a swipeable set of pages before login or the main screen, choosing the pages by the
 * install status passed in the launching intent. Intro status gets three fixed translated pages.
 * New-install and new-update statuses get features parsed with Gson from the cached global JSON
 * and filtered by the profile flag in AppUtils.useAltPrefKey. The next button moves the pager
 * forward and, past the last page, opens the employer or user main screen, while in intro mode it
 * opens login. If a boolean resource is set in intro mode, settings opens first, and
 * onActivityResult recomputes the base and global-JSON URLs, starts a fetch and then acts as if
 * next had been pressed.
 */
package com.telrolin.sign_up_login.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.telrolin.R;
import com.telrolin.activity.BaseActivity;
import com.telrolin.activity.OSSEmployerActivity_;
import com.telrolin.activity.OSSUserActivity_;
import com.telrolin.activity.SettingsActivity_;
import com.telrolin.manager.AppUtils;
import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.PreferenceStore;
import com.telrolin.manager.ServerDataManager;
import com.telrolin.manager.SessionManager;
import com.telrolin.rest.model.OSSGlobal;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.Serializable;
import java.util.ArrayList;

import pager.DepthPageTransformer;
import callbacks.ResultCallback;
import features.FeaturePage;
import fragments.FeatureFragment;

public class OSSLandingActivity extends BaseActivity implements View.OnClickListener {
    public ViewPager viewPager;
    public Button nextButton;
    /**
     * Read from the launching intent in onCreate; it is null when the extra is absent, and null
     * matches none of the branches that compare it.
     */
    public InstallStatus installStatus;

    public FeaturePagerAdapter pagerAdapter;

    /**
     * Filled once in onCreate; the adapter reads its count and its pages straight from this list.
     */
    public ArrayList<FeaturePage> featurePages;

    /**
     * Returns null for null input; otherwise returns a new list with only employer-profile
     * features when the flag is set, or worker ones when it is not. For example, features tagged
     * employer, worker, employer give two with the flag set and one without.
     */
    public static ArrayList filterFeaturesByProfile(ArrayList<OSSGlobal.Feature> features) {
        ArrayList<OSSGlobal.Feature> filteredFeatures = new ArrayList<>();

        if (features != null) {
            if (AppUtils.useAltPrefKey) {
                for (OSSGlobal.Feature feature : features) {
                    if (feature.profile.equals("employer")) {
                        filteredFeatures.add(feature);
                    }
                }
            } else {
                for (OSSGlobal.Feature feature : features) {
                    if (feature.profile.equals("worker")) {
                        filteredFeatures.add(feature);
                    }
                }
            }
        } else {
            filteredFeatures = null;
        }

        return filteredFeatures;
    }

    /**
     * Both branches clear the current task and start the chosen screen with request code -1, which
     * returns no result; only the user branch first sets SessionManager.dataLoaded.
     */
    public final void openMainScreen() {
        if (AppUtils.useAltPrefKey) {
            Intent employerActivity = new Intent(OSSLandingActivity.this, OSSEmployerActivity_.class);
            employerActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivityForResult(employerActivity, -1, null);
        } else {
            SessionManager.dataLoaded = true;
            Intent userActivity = new Intent(OSSLandingActivity.this, OSSUserActivity_.class);
            userActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivityForResult(userActivity, -1, null);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        PreferenceStore localPreferenceStore = this.preferenceStore;
        String editTextBaseUrl = localPreferenceStore.preferences.getString("BASE_URL_EDIT_TEXT_PREFERENCE", null);
        // A non-blank override entered in settings wins; a null or whitespace-only override falls
        // back to the stored BASE_URL or its built-in default.
        SessionManager.baseUrl = ((editTextBaseUrl == null) || (editTextBaseUrl.trim().length() == 0)) ? localPreferenceStore.preferences.getString("BASE_URL", "https://api.service.example/v2/") : editTextBaseUrl;

        this.preferenceStore.getClass();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        String baseURL = preferences.getString("BASE_URL", "https://api.service.example/v2/");
        String[] availableURLs = getResources().getStringArray(2130903049);
        String[] allGlobalJsonURLs = getResources().getStringArray(2130903045);
        String defaultGlobalJsonURL = "https://static.service.example/assets/global.json";

        // availableURLs and allGlobalJsonURLs are parallel arrays: the global JSON URL comes from
        // the same index as the matching base URL, the first match wins, and with no match the
        // built-in default stays.
        for (int idx = 0; idx < availableURLs.length; idx++) {
            if (availableURLs[idx].equals(baseURL)) {
                preferences.edit().putString("GLOBAL_JSON_URL", allGlobalJsonURLs[idx]).apply();
                defaultGlobalJsonURL = allGlobalJsonURLs[idx];
                break;
            }
        }

        SessionManager.globalResourcesUrl = defaultGlobalJsonURL;
        this.preferenceStore.getClass();
        SharedPreferences preferences2 = PreferenceManager.getDefaultSharedPreferences(this);
        String currentURL = preferences2.getString("BASE_URL", "https://api.service.example/v2/");
        String[] resourceUrls = getResources().getStringArray(2130903049);
        String[] baseUrlList = getResources().getStringArray(2130903047);

        // This is the same parallel-array lookup into a third array, but it has no break, so if a
        // base URL appears twice the value from the later index is the one left stored.
        for (int idx = 0; idx < resourceUrls.length; idx++) {
            if (resourceUrls[idx].equals(currentURL)) {
                preferences2.edit().putString(getString(2131886330), baseUrlList[idx]).apply();
            }
        }

        String globalJson = this.preferenceStore.getGlobalJson(this);
        // The callback is empty, so the result of the fetch is not used here.
        ServerDataManager.instance.fetchAndCache(this, globalJson, new ResultCallback<String>() {});
        String baseUrl = SessionManager.baseUrl;
        // After settings return, the next-button step runs: the intro goes on to login.
        onClick(nextButton);
    }


    @Override
    public void onClick(View view) {
        // Only the next button is handled; onCreate and onActivityResult also call this listener
        // directly, passing nextButton.
        if (view.getId() == R.id.next) {
            // In intro mode login opens on any press, whatever page is showing, and this screen
            // stays in the back stack because no flags are set and finish is not called.
            if (installStatus == InstallStatus.APP_INTRO) {
                startActivity(new Intent(OSSLandingActivity.this, LoginActivity_.class));
            } else {
                int currentItem = viewPager.getCurrentItem();
                int nextPage = currentItem + 1;
                // Example: with three pages and index 1 showing, nextPage is 2 and the pager
                // animates forward; at index 2, nextPage is 3, which equals the count, so the main
                // screen opens.
                if (nextPage < pagerAdapter.getCount()) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                } else if (pagerAdapter.getCount() == 0 || pagerAdapter.getCount() == nextPage) {
                    openMainScreen();
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(2131558462);
        boolean mBooleanValue = false;
        boolean mainScreenOpened = false;

        PreferenceStore preferenceStore = this.preferenceStore;
        preferenceStore.getClass();
        // The cached JSON string is parsed only when present, and signup_enabled is copied only
        // when the parsed object has it set.
        String caLabelPageJsonString = preferenceStore.preferences.getString(getString(2131886302), null);
        if (caLabelPageJsonString != null) {
            OSSGlobal ossGlobal = new Gson().fromJson(caLabelPageJsonString, OSSGlobal.class);
            Boolean featureFlag = ossGlobal.signup_enabled;
            if (featureFlag != null) {
                mBooleanValue = featureFlag;
            }
        }

        nextButton = ((Button) findViewById(R.id.next));
        nextButton.setOnClickListener(this);
        nextButton.setVisibility(View.VISIBLE);

        PreferenceStore preferenceStore0 = this.preferenceStore;
        preferenceStore0.getClass();
        String useAltPrefKey = getString(2131886242);
        boolean useAltPrefKeyBool = preferenceStore0.preferences.getBoolean(useAltPrefKey, false);

        // Stored in the static flag before any pages are built, because filterFeaturesByProfile
        // and openMainScreen use it to choose between employer and worker.
        AppUtils.useAltPrefKey = useAltPrefKeyBool;
        if (getIntent() != null) {
            Intent intent = getIntent();
            // A missing extra gives null, and a value of any other type makes the cast throw
            // ClassCastException.
            Serializable serializableExtra = intent.getSerializableExtra("app_install_status");
            installStatus = (InstallStatus) serializableExtra;
        }
        featurePages = new ArrayList<>();

        // Intro pages carry a drawable resource id and no image URL, the reverse of the feature
        // pages built below.
        if (installStatus == InstallStatus.APP_INTRO) {

            FeaturePage featurePage0 = new FeaturePage(LocaleManager.translate("Intro.Title.Page1"), LocaleManager.translate("Intro.SubTitle.Page1"), null, 2131231372);
            featurePages.add(0, featurePage0);
            FeaturePage diversityFeature = new FeaturePage(LocaleManager.translate("Intro.Title.Page2"), LocaleManager.translate("Intro.SubTitle.Page2"), null, 2131231373);
            featurePages.add(1, diversityFeature);
            FeaturePage payScheduleFeature = new FeaturePage(LocaleManager.translate("Intro.Title.Page3"), LocaleManager.translate("Intro.SubTitle.Page3"), null, 2131231374);
            featurePages.add(2, payScheduleFeature);
            nextButton.setText(LocaleManager.translate("Default.GetStarted").toUpperCase());
        } else if (installStatus == InstallStatus.APP_NEW_INSTALL || installStatus == InstallStatus.APP_NEW_UPDATE) {
            String resourceString = this.preferenceStore.getGlobalJson(this);
            if (resourceString != null) {
                OSSGlobal global = new Gson().fromJson(resourceString, OSSGlobal.class);
                ArrayList featuresList = null;
                // A new install takes the platform's current feature list; a new update instead
                // looks for the versions entry whose version string equals the hard-coded one, and
                // keeps null if none matches.
                if (installStatus == InstallStatus.APP_NEW_INSTALL) {
                    featuresList = filterFeaturesByProfile(global.platforms.android.features);
                }

                if (installStatus == InstallStatus.APP_NEW_UPDATE) {
                    for (OSSGlobal.Version version : global.platforms.android.versions) {
                        if (version.version.equals("4.7.0")) {
                            featuresList = filterFeaturesByProfile(version.features);
                            break;
                        }
                    }
                }

                // Pages are added in list order, each at its own index, so page a shows feature a.
                if (featuresList != null && featuresList.size() > 0) {
                    for (int a = 0; a < featuresList.size(); ++a) {
                        String title = ((OSSGlobal.Feature)featuresList.get(a)).title;
                        String desc = ((OSSGlobal.Feature)featuresList.get(a)).desc;
                        String icon = ((OSSGlobal.Feature)featuresList.get(a)).image;

                        FeaturePage featurePage = new FeaturePage(title, desc, icon, -1);
                        featurePages.add(a, featurePage);
                    }

                    // A single page is also the last page, so the button starts with the final
                    // label; PageChangeListener keeps the label matched to the page on later
                    // swipes.
                    if (featuresList.size() == 1) {
                        nextButton.setText(LocaleManager.translate("Features.GotIt").toUpperCase());
                    } else {
                        nextButton.setText(LocaleManager.translate("Common.Next").toUpperCase());
                    }
                } else {
                    // With nothing to show, the main screen opens at once, and the flag stops the
                    // empty-list step at the end of onCreate from opening it a second time.
                    openMainScreen();
                    mainScreenOpened = true;
                }
            }
        }

        // The pager is set up in every case, even after openMainScreen has already been called.
        pagerAdapter = new FeaturePagerAdapter(getSupportFragmentManager(), this);
        viewPager = ((ViewPager) findViewById(2131363150));
        viewPager.setPageTransformer(false, new DepthPageTransformer());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new PageChangeListener());
        CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.titles);
        indicator.setViewPager(viewPager);
        // The indicator is hidden only when there is exactly one page; zero pages leave it
        // visible.
        if (featurePages.size() == 1) {
            indicator.setVisibility(View.INVISIBLE);
        }
        // If the boolean resource is set in intro mode, settings opens with request code 1 and the
        // flow resumes in onActivityResult. Otherwise an empty page list, for example from a null
        // status or no cached global JSON, is handled by simulating a next press, which reaches
        // the zero-count branch and opens the main screen.
        if (getResources().getBoolean(2131034120) && installStatus == InstallStatus.APP_INTRO) {
            Intent settingsActivity = new Intent(OSSLandingActivity.this, SettingsActivity_.class);
            startActivityForResult(settingsActivity, 1, null);
        } else if (featurePages.isEmpty() && !mainScreenOpened) {
            onClick(nextButton);
        }
    }

    public final class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
        @Override
        public final void onPageSelected(int i) {
            // Index of the last page; for three pages it is 2, so selecting page 2 shows the final
            // label and any other page shows Next, while intro mode keeps its get-started label.
            int pageCount = pagerAdapter.getCount() - 1;
            if (installStatus == InstallStatus.APP_NEW_INSTALL || installStatus == InstallStatus.APP_NEW_UPDATE) {
                if (i == pageCount) {
                    nextButton.setText(LocaleManager.translate("Features.GotIt").toUpperCase());
                    return;
                }
                nextButton.setText(LocaleManager.translate("Common.Next").toUpperCase());
            }
        }
    }

    public final class FeaturePagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Used only to look up the string resources that name the argument keys.
         */
        public final Context context;

        public FeaturePagerAdapter(FragmentManager fragmentManager, Context context) {
            super(fragmentManager);
            this.context = context;
        }

        @Override
        public final int getCount() {
            // Read from the activity's list on every call, not cached.
            return featurePages.size();
        }

        @Override
        public final Fragment getItem(int position) {
            // Each position gets a new fragment with all four page fields as arguments, under keys
            // taken from string resources; a feature page has icon id -1 and an image URL, and an
            // intro page has the reverse.
            FeatureFragment cLabelFeatureFragment = new FeatureFragment();
            Bundle bundle = new Bundle();
            FeaturePage featurePage = featurePages.get(position);
            bundle.putInt(this.context.getResources().getString(2131886245), featurePage.iconResId);
            bundle.putString(this.context.getResources().getString(2131886246), featurePage.imageUrl);
            bundle.putString(this.context.getResources().getString(2131886247), featurePage.title);
            bundle.putString(this.context.getResources().getString(2131886248), featurePage.subtitle);
            cLabelFeatureFragment.setArguments(bundle);
            return cLabelFeatureFragment;
        }
    }
}
