/*
 * Shows the profile of one company connection and lets the user remove that connection.
 * loadCompany fetches the company by connectionId, and showCompany fills the name, contact rows,
 * blurred cover and the connected or pending state. onActivityResult calls loadCompany again for
 * request code 2. Removal starts either from the toolbar item, which onPrepareOptionsMenu reveals
 * only for the requested status, or from the confirmed "delete_connection" option listed for
 * connected companies. On success removeConnection sets RESULT_OK on the host activity and goes
 * back.
 */
package app.profile2;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.camera.util.FragmentTransactions;
import androidx.core.content.ContextCompat;
import imageloading.ImageLoader;
import imageloading.ImageRequest;
import network.ApiCallback;
import app.notifications.BaseFragment;
import app.blur.BlurTransformation;
import options.OptionItem;

import com.telrolin.activity.TabbedActivity;
import com.telrolin.activity.profile.worker.CompanyProfileActivityBase;
import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.ApiClient2;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSCompany;
import com.telrolin.rest.model.OSSConnection;
import com.obvivia.contextmenu.OptionsAdapter;
import com.obvivia.views.imageviews.OSSUserIcon;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import java.util.ArrayList;

import retrofit2.Response;

/**
 * Acts as the click listener for option rows; onItemClick handles the single remove action that
 * showCompany puts into menuItems.
 */
public class ConnectionDetailFragment extends BaseFragment implements OptionsAdapter.OnItemClickListener {
    public CoordinatorLayout rootLayout;
    public OSSCustomFontTextView nameText;

    public RelativeLayout phoneRow;
    public RelativeLayout emailRow;

    public OSSCustomFontTextView addressText;
    public OSSCustomFontTextView phoneText;
    public OSSCustomFontTextView emailText;

    public ImageView connectedBadge;
    public LinearLayout pendingActions;
    public OSSCustomFontTextView requestText;
    public OSSCustomFontTextView declineButton;
    public Button acceptButton;


    public OSSUserIcon avatarIcon;

    public ImageView coverImage;
    public ImageView menuIcon;

    /**
     * Starts null and is not assigned anywhere in this class.
     */
    public OSSConnection connection;
    /**
     * Null until the first successful load. onPrepareOptionsMenu checks for null, but showCompany
     * and the confirmation dialog read it directly.
     */
    public OSSCompany company;
    /**
     * Used as the company id in getCompany and as the id that the toolbar's remove item deletes.
     */
    public String connectionId;

    public final ApiClient2 apiClient = new ApiClient2();
    /**
     * Rebuilt by showCompany for connected companies, where it holds one remove option.
     */
    public final ArrayList<OptionItem> menuItems = new ArrayList<>();
    /**
     * Controls only whether the spinner is started at 0; every completed load still sends 100.
     */
    public boolean showLoading = true;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The remove item starts hidden here and is shown later by onPrepareOptionsMenu, and only
        // for a loaded company with the requested status.
        inflater.inflate(0x7f0e0004, menu);
        MenuItem removeConnection = menu.findItem(0x7f0a01b3); // R.id.remove_connection
        removeConnection.setVisible(false);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home: {
                getActivity().onBackPressed();
                break;
            }

