/*
 * Multi-select screen for employers: a vertical list of every employer connection with check
 * marks, and a horizontal strip of the chosen ones. Both adapters work from state on the activity.
 * selectedIds holds the chosen ids and is read by EmployerListAdapter, while the strip holds
 * OSSConnection objects. EmployerItemClickListener, SelectAllCheckedListener and the strip's
 * remove buttons each change both together and then call updateEmptyState. employers,
 * selectedEmployers and selectAllByDefault must be set before onCreate, and setupViews must fill
 * the view fields.
 */
package com.telrolin.activity.availability.activity.worker;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import listeners.RecyclerItemClickListener;
import app.camera.util.ViewInflater;
import com.telrolin.R;
import com.telrolin.activity.BaseActivity;
import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.model.OSSConnection;
import com.obvivia.views.imageviews.OSSUserIcon;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public class SelectEmployersActivity extends BaseActivity {
    /**
     * Created once and handed to EmployerListAdapter, so the adapter, the listeners and this
     * activity all change this one set.
     */
    public final HashSet<String> selectedIds = new HashSet<>();
    public View selectAllPanel;
    public OSSCustomFontTextView headerText;
    public ToggleButton selectAllToggle;
    public OSSCustomFontTextView selectAllLabel;
    public EditText searchField;
    public ImageButton clearButton;
    public RecyclerView selectedList;
    public OSSCustomFontTextView doneButton;
    public LinearLayout selectedContainer;
    public RecyclerView employerList;
    /**
     * Must be non-null before onCreate, since the list adapter sizes itself from it and selectAll
     * iterates it.
     */
    public ArrayList<OSSConnection> employers;
    public EmployerListAdapter employerAdapter;
    public SelectedEmployersAdapter selectedAdapter;
    /**
     * When true and the preselection is an empty list, onCreate starts in select-all mode.
     */
    public boolean selectAllByDefault;
    /**
     * The preselection passed in. If it is null, it becomes an empty list, but only after the
     * strip adapter has already taken the null.
     */
    public ArrayList<OSSConnection> selectedEmployers;
    /**
     * Copy of the preselection, kept so that unchecking select-all can restore it. It stays null
     * unless onCreate took the preselection branch.
     */
    public ArrayList<OSSConnection> initialSelection;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        overridePendingTransition(2130772012, 2130772004);
        setContentView(R.layout.activity_select_employers);
        setStatusBarColor(2131100537);
        // setupViews must fill the view fields before any of the lines below touch them.
        setupViews();
        this.headerText.setText(LocaleManager.translate("M.Avail.Create.SelectEmployers"));
        this.doneButton.setText(LocaleManager.translate("Common.Done"));
        this.doneButton.setVisibility(View.INVISIBLE);
        this.selectAllLabel.setText(LocaleManager.translate("M.Avail.Create.SelectAllEmployers"));
        // The strip adapter keeps the selectedEmployers reference as is, possibly null. When that
        // list exists, strip edits also change selectedEmployers.
        SelectedEmployersAdapter selectedEmployersAdapter = new SelectedEmployersAdapter(this.selectedEmployers);
        this.selectedAdapter = selectedEmployersAdapter;
        this.selectedList.setAdapter(selectedEmployersAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        this.selectedList.setLayoutManager(linearLayoutManager);
        this.selectedList.setHasFixedSize(true);
        this.selectedList.setNestedScrollingEnabled(false);
        // Shares employers and selectedIds by reference, so later changes to either show after a
        // redraw.
        EmployerListAdapter employerListAdapter = new EmployerListAdapter(this.employers, this.selectedIds);
        this.employerAdapter = employerListAdapter;
        this.employerList.setAdapter(employerListAdapter);
        LinearLayoutManager verticalLayoutManager = new LinearLayoutManager(this);
        this.employerList.setLayoutManager(verticalLayoutManager);
        this.employerList.setHasFixedSize(true);
        this.employerList.setNestedScrollingEnabled(false);
        // Row taps go through RecyclerItemClickListener to EmployerItemClickListener, which
        // toggles the row and updates the strip.
        this.employerList.addOnItemTouchListener(new RecyclerItemClickListener(this, new EmployerItemClickListener(this)));
        ArrayList<OSSConnection> arrayList = this.selectedEmployers;
        // There are three start states. A null preselection leaves nothing chosen. A non-empty
        // preselection, or an empty one without select-all, checks those ids and remembers them;
        // two preselected connections give two ids and a two-item strip. An empty preselection
        // with select-all on checks every employer.
        if (arrayList == null) {
            this.selectedEmployers = new ArrayList<>();
        } else if (arrayList.size() != 0 || !this.selectAllByDefault) {
            this.initialSelection = new ArrayList<>(this.selectedEmployers);
            this.selectAllToggle.setChecked(false);
            Iterator<OSSConnection> it = this.selectedEmployers.iterator();
            while (it.hasNext()) {
                this.selectedIds.add(it.next().id);
            }
        } else {
            // An empty preselection with select-all enabled means every employer
            this.selectAllToggle.setChecked(true);
            this.selectAllPanel.setVisibility(View.VISIBLE);
            this.selectAllPanel.setClickable(true);
            this.employerAdapter.selectAll();
        }
        // Attached only after the start state is set, so the setChecked calls above do not trigger
        // SelectAllCheckedListener.
        this.selectAllToggle.setOnCheckedChangeListener(new SelectAllCheckedListener(this));
        // Brings the strip, its container and Done into line with the start state.
        updateEmptyState();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The exit transition is overridden only when the activity is actually closing, not when
        // it is merely paused.
        if (isFinishing()) {
            overridePendingTransition(2130772004, 2130772011);
        }
    }

    /**
     * Shows the strip, its container and Done whenever the strip has items. With an empty strip,
     * the strip and container are hidden, and Done shows only when selectedIds holds the id "0".
     * Otherwise Done is INVISIBLE and keeps its space in the layout.
     */
    public final void updateEmptyState() {
        if (this.selectedAdapter.getItemCount() > 0) {
            this.selectedContainer.setVisibility(View.VISIBLE);
            this.selectedList.setVisibility(View.VISIBLE);
            this.doneButton.setVisibility(View.VISIBLE);
            return;
        }
        this.selectedContainer.setVisibility(View.GONE);
        this.selectedList.setVisibility(View.GONE);
        if (this.employerAdapter.selectedIds.contains(String.valueOf(0))) {
            this.doneButton.setVisibility(View.VISIBLE);
        } else {
            this.doneButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Adapter for the full employer list. A row shows its check icon when its id is in the shared
     * selectedIds set.
     */
    // The steps the generated subclass (SelectMultipleEmployersActivity_) runs on other threads.
    public void refreshData() {
        // refreshData, reload, reloadAll and onRetry each redraw both lists through updateViews;
        // onResult does nothing.
        updateViews();
    }

    public void reload() {
        updateViews();
    }

    public void reloadAll() {
        updateViews();
    }

    public void onRetry() {
        updateViews();
    }

    public void onResult(int requestCode, boolean success) {
    }

    /** Redraws both lists from the chosen employers. */
    public void updateViews() {
        // Rebinding every row picks up any change to employers, selectedIds or the strip list.
        employerAdapter.notifyDataSetChanged();
        selectedAdapter.notifyDataSetChanged();
    }

    /**
     * Adapter over the full employer list. A row shows its check icon only when its id is in the
     * shared selectedIds set.
     */
    public final class EmployerListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final ArrayList<OSSConnection> employers;
        public final HashSet<String> selectedIds;

        public EmployerListAdapter(ArrayList<OSSConnection> arrayList, HashSet<String> hashSet) {
            this.employers = arrayList;
            this.selectedIds = hashSet;
        }

        /**
         * Refills the set with every employer id from the activity's employers, the same list this
         * adapter holds, then redraws all rows.
         */
        public final void selectAll() {
            this.selectedIds.clear();
            Iterator<OSSConnection> it = SelectEmployersActivity.this.employers.iterator();
            while (it.hasNext()) {
                this.selectedIds.add(it.next().id);
            }
            notifyDataSetChanged();
        }

        /**
         * Adds the id at position i if it is absent, removes it if present, and redraws only that
         * row. For example, {a} with row i holding b becomes {a, b}.
         */
        public final void toggleSelection(int i) {
            String id = this.employers.get(i).id;
            HashSet<String> hashSet = this.selectedIds;
            if (hashSet.contains(id)) {
                hashSet.remove(this.employers.get(i).id);
            } else {
                hashSet.add(this.employers.get(i).id);
            }
            notifyItemChanged(i);
        }

        @Override
        public final int getItemCount() {
            return this.employers.size();
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
            OSSConnection connection = this.employers.get(i);
            EmployerViewHolder employerViewHolder = (EmployerViewHolder) holder;
            employerViewHolder.nameView.setText(connection.name);
            // Background and tint are reset on each bind because holders are reused across rows.
            employerViewHolder.avatar.setBackground(androidx.core.content.ContextCompat.getColor(employerViewHolder.avatar.getContext(), 2131099756));
            OSSUserIcon userIcon = employerViewHolder.avatar;
            userIcon.clearTint();
            userIcon.bindUser(connection.name, connection.avatar_url);
            userIcon.setTag(connection.id);
            // INVISIBLE rather than GONE keeps the row layout the same whether or not the row is
            // checked.
            if (this.selectedIds.contains(connection.id)) {
                employerViewHolder.checkIcon.setVisibility(View.VISIBLE);
            } else {
                employerViewHolder.checkIcon.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = ViewInflater.inflate(viewGroup, R.layout.list_item_employer_check, viewGroup, false);
            EmployerViewHolder employerViewHolder = new EmployerViewHolder(view);
            employerViewHolder.nameView = (OSSCustomFontTextView) view.findViewById(2131362705);
            view.findViewById(2131363211);
            employerViewHolder.avatar = (OSSUserIcon) view.findViewById(2131363485);
            employerViewHolder.checkIcon = (ImageView) view.findViewById(2131363283);
            return employerViewHolder;
        }

        public final class EmployerViewHolder extends RecyclerView.ViewHolder {
            public ImageView checkIcon;
            public OSSUserIcon avatar;
            public OSSCustomFontTextView nameView;

            public EmployerViewHolder(View view) {
                super(view);
            }
        }
    }

    /**
     * Adapter for the horizontal strip of chosen employers. items may be null, and getItemCount
     * treats that as empty.
     */
    public final class SelectedEmployersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public ArrayList<OSSConnection> items;

        public SelectedEmployersAdapter(ArrayList<OSSConnection> arrayList) {
            this.items = arrayList;
        }

        @Override
        public final int getItemCount() {
            ArrayList<OSSConnection> arrayList = this.items;
            return arrayList == null ? 0 : arrayList.size();
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
            OSSConnection connection = this.items.get(i);
            SelectedEmployerViewHolder selectedEmployerViewHolder = (SelectedEmployerViewHolder) holder;
            selectedEmployerViewHolder.nameView.setText(connection.name);
            selectedEmployerViewHolder.avatar.setBackground(androidx.core.content.ContextCompat.getColor(selectedEmployerViewHolder.avatar.getContext(), 2131099756));
            OSSUserIcon userIcon = selectedEmployerViewHolder.avatar;
            userIcon.clearTint();
            userIcon.bindUser(connection.name, connection.avatar_url);
            userIcon.setTag(connection.id);
            // The remove listener captures the bound position i. After any removal, shifted rows
            // must be rebound so their listeners hold current positions.
            selectedEmployerViewHolder.removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    ArrayList<OSSConnection> arrayList = SelectedEmployersAdapter.this.items;
                    if (arrayList != null) {
                        OSSConnection removed = arrayList.get(i);
                        // Deselect the matching entry in the full employer list
                        ArrayList<OSSConnection> allEmployers = SelectEmployersActivity.this.employers;
                        // Finds the same id in the full list and toggles it there, which unchecks
                        // that row when its id is selected.
                        for (int index = 0; index < allEmployers.size(); index++) {
                            if (allEmployers.get(index).id.equals(removed.id)) {
                                SelectEmployersActivity.this.employerAdapter.toggleSelection(index);
                                break;
                            }
                        }
                        // For example, removing position 0 of three items leaves two.
                        // notifyItemRangeChanged(0, 2) then rebinds both, so their buttons hold
                        // positions 0 and 1.
                        SelectedEmployersAdapter.this.items.remove(i);
                        SelectEmployersActivity.this.updateEmptyState();
                        notifyItemRemoved(i);
                        notifyItemRangeChanged(i, getItemCount() - i);
                    }
                }
            });
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = ViewInflater.inflate(viewGroup, R.layout.list_item_employer_chosen, viewGroup, false);
            SelectedEmployerViewHolder selectedEmployerViewHolder = new SelectedEmployerViewHolder(view);
            selectedEmployerViewHolder.nameView = (OSSCustomFontTextView) view.findViewById(2131362705);
            selectedEmployerViewHolder.avatar = (OSSUserIcon) view.findViewById(2131363485);
            selectedEmployerViewHolder.removeButton = (LinearLayout) view.findViewById(2131362227);
            return selectedEmployerViewHolder;
        }

        public final class SelectedEmployerViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout removeButton;
            public OSSUserIcon avatar;
            public OSSCustomFontTextView nameView;

            public SelectedEmployerViewHolder(View view) {
                super(view);
            }
        }
    }
}
