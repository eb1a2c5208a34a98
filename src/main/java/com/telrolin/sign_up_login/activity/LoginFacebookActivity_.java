/*
 * onCreate fills phoneNumber from the extras and runs the base setup while viewInjector is the
 * current binder. Each setContentView overload then calls viewInjector.notifyListeners, and
 * onViewReady, the ViewReadyListener hook, binds the four views and calls init.
 * onUserAuthenticated and postAction do not run the base steps at once; they post them to the main
 * thread, and the static invoke methods reach the base versions from outside the instance.
 */
package com.telrolin.sign_up_login.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.binding.ViewFinder;
import app.binding.ViewReadyListener;
import app.di.MultiTypeHandler;

import com.facebook.login.widget.LoginButton;
import com.obvivia.views.textviews.OSSCustomFontTextView;
import com.telrolin.R;
import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;

/**
 * Facebook sign-in screen for a number: binds the views of FacebookLoginActivity, reads the
 * phoneNumber extra, and runs the user hand-over and postAction on the main thread, like the
 * other generated login screens.
 */
public final class LoginFacebookActivity_ extends FacebookLoginActivity implements ViewFinder, ViewReadyListener {
    public final MultiTypeHandler viewInjector = new MultiTypeHandler(13);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        MultiTypeHandler lastTypeHandler = MultiTypeHandler.currentBinder;
        // viewInjector is the current binder only while the listener is registered and the base
        // onCreate runs; the binder saved just before is put back right afterwards.
        MultiTypeHandler.currentBinder = this.viewInjector;
        MultiTypeHandler.registerListener(this);
        Bundle extras = getIntent().getExtras();
        // The extra is read before super.onCreate runs; without it the field keeps its earlier
        // value.
        if (extras != null && extras.containsKey("phoneNumber")) {
            this.phoneNumber = extras.getString("phoneNumber");
        }
        super.onCreate(savedInstanceState);
        MultiTypeHandler.currentBinder = lastTypeHandler;
        // The layout is set after the earlier binder is restored; the override below then notifies
        // viewInjector's listeners.
        setContentView(R.layout.activity_login_facebook);
    }

    @Override
    public final void onViewReady(ViewFinder viewFinder) {
        this.welcomeText = (OSSCustomFontTextView) viewFinder.findViewById2(R.id.mobile_input_header);
        this.infoText = (OSSCustomFontTextView) viewFinder.findViewById2(R.id.mobile_input_title);
        this.facebookButton = (LoginButton) viewFinder.findViewById2(2131362612);
        this.coordinatorLayout = (CoordinatorLayout) viewFinder.findViewById2(R.id.coordinator);
        // init runs only after all four views are bound.
        init();
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Listeners are notified after super.setContentView, so the views they look up already
        // exist; the other two overloads do the same.
        this.viewInjector.notifyListeners(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.viewInjector.notifyListeners(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.viewInjector.notifyListeners(this);
    }

    @Override
    public final void onUserAuthenticated(OSSAuthResponse response, OSSUser user) {
        // The base login steps are not run here; a runnable carrying this screen, the user and the
        // response is posted to the main thread.
        threading.MainThreadExecutor.post(new LoginFacebookActivityAuthRunnable(this, user, response));
    }

    @Override
    public final void postAction() {
        // The method reference binds the base postAction of this instance, so the posted task
        // skips this override and cannot post itself again.
        threading.MainThreadExecutor.post(LoginFacebookActivity_.super::postAction);
    }

    /** Runs the base onUserAuthenticated; LoginFacebookActivityAuthRunnable calls it. */
    public static void invokeSuperOnUserAndResponse(LoginFacebookActivity_ activity, OSSUser user, OSSAuthResponse response) {
        activity.superOnUserAuthenticated(response, user);
    }

    /**
     * super can only be called from inside the instance, so the static helpers go through these
     * private methods; note the order flips to response, then user.
     */
    private void superOnUserAuthenticated(OSSAuthResponse response, OSSUser user) {
        super.onUserAuthenticated(response, user);
    }

    /** Runs the base postAction; ActivityActionRunnable calls it. */
    public static void invokeSuperUiTask(LoginFacebookActivity_ activity) {
        activity.superPostAction();
    }

    private void superPostAction() {
        super.postAction();
    }
}
