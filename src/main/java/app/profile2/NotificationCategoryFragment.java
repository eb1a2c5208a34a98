/*
 * Concrete notification category screen. During onCreate it reads the category and the user's
 * current setting from the arguments, while its own MultiTypeHandler is the current binder. Once
 * the view exists, onViewCreated notifies that handler, and onViewReady looks up the views, fills
 * texts and toggles for the category, and attaches the push and email listeners. Saving moves to a
 * background task that calls back into the inherited save. Progress and error display are posted
 * to the main thread.
 */
package app.profile2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import threading.MainThreadExecutor;
import threading.TaskRunner;
import app.di.MultiTypeHandler;
import app.binding.ViewFinder;
import app.binding.ViewReadyListener;

import com.google.gson.JsonObject;
import com.telrolin.activity.profile.NotificationSettingsBaseActivity;
import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.model.OSSUserNotificationSetting;
import com.obvivia.views.textviews.OSSCustomFontTextView;

public final class NotificationCategoryFragment extends NotificationCategoryBase implements ViewFinder, ViewReadyListener
{
	// Lets a background task run the inherited save instead of this class's override.
	public static void callSuperSaveSettings(NotificationCategoryFragment fragment, JsonObject settings, String type)
	{
		fragment.superSaveSettings(type, settings);
	}

