/*
 * Hosts a web page on a NetworkActivity screen, taking the page address from the "url" argument
 * and keeping requestCode across recreation under "fragmentIndex". onCreate registers the fragment
 * as a view-ready listener while its own MultiTypeHandler is the current binder. onCreateView
 * keeps the root view, and onViewCreated asks the tracker to notify listeners. onViewReady looks
 * up the WebView through findViewById2, styles the toolbar and status bar, configures the WebView
 * and loads the page.
 */
package app.referral;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.binding.ViewFinder;
import app.binding.ViewReadyListener;
import app.di.MultiTypeHandler;
import kotlin.jvm.internal.Intrinsics;
import com.telrolin.R;
import com.telrolin.activity.BaseActivity;
import com.telrolin.referandearn.NetworkActivity;
import androidx.core.content.ContextCompat;
import threading.MainThreadExecutor;

public final class ReferAndEarnWebFragment extends WebViewFragment implements ViewFinder, ViewReadyListener {
    /**
     * Per-instance tracker built with 13; it is the current binder only during onCreate and is
     * notified from onViewCreated.
     */
    public final MultiTypeHandler fragmentTracker = new MultiTypeHandler(13);
    public View rootView;

    @Override // app.binding.ViewFinder
    public final <T extends View> T findViewById2(int viewId) {
        // Null before onCreateView and after onDestroyView, so lookups made then return null.
        View view = this.rootView;
        if (view != null) {
            return (T) view.findViewById(viewId);
        }
        return null;
    }

    // Runs the base implementation on the main thread.
    @Override
    public final void updateUi(int requestCode, boolean hide) {
        MainThreadExecutor.execute(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                // The requestCode and hide values captured by the Runnable are passed on
                // unchanged.
                ReferAndEarnWebFragment.super.updateUi(requestCode, hide);
            }
        });
    }

    @Override // androidx.fragment.app.Fragment
    public final void onCreate(Bundle bundle) {
        // Make this fragment's tracker current while the base class initialises.
        MultiTypeHandler previousBinder = MultiTypeHandler.currentBinder;
        MultiTypeHandler.currentBinder = this.fragmentTracker;
        MultiTypeHandler.registerListener(this);
        Bundle arguments = getArguments();
        // Arguments without "url" leave url unset, and onViewReady then throws an
        // uninitialized-property exception before loading anything.
        if (arguments != null && arguments.containsKey("url")) {
            this.url = arguments.getString("url");
        }
        if (bundle != null) {
            // Only a recreated fragment has a bundle; it restores the value onSaveInstanceState
            // wrote under the same key.
            this.requestCode = bundle.getInt("fragmentIndex");
        }
        super.onCreate(bundle);
        // Puts back the outer binder once the base class has initialised, so the change stays
        // scoped to this call.
        MultiTypeHandler.currentBinder = previousBinder;
    }

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (this.rootView == null) {
            // Fallback inflation when the base returns no view, so rootView is non-null from here
            // on.
            this.rootView = inflater.inflate(R.layout.rewards_web_activity_content, container, false);
        }
        return this.rootView;
    }

    @Override // androidx.fragment.app.Fragment
    public final void onDestroyView() {
        super.onDestroyView();
        // Drops view references so the destroyed hierarchy is not retained; findViewById2 returns
        // null afterwards.
        this.rootView = null;
        this.webView = null;
    }

    @Override // androidx.fragment.app.Fragment
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putInt("fragmentIndex", this.requestCode);
    }

    @Override // androidx.fragment.app.Fragment
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.fragmentTracker.notifyListeners(this);
    }

    @Override // app.binding.ViewReadyListener
    public final void onViewReady(ViewFinder viewFinder) {
        this.webView = (WebView) viewFinder.findViewById2(R.id.web);
        // Requires the host to be a NetworkActivity: another activity type fails the cast, and a
        // detached fragment fails checkNotNull.
        NetworkActivity networkActivity = (NetworkActivity) getActivity();
        Intrinsics.checkNotNull(networkActivity);
        networkActivity.getToolbar().setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.rewards__gray));
        BaseActivity baseactivity2 = (NetworkActivity) getActivity();
        Intrinsics.checkNotNull(baseactivity2);
        int i = R.color.rewards__gray;
        baseactivity2.applyStatusBarColor(i);
        getWebView().setBackgroundColor(Color.WHITE);
        getWebView().setScrollbarFadingEnabled(false);
        getWebView().setHorizontalScrollBarEnabled(false);
        getWebView().getSettings().setJavaScriptEnabled(true);
        // Serves cached content when present, even if stale, and uses the network otherwise.
        getWebView().getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        getWebView().setLayerType(View.LAYER_TYPE_HARDWARE, null);
        WebView webView = getWebView();
        String url = this.url;
        if (url == null) {
            Intrinsics.throwUninitializedPropertyAccessException("url");
            throw null;
        }
        webView.loadUrl(url);
        getWebView().setWebChromeClient(new ProgressWebChromeClient());
    }
}
