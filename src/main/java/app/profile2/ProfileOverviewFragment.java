/*
 * Concrete profile overview screen. During onCreate it registers with its own MultiTypeHandler,
 * and from onViewCreated that handler starts onViewReady. onViewReady looks up the views, wires
 * the edit-profile, edit-icon and contact clicks, and loads the user when the fragment is attached
 * and a session user exists. Loading runs as a background task that calls the inherited loadUser,
 * while showing details, progress and errors is posted to the main thread.
 */
package app.profile2;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import threading.MainThreadExecutor;
import threading.TaskRunner;
import app.di.MultiTypeHandler;
import app.binding.ViewFinder;
import app.binding.ViewReadyListener;

import com.telrolin.activity.profile.worker.OSSProfileEditActivity_;
import com.telrolin.manager.PermissionHelper;
import com.telrolin.manager.SessionManager;
import com.obvivia.views.imageviews.OSSUserIcon;
import com.obvivia.views.textviews.OSSCustomFontTextView;

public final class ProfileOverviewFragment extends ProfileOverviewBase implements ViewFinder, ViewReadyListener
{
	@Override
	public void onViewReady(ViewFinder viewFinder)
	{
		ImageView firstImage = (ImageView)viewFinder.findViewById2(2131362498);
		ImageView secondImage = (ImageView)viewFinder.findViewById2(2131362495);
		titleText = (OSSCustomFontTextView)viewFinder.findViewById2(2131362834);
		nameText2 = (OSSCustomFontTextView)viewFinder.findViewById2(2131362309);
		roleText = (OSSCustomFontTextView)viewFinder.findViewById2(2131362292);
		locationText = (OSSCustomFontTextView)viewFinder.findViewById2(2131362705);
		phoneText2 = (OSSCustomFontTextView)viewFinder.findViewById2(2131361888);
		avatarIcon = (OSSUserIcon)viewFinder.findViewById2(2131362477);
		coordinatorLayout = (CoordinatorLayout)viewFinder.findViewById2(2131362159);
		editIcon = (ImageView)viewFinder.findViewById2(2131361945);
		backIcon = (ImageView)viewFinder.findViewById2(2131362286);
		settingsIcon = (ImageView)viewFinder.findViewById2(2131362920);
		editProfileLayout = (RelativeLayout)viewFinder.findViewById2(2131362293);
		menuLayout = (RelativeLayout)viewFinder.findViewById2(2131362835);
		scheduleLayout = (RelativeLayout)viewFinder.findViewById2(2131362311);
		RelativeLayout extraLayout = (RelativeLayout)viewFinder.findViewById2(2131362651);
		OSSCustomFontTextView extraText = (OSSCustomFontTextView)viewFinder.findViewById2(2131362642);
		contactLayout = (RelativeLayout)viewFinder.findViewById2(2131362287);
		// Each click listener is attached only when its view exists in the inflated layout.
		if (editProfileLayout != null)
		{
			editProfileLayout.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View view)
				{
					int defaultAction = OSSProfileEditActivity_.DEFAULT_ACTION;
					// Opens the profile edit activity with request code 4, so its result comes
					// back to this fragment tagged with that code.
					ProfileOverviewFragment.this.startActivityForResult(new Intent(ProfileOverviewFragment.this.getActivity(), OSSProfileEditActivity_.class), 4);
				}
			});
		}
		if (editIcon != null)
		{
			editIcon.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View view)
				{
					getActivity().onBackPressed();
				}
			});
		}
		if (contactLayout != null)
		{
			contactLayout.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View view)
				{
					checkAndProceed();
				}
			});
		}
		// The user is loaded only while the fragment is attached to an activity and SessionManager
		// holds a user.
		if (isAdded() && getActivity() != null)
		{
			if (SessionManager.getInstance().user != null)
			{
				loadUser();
			}
		}
	}

	public void checkAndProceed()
	{
		// The work is posted to the main thread and checks isAdded when it runs, since the
		// fragment may have been detached by then.
		MainThreadExecutor.execute(new Runnable()
		{
			public void run()
			{
				if (isAdded())
				{
					ProfileOverviewFragment fragment = ProfileOverviewFragment.this;
					final PermissionHelper permissionHelper = new PermissionHelper(fragment);
					// Each tap asks for at most one permission: camera first, then storage on a
					// later tap. The options dialog opens only when both are already granted.
					if (!permissionHelper.hasCameraPermission())
					{
						permissionHelper.requestCameraPermission();
					}
					else
					{
						if (!permissionHelper.hasStoragePermission())
						{
							permissionHelper.requestStoragePermission();
						}
						else
						{
							fragment.showOptionsDialog();
						}
					}
				}
			}
		});
	}
	public View rootView;

	/**
	 * This fragment registers with this handler in onCreate and notifies it from onViewCreated to
	 * start onViewReady.
	 */
	public final MultiTypeHandler injector = new MultiTypeHandler(13);

	@Override
	public void onCreate(Bundle object)
	{
		onCreate2(object);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return onCreateView2(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroyView()
	{
		onDestroyView2();
	}

	@Override
	public <T extends View> T findViewById2(int id)
	{
		// Returns null before onCreateView has run and after onDestroyView.
		return rootView == null ? null : rootView.findViewById(id);
	}

	@Override
	public void showProgress(final int value, final boolean animate)
	{
		MainThreadExecutor.execute(new Runnable()
		{
			@Override
			public final void run()
			{
				// The inherited showProgress runs on the main thread, whatever thread called the
				// override.
				ProfileOverviewFragment.super.showProgress(value, animate);
			}
		});
	}

	private void onCreate2(Bundle object)
	{
		MultiTypeHandler previousHandler;
		// Route view-ready notifications to this fragment's handler while the superclass initialises.
		previousHandler = MultiTypeHandler.currentBinder;
		MultiTypeHandler.currentBinder = injector;
		MultiTypeHandler.registerListener(this);
		// requestCode comes back through the fragmentIndex key written in onSaveInstanceState.
		if (object != null)
		{
			requestCode = object.getInt("fragmentIndex");
		}
		super.onCreate(object);
		// The previous binder is restored after super.onCreate, so this fragment's handler is
		// current only during that call.
		MultiTypeHandler.currentBinder = previousHandler;
	}

	private View onCreateView2(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The superclass may supply the view. Otherwise this fragment's own layout is inflated
		// without being attached to the container.
		rootView = super.onCreateView(inflater, container, savedInstanceState);
		if (rootView == null)
		{
			rootView = inflater.inflate(2131558669, container, false);
		}
		return rootView;
	}

	private void onDestroyView2()
	{
		super.onDestroyView();
		// Clearing the view fields makes findViewById2 and later code see null instead of views
		// from a destroyed hierarchy.
		rootView = null;
		titleText = null;
		nameText2 = null;
		roleText = null;
		locationText = null;
		phoneText2 = null;
		avatarIcon = null;
		coordinatorLayout = null;
		editIcon = null;
		backIcon = null;
		settingsIcon = null;
		editProfileLayout = null;
		menuLayout = null;
		scheduleLayout = null;
		contactLayout = null;
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putInt("fragmentIndex", requestCode);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		// The handler is notified only after the view exists, so onViewReady can find its views.
		injector.notifyListeners(this);
	}

	@Override
	public void showError(final CoordinatorLayout coordinatorLayout, final String s)
	{
		MainThreadExecutor.execute(new Runnable()
		{
			@Override
			public final void run()
			{
				// The inherited showError is posted to the main thread, so background work can
				// report errors.
				ProfileOverviewFragment.super.showError(coordinatorLayout, s);
			}
		});
	}

	@Override
	public void loadUser()
	{
		// loadUser runs as a TaskRunner background task. The inherited version is reached through
		// super, so this override is not re-entered.
		TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "")
		{
			@Override
			public void execute()
			{
				// A throw inside the task goes to the default uncaught exception handler instead
				// of being dropped by the task.
				try { ProfileOverviewFragment.super.loadUser(); }
				catch(Throwable ex) { Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), ex); }
			}
		});
	}

	@Override
	public void showUserDetails()
	{
		// Posted to the main thread, so callers on other threads, such as background tasks, still
		// update views on the main thread.
		MainThreadExecutor.execute(new Runnable()
		{
			@Override
			public final void run()
			{
				ProfileOverviewFragment.super.showUserDetails();
			}
		});
	}

}
