/*
 * Shows a user's details on top of BaseListFragment, adding view lookup and thread hand-off.
 * onCreate makes stateHelper the current MultiTypeHandler binder only while super.onCreate runs
 * and registers this fragment as a listener. onViewCreated passes this fragment, which is a
 * ViewFinder over contentView, to stateHelper. onViewReady looks up the views, wires their click
 * handlers and starts loadUserDetails, which runs the base load on a background task. Progress,
 * errors and showUserDetails are posted back to the main thread.
 */
package app.profile;

import app.di.MultiTypeHandler;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.binding.ViewFinder;
import app.binding.ViewReadyListener;
import threading.MainThreadExecutor;
import threading.TaskRunner;

import com.telrolin.R;
import com.telrolin.manager.AppUtils;
import com.telrolin.manager.PermissionHelper;
import com.telrolin.manager.SessionManager;
import com.obvivia.views.imageviews.OSSUserIcon;
import com.obvivia.views.textviews.OSSCustomFontTextView;

public final class UserDetailFragment extends BaseListFragment implements ViewFinder, ViewReadyListener
{
    public final MultiTypeHandler stateHelper = new MultiTypeHandler(13);
    public View contentView;

    /**
     * Returns null before onCreateView and after onDestroyView. The cast to the caller's type is
     * unchecked, so a wrong type fails at the caller.
     */
    @Override // ViewFinder
    public <T extends View> T findViewById2(int i) { return (T) ((contentView == null) ? null : contentView.findViewById(i)); }

    // Public Methods
    @Override
    public void updateProgress(final int resId, final boolean fromRunOnUiThread)
    {
        // The flag is ignored and true is passed. The base update is posted to the main thread so
        // that background work can call this.
        MainThreadExecutor.execute(() -> UserDetailFragment.super.updateProgress(resId, true));
    }

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        // The previous binder is saved here and restored after super.onCreate, so stateHelper is
        // current only during that call.
        final MultiTypeHandler old = MultiTypeHandler.currentBinder;
        MultiTypeHandler.currentBinder = stateHelper;
        MultiTypeHandler.registerListener(this);
        // fragmentIndex is restored before super.onCreate, under the key that onSaveInstanceState
        // writes.
        if (savedInstanceState != null)
            fragmentIndex = savedInstanceState.getInt("fragmentIndex");
        super.onCreate(savedInstanceState);
        MultiTypeHandler.currentBinder = old;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        // A view returned by the base class is used first; the details layout is inflated only
        // when it returns null.
        if ((contentView = super.onCreateView(inflater, container, savedInstanceState)) == null) contentView= inflater.inflate(R.layout.fragment_user_details, container, false);
        return contentView;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Clearing each view reference stops the fragment from holding on to the destroyed
        // hierarchy.
        contentView = null;
        avatarView = null;
        nameText = null;
        addressText = null;
        phoneText = null;
        emailText = null;
        editText = null;
        userIcon = null;
        cameraIcon = null;
        coordinator = null;
        infoLayout = null;
        iconView = null;
        editLayout = null;
        phoneLayout = null;
        emailLayout = null;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putInt("fragmentIndex", fragmentIndex);
    }

    @Override public void onViewCreated(final View view, final Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        stateHelper.notifyListeners(this);
    }

    @Override
    public void onViewReady(final ViewFinder finder)
    {
        // Any id missing from the layout gives null, and the click wiring below checks each view
        // it uses.
        avatarView = (ImageView) finder.findViewById2(R.id.avatarImage);
        final LinearLayout content = (LinearLayout) finder.findViewById2(R.id.userDetailsContent);

        nameText = (OSSCustomFontTextView) finder.findViewById2(R.id.userName);
        addressText = (OSSCustomFontTextView) finder.findViewById2(R.id.address);
        phoneText = (OSSCustomFontTextView) finder.findViewById2(R.id.phoneLabel);
        emailText = (OSSCustomFontTextView) finder.findViewById2(R.id.emailLabel);
        editText = (OSSCustomFontTextView) finder.findViewById2(R.id.editText);
        userIcon = (OSSUserIcon) finder.findViewById2(R.id.avatarIcon);
        cameraIcon = (ImageView) finder.findViewById2(R.id.cameraIcon);
        coordinator = (CoordinatorLayout) finder.findViewById2(R.id.coordinatorLayout);
        infoLayout = (RelativeLayout) finder.findViewById2(R.id.infoLayout);
        iconView = (ImageView) finder.findViewById2(R.id.back_icon);
        editLayout = (RelativeLayout) finder.findViewById2(R.id.editLayout);
        phoneLayout = (RelativeLayout) finder.findViewById2(R.id.phoneLayout);
        emailLayout = (RelativeLayout) finder.findViewById2(R.id.emailLayout);
        RelativeLayout backLayout = (RelativeLayout) finder.findViewById2(R.id.backLayout);
        OSSCustomFontTextView titleLabel = (OSSCustomFontTextView) finder.findViewById2(R.id.title);

        // Both handlers read user when tapped, not when wired, so they see the loaded details.
        if (emailLayout != null) emailLayout.setOnClickListener((v)-> AppUtils.sendEmail(getContext(), user.email));
        if (phoneLayout != null) phoneLayout.setOnClickListener((v) -> {
            try
            {
                // ACTION_DIAL opens the dialer with the number filled in and needs no call
                // permission. A failure, such as no app to handle the intent, is logged instead of
                // thrown.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + user.phone));
                startActivity(intent);
            }
            catch (Exception e) { AppUtils.logError("Error in Calling Phone: " + e); }
        });
        if (iconView != null) iconView.setOnClickListener((v) -> getActivity().onBackPressed());
        if (infoLayout != null) infoLayout.setOnClickListener((v) -> checkProfileAndNavigate());

        // Details load only while the fragment is attached and once the session has a company.
        if (isAdded() && getActivity() != null && SessionManager.getInstance().company != null)
            loadUserDetails();
    }

    @Override
    public void showError(CoordinatorLayout layout, String message)
    {
        // Posted to the main thread so that the background load can report errors.
        MainThreadExecutor.execute(() -> super.showError(layout, message));
    }

    @Override
    public void loadUserDetails()
    {
        // The base load runs off the main thread. Any throwable is passed to the default
        // uncaught-exception handler as if it had escaped this thread.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "")
        {
            @Override public void run()
            {
                try { UserDetailFragment.super.loadUserDetails(); }
                catch (Throwable thr) { Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), thr); }
            }
        });
    }

    @Override
    public void showUserDetails()
    {
        // Posted to the main thread because the load finishes in the background.
        MainThreadExecutor.execute(UserDetailFragment.super::showUserDetails);
    }

    // Checks camera and storage permissions, requesting the first missing one, before navigating
    public void checkProfileAndNavigate()
    {
        MainThreadExecutor.execute(() -> {
            // The check happens when the posted task runs, and the fragment may have been detached
            // by then.
            if (!isAdded())
                return;
            PermissionHelper permissionHelper = new PermissionHelper(UserDetailFragment.this);
            // Camera permission is requested first. Storage is requested only once camera is
            // granted, and navigation happens only when both are granted.
            if (!permissionHelper.hasCameraPermission())
                permissionHelper.requestCameraPermission();
            else if (!permissionHelper.hasStoragePermission())
                permissionHelper.requestStoragePermission();

            else
                navigateToProfile();
        });
    }
}
