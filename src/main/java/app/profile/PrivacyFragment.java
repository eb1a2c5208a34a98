/*
 * Binds the privacy screen's views and moves its work between threads, on top of
 * PrivacyFragmentBase. During onCreate this fragment's own MultiTypeHandler is swapped in as the
 * shared current binder. onViewCreated later hands the fragment, as a ViewFinder, to that
 * handler's listeners. onViewReady fills the view fields and attaches click listeners. When the
 * session has a company, it also labels the screen, shows the cached privacy and starts a reload.
 * The base's loadProfile runs on a TaskRunner task, and the view-touching calls
 * (refreshProfileInfo, updateProgress, showError) are posted to the main thread, so the load and
 * save paths can call them from other threads.
 */
package app.profile;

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

import app.binding.ViewFinder;
import app.binding.ViewReadyListener;
import com.google.gson.JsonObject;
import com.telrolin.R;
import com.telrolin.activity.OSSWebViewer_;
import com.telrolin.activity.profile.PrivacySettingsBaseActivity;
import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.SessionManager;
import com.obvivia.views.textviews.OSSCustomFontTextView;
import threading.MainThreadExecutor;
import threading.TaskRunner;

public final class PrivacyFragment extends PrivacyFragmentBase implements ViewFinder, ViewReadyListener {
    /**
     * Per-instance handler: it is the shared current binder only for the span of onCreate, and it
     * is notified again from onViewCreated.
     */
    public final MultiTypeHandler multiTypeHandler = new MultiTypeHandler(13);
    /**
     * Root view from onCreateView; it is null before that call and after onDestroyView, and
     * findViewById answers null in both states.
     */
    public View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Views found later are reported to this fragment's own handler while it is being created
        MultiTypeHandler restoreHelperOld = MultiTypeHandler.currentBinder;
        MultiTypeHandler.currentBinder = this.multiTypeHandler;
        // Registration happens only after the swap, while this fragment's handler is the current
        // binder.
        MultiTypeHandler.registerListener(this);
        if (savedInstanceState != null) {
            // Restored before super.onCreate so the base already sees the saved request code; it
            // pairs with the key written in onSaveInstanceState.
            requestCode = savedInstanceState.getInt("fragmentIndex");
        }
        super.onCreate(savedInstanceState);
        MultiTypeHandler.currentBinder = restoreHelperOld;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass wins; only when it returns null is fragment_privacy inflated,
        // with attachToRoot false because the fragment manager adds the view to the container
        // itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_privacy, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Every view reference is dropped because the fragment can outlive its view, for example
        // on the back stack; the next onCreateView and onViewReady bind them again.
        contentView_ = null;
        layout = null;
        publicLabel = null;
        termsLabel = null;
        privacyPolicyLabel = null;
        networkOnlyLabel = null;
        privateLabel = null;
        termsTitleLabel = null;
        privacySettingsLabel = null;
        privateIcon = null;
        publicIcon = null;
        networkOnlyIcon = null;
        publicLayout = null;
        privacyPolicyLayout = null;
        termsLayout = null;
        networkOnlyLayout = null;
        privateLayout = null;
        privacyDescriptionText = null;
        subtitleText = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key that onCreate reads, so the request code survives recreation.
        outState.putInt("fragmentIndex", requestCode);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super, so contentView_ is already set when this fragment, acting as
        // ViewFinder, goes to the listeners registered in onCreate.
        multiTypeHandler.notifyListeners(this);
    }

    @Override
    public <T extends View> T findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        // The cast is unchecked, so a wrong view type shows up as a ClassCastException at the
        // caller's own cast, while an id missing from the layout just yields null.
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public void onViewReady(ViewFinder finder) {
        layout = ((CoordinatorLayout) finder.findViewById(R.id.layout));
        publicLabel = ((OSSCustomFontTextView) finder.findViewById(R.id.publicLabel));
        termsLabel = ((OSSCustomFontTextView) finder.findViewById(R.id.termsLabel));
        privacyPolicyLabel = ((OSSCustomFontTextView) finder.findViewById(R.id.privacyPolicyLabel));
        networkOnlyLabel = ((OSSCustomFontTextView) finder.findViewById(R.id.networkOnlyLabel));
        privateLabel = ((OSSCustomFontTextView) finder.findViewById(R.id.privateLabel));
        termsTitleLabel = ((OSSCustomFontTextView) finder.findViewById(R.id.termsTitleLabel));
        privacySettingsLabel = ((OSSCustomFontTextView) finder.findViewById(R.id.privacySettingsLabel));
        privateIcon = ((ImageView) finder.findViewById(R.id.privateIcon));
        publicIcon = ((ImageView) finder.findViewById(R.id.publicIcon));
        networkOnlyIcon = ((ImageView) finder.findViewById(R.id.networkOnlyIcon));
        publicLayout = ((RelativeLayout) finder.findViewById(R.id.publicLayout));
        privacyPolicyLayout = ((RelativeLayout) finder.findViewById(R.id.privacyPolicyLayout));
        termsLayout = ((RelativeLayout) finder.findViewById(R.id.termsLayout));
        networkOnlyLayout = ((RelativeLayout) finder.findViewById(R.id.networkOnlyLayout));
        privateLayout = ((RelativeLayout) finder.findViewById(R.id.privateLayout));
        privacyDescriptionText = ((OSSCustomFontTextView) finder.findViewById(R.id.privacyDescriptionText));
        subtitleText = ((OSSCustomFontTextView) finder.findViewById(R.id.subtitleText));
        // Listeners are attached before the company check, so the rows respond even when nothing
        // is labelled or loaded.
        events();
        // Turns on the options menu so the base's onOptionsItemSelected receives the Home button.
        setHasOptionsMenu(true);
        // Without a session company nothing is translated or loaded, which also keeps
        // refreshProfileInfo from reading a missing company.
        if (SessionManager.getInstance().company != null) {
            // The host must be a PrivacySettingsBaseActivity; any other host fails here with a
            // ClassCastException.
            PrivacySettingsBaseActivity activity = (PrivacySettingsBaseActivity) getActivity();
            String title = LocaleManager.translate("Profile.Privacy");
            activity.titleView.setText(title);
            privacySettingsLabel.setText(LocaleManager.translate("Profile.Privacy.PrivacySettings").toUpperCase());
            publicLabel.setText(LocaleManager.translate("Profile.Privacy.Public"));
            networkOnlyLabel.setText(LocaleManager.translate("Profile.Privacy.NetworkOnly"));
            privateLabel.setText(LocaleManager.translate("Profile.Privacy.Private"));
            privacyPolicyLabel.setText(LocaleManager.translate("Common.PrivacyPolicy"));
            termsLabel.setText(LocaleManager.translate("Common.Terms"));
            termsTitleLabel.setText(LocaleManager.translate("Profile.Privacy.Terms").toUpperCase());
            // The cached session value is shown first; loadProfile then fetches the company again
            // in the background, and its success path refreshes the screen.
            refreshProfileInfo();
            loadProfile();
        }
    }

    @Override
    public final void showError(final CoordinatorLayout layout, final String text) {
        // Posted to the main thread whatever thread calls it, so the base implementation only runs
        // where views may be touched.
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                PrivacyFragment.super.showError(layout, text);
            }
        });
    }

    /**
     * Runs from PrivacyUpdateTask, off the main thread, and needs a session company. The body
     * holds one property; for example, tapping the network-only row sends
     * {"privacy":"network_only"}.
     */
    static public void savePrivacy(PrivacyFragment privacyFragment, String privacy) {
        privacyFragment.updateProgress(0, true);
        JsonObject params = new JsonObject();
        params.addProperty("privacy", privacy);
        // The pending call is kept in activeCall before it is enqueued; a second save replaces the
        // reference.
        privacyFragment.activeCall = privacyFragment.apiClient.getApi().updateCompany(SessionManager.getInstance().company.id, params);
        // Enqueued asynchronously, so this method returns at once; the response is handled by the
        // MultiTargetCallback and not here.
        privacyFragment.activeCall.enqueue(new MultiTargetCallback(privacyFragment, 4));
    }

    @Override
    public final void loadProfile() {
        // The base load runs on a TaskRunner task; anything it throws is passed to the default
        // uncaught exception handler, as an uncaught error on a plain thread would be.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void run() {
                try {
                    PrivacyFragment.super.loadProfile();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public final void refreshProfileInfo() {
        // Posted because the base reads the session and writes views, and this method is called
        // both from the load callback and from onViewReady.
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                PrivacyFragment.super.refreshProfileInfo();
            }
        });
    }

    @Override
    public final void updateProgress(final int progress, final boolean animated) {
        // Posted so savePrivacy and loadProfile can report progress from background threads.
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                PrivacyFragment.super.updateProgress(progress, true);
            }
        });
    }

    /**
     * Wires the five clickable rows, skipping any row that is absent from the layout. The three
     * privacy rows update the screen before the server replies.
     */
    private void events() {
        if (publicLayout != null) {
            publicLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The field is set first so updatePrivacyIcons shows the choice at once; the
                    // task receives the value read now, so a later tap does not change what this
                    // task saves.
                    privacy = "public";
                    updatePrivacyIcons();
                    TaskRunner.execute(new PrivacyUpdateTask(PrivacyFragment.this, privacy));
                }
            });
        }
        if (networkOnlyLayout != null) {
            networkOnlyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    privacy = "network_only";
                    updatePrivacyIcons();
                    TaskRunner.execute(new PrivacyUpdateTask(PrivacyFragment.this, privacy));
                }
            });
        }
        if (privateLayout != null) {
            privateLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    privacy = "private";
                    updatePrivacyIcons();
                    TaskRunner.execute(new PrivacyUpdateTask(PrivacyFragment.this, privacy));
                }
            });
        }
        if (privacyPolicyLayout != null) {
            privacyPolicyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FragmentActivity activity = PrivacyFragment.this.getActivity();
                    int _requestCode = OSSWebViewer_.defaultRequestCode;
                    Intent intent = new Intent(activity, OSSWebViewer_.class);
                    // Both the link and the title come from translation keys, so each locale can
                    // open its own page.
                    intent.putExtra("url", LocaleManager.translate("Url.Privacy"));
                    intent.putExtra("titleText", LocaleManager.translate("Common.PrivacyPolicy"));
                    // A negative request code makes startActivityForResult behave like
                    // startActivity, so no result comes back to this screen.
                    if (activity instanceof Activity) {
                        ((Activity) activity).startActivityForResult(intent, -1, null);
                    } else {
                        activity.startActivity(intent);
                    }
                }
            });
        }
        if (termsLayout != null) {
            termsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FragmentActivity activity = PrivacyFragment.this.getActivity();
                    int _requestCode = OSSWebViewer_.defaultRequestCode;
                    Intent intent = new Intent(activity, OSSWebViewer_.class);
                    // Same flow as the privacy policy row, with the terms link and title.
                    intent.putExtra("url", LocaleManager.translate("Url.Terms"));
                    intent.putExtra("titleText", LocaleManager.translate("Common.Terms"));
                    if (activity instanceof Activity) {
                        ((Activity) activity).startActivityForResult(intent, -1, null);
                    } else {
                        activity.startActivity(intent);
                    }
                }
            });
        }
    }
}
