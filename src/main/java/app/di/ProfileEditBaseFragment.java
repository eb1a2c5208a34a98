/*
 * Keeps the edit screen's views and one API client, and turns request outcomes into screen
 * actions: errors and messages become snackbars on coordinatorLayout, loading goes through
 * setLoadingState, a finished save or delete closes the host with RESULT_OK, and a rate change
 * opens worker selection. DeleteConfirmListener starts the delete request, whose
 * MultiTargetCallback is expected to call these methods back. ColorAdapter draws the colour grid.
 */
package app.di;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.notifications.BaseFragment;
import app.profile.WorkerSelectFragment;

import com.obvivia.views.textviews.OSSCustomFontTextView;
import com.telrolin.R;
import com.telrolin.manager.LocaleManager;
import com.telrolin.activity.profile.worker.SkillWorkerActivity;
import com.telrolin.rest.ApiClient2;
import com.telrolin.rest.ApiError;

import java.util.ArrayList;

/**
 * Base of the skill and position edit screen (SkillEditFragment): its views, the colour picker's
 * adapter, the request clients, and the steps the request callbacks take when a save or delete
 * ends.
 */
public class ProfileEditBaseFragment extends BaseFragment {
    public OSSCustomFontTextView titleView;
    public CoordinatorLayout coordinatorLayout;
    public OSSCustomFontTextView nameLabel;
    public OSSCustomFontTextView rateLabel;
    public OSSCustomFontTextView colorLabel;
    public OSSCustomFontTextView descriptionLabel;
    public EditText rateInput;
    public EditText descriptionInput;
    public OSSCustomFontTextView deleteButton;
    public GridView colorGrid;
    public View extraLayout;
    public ColorAdapter colorAdapter;
    public ArrayList<String> positionColors;
    public float colorItemHeight;
    public final ApiClient2 apiProvider = new ApiClient2();
    /**
     * Both names point to the same client instance, so either one reaches the same API.
     */
    public final ApiClient2 retrofitProvider = apiProvider;

    public void showSnackbar(CoordinatorLayout anchor, String text) {
        showError(anchor, text);
    }

    public void showError(ApiError error) {
        // The error's message is used as a translation key, and the translated text is shown.
        showSnackbar(coordinatorLayout, LocaleManager.translate(error.getMessage()));
    }

    public void showMessage(String message) {
        showSnackbar(coordinatorLayout, message);
    }

    public void showLoading() {
        setLoadingState(0, true);
    }

    public void hideLoading() {
        setLoadingState(100, true);
    }

    /** The item was saved or deleted: the host screen closes and reports the change. */
    public void onSaved() {
        Activity activity = getActivity();
        // When the fragment is no longer attached, getActivity returns null and nothing happens.
        if (activity != null) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }

    /** The server asks which workers the changed rate applies to: that screen is shown. */
    public void handleRateChanged(ApiError error) {
        // Worker selection replaces the content of main_frame and is put on the back stack, so
        // Back returns to this screen.
        getFragmentManager().beginTransaction().replace(R.id.main_frame, new WorkerSelectFragment()).addToBackStack(null).commit();
    }

    /** The confirmed delete of the host's skill. */
    public static final class DeleteConfirmListener implements DialogInterface.OnClickListener {
        public final ProfileEditBaseFragment fragment;

        public DeleteConfirmListener(ProfileEditBaseFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The dialog is dismissed before the request starts, and the loading state is shown
            // while the call runs.
            dialog.dismiss();
            fragment.setLoadingState(0, true);
            // The host activity must be a SkillWorkerActivity, or this cast throws
            // ClassCastException.
            String id = ((SkillWorkerActivity) fragment.getActivity()).skillItem.id;
            // The call is stored in activeCall before it is enqueued, so the fragment keeps a
            // handle on the running request.
            fragment.activeCall = fragment.apiProvider.getApi().deleteSkill(id, null);
            fragment.activeCall.enqueue(new MultiTargetCallback(fragment, 0));
        }
    }

    /** The position colours, one swatch each; the checked one is shown opaque. */
    public static final class ColorAdapter extends ArrayAdapter<String> {
        public int selectedIndex;
        public boolean[] checked;
        public ArrayList<String> items;
        public LayoutInflater inflater;
        public final int layout;

        public ColorAdapter(Context context, int layout, ArrayList<String> colors) {
            super(context, layout, colors);
            this.layout = layout;
            this.items = colors;
            // One flag per colour, sized from the list at construction; all start false, so every
            // swatch starts dimmed.
            this.checked = new boolean[colors.size()];
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled convertView is reused; a new view is inflated only when there is none.
            View view = convertView != null ? convertView : inflater.inflate(layout, parent, false);
            // Each item must be a colour string that Color.parseColor accepts, such as "#3F51B5";
            // any other string throws IllegalArgumentException.
            view.setBackgroundColor(Color.parseColor(getItem(position)));
            // A checked swatch is drawn fully opaque and any other at 0.35 alpha, for example 35%
            // opacity for every unchecked colour.
            view.setAlpha(checked[position] ? 1f : 0.35f);
            return view;
        }
    }
}
