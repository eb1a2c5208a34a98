/*
 * Shows a connection's profile: it creates and binds views through a per-fragment helper, then
 * wires call, message, email and availability actions to them. Inherited work is rerouted by
 * thread: loadUser and loadAvailabilityCount run their superclass versions on a background task
 * runner, while bindUserToViews, showError and updateState post theirs to the main thread. View
 * references live from onViewReady until onDestroyView clears them. A connection passed in the
 * arguments fills the views at once, before the remote load finishes, and the request code
 * survives recreation under "fragmentIndex".
 */
package app.profile;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentActivity;

import app.binding.ViewFinder;
import app.binding.ViewReadyListener;
import app.di.MultiTypeHandler;
import threading.MainThreadExecutor;
import threading.TaskRunner;

import com.telrolin.R;
import com.telrolin.activity.availability.activity.employer.WorkerAvailabilityActivity_;
import com.telrolin.manager.AppUtils;
import com.telrolin.manager.SessionManager;
import com.telrolin.message.activity.SendMessageActivity_;
import com.telrolin.rest.model.OSSConnection;
import com.telrolin.rest.model.OSSUser;

public final class ConnectionProfileFragment extends EmployerProfileFragment implements ViewFinder, ViewReadyListener {
    /**
     * Helper installed as MultiTypeHandler.currentBinder during onCreate and notified in
     * onViewCreated; one per fragment instance.
     */
    public final MultiTypeHandler fragmentHelper = new MultiTypeHandler(13);
    /**
     * Set in onCreateView and cleared in onDestroyView; findView reads it, so lookups outside that
     * span return null.
     */
    public View rootView;

    @Override
    public final <T extends View> T findView(int id) {
        // Returns null rather than throwing when no view hierarchy is present.
        return rootView == null ? null : rootView.findViewById(id);
    }

