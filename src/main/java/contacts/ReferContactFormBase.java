/*
 * Holds the fields and shared logic of the referral form. The send button is enabled only while
 * the name, phone and business name fields all have text. Once the contacts permission is granted,
 * the contact picker opens, and the picked contact's phone number, display name and company fill
 * the form. ReferContactFragment assigns the view fields, builds the countries adapter and
 * repository, and posts showThankYou, selectCountry and showState onto the main thread. The
 * spinner's country decides how a number without a leading plus is parsed.
 */
package contacts;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;

import app.camera.util.FragmentTransactions;
import app.country.Country;
import app.country.CountryAdapter;
import app.country.CountryRepository;
import app.notifications.BaseFragment;

import com.telrolin.R;
import com.telrolin.manager.AppUtils;
import com.obvivia.views.textviews.OSSCustomFontTextView;
import com.obvivia.views.textviews.PhoneNumberEditText;

import java.util.ArrayList;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.NumberParseException;

public class ReferContactFormBase extends BaseFragment implements TextWatcher
{
    /* (non-Javadoc) @see android.text.TextWatcher#afterTextChanged(android.text.Editable) */
    @Override
    public final void afterTextChanged(Editable s) { }

    /* (non-Javadoc) @see android.text.TextWatcher#beforeTextChanged(java.lang.CharSequence, int, int, int) */
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    /**
     * Acts only on a PICK_CONTACT result with RESULT_OK; anything else goes only to the
     * superclass. The returned URI is queried for the display name, the number and the contact id.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // A contact was picked.  Here we will just display it
        // to the user.
        if ((requestCode == PICK_CONTACT) && (resultCode == Activity.RESULT_OK)) {
            Uri contactData = data.getData();
            String[] cols = new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.CONTACT_ID};
            // Execute the query to get the contact info from the contacts provider
            Cursor c = getActivity().getContentResolver()
                    .query(contactData, cols, null, null, null);

            // If there's some data
            if ((c != null) && (c.getCount() > 0)) {

                // Only the first row is read, even if the query returned several.
                c.moveToFirst();

                // Phone column index
                int phoneCol = c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                String phoneNumber = c.getString(phoneCol);

                // numbers without a country prefix are formatted for the selected country
                if (!phoneNumber.startsWith("+"))
                {
                    // The number is parsed for the country selected in the spinner, upper-cased
                    // for the parser, and rewritten in E.164 form. For example, 0612345678 with
                    // region NL becomes +31612345678.
                    String isoCode = this.countries.get(this.countrySpinner.getSelectedItemPosition()).isoCode;
                    PhoneNumberUtil formatter = PhoneNumberUtil.getInstance();

                    try
                    {
                        phoneNumber = formatter.format(formatter.parse(phoneNumber, isoCode.toUpperCase()), PhoneNumberUtil.PhoneNumberFormat.E164);
                    }
                    catch (NumberParseException e)
                    {
                        System.err.println("NumberParseException was thrown: " + e.toString());
                        // A number the parser rejects becomes the empty string, which then fails
                        // the validity check below.
                        phoneNumber = "";
                    }
                }

                // Validity is checked against selectedCountryCode. selectCountry changes that code
                // without moving the spinner, so it can differ from the country used for parsing
                // above.
                if(AppUtils.isValidPhoneNumber(phoneNumber, this.selectedCountryCode))
                {
                    // findIndexByPhone gives -1 when no country matches. The locale country's
                    // index is then used instead, and selectCountry ignores any index that is
                    // still negative.
                    int index = this.phoneNumberHelper.findIndexByPhone(phoneNumber);

                    // select the found index or the index of the locale country when query returns -1.
                    this.selectCountry(index == -1 ? this.phoneNumberHelper.findIndexOfLocaleCountry() : index);
                    this.phoneField.setText(phoneNumber);
                }

                else
                {
                    // An invalid number falls back to the raw text read from the contact, not the
                    // empty or formatted result, so the field still shows what the contact holds.
                    this.phoneField.setText(c.getString(phoneCol));
                }

                // Get the display name
                int nameCol = c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                nameField.setText(c.getString(nameCol));

                // Get company info from contacts data table
                int contact_id = c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID);
                // The second query selects the Organization data row of the same contact, matching
                // on both contact id and MIME type.
                String customWhere = ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?";
                String[] customWhereParams = new String[]{
                        c.getString(contact_id),
                        ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE
                };
                // The contact id is copied into the parameters before the first cursor is closed,
                // because it cannot be read afterwards.
                c.close();

                // Get the company name
                Cursor orgCursor = getActivity().getContentResolver().query(
                        ContactsContract.Data.CONTENT_URI,
                        new String[]{ContactsContract.CommonDataKinds.Organization.COMPANY},
                        customWhere,
                        customWhereParams,
                        null);

                // Only the first organization row is used. When there is none, the business name
                // field keeps its current text. Each branch closes a non-null cursor.
                if ((orgCursor != null) && (orgCursor.getCount() > 0)) {
                    orgCursor.moveToFirst();
                    Integer companyNameCol = orgCursor.getColumnIndex(ContactsContract.CommonDataKinds.Organization.COMPANY);
                    // Gets the organization's name
                    businessNameField.setText(orgCursor.getString(companyNameCol));
                    orgCursor.close();
                } else if (orgCursor != null) {
                    orgCursor.close();
                }


            } else if (c != null) {
                // An empty result leaves every field untouched.
                c.close();
            }
        }
    }

    /** Opens the contact picker once the contacts permission is granted. */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // The picker opens only for this request code and only when the first result is a grant. A
        // denial, or a cancelled request with empty arrays, does nothing, so the user must tap the
        // pick button again.
        if (requestCode == MY_PERMISSIONS_REQUEST_READ_CONTACTS)
        {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0  && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                //The implicit intent for choosing a contact
                Intent pickContactIntent = new Intent(Intent.ACTION_PICK,
                        ContactsContract.Contacts.CONTENT_URI);

                // Show user only contacts with phone numbers
                pickContactIntent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                startActivityForResult(pickContactIntent, PICK_CONTACT);
            }
        }
    }

    /* (non-Javadoc) @see android.text.TextWatcher#onTextChanged(java.lang.CharSequence, int, int, int) */
    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // Runs on each text change of the three fields this form watches. For example, a name and
        // a phone with an empty business name keep the send button disabled.
        if(nameField.getText().length() > 0
                && phoneField.getText().length() > 0
                && businessNameField.getText().length() > 0)
        {
            sendButton.setEnabled(true);
        }

        else
        {
            sendButton.setEnabled(false);
        }
    }

    /**
     * Replaces the fragment in the given container with a fresh thank-you screen and commits at
     * once. It touches the fragment manager, so the subclass posts it to the main thread.
     */
    public void showThankYou()
    {
        FragmentManager fragmentManager = getFragmentManager();
        androidx.fragment.app.FragmentTransaction tran = FragmentTransactions.begin(fragmentManager, fragmentManager);

        tran.replace(R.id.id_7f0a0260, new ReferThankYouFragment());
        tran.commit();
    }

    /**
     * Sets selectedCountryCode and the flag for an index into countries. A negative index, such as
     * -1 from a failed lookup, or a fragment that is no longer added, changes nothing. The spinner
     * selection is never moved here.
     */
    public void selectCountry(int index)
    {
        if (this.isAdded() && index >= 0)
        {
            this.selectedCountryCode = this.countries.get(index).isoCode;
            this.flagImage.setImageResource(this.countries.get(index).flagResId);
        }
    }

    /**
     * Request code for the contact picker, matched in onActivityResult.
     */
    public final static int PICK_CONTACT = 99;
    public CoordinatorLayout coordinatorLayout;
    public CountryRepository phoneNumberHelper;
    public ImageButton flagImage;
    public EditText nameField, businessNameField;
    public OSSCustomFontTextView businessNameLabel, contactNameLabel;
    public PhoneNumberEditText phoneField;
    public Button pickContactButton, sendButton;
    public Spinner countrySpinner;
    /**
     * Request code for the contacts permission, matched in onRequestPermissionsResult.
     */
    final static int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 1;
    /**
     * Countries in spinner order. The spinner listener indexes this list by position, and
     * selectCountry indexes it with indexes from the repository.
     */
    public final ArrayList<Country> countries = new ArrayList<>();
    public CountryAdapter countryAdapter;
    /**
     * ISO code of the current country, set by the spinner listener and selectCountry, and read by
     * both phone validity checks.
     */
    public String selectedCountryCode;

    // The steps the generated subclass runs on the main thread or in the background, under the
    // names it calls them by: each is the base screen's own step.
    public void showState(int a, boolean b) {
        updateProgress(a, b);
    }
}
