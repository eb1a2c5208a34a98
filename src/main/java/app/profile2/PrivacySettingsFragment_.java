/*
 * Fills in and drives a privacy settings screen on top of PrivacySettingsFragment, moving the base
 * class's UI calls to the main thread and its loading onto TaskRunner. onCreate makes viewBinder
 * current and registers the fragment, onCreateView keeps the inflated root in rootView, and
 * onViewCreated has viewBinder notify listeners with this fragment as the ViewFinder. onViewReady
 * looks every view up through findViewById2, which searches rootView, so lookups only succeed
 * between onCreateView and onDestroyView. Tapping one of three rows stores a privacy value, calls
 * applyPrivacyVisibility and queues a PrivacyUpdateTask, which calls sendPrivacyUpdate to send
 * that value for the signed-in user.
 */
package app.profile2;

import app.binding.ViewFinder;
import app.binding.ViewReadyListener;
import app.di.MultiTargetCallback;
import app.di.MultiTypeHandler;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.telrolin.R;
import com.telrolin.activity.OSSWebViewer_;
import com.telrolin.activity.profile.PrivacySettingsBaseActivity;
import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.SessionManager;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import threading.MainThreadExecutor;
import threading.TaskRunner;

public final class PrivacySettingsFragment_ extends PrivacySettingsFragment implements ViewFinder, ViewReadyListener {
    /**
     * Made MultiTypeHandler.currentBinder only while the base onCreate runs, and told in
     * onViewCreated to notify listeners with this fragment.
     */
    public final MultiTypeHandler viewBinder = new MultiTypeHandler(13);
    /**
     * Root of the inflated layout, set by onCreateView and cleared by onDestroyView; it is the
     * only view findViewById2 searches.
     */
    public View rootView;

    /**
     * Runs on a TaskRunner thread through PrivacyUpdateTask. The body holds one property, so a
     * value of "private" is sent as {"privacy":"private"} for the session user's id; that user
     * must be non-null or the id lookup throws. The call is kept in activeCall, so a second tap
     * replaces the reference to the first, and its outcome goes to a MultiTargetCallback built
     * with this fragment and 5.
     */
    public static void sendPrivacyUpdate(PrivacySettingsFragment_ fragment, String str) {
        // showProgress is overridden below to post to the main thread, which is why it can be
        // called from this background thread.
        fragment.showProgress(0, true);
        JsonObject payload = new JsonObject();
        payload.addProperty("privacy", str);
        fragment.activeCall = fragment.apiClient.service().patchUser(SessionManager.getInstance().user.id, payload);
        fragment.activeCall.enqueue(new MultiTargetCallback(fragment, 5));
    }

