/*
 * Shows the thank-you screen after a referral is sent. It binds the title, subtitle, refer-again
 * label and done button, fills them with translated texts, sets the toolbar title and hides the up
 * arrow. Refer-again replaces this screen with a new, empty referral form in the same container,
 * and Done finishes the host activity with RESULT_OK. onCreate registers the fragment with its
 * MultiTypeHandler helper, and onViewCreated notifies the helper with this fragment as the
 * ViewFinder.
 */
package contacts;

import app.binding.ViewFinder;
import app.binding.ViewReadyListener;
import app.camera.util.FragmentTransactions;
import app.di.MultiTypeHandler;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.telrolin.R;
import com.telrolin.manager.LocaleManager;
import com.telrolin.refer.activity.ToolbarActivity;
import com.obvivia.views.textviews.OSSCustomFontTextView;

public final class ReferThankYouFragment extends ReferFormViewsBase implements ViewFinder, ViewReadyListener
{
    /** @see app.binding.ViewFinder#findViewById2(int) */
    @Override
    public final <T extends View> T findViewById2(int id)
    {
        // Null before onCreateView and after onDestroyView. The cast is unchecked, so the caller's
        // type must match the view.
        View root = this.rootView;
        return root == null ? null : (T) root.findViewById(id);
    }

    /* (non-Javadoc)
     * @see app.binding.ViewReadyListener#onViewReady(app.binding.ViewFinder) */
    @Override
    public final void onViewReady(ViewFinder target)
    {
        this.titleLabel = (OSSCustomFontTextView) target.findViewById2(R.id.richTextTitle);
        this.subtitleLabel = (OSSCustomFontTextView) target.findViewById2(R.id.richTextSubtitle);
        this.referAgainLabel = (OSSCustomFontTextView) target.findViewById2(R.id.refer_again_label);
        this.doneButton = (Button) target.findViewById2(R.id.button_done);

        if(this.referAgainLabel != null)
        {
            this.referAgainLabel.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public final void onClick(View view)
                {
                    // A new ReferContactFragment starts empty, so nothing from the previous form
                    // is carried over.
                    FragmentManager fragmentManager = ReferThankYouFragment.this.getFragmentManager();
                    androidx.fragment.app.FragmentTransaction fr = FragmentTransactions.begin(fragmentManager, fragmentManager);

                    // Uses the same container id that the form used to show this screen, so the
                    // two screens swap in place.
                    fr.replace(R.id.id_7f0a0260, new ReferContactFragment());
                    fr.commit();
                }
            });
        }

        if(this.doneButton != null)
        {
            this.doneButton.setOnClickListener(new View.OnClickListener()
            {
                /* (non-Javadoc) @see android.view.View.OnClickListener#onClick(android.view.View) */
                @Override
                public final void onClick(View view)
                {
                    // RESULT_OK is set before finish, so the calling activity receives it as the
                    // result.
                    ReferThankYouFragment.this.getActivity().setResult(Activity.RESULT_OK);
                    ReferThankYouFragment.this.getActivity().finish();
                }
            });
        }
        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        ((ToolbarActivity) getActivity()).titleView.setText(LocaleManager.translate("Refer.ThankYou.Title"));

        // The label and button texts are set without null checks, so the layout must contain all
        // four views. The lines above also require an AppCompatActivity host with an action bar
        // that is a ToolbarActivity.
        this.titleLabel.setText(LocaleManager.translate("Refer.ThankYou.Text"));
        this.subtitleLabel.setText(LocaleManager.translate("Refer.ThankYou.SubText"));
        this.referAgainLabel.setText(LocaleManager.translate("Refer.ThankYou.ReferAgain"));
        this.doneButton.setText(LocaleManager.translate("Refer.ThankYou.Done"));
    }

    /** Switches the view state on the main thread. */
    @Override
    public final void showState(final int state, final boolean enterOrExit)
    {
        // Posted to the main thread. Both arguments are passed through to the superclass.
        threading.MainThreadExecutor.execute(new Runnable() {
            @Override
            public final void run() { ReferThankYouFragment.super.showState(state, enterOrExit);
            }
        });
    }

    /** Sets up a local helper to wire view handling.
     * @param outState {@inheritDoc} */
    @Override
    public final void onCreate(Bundle outState)
    {
        // Points the static MultiTypeHandler.currentBinder at this fragment's helper during registration
        // and super.onCreate, then restores it.
        MultiTypeHandler view = MultiTypeHandler.currentBinder;

        // This helper is the current binder only during registration and super.onCreate, and the
        // saved binder is restored afterwards.
        MultiTypeHandler.currentBinder = this.viewLifecycleHelper;
        MultiTypeHandler.registerListener(this);

        if (null != outState) {
            // Reads back the index stored under the key that onSaveInstanceState writes.
            this.requestCode = outState.getInt("fragmentIndex");
        }

        super.onCreate(outState);
        MultiTypeHandler.currentBinder = view;
    }

    /** Inflates the layout when the superclass provides no view. */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);

        if (this.rootView == null)
        {
            // The thank-you layout is inflated only when the superclass returns no view, and it is
            // not attached to the container here.
            this.rootView = inflater.inflate(R.layout.refer_thank_you, container, false);
        }

        return this.rootView;
    }

    /** Clears the view references. */
    @Override
    public final void onDestroyView()
    {
        super.onDestroyView();
        // From here, findViewById2 returns null until a new view is created.
        this.rootView = null;
        this.titleLabel = null;
        this.subtitleLabel = null;
        this.referAgainLabel = null;
        this.doneButton = null;
    }

    /** Saves the fragment index.
     * @param savedInstanceState {@inheritDoc}
     */
    @Override
    public final void onSaveInstanceState(Bundle savedInstanceState)
    {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putInt("fragmentIndex", this.requestCode);
    }

    /** @see Fragment#onViewCreated(View, Bundle) */
    @Override
    public final void onViewCreated(final View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, so rootView is already set for listeners that look up
        // views.
        this.viewLifecycleHelper.notifyListeners(this);
    }

    /**
     * Helper this fragment registers with in onCreate and notifies in onViewCreated.
     */
    public final MultiTypeHandler viewLifecycleHelper = new MultiTypeHandler(13);

    public View rootView;
}