    @Override
    public final void updateState(final int index, boolean showLoading) {
        // Posted so the superclass update runs on the main thread whichever thread calls this.
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                ConnectionProfileFragment.super.updateState(index, true);
            }
        });
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // Swap in this fragment's helper while the super class is created
        MultiTypeHandler previousBinder = MultiTypeHandler.currentBinder;
        MultiTypeHandler.currentBinder = fragmentHelper;
        MultiTypeHandler.registerListener(this);

        // bundle is null on first creation; on recreation the request code written by
        // onSaveInstanceState comes back under the same key.
        if (bundle != null) {
            requestCode = bundle.getInt("fragmentIndex");
        }
        super.onCreate(bundle);
        MultiTypeHandler.currentBinder = previousBinder;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        rootView = super.onCreateView(inflater, container, bundle);
        // Falls back to this fragment's own layout when the superclass supplies no view;
        // attachToRoot is false because the fragment manager attaches the returned view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_my_connection_profile, container, false);
        }
        return rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        rootView = null;

        // Drops every view reference set in onViewReady so the destroyed hierarchy is not held and
        // stale views are not touched.
        nameLabel = null;
        roleLabel = null;
        phoneLabel = null;
        emailLabel = null;
        availabilityLabel = null;
        avatarIcon = null;
        coordinator = null;
        avatarImage = null;
        messageButton = null;
        messageLabel = null;
        phoneRow = null;
        emailRow = null;
        availabilityRow = null;
        pendingCountView = null;
        backgroundImage = null;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // This key must match the one read back in onCreate.
        outState.putInt("fragmentIndex", requestCode);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Runs after the view exists, so listeners such as this fragment can resolve views through
        // findView.
        fragmentHelper.notifyListeners(this);
    }

    @Override
    public final void onViewReady(ViewFinder viewFinder) {
        nameLabel = viewFinder.findView(R.id.nameLabel);
        roleLabel = viewFinder.findView(R.id.roleLabel);
        phoneLabel = viewFinder.findView(R.id.phoneLabel);
        emailLabel = viewFinder.findView(R.id.emailLabel);
        availabilityLabel = viewFinder.findView(R.id.availabilityLabel);
        avatarIcon = viewFinder.findView(R.id.ic_avatar_small);
        coordinator = viewFinder.findView(R.id.rlConnectionProfileCoordinator);
        avatarImage = viewFinder.findView(R.id.ivAvatar);
        messageButton = viewFinder.findView(R.id.messageButton);
        messageLabel = viewFinder.findView(R.id.messageLabel);
        phoneRow = viewFinder.findView(R.id.ivPhone);
        emailRow = viewFinder.findView(R.id.ivMail);
        availabilityRow = viewFinder.findView(R.id.availabilityRow);
        pendingCountView = viewFinder.findView(R.id.tvPendingCount);
        backgroundImage = viewFinder.findView(R.id.backgroundImage);

        // Each view may be absent from the inflated layout, so listeners are attached only to
        // views that were found.
        if (availabilityRow != null) {
            availabilityRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), WorkerAvailabilityActivity_.class);
                    intent.putExtra("ossUser", user);
                    // The result comes back to this fragment under request code 100.
                    startActivityForResult(intent, 100);
                }
            });
        }
        if (phoneRow != null) {
            phoneRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Calling, messaging and emailing do nothing when the shown profile belongs to
                    // the signed-in user.
                    if (!user.id.equals(SessionManager.getInstance().user.id)) {
                        try {
                            Intent intent = new Intent("android.intent.action.DIAL");
                            intent.setData(Uri.parse("tel:" + user.phone));
                            startActivity(intent);
                        } catch (Exception e) {
                            AppUtils.logError("Error in Calling Phone: " + e);
                        }
                    }
                }
            });
        }
        if (messageButton != null) {
            messageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!user.id.equals(SessionManager.getInstance().user.id)) {
                        FragmentActivity activity = getActivity();
                        Intent intent = new Intent(activity, SendMessageActivity_.class);
                        intent.putExtra("ossUser", user);
                        if (activity instanceof Activity) {
                            // A negative request code starts the activity without expecting a
                            // result.
                            activity.startActivityForResult(intent, -1, null);
                        } else {
                            activity.startActivity(intent);
                        }
                    }
                }
            });
        }
        if (emailRow != null) {
            emailRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!user.id.equals(SessionManager.getInstance().user.id)) {
                        AppUtils.sendEmail(getContext(), user.email);
                    }
                }
            });
        }
        if (backgroundImage != null) {
            backgroundImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });
        }

        // userId comes from CONNECTION_ID unless a CONNECTION object is passed, in which case that
        // connection's id replaces it.
        final OSSConnection argConnection;
        userId = getArguments().getString("CONNECTION_ID");
        argConnection = (OSSConnection) getArguments().getSerializable("CONNECTION");
        connection = argConnection;
        if (argConnection != null) {
            userId = argConnection.id;
            // Builds the user from the passed connection so views fill at once, before loadUser
            // returns.
            user = new OSSUser();
            user.id = argConnection.id;
            user.first_name = argConnection.first_name;
            user.last_name = argConnection.last_name;
            user.name = argConnection.name;
            // Adds a plus only when none is present: "441234" becomes "+441234", "+441234" is
            // kept, and null stays null.
            if (argConnection.phone != null && !argConnection.phone.contains("+")) {
                user.phone = "+" + argConnection.phone;
            } else {
                user.phone = argConnection.phone;
            }
            user.role = argConnection.role;
            user.status = argConnection.status;
            user.onBoard = argConnection.onboard;
            user.email = argConnection.email;
            user.avatar_url = argConnection.avatar_url;
            bindUserToViews();
            // Data is already on screen, so no loading indicator is needed.
            showLoading = false;
        }
        setHasOptionsMenu(true);
        // Both loads run even when a connection was passed, using whichever userId was chosen
        // above.
        loadUser();
        loadAvailabilityCount(userId);
    }

    @Override
    public final void showError(final CoordinatorLayout coordinatorLayout, final String message) {
        // Posted to the main thread because errors may be reported from the background loads.
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                ConnectionProfileFragment.super.showError(coordinatorLayout, message);
            }
        });
    }

    @Override
    public final void loadAvailabilityCount(final String userId) {
        TaskRunner.submit(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                    ConnectionProfileFragment.super.loadAvailabilityCount(userId);
                } catch (Throwable e) {
                    // Forwards any throwable from the superclass load to the default uncaught
                    // handler instead of letting it escape execute.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public final void loadUser() {
        TaskRunner.submit(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                    // Same background submission and error routing as loadAvailabilityCount.
                    ConnectionProfileFragment.super.loadUser();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public final void bindUserToViews() {
        // Posted so binding touches views only on the main thread, whatever thread calls it.
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                ConnectionProfileFragment.super.bindUserToViews();
            }
        });
    }
}