    @Override // app.binding.ViewReadyListener
    public final void onViewReady(ViewFinder viewFinder) {
        // Each lookup returns null if rootView is unset, which is why the rows are null-checked
        // before listeners are attached.
        this.privacyTitleText = (OSSCustomFontTextView) viewFinder.findViewById2(R.id.privacyTitleText);
        this.privacySubtitleText = (OSSCustomFontTextView) viewFinder.findViewById2(R.id.privacySubtitleText);
        this.privacyOptionOneText = (OSSCustomFontTextView) viewFinder.findViewById2(R.id.privacyOptionOneText);
        this.privacyOptionTwoText = (OSSCustomFontTextView) viewFinder.findViewById2(R.id.privacyOptionTwoText);
        this.privacyOptionThreeText = (OSSCustomFontTextView) viewFinder.findViewById2(R.id.privacyOptionThreeText);
        this.privacyOptionFourText = (OSSCustomFontTextView) viewFinder.findViewById2(R.id.privacyOptionFourText);
        this.privacyOptionFiveText = (OSSCustomFontTextView) viewFinder.findViewById2(R.id.privacyOptionFiveText);
        this.coordinatorLayout = (CoordinatorLayout) viewFinder.findViewById2(R.id.coordinatorLayout);
        this.privateIcon = (ImageView) viewFinder.findViewById2(R.id.privateIcon);
        this.publicIcon = (ImageView) viewFinder.findViewById2(R.id.publicIcon);
        this.networkIcon = (ImageView) viewFinder.findViewById2(R.id.networkIcon);
        this.publicRow = (RelativeLayout) viewFinder.findViewById2(R.id.publicRow);
        this.privateRow = (RelativeLayout) viewFinder.findViewById2(R.id.privateRow);
        this.networkRow = (RelativeLayout) viewFinder.findViewById2(R.id.networkRow);
        this.headerRow = (RelativeLayout) viewFinder.findViewById2(R.id.headerRow);
        this.footerRow = (RelativeLayout) viewFinder.findViewById2(R.id.footerRow);
        this.privacyText = (OSSCustomFontTextView) viewFinder.findViewById2(R.id.privacyText);
        this.profileNameText = (OSSCustomFontTextView) viewFinder.findViewById2(R.id.profileNameText);
        // privateRow opens the shared web viewer on the translated privacy-policy URL and title.
        RelativeLayout relativeLayout = this.privateRow;
        if (relativeLayout != null) {
            relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public final void onClick(View view) {
                    FragmentActivity activity = PrivacySettingsFragment_.this.getActivity();
                    int defaultRequestCode = OSSWebViewer_.defaultRequestCode;
                    Intent intent = new Intent(activity, OSSWebViewer_.class);
                    intent.putExtra("url", LocaleManager.translate("Url.Privacy"));
                    intent.putExtra("titleText", LocaleManager.translate("Common.PrivacyPolicy"));
                    if (activity instanceof Activity) {
                        // A negative request code tells Android that no result is wanted, so no
                        // onActivityResult is delivered for this launch.
                        activity.startActivityForResult(intent, -1, null);
                    } else {
                        activity.startActivity(intent);
                    }
                }
            });
        }
        // networkRow does the same with the translated terms URL and title.
        RelativeLayout relativeLayout2 = this.networkRow;
        if (relativeLayout2 != null) {
            relativeLayout2.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public final void onClick(View view) {
                    FragmentActivity activity = PrivacySettingsFragment_.this.getActivity();
                    int defaultRequestCode = OSSWebViewer_.defaultRequestCode;
                    Intent intent = new Intent(activity, OSSWebViewer_.class);
                    intent.putExtra("url", LocaleManager.translate("Url.Terms"));
                    intent.putExtra("titleText", LocaleManager.translate("Common.Terms"));
                    if (activity instanceof Activity) {
                        activity.startActivityForResult(intent, -1, null);
                    } else {
                        activity.startActivity(intent);
                    }
                }
            });
        }
        // The next three rows each pick one value: publicRow "public", headerRow "network_only",
        // footerRow "private". The field is stored before applyPrivacyVisibility runs, and the
        // task is given the value just stored.
        RelativeLayout relativeLayout3 = this.publicRow;
        if (relativeLayout3 != null) {
            relativeLayout3.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public final void onClick(View view) {
                    PrivacySettingsFragment_ fragment = PrivacySettingsFragment_.this;
                    fragment.privacyValue = "public";
                    fragment.applyPrivacyVisibility();
                    TaskRunner.execute(new PrivacyUpdateTask(fragment, fragment.privacyValue));
                }
            });
        }
        RelativeLayout relativeLayout4 = this.headerRow;
        if (relativeLayout4 != null) {
            relativeLayout4.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public final void onClick(View view) {
                    PrivacySettingsFragment_ fragment = PrivacySettingsFragment_.this;
                    fragment.privacyValue = "network_only";
                    fragment.applyPrivacyVisibility();
                    TaskRunner.execute(new PrivacyUpdateTask(fragment, fragment.privacyValue));
                }
            });
        }
        RelativeLayout relativeLayout5 = this.footerRow;
        if (relativeLayout5 != null) {
            relativeLayout5.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public final void onClick(View view) {
                    PrivacySettingsFragment_ fragment = PrivacySettingsFragment_.this;
                    fragment.privacyValue = "private";
                    fragment.applyPrivacyVisibility();
                    TaskRunner.execute(new PrivacyUpdateTask(fragment, fragment.privacyValue));
                }
            });
        }
        // Labels, title and loading need a signed-in user; without one the views keep whatever
        // text they had and nothing is loaded.
        setHasOptionsMenu(true);
        if (SessionManager.getInstance().user != null) {
            // The cast requires the host to be a PrivacySettingsBaseActivity and throws
            // ClassCastException otherwise.
            PrivacySettingsBaseActivity privacySettingsBaseActivity = (PrivacySettingsBaseActivity) getActivity();
            String translate = LocaleManager.translate("Profile.Privacy");
            privacySettingsBaseActivity.titleView.setText(translate);
            // Section headers are upper-cased after translation; option labels are used as
            // translated.
            this.privacyOptionFiveText.setText(LocaleManager.translate("Profile.Privacy.PrivacySettings").toUpperCase());
            this.privacyTitleText.setText(LocaleManager.translate("Profile.Privacy.Public"));
            this.privacyOptionTwoText.setText(LocaleManager.translate("Profile.Privacy.NetworkOnly"));
            this.privacyOptionThreeText.setText(LocaleManager.translate("Profile.Privacy.Private"));
            this.privacyOptionOneText.setText(LocaleManager.translate("Common.PrivacyPolicy"));
            this.privacySubtitleText.setText(LocaleManager.translate("Common.Terms"));
            this.privacyOptionFourText.setText(LocaleManager.translate("Profile.Privacy.Terms").toUpperCase());
            // bindProfile is posted to the main thread and loadProfile queued on TaskRunner, so
            // neither is certain to have run when onViewReady returns.
            bindProfile();
            loadProfile();
        }
    }

    @Override // app.binding.ViewFinder
    public final <T extends View> T findViewById2(int i) {
        // Returns null before onCreateView and after onDestroyView; the cast to T is unchecked, so
        // a wrong type only fails where the result is assigned.
        View view = this.rootView;
        if (view == null) {
            return null;
        }
        return (T) view.findViewById(i);
    }

    /**
     * Posts to the main thread so background tasks can call it. The boolean argument is
     * forwarded to super.
     */
    @Override
    public final void showProgress(final int i, final boolean z) {
        MainThreadExecutor.post(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                PrivacySettingsFragment_.super.showProgress(i, z);
            }
        });
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // Make this fragment's binder current while the base class is created, then restore the previous one.
        MultiTypeHandler multiTypeHandler = MultiTypeHandler.currentBinder;
        MultiTypeHandler.currentBinder = this.viewBinder;
        // Registers this fragment as a listener while its own binder is current.
        MultiTypeHandler.registerListener(this);
        // requestCode is restored from the key written in onSaveInstanceState before the base
        // class is created, so super.onCreate already sees it; on a fresh start the field keeps
        // its existing value.
        if (bundle != null) {
            this.requestCode = bundle.getInt("fragmentIndex");
        }
        super.onCreate(bundle);
        MultiTypeHandler.currentBinder = multiTypeHandler;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        View onCreateView = super.onCreateView(inflater, viewGroup, bundle);
        this.rootView = onCreateView;
        // When the base class supplies no view, the privacy layout is inflated without attaching
        // it, because the fragment manager adds the returned view to the container itself.
        if (onCreateView == null) {
            onCreateView = inflater.inflate(R.layout.fragment_privacy_settings, viewGroup, false);
        }
        this.rootView = onCreateView;
        return onCreateView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The fragment can outlive its view hierarchy, so every view reference is dropped;
        // findViewById2 then returns null until the next onCreateView.
        this.rootView = null;
        this.privacyTitleText = null;
        this.privacySubtitleText = null;
        this.privacyOptionOneText = null;
        this.privacyOptionTwoText = null;
        this.privacyOptionThreeText = null;
        this.privacyOptionFourText = null;
        this.privacyOptionFiveText = null;
        this.coordinatorLayout = null;
        this.privateIcon = null;
        this.publicIcon = null;
        this.networkIcon = null;
        this.publicRow = null;
        this.privateRow = null;
        this.networkRow = null;
        this.headerRow = null;
        this.footerRow = null;
        this.privacyText = null;
        this.profileNameText = null;
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putInt("fragmentIndex", this.requestCode);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Listeners are notified only after super.onViewCreated, when rootView is already set, so
        // lookups through this fragment find the views.
        this.viewBinder.notifyListeners(this);
    }

    @Override
    public final void showError(final CoordinatorLayout coordinatorLayout, final String str) {
        // Like showProgress, the base call is posted to the main thread so background code can
        // report errors through it.
        MainThreadExecutor.post(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                PrivacySettingsFragment_.super.showError(coordinatorLayout, str);
            }
        });
    }

    @Override
    public final void loadProfile() {
        // The base loadProfile runs on a TaskRunner thread, so it cannot touch views directly;
        // bindProfile posts its own work to the main thread.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                    PrivacySettingsFragment_.super.loadProfile();
                } catch (Throwable th) {
                    // Any Throwable is handed to the default uncaught-exception handler instead of
                    // being left to the task runner.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                }
            }
        });
    }

    @Override
    public final void bindProfile() {
        // Posting lets callers on any thread use this; the base binding itself runs on the main
        // thread.
        MainThreadExecutor.post(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                PrivacySettingsFragment_.super.bindProfile();
            }
        });
    }
}
