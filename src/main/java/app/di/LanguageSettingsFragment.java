/*
 * Holds the logic for choosing the account language: the shared locale list, its adapter, the save
 * menu, and methods that send the chosen code to the server and refresh cached data. On save, a
 * picked code that differs from the session user's goes to changeLocale. changeLocale PATCHes the
 * user, stores the code in the session and loads that language. refreshSession clears cached
 * session data, reloads the user and then calls applyLocaleChange. applyLocaleChange fetches and
 * caches the global JSON and, on success, confirms and calls finishIfAdded.
 */
package app.di;

import callbacks.ResultCallback;
import app.camera.util.ViewInflater;
import network.ApiCallback;
import app.notifications.BaseFragment;
import app.signin.ApiCallbackAdapter;

import android.app.Activity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.telrolin.activity.BaseActivity;
import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.SessionManager;
import com.telrolin.manager.ServerDataManager;
import com.telrolin.rest.ApiClient2;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSGlobal;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import java.util.ArrayList;

import retrofit2.Response;

public class LanguageSettingsFragment extends BaseFragment {

    public RecyclerView recyclerView;
    public CoordinatorLayout coordinatorLayout;
    /**
     * LanguageAdapter keeps this same list object, so adding locales here changes the adapter's
     * items without a copy.
     */
    public final ArrayList<OSSGlobal.Locale> locales = new ArrayList<>();
    /**
     * The code currently picked. The subclass sets it from the session user when the view is
     * bound, a row click replaces it, and saving compares it with the user's stored code.
     */
    public String locale;
    public LanguageAdapter adapter;
    public final ApiClient2 api = new ApiClient2();

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(2131623953, menu);
        menu.findItem(2131363025).setTitle(LocaleManager.translate("Common.Save"));
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Home pops the back stack. Save acts only for en-US, es-US and fr-CA: if the picked code
        // differs from the user's, changeLocale starts; otherwise the screen just pops. Any other
        // picked code, including null, does nothing. Example: a user on en-US who picks es-US gets
        // changeLocale("es-US"), and no pop happens here. Every item returns true.
        if (itemId != android.R.id.home) {
            if (itemId == 2131363025) {
                if ("en-US".equals(locale)) {
                    if (!SessionManager.getInstance().user.locale.equals("en-US")) {
                        changeLocale("en-US");
                    } else {
                        getParentFragmentManager().popBackStack();
                    }
                } else if ("es-US".equals(locale)) {
                    if (!SessionManager.getInstance().user.locale.equals("es-US")) {
                        changeLocale("es-US");
                    } else {
                        getParentFragmentManager().popBackStack();
                    }
                } else if ("fr-CA".equals(locale)) {
                    if (!SessionManager.getInstance().user.locale.equals("fr-CA")) {
                        changeLocale("fr-CA");
                    } else {
                        getParentFragmentManager().popBackStack();
                    }
                }
            }
        } else {
            getParentFragmentManager().popBackStack();
        }
        return true;
    }

    public void applyLocaleChange() {
        // The global JSON for the current activity comes from the inherited dataRepository and is
        // cached through ServerDataManager. On error, the message is used as a translation key and
        // the spinner still goes to 100.
        ServerDataManager.instance.fetchAndCache(getActivity(), dataRepository.getGlobalJson(getActivity()), new ResultCallback<String>() {
            @Override
            public final void onSuccess(String result) {
                showProgressSpinner(100, true);
                showError(coordinatorLayout, LocaleManager.translate("Profile.Settings.LanguageChange.Confirmation"));
                finishIfAdded();
            }

            @Override
            public final void onError(String message) {
                showError(coordinatorLayout, LocaleManager.translate(message));
                showProgressSpinner(100, true);
            }
        });
    }

    public void refreshSession() {
        // cachedData is cleared before loadUser. applyLocaleChange runs only from the reload's
        // success callback, so the global fetch follows a completed user reload.
        SessionManager.getInstance().cachedData = null;
        ServerDataManager.loadUser(new ResultCallback<String>() {
            @Override
            public final void onSuccess(String result) {
                applyLocaleChange();
            }

            @Override
            public final void onError(String message) {
                showError(coordinatorLayout, LocaleManager.translate(message));
                showProgressSpinner(100, true);
            }
        });
    }

    public void changeLocale(final String _locale) {
        if (SessionManager.getInstance().user == null) {
            return;
        }

        // The spinner at 0 marks the start. The error path ends by sending it to 100; the success
        // path does not touch it and ends with loadLanguage.
        showProgressSpinner(0, true);

        JsonObject bodyData = new JsonObject();

        bodyData.addProperty("locale", _locale);

        // The call is kept in the inherited activeCall before it is enqueued. The body holds only
        // the locale, for example {"locale":"fr-CA"}.
        activeCall = api.getApi().patchUser(SessionManager.getInstance().user.id, bodyData);

        activeCall.enqueue(new ApiCallback<Void>() {
            @Override
            public final void onError(ApiError apiError) {
                showError(coordinatorLayout, LocaleManager.translate(apiError.getMessage()));
                showProgressSpinner(100, true);
            }

            @Override
            public final void onSuccess(Response<Void> response) {
                SessionManager.initialized = true;

                // This stores _locale, the code that was sent to the server, rather than the
                // field, which can change while the request runs.
                SessionManager.getInstance().user.locale = _locale;

                ((BaseActivity) getActivity()).notifySessionChanged();

                try {
                    // The code is mapped to a language id, and that language is loaded with an
                    // ApiCallbackAdapter tied to this fragment. An exception here is only logged
                    // under "OSS", and the session keeps the new code.
                    int _localeId = LocaleManager.languageIdFor(_locale);

                    LocaleManager.getInstance(getActivity()).loadLanguage(_localeId, new ApiCallbackAdapter(LanguageSettingsFragment.this, 1));
                } catch (Exception e) {
                    Log.e("OSS", e.getMessage());
                }
            }
        });
    }

    public void finishIfAdded() {
        // This only acts while the fragment is attached, because getActivity() can be null
        // otherwise. It sets RESULT_OK on the activity and then pops this fragment.
        if (isAdded()) {
            getActivity().setResult(Activity.RESULT_OK);
            getParentFragmentManager().popBackStack();
        }
    }

    /**
     * Shows one row per locale code, with a check icon on the selected row. selectedPosition
     * starts at -1, meaning no row is checked, and a row click updates both it and the outer
     * locale field.
     */
    public final class LanguageAdapter extends RecyclerView.Adapter {

        public final ArrayList<OSSGlobal.Locale> locales;
        public int selectedPosition;

        public LanguageAdapter(ArrayList<OSSGlobal.Locale> locales) {
            this.locales = locales;
            this.selectedPosition = -1;
        }

        @Override
        public final int getItemCount() {
            return locales.size();
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            LanguageViewHolder holder = (LanguageViewHolder) viewHolder;
            OSSGlobal.Locale item = locales.get(position);

            // Visibility is set in every branch because a recycled holder keeps the state of the
            // row it showed before. At -1 no row shows the check.
            if (selectedPosition == -1) {
                holder.checkIcon.setVisibility(View.INVISIBLE);
            } else if (selectedPosition == holder.getAdapterPosition()) {
                holder.checkIcon.setVisibility(View.VISIBLE);
            } else {
                holder.checkIcon.setVisibility(View.INVISIBLE);
            }

            // Only the three known codes get a translated label; any other code leaves the label
            // as the holder last showed it.
            switch (item.value) {
                case "en-US":
                    holder.label.setText(LocaleManager.translate("Language.English"));
                    break;
                case "es-US":
                    holder.label.setText(LocaleManager.translate("Language.Spanish"));
                    break;
                case "fr-CA":
                    holder.label.setText(LocaleManager.translate("Language.French"));
                    break;
                default:
                    break;
            }
            holder.itemView.setTag(item.value);
            // The check appears at once on tap, and the old row is rebound through
            // notifyItemChanged so its check is hidden. Example: with rows en-US, es-US, fr-CA and
            // row 0 selected, tapping row 2 rebinds row 0, sets selectedPosition to 2 and sets
            // locale to "fr-CA". Tapping the row that is already selected changes nothing.
            holder.itemView.setOnClickListener(view -> {
                holder.checkIcon.setVisibility(View.VISIBLE);

                if (selectedPosition != holder.getAdapterPosition()) {
                    notifyItemChanged(selectedPosition);
                    selectedPosition = holder.getAdapterPosition();

                    // The tag holds the locale code of the tapped row
                    locale = (String) view.getTag();
                }
            });
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = ViewInflater.inflate(parent, 2131558789, parent, false);
            return new LanguageViewHolder(itemView);
        }

        public final class LanguageViewHolder extends RecyclerView.ViewHolder {

            public final OSSCustomFontTextView label;
            public final ImageView checkIcon;

            public LanguageViewHolder(View itemView) {
                super(itemView);
                label = (OSSCustomFontTextView) itemView.findViewById(2131362535);
                checkIcon = (ImageView) itemView.findViewById(2131363283);
            }
        }
    }

    /** The progress step under the name this screen's code calls it by. */
    public void showProgressSpinner(int progress, boolean show) {
        updateProgress(progress, show);
    }

    /**
     * Does the same progress update as showProgressSpinner, but NameFragment and LanguageFragment
     * do not override it, so it runs on the caller's thread.
     */
    public void finishLoading(int progress, boolean show) {
        updateProgress(progress, show);
    }
}
