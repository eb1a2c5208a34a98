/*
 * Prompts the user to update the app, wiring its views through the ViewFinder and
 * ViewReadyListener contracts with a MultiTypeHandler. onCreate makes this fragment's handler
 * current and registers the fragment; onCreateView supplies the root view; onViewCreated asks the
 * handler to notify listeners. onViewReady looks up the views, wires "install now" and "remind
 * later", loads the preference store and update type, and sets the texts. A MAJOR update hides
 * "remind later". onDestroyView clears every view reference so none outlives the view.
 */
package app.dialogs;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telrolin.TelrolinApplication;
import com.telrolin.R;
import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.PreferenceStore;

import app.binding.ViewFinder;
import app.binding.ViewReadyListener;
import app.di.MultiTypeHandler;
import javax.inject.Provider;

import java.util.Calendar;

public final class UpdateDialogFragment extends BaseUpdateDialogFragment implements ViewFinder, ViewReadyListener
{
    public View rootView;
    public final MultiTypeHandler injector = new MultiTypeHandler(13);

    @Override
    public final void onViewReady(ViewFinder viewFinder)
    {
        // findViewById2 returns null whenever rootView is unset, which is why the click wiring
        // below checks for null.
        messageText = viewFinder.findViewById2(R.id.tvDialogMessage);
        installNowText = viewFinder.findViewById2(R.id.tvInstallNow);
        remindLaterText = viewFinder.findViewById2(R.id.tvRemindLater);
        remindLaterLayout = viewFinder.findViewById2(R.id.layoutRemindLater);

        if (remindLaterLayout != null)
        {
            remindLaterLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Stores the current time plus two days, so a tap on the 30th of a 31-day
                    // month stores the 1st of the next month.
                    Calendar lastSyncTime = Calendar.getInstance();
                    lastSyncTime.add(Calendar.DAY_OF_MONTH, 2);
                    // reminderManager is assigned further down this method, before any click can
                    // run.
                    reminderManager.saveLastSyncTime(getActivity(), lastSyncTime);
                    dismiss();

                    if (listener != null)
                    {
                        listener.owner.onRemindLater();
                    }
                }
            });
        }

        if (installNowText != null)
        {
            installNowText.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Null is stored on install, unlike the two-day value stored by "remind
                    // later".
                    reminderManager.saveLastSyncTime(getActivity(), null);
                    dismiss();

                    String url = getActivity().getPackageName();

                    try
                    {
                        // The market scheme opens the store app. If no activity handles it, the
                        // ActivityNotFoundException branch opens the store web page instead.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + url));
                        startActivity(intent);
                    } catch (ActivityNotFoundException e)
                    {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + url)));
                    }
                }
            });
        }

        reminderManager = (PreferenceStore) ((Provider) TelrolinApplication.componentHolder.preferenceStoreProvider).get();
        // The argument key comes from a string resource. The update type must be present, or the
        // switch below fails on null.
        updateType = (com.telrolin.activity.EmployerHost.UpdateStatus) getArguments().getSerializable(getString(R.string.bundle_version_update));

        getDialog().setTitle(LocaleManager.translate("Version.Update.New.Title"));
        // These lookups are used without null checks, so the layout must contain these views.
        installNowText.setText(LocaleManager.translate("Version.Update.InstallNow"));
        remindLaterText.setText(LocaleManager.translate("Version.Update.RemindLater"));
        setCancelable(false);

        // MAJOR hides "remind later", and with setCancelable(false) the user is left with only
        // "install now". MINOR keeps both options.
        switch (updateType)
        {
            case MAJOR:

                messageText.setText(LocaleManager.translate("Version.Update.Major.Message"));
                remindLaterLayout.setVisibility(View.GONE);
                break;

            case MINOR:

                messageText.setText(LocaleManager.translate("Version.Update.Minor.Message"));
                break;
        }
    }

    @Override
    public final <T extends View> T findViewById2(int id)
    {
        // The cast is unchecked: the caller's expected type decides it, and a mismatch fails only
        // where the result is used.
        return rootView == null ? null : (T) rootView.findViewById(id);
    }

    @Override
    public final void onCreate(Bundle bundle)
    {
        // The previous binder is saved and restored, so this fragment's handler is current only
        // while it registers and runs super.onCreate.
        MultiTypeHandler previous = MultiTypeHandler.currentBinder;
        MultiTypeHandler.currentBinder = injector;
        MultiTypeHandler.registerListener(this);
        super.onCreate(bundle);
        MultiTypeHandler.currentBinder = previous;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // If the superclass supplies no view, the update layout is inflated without attaching it,
        // since the fragment adds it itself.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null)
        {
            rootView = inflater.inflate(R.layout.fragment_update_dialog, container, false);
        }
        return rootView;
    }

    @Override
    public final void onDestroyView()
    {
        super.onDestroyView();
        // Clearing these keeps the destroyed view tree unreferenced and makes findViewById2 return
        // null until a new view exists.
        rootView = null;
        messageText = null;
        installNowText = null;
        remindLaterText = null;
        remindLaterLayout = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Runs after rootView is set in onCreateView, so lookups made when listeners are notified
        // can find views.
        injector.notifyListeners(this);
    }
}
