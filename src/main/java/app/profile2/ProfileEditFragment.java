/*
 * Profile edit screen built on ProfileBasicInfoFragment. onViewReady binds the inputs, fills them
 * from the session user and wires the save button. Saving hides the button and runs
 * sendProfileUpdate through TaskRunner, which enqueues an updateUser call. Its ProfileSaveCallback
 * then either updates the session or restores the button. The handler is installed in onCreate and
 * notified in onViewCreated, and views resolve against rootView. Progress and error calls are
 * posted to the main thread so background work can make them.
 */
package app.profile2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.adapters.PlaceAdapter;
import app.di.MultiTypeHandler;
import app.binding.ViewFinder;
import app.binding.ViewReadyListener;
import com.google.android.libraries.places.api.Places;
import com.google.android.material.snackbar.Snackbar;
import com.telrolin.manager.AppUtils;
import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.SessionManager;
import com.telrolin.rest.model.OSSUser;
import com.obvivia.views.textviews.OSSCustomFontTextView;
import androidx.core.content.ContextCompat;
import threading.MainThreadExecutor;
import threading.TaskRunner;

public final class ProfileEditFragment extends ProfileBasicInfoFragment implements ViewFinder, ViewReadyListener {
   public final MultiTypeHandler injector = new MultiTypeHandler(13);
   public View rootView;

   /**
    * Reached from saveProfile on a background thread. The request body carries the first and last
    * name, the session user's email, phone and description (which ProfileSaveCallback copies back
    * into the session) and, if one was picked, the address.
    */
   public static void sendProfileUpdate(final ProfileEditFragment fragment) {
      // The override below posts this to the main thread, so it may be called from this background
      // thread.
      fragment.updateProgress(0, true);
      // A new OSSUser is filled instead of the session user, so the session changes only once the
      // server accepts the update.
      final OSSUser user = new OSSUser();
      // Email, phone and description are copied unchanged, so ProfileSaveCallback writes the same
      // values back.
      user.email = SessionManager.getInstance().user.email;
      user.phone = SessionManager.getInstance().user.phone;
      user.description = SessionManager.getInstance().user.description;
      // Names are taken exactly as typed, without trimming; an empty field is sent as an empty
      // string.
      user.first_name = fragment.firstNameInput.getText().toString();
      user.last_name = fragment.lastNameInput.getText().toString();
      // Without a picked suggestion, address stays unset here, even if the address text was
      // edited.
      if(fragment.selectedAddress != null) {
         user.address = fragment.selectedAddress;
      }

      // Kept in activeCall before enqueueing. ProfileSaveCallback receives the user sent, so it
      // copies exactly these values into the session.
      fragment.activeCall = fragment.apiService.getApi().updateUser(SessionManager.getInstance().user.id, user);
      fragment.activeCall.enqueue(new ProfileSaveCallback(fragment, user));
   }

