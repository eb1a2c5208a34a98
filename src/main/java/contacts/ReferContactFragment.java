/*
 * Drives the referral form screen. Once the view exists, it binds the form's views and wires the
 * contact picker, flag, send button and campaign link. It fills in translated texts and starts
 * loading countries on a background task. Sending validates the phone number against the selected
 * country and, if it is valid, builds a Retrofit client and enqueues the referral request off the
 * main thread. onCreate registers the fragment with a MultiTypeHandler, and onViewCreated asks
 * that helper to notify its listeners with this fragment as the ViewFinder. The inherited UI steps
 * are overridden to post onto the main thread, so background work can call them.
 */
package contacts;

import app.camera.util.Dispatcher;
import app.binding.ViewFinder;
import app.binding.ViewReadyListener;
import app.country.CountryAdapter;
import app.country.CountryRepository;
import app.di.MultiTypeHandler;
import app.di.MultiTargetResultCallback;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.telrolin.R;
import com.telrolin.manager.AppUtils;
import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.SessionManager;
import com.telrolin.refer.activity.ToolbarActivity;
import com.obvivia.views.textviews.OSSCustomFontTextView;
import com.obvivia.views.textviews.PhoneNumberEditText;

import androidx.core.content.ContextCompat;

import referral.EndpointAPI;
import referral.ReferralRequest;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import threading.MainThreadExecutor;
import threading.TaskRunner;

/**
 * The fragment allows users to input contact details of prospective customers
 * who may be interested in the referral program. They can choose to add a contact
 * from their address book or enter the details into the fields directly.
 *
 */
public final class ReferContactFragment extends ReferContactFormBase implements ViewReadyListener, ViewFinder
{
    /** @see app.binding.ViewFinder#findViewById2(int) */
    @Override
    public final <T extends View> T findViewById2(int id)
    {
        // Returns null before onCreateView and after onDestroyView, when rootView is unset. The
        // cast is unchecked, so the caller's expected type must match the view.
        View root = this.rootView;

        return root == null ? null : (T) root.findViewById(id);
    }