	@Override
	public void onViewReady(ViewFinder viewFinder)
	{
		// Views are looked up through findViewById2, which returns null after onDestroyView has
		// cleared rootView.
		titleText = (OSSCustomFontTextView)viewFinder.findViewById2(2131362233);
		descriptionText = (OSSCustomFontTextView)viewFinder.findViewById2(2131363318);
		coordinatorLayout = (CoordinatorLayout)viewFinder.findViewById2(2131362159);
		pushLabel = (OSSCustomFontTextView)viewFinder.findViewById2(2131362938);
		emailLabel = (OSSCustomFontTextView)viewFinder.findViewById2(2131362313);
		pushToggle = (ToggleButton)viewFinder.findViewById2(2131363336);
		emailToggle = (ToggleButton)viewFinder.findViewById2(2131363332);
		optionsLayout = (LinearLayout)viewFinder.findViewById2(2131362578);
		// The options layout starts visible here. Only the messages and schedule update categories
		// hide it below.
		setHasOptionsMenu(true);
		optionsLayout.setVisibility(View.VISIBLE);
		descriptionText.setText(LocaleManager.translate("Profile.NotificationSettings.HowToReceive.Desc"));
		pushLabel.setText(LocaleManager.translate("Common.Push"));
		emailLabel.setText(LocaleManager.translate("Common.Email"));
		int typeIndex;

		// The category string is first mapped to an index from 0 to 4. An unknown category gives
		// -1, which leaves toggles and titles untouched but still attaches both listeners.
		switch (type)
		{
		case "NOTIF_TIMEOFF":
			typeIndex = 0;
			break;
		case "NOTIF_AVAILABILITY_UPDATES":
			typeIndex = 1;
			break;
		case "NOTIF_SHIFT_REQUESTS":
			typeIndex = 2;
			break;
		case "NOTIF_MESSAGES":
			typeIndex = 3;
			break;
		case "NOTIF_SCHEDULE_UPDATES":
			typeIndex = 4;
			break;
		default:
			typeIndex = -1;
			break;
		}
		switch (typeIndex)
		{
		case 0:
			// This needs notificationSetting to have been supplied in the arguments read during
			// onCreate.
			emailToggle.setChecked(notificationSetting.timeoff_email);
			pushToggle.setChecked(notificationSetting.timeoff_push);
			((NotificationSettingsBaseActivity)getActivity()).setToolbarTitle(LocaleManager.translate("Profile.NotificationSettings.Manager.TimeOffRequests"));
			titleText.setText(LocaleManager.translate("Profile.NotificationSettings.TimeOffRequests.Desc"));
			break;
		case 1:
			emailToggle.setChecked(notificationSetting.avail_email);
			pushToggle.setChecked(notificationSetting.avail_push);
			((NotificationSettingsBaseActivity)getActivity()).setToolbarTitle(LocaleManager.translate("Availability Updates"));
			titleText.setText(LocaleManager.translate("Set how you would like to be notified of any new or updated availability sets"));
			break;
		case 2:
			emailToggle.setChecked(notificationSetting.shifts_email);
			pushToggle.setChecked(notificationSetting.shifts_push);
			((NotificationSettingsBaseActivity)getActivity()).setToolbarTitle(LocaleManager.translate("Profile.NotificationSettings.Manager.ShiftRequests"));
			titleText.setText(LocaleManager.translate("Profile.NotificationSettings.ShiftRequests.Desc"));
			break;
		case 3:
			emailToggle.setChecked(notificationSetting.chat_email);
			pushToggle.setChecked(notificationSetting.chat_push);
			((NotificationSettingsBaseActivity)getActivity()).setToolbarTitle(LocaleManager.translate("Profile.NotificationSettings.MessageUpdates"));
			titleText.setText(LocaleManager.translate("Profile.NotificationSettings.Messages.Desc"));
			optionsLayout.setVisibility(View.GONE);
			break;
		case 4:
			emailToggle.setChecked(notificationSetting.schedule_email);
			pushToggle.setChecked(notificationSetting.schedule_push);
			((NotificationSettingsBaseActivity)getActivity()).setToolbarTitle(LocaleManager.translate("Profile.NotificationSettings.ScheduleUpdates"));
			titleText.setText(LocaleManager.translate("Profile.NotificationSettings.ScheduleUpdates.Desc"));
			optionsLayout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		// Listeners are attached after the initial setChecked calls. That way, filling the toggles
		// from the stored setting does not trigger a save.
		pushToggle.setOnCheckedChangeListener(new PushToggleListener(this));
		emailToggle.setOnCheckedChangeListener(new EmailToggleListener(this));
	}
	public View rootView;

	/**
	 * This fragment registers with this handler during onCreate and notifies it from onViewCreated
	 * to start onViewReady.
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
		// Runs the inherited showProgress on the main thread, so code on background threads can
		// call it.
		MainThreadExecutor.execute(new Runnable()
		{
			public final void run()
			{
				NotificationCategoryFragment.super.showProgress(value, animate);
			}
		});
	}

	private void onCreate2(Bundle object)
	{
		MultiTypeHandler previousHandler;
		Bundle arguments;

		// Route view-ready notifications to this fragment's handler while the superclass initialises.
		previousHandler = MultiTypeHandler.currentBinder;
		// The previous binder is restored right after super.onCreate, so the swap lasts only for
		// that call.
		MultiTypeHandler.currentBinder = injector;
		MultiTypeHandler.registerListener(this);
		arguments = getArguments();
		if (arguments != null)
		{
			// Each argument is read only if present; a missing key leaves the field as it was.
			if (arguments.containsKey("type"))
			{
				type = arguments.getString("type");
			}
			if (arguments.containsKey("userNotificationSetting"))
			{
				notificationSetting = (OSSUserNotificationSetting)arguments.getSerializable("userNotificationSetting");
			}
		}
		if (object != null)
		{
			// requestCode comes back through the fragmentIndex key written in onSaveInstanceState.
			requestCode = object.getInt("fragmentIndex");
		}
		super.onCreate(object);
		MultiTypeHandler.currentBinder = previousHandler;
	}

	private View onCreateView2(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The superclass may supply the view. Otherwise this fragment's own layout is inflated
		// without being attached to the container.
		rootView = super.onCreateView(inflater, container, savedInstanceState);
		if (rootView == null)
		{
			rootView = inflater.inflate(2131558652, container, false);
		}
		return rootView;
	}

	private void onDestroyView2()
	{
		super.onDestroyView();
		// Clearing every view field makes findViewById2 and later code see null instead of views
		// from a destroyed hierarchy.
		rootView = null;
		titleText = null;
		descriptionText = null;
		coordinatorLayout = null;
		pushLabel = null;
		emailLabel = null;
		pushToggle = null;
		emailToggle = null;
		optionsLayout = null;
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
		// The inherited showError is posted to the main thread, so SettingsUpdateCallback can call
		// it from any thread.
		MainThreadExecutor.execute(new Runnable()
		{
			public final void run()
			{
				NotificationCategoryFragment.super.showError(coordinatorLayout, s);
			}
		});
	}

	@Override
	public void saveSettings(final String type, final JsonObject settings)
	{
		// The save runs as a SaveSettingsTask on TaskRunner instead of on the calling thread. That
		// task calls superSaveSettings, which reaches NotificationCategoryBase.saveSettings.
		TaskRunner.execute(new SaveSettingsTask(this, settings, type));
	}

	private void superSaveSettings(String type, JsonObject settings)
	{
		// Calling super here, not saveSettings, keeps the work from being handed back to
		// TaskRunner in a loop.
		super.saveSettings(type, settings);
	}

}