            case 0x7f0a01b3: { // R.id.remove_connection
                removeConnection(connectionId);
                break;
            }

        }
        // Handled and unhandled items alike return the superclass result, so this method never
        // consumes an item by itself.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        if (company != null) {
            // Only the requested status exposes toolbar removal; connected companies get removal
            // through the option list built in showCompany.
            if (company.status.equals(OSSConnection.REQUESTED_STATUS)) {
                MenuItem removeConnection = menu.findItem(0x7f0a01b3); // R.id.remove_connection
                removeConnection.setVisible(true);
            }
        }
    }

    public void removeConnection(final String id){
        // The progress shown here is closed with 100 in both the success and the error callback.
        showProgress(0, true);

        activeCall = apiClient.getApi().deleteConnection(id);
        activeCall.enqueue(new ApiCallback<Void>() {
            @Override
            public void onSuccess(Response<Void> response) {
                // The response can arrive after the fragment is detached, when getActivity would
                // give no activity to report to.
                if (!isAdded()) {
                    return;
                }

                showProgress(100, true);
                // Reports success to whatever started the host activity for a result, before
                // leaving the screen.
                getActivity().setResult(Activity.RESULT_OK);
                if(getActivity() instanceof TabbedActivity){
                    getActivity().onBackPressed();
                } else {
                    getActivity().onBackPressed();
                }

            }

            @Override
            public void onError(ApiError error) {
                showProgress(100, true);
                showError(rootLayout, LocaleManager.translate(error.getMessage()));

            }
        });
    }


    public void loadCompany() {

        if(showLoading) {
            // Callers can set showLoading to false so that a reload runs without the spinner
            // starting from 0.
            showProgress(0, true);
        }

        activeCall = apiClient.getApi().getCompany(connectionId);
        activeCall.enqueue(new ApiCallback<OSSCompany>() {
            @Override
            public void onSuccess(Response<OSSCompany> response) {
                if (isAdded()) {
                    showProgress(100, true);
                    // The body is stored before showCompany runs, because showCompany reads every
                    // field from company.
                    company = response.body();
                    showCompany();
                }
            }

            @Override
            public void onError(ApiError error) {
                showProgress(100, true);
                showError(rootLayout, LocaleManager.translate(error.getMessage()));
            }


        });

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_OK){
            // Request code 1 passes success up and closes this screen. Request code 2 fetches the
            // company again so the views show the fresh data.
            if(requestCode == 1){
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().onBackPressed();

            } else if (requestCode == 2) {
                loadCompany();
            }
        }
    }


    public void showCompany() {

        if (isAdded()) {
            // The host activity must be a CompanyProfileActivityBase, or this cast throws.
            CompanyProfileActivityBase activityBase = ((CompanyProfileActivityBase) getActivity());
            activityBase.setTitle(company.name);

            //Name
            nameText.setText(company.name);

            if (company.address != null) {
                addressText.setText(company.address.address);
            }


            avatarIcon.setBackground(ContextCompat.getColor(getContext(), 0x7f06006c));
            if (company.name != null && !company.name.equals("")) {
                avatarIcon.bindUser(company.name, company.avatar_url);
            } else {
                avatarIcon.bindUser(company.email, company.avatar_url);
            }
            avatarIcon.initialsText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);


            // The phone and email rows are only ever made visible, never hidden, so an empty value
            // leaves a row in the visibility the layout gave it.
            if (company.phone != null && !company.phone.isEmpty()) {
                phoneRow.setVisibility(View.VISIBLE);
                phoneText.setText(company.phone);
            }
            if (company.email != null && !company.email.isEmpty()) {
                emailRow.setVisibility(View.VISIBLE);
                emailText.setText(company.email);
            }

            if (company.avatar_url != null) {
                // Spaces are encoded so the URL loads; for example, "logo 1.png" becomes
                // "logo%201.png".
                String cover = company.avatar_url.replace(" ", "%20");
                ImageRequest imageRequest = ImageLoader.getInstance().load(cover);
                imageRequest.fadeIn = true;
                ImageRequest.Spec spec = imageRequest.spec;
                spec.centerCrop = true;
                spec.gravity = Gravity.CENTER;

                // The cover is the avatar image, centre-cropped and blurred; when there is no
                // avatar, the cover is a flat colour.
                imageRequest.transform(new BlurTransformation(getContext()));
                imageRequest.into(coverImage);
            } else {
                coverImage.setBackgroundColor(ContextCompat.getColor(getContext(), 0x7f06016a));
            }

            // Clearing menuItems before adding keeps a reload through request code 2 from adding a
            // second remove option. Statuses other than connected or pending leave the badge and
            // the pending actions unchanged.
            if(company.status.equals(OSSConnection.CONNECTED_STATUS)) {
                pendingActions.setVisibility(View.GONE);
                connectedBadge.setVisibility(View.VISIBLE);
                menuItems.clear();
                menuItems.add(new OptionItem(LocaleManager.translate("Network.Action.RemoveConnection"), "delete_connection",
                        0x7f0800f0));
            } else if(company.status.equals(OSSConnection.PENDING_STATUS)){
                connectedBadge.setVisibility(View.GONE);
                pendingActions.setVisibility(View.VISIBLE);
                // The translated text gets the company name in its "company" parameter.
                requestText.setText(LocaleManager.translateWithParams("Network.Profile.CompanyWantsToConnect", new String[]{"company"}, new String[]{company.name}));
                declineButton.setText(LocaleManager.translate(LocaleManager.translate("Network.Connection.Request.Decline")));
                acceptButton.setText(LocaleManager.translate(LocaleManager.translate("Network.Connection.Request.Accept")));
            }



        }
    }

    @Override
    public void onItemClick(final OptionItem item) {
        // Any options dialog tagged "OPTION_DIALOG" is removed before the action runs, and the
        // transaction is committed only when such a dialog exists.
        FragmentManager fragmentManager = getFragmentManager();
        androidx.fragment.app.FragmentTransaction ft = FragmentTransactions.beginTransaction(fragmentManager, fragmentManager);
        Fragment prev = getFragmentManager().findFragmentByTag("OPTION_DIALOG");
        if (prev != null) {
            ft.remove(prev);
            ft.commit();
        }

        // Only "delete_connection" is handled; any other action just closes the dialog.
        switch (item.action) {
            case "delete_connection": {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                // The title and message come from FragmentTransactions.toHtml, which is given a
                // translation key between opening and closing font-colour tags.
                Spanned title = FragmentTransactions.toHtml(new StringBuilder("<font color='#434D53'>"), "Common.Confirm", "</font>");
                androidx.appcompat.app.AlertDialog.Builder params = builder;
                params.setTitle(title);
                params.setMessage(FragmentTransactions.toHtml(new StringBuilder("<font color='#434D53'>"),
                        "Profile.ConnectionDetail.Remove.Confirmation", "</font>"));
                builder.setPositiveButton(LocaleManager.translate("Common.Yes"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        // This path removes by company.id, while the toolbar path removes by
                        // connectionId.
                        removeConnection(company.id);
                    }
                });
                builder.setNegativeButton(LocaleManager.translate("Common.Cancel"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                // Backing out or tapping outside closes the dialog without removing anything.
                params.setCancelable(true);
                builder.show();
                break;
            }
        }
    }
}