   @Override
   public void onViewReady(ViewFinder finder) {
      this.labelFirstName = (OSSCustomFontTextView)finder.findViewById(2131363396);
      this.labelLastName = (OSSCustomFontTextView)finder.findViewById(2131363405);
      this.rootLayout = (CoordinatorLayout)finder.findViewById(2131362159);
      this.firstNameInput = (EditText)finder.findViewById(2131363395);
      this.lastNameInput = (EditText)finder.findViewById(2131363404);
      this.addressLabel = (OSSCustomFontTextView)finder.findViewById(2131363363);
      this.addressInput = (AutoCompleteTextView)finder.findViewById(2131361889);
      this.saveButton = (Button)finder.findViewById(2131362016);
      if(this.saveButton != null) {
         this.saveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
               // The button is hidden while the request runs so it cannot be sent
               // twice. ProfileSaveCallback shows it again on failure.
               ProfileEditFragment.this.saveButton.setVisibility(View.GONE);
               AppUtils.hideKeyboard(ProfileEditFragment.this.getActivity());
               ProfileEditFragment.this.saveProfile();
            }
         });
      }

      this.setHasOptionsMenu(true);
      // With no session user, nothing is filled in and neither watchers nor a Places client are
      // set up; only the save click handler exists.
      if(SessionManager.getInstance().user != null) {
         // The Places client is created before the adapter that needs it.
         this.placesClient = Places.createClient(this.getActivity());
         OSSUser user = SessionManager.getInstance().user;
         this.labelFirstName.setText(LocaleManager.translate("Profile.BasicInfo.FirstName"));
         this.labelLastName.setText(LocaleManager.translate("Profile.BasicInfo.LastName"));
         this.firstNameInput.setText(user.first_name);
         this.lastNameInput.setText(user.last_name);
         // The button starts disabled, with the colour onTextChanged uses for an unchanged form,
         // because the fields are about to hold the saved values.
         this.saveButton.setTextColor(ContextCompat.getColor(this.getContext(), 2131099731));
         this.saveButton.setEnabled(false);
         this.saveButton.setText(LocaleManager.translate("Common.Save"));
         this.addressLabel.setText(LocaleManager.translate("Profile.BasicInfo.Address"));
         this.addressInput.setHint(LocaleManager.translate("Profile.BasicInfo.Edit.Address"));
         if(user.address != null) {
            this.addressInput.setText(user.address.address.trim());
         }

         this.addressAdapter = new PlaceAdapter(this.getActivity(), this.placesClient);
         this.addressInput.setAdapter(this.addressAdapter);
         this.addressInput.setOnItemClickListener(this.addressClickListener);
         // Watchers are added after the fields are filled, so the prefill does not trigger
         // onTextChanged.
         this.firstNameInput.addTextChangedListener(this);
         this.lastNameInput.addTextChangedListener(this);
         this.addressInput.addTextChangedListener(this);
      }

   }

   @Override
   public <T extends View> T findViewById(int id) {
      // Ids resolve against rootView, so lookups return null before onCreateView and after
      // onDestroyView.
      return this.rootView == null?null:this.rootView.findViewById(id);
   }

   @Override
   public void updateProgress(final int progress, final boolean show) {
      // Runs on the main thread; the base call gets the caller's show flag.
      MainThreadExecutor.post(new Runnable() {
         public void run() {
            ProfileEditFragment.super.updateProgress(progress, show);
         }
      });
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      // This fragment's binder is installed only while the base class is created.
      MultiTypeHandler previousBinder = MultiTypeHandler.currentBinder;
      MultiTypeHandler.currentBinder = this.injector;
      MultiTypeHandler.registerListener(this);
      // requestCode is restored before the base onCreate runs and saved under the same key in
      // onSaveInstanceState.
      if(savedInstanceState != null) {
         this.requestCode = savedInstanceState.getInt("fragmentIndex");
      }

      super.onCreate(savedInstanceState);
      MultiTypeHandler.currentBinder = previousBinder;
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      this.rootView = super.onCreateView(inflater, container, savedInstanceState);
      if(this.rootView == null) {
         // This fragment's own layout is inflated, unattached, only when the base class returns no
         // view.
         this.rootView = inflater.inflate(2131558644, container, false);
      }

      return this.rootView;
   }

   @Override
   public void onDestroyView() {
      // Views are dropped so the destroyed hierarchy is not kept alive by the fragment.
      super.onDestroyView();
      this.rootView = null;
      this.labelFirstName = null;
      this.labelLastName = null;
      this.rootLayout = null;
      this.firstNameInput = null;
      this.lastNameInput = null;
      this.addressLabel = null;
      this.addressInput = null;
      this.saveButton = null;
   }

   @Override
   public void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
      outState.putInt("fragmentIndex", this.requestCode);
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      // The handler is notified only once the view exists, so lookups in onViewReady find their
      // views.
      this.injector.notifyListeners(this);
   }

   @Override
   public void showError(final CoordinatorLayout layout, final String message) {
      MainThreadExecutor.post(new Runnable() {
         public void run() {
            ProfileEditFragment.super.showError(layout, message);
         }
      });
   }

   @Override
   public void showErrorWithCallback(final CoordinatorLayout layout, final String message, final Snackbar.Callback callback) {
      // Posted to the main thread so the success message and its dismiss callback can be shown
      // from any thread.
      MainThreadExecutor.post(new Runnable() {
         public void run() {
            ProfileEditFragment.super.showErrorWithCallback(layout, message, callback);
         }
      });
   }

   /**
    * Hands sendProfileUpdate to TaskRunner. A Throwable from building or enqueueing the request
    * goes to the default uncaught-exception handler.
    */
   public void saveProfile() {
      TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
         @Override
         public void doInBackground() {
            try {
               ProfileEditFragment.sendProfileUpdate(ProfileEditFragment.this);
            } catch (Throwable e) {
               Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }
         }
      });
   }
}