    /** Stores the views in fields, binds their click events and fills in the texts. */
    @Override
    public final void onViewReady(ViewFinder finder)
    {
        // The click bindings below check these fields for null, but the text and listener setup
        // after them uses them directly, so the layout must contain every one of these ids.
        this.nameField      = (EditText) finder.findViewById2(R.id.name_field);
        this.businessNameField     = (EditText) finder.findViewById2(R.id.business_name_field);
        this.phoneField     = (PhoneNumberEditText) finder.findViewById2(R.id.phone_field);
        this.contactNameLabel = (OSSCustomFontTextView) finder.findViewById2(R.id.contact_name_label);
        this.businessNameLabel= (OSSCustomFontTextView)finder.findViewById2(R.id.business_name_label);
        this.pickContactButton = (Button) finder.findViewById2(R.id.pick_contact_button);
        this.sendButton    = (Button) finder.findViewById2(R.id.send_button);
        this.countrySpinner = (Spinner) finder.findViewById2(R.id.country_spinner);
        this.coordinatorLayout = (CoordinatorLayout) finder.findViewById2(R.id.coordinatorLayout);
        this.flagImage = (ImageButton) finder.findViewById2(R.id.flagImage);

        // binds pick contact button
        if (null != this.pickContactButton)
        {
            this.pickContactButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    Fragment uid = ReferContactFragment.this;
                    // Check for permission
                    int permissionCheck = ContextCompat.checkSelfPermission(uid.getContext(),
                            Manifest.permission.READ_CONTACTS);

                    // Without the permission, the tap only asks for it. The picker then opens from
                    // the base's onRequestPermissionsResult once the user grants it.
                    if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                        // No explanation needed, we can request the permission.

                        String[] permissions = {Manifest.permission.READ_CONTACTS};
                        uid.requestPermissions(
                                permissions,
                                MY_PERMISSIONS_REQUEST_READ_CONTACTS);
                    }
                    else
                    {
                        Intent pickContactIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);

                        // Show user only contacts with phone numbers
                        pickContactIntent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                        // The pick comes back to the base's onActivityResult, which fills the
                        // fields from the chosen contact.
                        uid.startActivityForResult(pickContactIntent, ReferContactFormBase.PICK_CONTACT);
                    }
                }
            });
        }

        // binds flag image button click event
        if(null != this.flagImage)
        {
            this.flagImage.setOnClickListener(new View.OnClickListener()
            {
                /** @see android.view.View.OnClickListener#onClick(android.view.View) */
                @Override
                public final void onClick(View view)
                {
                    // Opens the spinner's country list. The flag is disabled during setup below,
                    // and a disabled view delivers no clicks, so this runs only after the flag is
                    // enabled again.
                    ReferContactFragment.this.countrySpinner.performClick();
                }
            });
        }

        // binds send button click event
        if (this.sendButton != null)
        {
            this.sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v)
                {
                    ReferContactFragment pr = ReferContactFragment.this;
                    String errorMessage = "";
                    boolean errorsPresent = false;

                    // Only the phone number is checked here, against selectedCountryCode. The send
                    // button is enabled only while all three fields have text.
                    if (!AppUtils.isValidPhoneNumber(pr.phoneField.getText().toString(), pr.selectedCountryCode))
                    {
                        errorMessage = LocaleManager.translate("Errors.InvalidPhoneNumber");
                        pr.phoneField.setError(errorMessage);
                        errorsPresent = true;
                    }

                    // if not error
                    if (false == errorsPresent)
                    {
                        // The request is built and sent on a background task.
                        pr.submitReferralAsync();
                    }
                }
            });
        }

        if(this.businessNameLabel != null)
        {
            this.businessNameLabel.setOnClickListener(new View.OnClickListener()
            {
                /** @see android.view.View.OnClickListener#onClick(android.view.View) */
                @Override
                public final void onClick(View view)
                {
                    ReferContactFragment rcf = ReferContactFragment.this;
                    String url = LocaleManager.translate("Refer.Campaign.Employer.Link");

                    // The link opens only when both the label text and the translated URL are
                    // non-empty.
                    if (false == rcf.businessNameLabel.getText().equals("") && false == url.equals(""))
                    {
                        rcf.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(LocaleManager.translate("Refer.Campaign.Employer.Link"))));
                    }
                }
            });
        }

        // The toolbar title is set through a cast, so the host activity must be a ToolbarActivity.
        this.setHasOptionsMenu(true);
        ((ToolbarActivity) getActivity()).titleView.setText(LocaleManager.translate("Refer.Title"));

        // sets the campaign message
        if (AppUtils.useAltPrefKey)
        {
            // The global AppUtils.useAltPrefKey flag picks the text: set gives the employer
            // campaign message, unset gives the worker one.
            this.businessNameLabel.setText(LocaleManager.translate("Refer.Campaign.Employer.Message"));
        }

        else
        {
            this.businessNameLabel.setText(LocaleManager.translate("Refer.Campaign.Worker.Message"));
        }

        this.nameField.setHint(LocaleManager.translate("Refer.ContactName"));
        this.businessNameField.setHint(LocaleManager.translate("Refer.BusinessName"));
        this.phoneField.setHint(LocaleManager.translate("Refer.PhoneNumber"));
        this.contactNameLabel.setText(LocaleManager.translate("Refer.ManualEntry"));
        this.pickContactButton.setText(LocaleManager.translate("Refer.AddContact"));
        this.sendButton.setText(LocaleManager.translate("Common.Send"));
        // The button starts disabled. The base's onTextChanged enables it once all three watched
        // fields have text.
        this.sendButton.setEnabled(false);

        // This fragment is itself the TextWatcher for all three fields, so any edit to one of them
        // re-checks the send button.
        this.phoneField.addTextChangedListener(this);
        this.nameField.addTextChangedListener(this);
        this.businessNameField.addTextChangedListener(this);
        this.flagImage.setEnabled(false);
        // The adapter is built over the countries list, so spinner positions index that list.
        this.countryAdapter = new CountryAdapter(getActivity(), this.countries);
        this.countrySpinner.setAdapter(this.countryAdapter);
        // Choosing a country writes its dial code into the phone field, replacing what was typed
        // there.
        this.countrySpinner.setOnItemSelectedListener(new CountrySpinnerListener(this));
        this.phoneField.setOnKeyListener(new PassThroughKeyListener());
        // Started last, after every view and listener is bound.
        loadPhoneNumberHelper();
    }

    /**
     * Shows the progress state, then builds a CountryRepository and starts its country load on a
     * background task, passing a Dispatcher built from this fragment. Any throwable is handed to
     * the default uncaught exception handler.
     */
    public final void loadPhoneNumberHelper()
    {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void doInBackground()
            {
                try
                {
                    // instantiate the object responsible for all things phone.
                    ReferContactFragment.this.showState(0, true);
                    // getActivity is read on the background thread, so the fragment must still be
                    // attached when the task runs.
                    ReferContactFragment.this.phoneNumberHelper = new CountryRepository(getActivity());

                    // before it's ready to be used, load
                    ReferContactFragment.this.phoneNumberHelper.loadCountries(new Dispatcher(ReferContactFragment.this, 10));
                }
                catch(Throwable e)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Runs submitReferral on a background task. A throwable goes to the default uncaught exception
     * handler.
     */
    public final void submitReferralAsync()
    {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void doInBackground()
            {
                try
                {
                    submitReferral(ReferContactFragment.this);
                }
                catch(Throwable e)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Hides the keyboard and shows progress. It then builds a lenient Gson-backed Retrofit client
     * for the repository's base URL and enqueues the request, so the response comes back through
     * MultiTargetResultCallback instead of blocking. The sender's email and name come from the
     * session user; the other three values are read from the fields as typed.
     */
    public static void submitReferral(ReferContactFragment rf)
    {
        AppUtils.hideKeyboard(rf.getActivity());

        // showProgress posts showState(0, true), and that call posts the base step again, so the
        // progress change runs two main-thread turns later.
        rf.showProgress(0);

        GsonBuilder builder = new GsonBuilder();

        // Lenient mode lets Gson accept JSON that strict parsing would reject.
        builder.setLenient();

        Gson gson = builder.create();

        EndpointAPI api = new Retrofit.Builder().baseUrl(rf.dataRepository.getBaseUrl(rf.getActivity())).
                addConverterFactory(GsonConverterFactory.create(gson)).build().create(EndpointAPI.class);

        ReferralRequest postParams = new ReferralRequest();

        postParams.email = SessionManager.getInstance().user.email;
        postParams.name = SessionManager.getInstance().user.name;
        postParams.businessName = rf.businessNameField.getText().toString();
        postParams.contactName = rf.nameField.getText().toString();
        // The phone is sent exactly as shown. After a contact pick, that is either the E.164 form
        // or the contact's raw text.
        postParams.phoneNumber = rf.phoneField.getText().toString();

        api.sendReferral(postParams).enqueue(new MultiTargetResultCallback(rf, 2));
    }

    /** Inflates the layout when the superclass provides no view. */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass may supply the view. The referral layout is inflated only when it returns
        // null, and it is not attached to the container here.
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);

        if (this.rootView == null)
        {
            this.rootView = inflater.inflate(R.layout.referr_fragment, container, false);
        }

        return this.rootView;
    }

    /** Clears the view references.
     *
     * @see Fragment#onDestroyView()
     */
    @Override
    public final void onDestroyView()
    {
        super.onDestroyView();
        // Nulling the view fields after super.onDestroyView drops the references to the destroyed
        // hierarchy. findViewById2 returns null until the next onCreateView.
        this.rootView = null;
        this.nameField = null;
        this.businessNameField = null;
        this.phoneField = null;
        this.contactNameLabel = null;
        this.businessNameLabel = null;
        this.pickContactButton = null;
        this.sendButton = null;
        this.countrySpinner = null;
        this.coordinatorLayout = null;
        this.flagImage = null;
    }

    public View rootView;
    /**
     * Helper that this fragment registers with in onCreate and notifies in onViewCreated.
     */
    public final MultiTypeHandler viewLifecycleHelper = new MultiTypeHandler(13);

    @Override
    public final void showThankYou()
    {
        // showThankYou commits a fragment transaction, so it is posted to the main thread, where
        // callers on any thread can reach it.
        MainThreadExecutor.execute(new Runnable()
        {

            @Override
            public final void run()
            {
                ReferContactFragment.super.showThankYou();
            }
        });
    }

    @Override
    public final void selectCountry(final int index)
    {
        // Posted because selectCountry touches the flag view. The isAdded and index checks run
        // when the runnable runs, not when this is called.
        MainThreadExecutor.execute(new Runnable()
        {
            @Override
            public final void run()
            {
                ReferContactFragment.super.selectCountry(index);
            }
        });
    }

    @Override
    public final void showError(final CoordinatorLayout coordinatorLayout, final String error)
    {
        // Posted to the main thread like the other UI steps, with both arguments passed through
        // unchanged.
        MainThreadExecutor.execute(new Runnable()
        {
            @Override
            public final void run()
            {
                ReferContactFragment.super.showError(coordinatorLayout, error);
            }
        });

    }

    @Override
    public final void showState(final int animationId, final boolean reverse)
    {
        // Posts the base step, which calls updateProgress, to the main thread.
        // loadPhoneNumberHelper calls this from a background task.
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public final void run()
            {
                ReferContactFragment.super.showState(animationId, reverse);
            }
        });
    }

    /**
     * @see BaseFragment#onCreate(Bundle)
     */
    @Override
    public final void onCreate(Bundle outState)
    {
        // Points the static MultiTypeHandler.currentBinder at this fragment's helper during registration
        // and super.onCreate, then restores it afterwards.
        MultiTypeHandler temp = MultiTypeHandler.currentBinder;
        // currentBinder points at this fragment's helper while registerListener and super.onCreate
        // run, and the saved value is restored after super.onCreate returns. An enclosing binder
        // is therefore not lost.
        MultiTypeHandler.currentBinder = viewLifecycleHelper;
        MultiTypeHandler.registerListener(this);
        // Reads the index back under the same key that onSaveInstanceState writes.
        if (null != outState) this.requestCode = outState.getInt("fragmentIndex");
        super.onCreate(outState);
        MultiTypeHandler.currentBinder = temp;
    }

    @Override
    public final void showProgress(final int index)
    {
        // The runnable calls showState, which posts again, so the state change runs one
        // main-thread turn after this runnable.
        MainThreadExecutor.execute(new Runnable(){

            @Override
            public final void run()
            {
                ReferContactFragment.this.showState(index, true);
            }
        });
    }

    @Override
    public final void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Written after the superclass call, into the same bundle that onCreate reads back.
        outState.putInt("fragmentIndex", this.requestCode);
    }

    @Override
    public final void onViewCreated(final View rootView, Bundle savedInstanceState)
    {
        super.onViewCreated(rootView, savedInstanceState);
        // Notifying after super.onViewCreated means rootView is already set, so listeners can find
        // views through findViewById2.
        viewLifecycleHelper.notifyListeners(this);
    }
}
