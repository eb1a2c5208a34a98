/*
 * Edits a skill, or a position when AppUtils.useAltPrefKey is set, for one of two host activities.
 * A PositionWorkerActivity host creates a new item. Any other host is treated as a
 * SkillWorkerActivity and edits an existing item, with a rate and a delete button. The item itself
 * lives in the host activity's skillItem field; this fragment only reads it into the views and
 * writes the description and color index back on save. The save menu action runs a create or
 * update request on a TaskRunner background task. UI overrides are posted to the main thread.
 * Lifecycle wiring matches the detail fragment: binder swap in onCreate, notification in
 * onViewCreated, view binding in onViewReady.
 */
package app.di;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.api.OssApi;
import app.binding.ViewFinder;
import app.binding.ViewReadyListener;
import threading.MainThreadExecutor;
import threading.TaskRunner;
import androidx.core.content.res.ResourcesCompat;
import com.google.gson.Gson;
import com.telrolin.R;
import com.telrolin.activity.profile.worker.PositionWorkerActivity;
import com.telrolin.activity.profile.worker.SkillWorkerActivity;
import com.telrolin.manager.AppUtils;
import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSGlobal;
import com.telrolin.rest.model.OSSSkillList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public final class SkillEditFragment extends ProfileEditBaseFragment implements ViewFinder, ViewReadyListener {
    public View rootView;

    /**
     * Installed as the shared current binder during onCreate and notified with this fragment in
     * onViewCreated.
     */
    public final MultiTypeHandler injector = new MultiTypeHandler(13);

    /**
     * Runs off the main thread for a PositionWorkerActivity host. It copies the inputs into the
     * host's item, then sends it with createSkill; the stored activeCall is enqueued with a
     * MultiTargetCallback for this fragment. Progress is shown first through the main-thread
     * setProgress.
     */
    public final void savePosition() {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void run() {
                try {
                    SkillEditFragment fragment = SkillEditFragment.this;
                    // Only non-empty text replaces the description, so an empty field keeps the
                    // item's existing one.
                    if (!fragment.descriptionInput.getText().toString().equals("")) {
                        ((PositionWorkerActivity) fragment.getActivity()).skillItem.description = fragment.descriptionInput.getText().toString();
                    }

                    fragment.setProgress(0, true);

                    // The color grid and its adapter exist only in position mode, so colorAdapter
                    // is read only then.
                    if (AppUtils.useAltPrefKey) {
                        ((PositionWorkerActivity) fragment.getActivity()).skillItem.color_index = fragment.colorAdapter.selectedIndex;
                    }

                    OssApi api = fragment.apiProvider.getApi();
                    fragment.activeCall = api.createSkill(((PositionWorkerActivity) fragment.getActivity()).skillItem);
                    fragment.activeCall.enqueue(new MultiTargetCallback(fragment, 0));
                } catch (Throwable e) {
                    // Any throwable is handed to the default uncaught-exception handler as if it
                    // had escaped this thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Counterpart of savePosition for a SkillWorkerActivity host. It always overwrites the
     * description, even with empty text, and sends updateSkill keyed by the item's id. The
     * callback is a MultiTargetResultCallback.
     */
    public final void saveSkill() {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void run() {
                try {
                    SkillEditFragment fragment = SkillEditFragment.this;
                    fragment.setProgress(0, true);
                    ((SkillWorkerActivity) fragment.getActivity()).skillItem.description = fragment.descriptionInput.getText().toString();

                    if (AppUtils.useAltPrefKey) {
                        ((SkillWorkerActivity) fragment.getActivity()).skillItem.color_index = fragment.colorAdapter.selectedIndex;
                    }

                    // The API is built from the Retrofit instance here, while savePosition takes
                    // it from apiProvider.
                    OssApi api = fragment.retrofitProvider.retrofit.create(OssApi.class);
                    fragment.activeCall = api.updateSkill(((SkillWorkerActivity) fragment.getActivity()).skillItem.id, ((SkillWorkerActivity) fragment.getActivity()).skillItem);
                    fragment.activeCall.enqueue(new MultiTargetResultCallback(fragment, 0));
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Builds the color grid on the main thread, since it touches views. The posted task returns
     * early once the fragment is no longer added, because getActivity would then be null. It
     * relies on positionColors and colorItemHeight set by onViewReady before it is called.
     */
    public void setupColorPicker() {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                SkillEditFragment fragment = SkillEditFragment.this;
                if (!fragment.isAdded()) {
                    return;
                }

                FragmentActivity activity = fragment.getActivity();
                ArrayList<String> colors = fragment.positionColors;
                // The adapter fields are assigned after construction; checked starts all false,
                // one slot per color.
                ColorAdapter adapter = new ColorAdapter(activity, R.layout.coloritem, colors);
                adapter.items = colors;
                adapter.checked = new boolean[colors.size()];
                adapter.inflater = LayoutInflater.from(activity);
                fragment.colorAdapter = adapter;
                fragment.colorGrid.setAdapter(fragment.colorAdapter);

                fragment.colorGrid.setOnItemClickListener(new SelectionItemClickListener(fragment));
                // The grid shows five colors per row
                if (fragment.positionColors.size() % 5 == 0) {
                    fragment.colorGrid.getLayoutParams().height = (int) ((fragment.colorItemHeight * fragment.positionColors.size()) / 5.0F);
                } else {
                    fragment.colorGrid.getLayoutParams().height = (int) (fragment.colorItemHeight * (fragment.positionColors.size() / 5 + 1));
                }

                // A skill host whose item already has a color_index preselects that color. A
                // position host or a missing index selects the first color. The index must lie
                // inside the color list, or the array access throws.
                if (fragment.getActivity() instanceof SkillWorkerActivity &&
                        ((SkillWorkerActivity) fragment.getActivity()).skillItem.color_index != null) {
                    fragment.colorAdapter.selectedIndex =
                            ((SkillWorkerActivity) fragment.getActivity()).skillItem.color_index;
                    boolean[] checked = fragment.colorAdapter.checked;
                    Arrays.fill(checked, false);
                    // XOR on a slot just cleared to false sets it true, so exactly one color is
                    // checked.
                    checked[fragment.colorAdapter.selectedIndex] ^= true;
                } else {
                    fragment.colorAdapter.selectedIndex = 0;
                    boolean[] checked = fragment.colorAdapter.checked;
                    Arrays.fill(checked, false);
                    checked[0] ^= true;
                }
                // Redraws the grid with the new checked state.
                fragment.colorAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onViewReady(ViewFinder finder) {
        titleView = finder.findViewById2(R.id.title);
        View nextButton = finder.findViewById2(R.id.next_button);
        coordinatorLayout = finder.findViewById2(R.id.coordinatorLayout);
        nameLabel = finder.findViewById2(R.id.name_label);
        rateLabel = finder.findViewById2(R.id.rate_label);
        colorLabel = finder.findViewById2(R.id.color_label);
        descriptionLabel = finder.findViewById2(R.id.description_label);
        rateInput = finder.findViewById2(R.id.rate_input);
        descriptionInput = finder.findViewById2(R.id.description_input);
        deleteButton = finder.findViewById2(R.id.delete_button);
        colorGrid = finder.findViewById2(R.id.color_picker);
        extraLayout = finder.findViewById2(R.id.extra_layout);

        // The delete and title listeners are attached only when the layout provides those views.
        if (deleteButton != null) {
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SkillEditFragment fragment = SkillEditFragment.this;
                    String message;
                    // The confirmation wording follows the position or skill mode.
                    if (AppUtils.useAltPrefKey) {
                        message = LocaleManager.translate("Profile.Position.Option.Delete" +
                                ".ConfirmationText");
                    } else {
                        message = LocaleManager.translate("Profile.Skill.Option.Delete" +
                                ".ConfirmationText");
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity(), R.style.ThemeDialogCustomPro);
                    builder.setMessage(message);
                    // Yes runs DeleteConfirmListener with this fragment; No only dismisses the
                    // dialog.
                    builder.setPositiveButton(LocaleManager.translate("Common.Yes"), new DeleteConfirmListener(fragment));
                    builder.setNegativeButton(LocaleManager.translate("Common.No"), null);
                    builder.show();
                }
            });
        }

        if (titleView != null) {
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SkillEditFragment fragment = SkillEditFragment.this;
                    Object searchFragment;
                    Bundle args;
                    // A skill host seeds the picker with the current title as searchText; other
                    // hosts open it with empty arguments.
                    if (fragment.getActivity() instanceof SkillWorkerActivity) {
                        args = new Bundle();
                        args.putString("searchText", fragment.titleView.getText().toString());
                        searchFragment = new SkillPickerFragment();
                        ((Fragment) searchFragment).setArguments(args);

                    } else {
                        args = new Bundle();
                        searchFragment = new SkillPickerFragment();
                        ((Fragment) searchFragment).setArguments(args);
                    }
                    FragmentManager fragmentManager = fragment.getFragmentManager();
                    androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                    // The picker replaces main_frame and goes on the back stack, so going back
                    // returns to this edit screen.
                    transaction.replace(R.id.main_frame, (Fragment) searchFragment);
                    transaction.addToBackStack((String) null);
                    transaction.commit();
                }
            });
        }

        // Read before setupColorPicker is called below, because its posted task multiplies by this
        // value.
        colorItemHeight = getResources().getDimension(R.dimen.color_selector_dim);
        // The extra layout and the rate label are hidden in both modes.
        extraLayout.setVisibility(View.GONE);
        rateLabel.setVisibility(View.GONE);

        Typeface typeface = ResourcesCompat.getFont(getActivity(), R.font.opensans_regular);
        descriptionInput.setTypeface(typeface);
        descriptionLabel.setText(LocaleManager.translate("Common.Description"));
        // Asks the host to rebuild its options menu, which this fragment fills with the save
        // action.
        getActivity().supportInvalidateOptionsMenu();
        // Skill mode hides the color picker. Position mode reads position_colors from the stored
        // global JSON with Gson and builds the grid. Without stored JSON, setupColorPicker is
        // never called and colorAdapter stays unset.
        if (!AppUtils.useAltPrefKey) {
            nameLabel.setText(LocaleManager.translate("Profile.Skill.AddSkill.SkillName"));
            colorGrid.setVisibility(View.GONE);
            colorLabel.setVisibility(View.GONE);
        } else {
            nameLabel.setText(LocaleManager.translate("Profile.Skill.AddPosition.PositionName"));
            colorLabel.setText(LocaleManager.translate("Profile.Position.AssignColor"));
            String json = dataRepository.getGlobalJson(getActivity());
            if (json != null) {
                positionColors = new Gson().fromJson(json, OSSGlobal.class).position_colors;
                setupColorPicker();
            }
        }

        // A position host may not have an item yet, and then the title is left as in the layout.
        // Any other host is cast to SkillWorkerActivity, and its item must be non-null.
        if (getActivity() instanceof PositionWorkerActivity) {
            if (((PositionWorkerActivity) getActivity()).skillItem != null) {
                if (((PositionWorkerActivity) getActivity()).skillItem.title == null) {
                    titleView.setText(OSSSkillList.getSkillName(((PositionWorkerActivity) getActivity()).skillItem.skill_set_id));
                } else {
                    titleView.setText(((PositionWorkerActivity) getActivity()).skillItem.title);
                }
            }
        } else {
            // Only the non-position host shows the delete button, labelled for the current mode.
            deleteButton.setVisibility(View.VISIBLE);
            if (AppUtils.useAltPrefKey) {
                deleteButton.setText(LocaleManager.translate("Positions.Action.Remove"));
            } else {
                deleteButton.setText(LocaleManager.translate("Skills.Action.Remove"));
            }
            if (((SkillWorkerActivity) getActivity()).skillItem.title == null) {
                titleView.setText(OSSSkillList.getSkillName(((SkillWorkerActivity) getActivity()).skillItem.skill_set_id));
            } else {
                titleView.setText(((SkillWorkerActivity) getActivity()).skillItem.title);
            }
            // For example a stored rate of 999 is shown as "9.99", with the locale's decimal mark.
            if (((SkillWorkerActivity) this.getActivity()).skillItem.rate != null) {
                // Rate is stored in cents
                float rate = (float) (((SkillWorkerActivity) this.getActivity()).skillItem.rate) / 100.0F;
                Locale locale = Locale.getDefault();
                rateInput.setText(String.format(locale, "%.2f", rate));
            }

            if (((SkillWorkerActivity) getActivity()).skillItem.description != null) {
                descriptionInput.setText(((SkillWorkerActivity) getActivity()).skillItem.description);
            }
        }
    }

    @Override
    public <T extends View> T findViewById2(int id) {
        // Returns null before onCreateView and after onDestroyView clear rootView.
        View view = this.rootView;
        return view == null ? null : (T) view.findViewById(id);
    }

    @Override
    public void setProgress(int progress, boolean indeterminate) {
        // Posted to the main thread because the save tasks call it from a background thread. The
        // base call always receives true for indeterminate.
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                SkillEditFragment.super.setProgress(progress, true);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's injector only for registration and base creation, then restores
        // the previous binder.
        MultiTypeHandler old = MultiTypeHandler.currentBinder;
        MultiTypeHandler.currentBinder = injector;
        MultiTypeHandler.registerListener(this);
        if (savedInstanceState != null) {
            requestCode = savedInstanceState.getInt("fragmentIndex");
        }

        // Must be set so that onCreateOptionsMenu is called and the save action appears.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
        MultiTypeHandler.currentBinder = old;
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        // Adds the save action that onOptionsItemSelected handles as action_save.
        inflater.inflate(R.menu.menu_save, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates nameandcolor_layout only when the base class returns no view.
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.nameandcolor_layout, container, false);
        }

        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing rootView and every bound view drops references to the destroyed hierarchy;
        // onViewReady rebinds them for a new view.
        this.rootView = null;

        titleView = null;
        coordinatorLayout = null;
        nameLabel = null;
        rateLabel = null;
        colorLabel = null;
        descriptionLabel = null;
        rateInput = null;
        descriptionInput = null;
        deleteButton = null;
        colorGrid = null;
        extraLayout = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The keyboard is hidden before saving. A position host without a chosen item gets a
        // snackbar prompt worded for the mode, and no request is sent. The save item is consumed
        // in every branch; other items go to the base class.
        if (item.getItemId() == R.id.action_save) {
            AppUtils.hideKeyboard(this.getActivity());
            if (this.getActivity() instanceof PositionWorkerActivity) {
                if (((PositionWorkerActivity) this.getActivity()).skillItem != null) {
                    this.savePosition();
                } else if (AppUtils.useAltPrefKey) {
                    this.showSnackbar(this.coordinatorLayout, "Please Choose a Position");
                } else {
                    this.showSnackbar(this.coordinatorLayout, "Please Choose a Skill");
                }
            } else {
                this.saveSkill();
            }
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the key that onCreate reads back.
        outState.putInt("fragmentIndex", requestCode);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fragment passes itself as the finder once rootView exists, so the views can be
        // found.
        injector.notifyListeners(this);
    }

    @Override
    public void showSnackbar(final CoordinatorLayout anchor, final String text) {
        // Posted to the main thread so this can be called from any thread, including the
        // background save tasks.
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                SkillEditFragment.super.showSnackbar(anchor, text);
            }
        });
    }

    @Override
    public void showError(final ApiError error) {
        // Posted to the main thread so errors can be reported from any thread.
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                SkillEditFragment.super.showError(error);
            }
        });
    }

    @Override
    public void showMessage(final String message) {
        // Unlike the other overrides, this runs the base method on a TaskRunner background task.
        // Any throwable goes to the default uncaught-exception handler.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void run() {
                try {
                    SkillEditFragment.super.showMessage(message);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void showLoading() {
        // Posted to the main thread, like the other UI overrides.
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                SkillEditFragment.super.showLoading();
            }
        });
    }

    @Override
    public void hideLoading() {
        // Posted to the main thread, matching showLoading.
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                SkillEditFragment.super.hideLoading();
            }
        });
    }
}
