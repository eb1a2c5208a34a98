/*
 * Shows one skill item read-only, taken from the fragment arguments: its description, a
 * white-tinted icon, a title and an hourly rate. In onCreate the fragment installs its own
 * injector as the shared current binder. onCreateView keeps the root view, and onViewCreated
 * passes the fragment, as a ViewFinder, to the injector's listeners. onViewReady then looks up the
 * views through findViewById2 and fills them. onDestroyView clears every view reference again.
 */
package app.di;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.binding.ViewFinder;
import app.binding.ViewReadyListener;
import threading.MainThreadExecutor;
import com.telrolin.R;
import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.model.OSSSkillList;
import com.telrolin.rest.model.OSSSkillSetItem;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import java.util.Locale;

public final class SkillDetailFragment extends SkillItemBaseFragment implements ViewFinder, ViewReadyListener {
    public View rootView;

    /**
     * Per-instance handler that onCreate installs as the shared current binder and that
     * onViewCreated notifies.
     */
    public final MultiTypeHandler injector = new MultiTypeHandler(13);

    @Override
    public void onViewReady(ViewFinder finder) {
        this.descriptionView = finder.findViewById2(R.id.description_view);
        this.iconView = finder.findViewById2(R.id.skill_icon_view);
        this.titleView = finder.findViewById2(R.id.title);
        this.rateView = finder.findViewById2(R.id.rate_view);
        // Precondition: the arguments must hold an OSSSkillSetItem under "SKILL". Without it
        // skillItem is null and the dereferences below throw.
        this.skillItem = (OSSSkillSetItem) this.getArguments().getSerializable("SKILL");
        this.iconView.setColorFilter(Color.WHITE);
        this.descriptionView.setText(this.skillItem.description);
        OSSCustomFontTextView titleLabel = this.titleView;
        OSSSkillSetItem item = this.skillItem;
        String title = item.title;
        // A null title falls back to the name looked up from skill_set_id.
        if (title == null) {
            title = OSSSkillList.getSkillName(item.skill_set_id);
        }

        titleLabel.setText(title);
        // Rate is stored in cents
        String rate = String.format(Locale.getDefault(), "%.2f", (float) this.skillItem.rate / 100.0F);
        String hour = LocaleManager.translate("Common.Hour");
        // The bold tags are parsed as HTML, so the amount with its dollar sign shows in bold.
        this.rateView.setText(Html.fromHtml("<b>$" + rate + "</b>" + " /" + hour));
    }

    @Override
    public <T extends View> T findViewById2(int id) {
        View view = this.rootView;
        // Returns null before onCreateView has run or after onDestroyView has cleared rootView.
        return view == null ? null : (T) view.findViewById(id);
    }

    @Override
    public void setProgress(int progress, boolean indeterminate) {
        // Posted to the main thread so callers on any thread can report progress. The base call
        // always receives true for indeterminate, whatever was passed in.
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                SkillDetailFragment.super.setProgress(progress, true);
            }
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current binder is swapped to this fragment's injector only for registration
        // and super.onCreate, then restored, so other code sees the previous binder again.
        MultiTypeHandler old = MultiTypeHandler.currentBinder;
        MultiTypeHandler.currentBinder = injector;
        MultiTypeHandler.registerListener(this);
        // requestCode is restored from the key written in onSaveInstanceState, before the base
        // class runs.
        if (savedInstanceState != null) {
            this.requestCode = savedInstanceState.getInt("fragmentIndex");
        }
        super.onCreate(savedInstanceState);
        MultiTypeHandler.currentBinder = old;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the base class wins, and dtl_skillitem is inflated only when it returns
        // null. Either way the result is kept for findViewById2.
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.dtl_skillitem, container, false);
        }

        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping rootView and the bound views keeps no references to the destroyed hierarchy. A
        // new view binds them again.
        this.rootView = null;

        descriptionView = null;
        iconView = null;
        titleView = null;
        rateView = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("fragmentIndex", this.requestCode);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the view exists, so lookups through findViewById2 can reach rootView.
        injector.notifyListeners(this);
    }
}
