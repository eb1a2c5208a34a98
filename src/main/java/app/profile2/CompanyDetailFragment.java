/*
 * Shows a company connection's detail page and lets the user call, email, accept or remove it.
 * onCreate installs this fragment's MultiTypeHandler, registers the fragment and restores
 * requestCode. onCreateView keeps the root view, and onViewCreated notifies the handler with this
 * fragment, which is also the ViewFinder that resolves ids against that root view in onViewReady.
 * onViewReady wires the click handlers, builds a company from a CONNECTION argument when one is
 * passed, and starts a load. Loading, connecting and removing are handed to TaskRunner, while
 * progress, errors, showCompany and the option dialog are posted to the main thread through
 * MainThreadExecutor.
 */
package app.profile2;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.binding.ViewFinder;
import app.binding.ViewReadyListener;
import app.camera.util.FragmentTransactions;
import app.di.MultiTypeHandler;
import app.di.TypedRetrofitCallback;
import com.google.gson.JsonObject;
import com.telrolin.R;
import com.telrolin.manager.AppUtils;
import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.model.OSSAddress;
import com.telrolin.rest.model.OSSCompany;
import com.telrolin.rest.model.OSSConnection;
import com.obvivia.contextmenu.ContextMenuDialog;
import com.obvivia.views.imageviews.OSSUserIcon;
import com.obvivia.views.textviews.OSSCustomFontTextView;
import threading.MainThreadExecutor;
import threading.TaskRunner;

public final class CompanyDetailFragment extends ConnectionDetailFragment implements ViewFinder, ViewReadyListener {
   /**
    * Handler that becomes MultiTypeHandler.currentBinder while onCreate runs and is notified from
    * onViewCreated.
    */
   public final MultiTypeHandler injector = new MultiTypeHandler(13);
   /**
    * Set in onCreateView and cleared in onDestroyView; while it is null, findViewById returns
    * null.
    */
   public View rootView;

   /**
    * May be called from any thread, because the dialog work is posted to the main thread. It is
    * skipped once the fragment is no longer added, since it needs the fragment manager.
    */
   public void showOptionDialog() {
      MainThreadExecutor.post(new Runnable() {
         public void run() {
            CompanyDetailFragment fragment = CompanyDetailFragment.this;
            if(fragment.isAdded()) {
               FragmentManager fragmentManager = fragment.getFragmentManager();
               androidx.fragment.app.FragmentTransaction transaction = FragmentTransactions.beginTransaction(fragmentManager, fragmentManager);
               // A dialog still shown under OPTION_DIALOG is removed in the same transaction that
               // shows the new one, so repeated taps leave a single dialog.
               Fragment existingDialog = fragment.getFragmentManager().findFragmentByTag("OPTION_DIALOG");
               if(existingDialog != null) {
                  transaction.remove(existingDialog);
               }

               // The dialog gets this fragment's menuItems, the fragment itself and a translated
               // cancel label.
               ContextMenuDialog.newInstance(fragment.menuItems, fragment, LocaleManager.translate("Common.Cancel")).show(transaction, "OPTION_DIALOG");
            }
         }
      });
   }

   @Override
   public void onViewReady(ViewFinder finder) {
      this.nameText = (OSSCustomFontTextView)finder.findViewById(2131362705);
      this.addressText = (OSSCustomFontTextView)finder.findViewById(2131361888);
      this.phoneText = (OSSCustomFontTextView)finder.findViewById(2131362834);
      this.emailText = (OSSCustomFontTextView)finder.findViewById(2131362309);
      this.avatarIcon = (OSSUserIcon)finder.findViewById(2131362477);
      this.rootLayout = (CoordinatorLayout)finder.findViewById(2131362159);
      RelativeLayout firstLayout = (RelativeLayout)finder.findViewById(2131362287);
      RelativeLayout secondLayout = (RelativeLayout)finder.findViewById(2131362651);
      OSSCustomFontTextView textView = (OSSCustomFontTextView)finder.findViewById(2131362642);
      this.phoneRow = (RelativeLayout)finder.findViewById(2131362835);
      this.emailRow = (RelativeLayout)finder.findViewById(2131362311);
      RelativeLayout thirdLayout = (RelativeLayout)finder.findViewById(2131362293);
      this.menuIcon = (ImageView)finder.findViewById(2131361945);
      this.coverImage = (ImageView)finder.findViewById(2131362920);
      this.connectedBadge = (ImageView)finder.findViewById(2131362782);
      this.requestText = (OSSCustomFontTextView)finder.findViewById(2131363401);
      this.pendingActions = (LinearLayout)finder.findViewById(2131362029);
      this.declineButton = (OSSCustomFontTextView)finder.findViewById(R.id.cancel);
      this.acceptButton = (Button)finder.findViewById(R.id.edit_button);
      // The profile page's change-photo and edit rows (the two pages share a layout): a company's page offers neither.
      firstLayout.setVisibility(View.GONE);
      thirdLayout.setVisibility(View.GONE);
      // The handlers read company at click time, not at setup, so they use the company built below
      // or set by a later load.
      if(this.phoneRow != null) {
         this.phoneRow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
               try {
                  // ACTION_DIAL only opens the dialer with the number filled in. If starting it
                  // throws, for example when no app handles the intent, the error is logged and
                  // the tap does nothing.
                  Intent intent = new Intent("android.intent.action.DIAL");
                  intent.setData(Uri.parse("tel:" + CompanyDetailFragment.this.company.phone));
                  CompanyDetailFragment.this.startActivity(intent);
               } catch (Exception e) {
                  AppUtils.logError("Error in Calling Phone: " + e);
               }

            }
         });
      }

      if(this.connectedBadge != null) {
         this.connectedBadge.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
               CompanyDetailFragment.this.showOptionDialog();
            }
         });
      }

      if(this.emailRow != null) {
         this.emailRow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
               AppUtils.sendEmail(CompanyDetailFragment.this.getContext(), CompanyDetailFragment.this.company.email);
            }
         });
      }

      if(this.menuIcon != null) {
         this.menuIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
               // The menu icon acts as the back button of the hosting activity.
               CompanyDetailFragment.this.getActivity().onBackPressed();
            }
         });
      }

      if(acceptButton != null) {
         acceptButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
               // Accept and decline both use connectionId, which is assigned from the arguments
               // further down, before any click can happen.
               CompanyDetailFragment.this.connectCompany(CompanyDetailFragment.this.connectionId);
            }
         });
      }

      if(this.declineButton != null) {
         this.declineButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
               CompanyDetailFragment.this.removeConnection(CompanyDetailFragment.this.connectionId);
            }
         });
      }

      // getArguments() is used without a null check, so the fragment must be created with an
      // arguments bundle. Without CONNECTION_ID or CONNECTION, connectionId stays null.
      this.connectionId = this.getArguments().getString("CONNECTION_ID");
      this.connection = (OSSConnection)this.getArguments().getSerializable("CONNECTION");
      // When a full connection is passed, its id replaces CONNECTION_ID and a company is built
      // from it, so the page can be filled before the load finishes.
      if(this.connection != null) {
         this.connectionId = this.connection.id;
         this.company = new OSSCompany();
         this.company.id = this.connection.id;
         this.company.name = this.connection.name;
         // A phone with no "+" anywhere gets one prepended: "4930123" becomes "+4930123", while
         // "+4930123" and null are kept. The dial handler builds its tel: URI from this value.
         if(this.connection.phone != null && !this.connection.phone.contains("+")) {
            this.company.phone = "+" + this.connection.phone;
         } else {
            this.company.phone = this.connection.phone;
         }

         this.company.role = this.connection.role;
         this.company.status = this.connection.status;
         this.company.email = this.connection.email;
         this.company.avatar_url = this.connection.avatar_url;
         this.company.address = new OSSAddress();
         this.company.address.address = this.connection.address;
         // showCompany posts to the main thread, so the fields are drawn after onViewReady
         // returns.
         this.showCompany();
         this.showLoading = false;
      }

      this.setHasOptionsMenu(true);
      // The load starts in both cases, whether or not a company was built from the arguments.
      this.loadCompany();
   }

   @Override
   public <T extends View> T findViewById(int id) {
      // Ids resolve against the view kept from onCreateView.
      return this.rootView == null?null:this.rootView.findViewById(id);
   }

   @Override
   public void updateProgress(final int progress, final boolean show) {
      // Runs on the main thread; the base call gets the caller's show flag.
      MainThreadExecutor.post(new Runnable() {
         public void run() {
            CompanyDetailFragment.super.updateProgress(progress, show);
         }
      });
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      // This fragment's binder is installed only while the base class is created.
      MultiTypeHandler previousBinder = MultiTypeHandler.currentBinder;
      MultiTypeHandler.currentBinder = this.injector;
      MultiTypeHandler.registerListener(this);
      // requestCode is already restored when the base onCreate runs; onSaveInstanceState writes it
      // under the same key.
      if(savedInstanceState != null) {
         this.requestCode = savedInstanceState.getInt("fragmentIndex");
      }

      super.onCreate(savedInstanceState);
      MultiTypeHandler.currentBinder = previousBinder;
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // The base class's view is used if it returns one. Otherwise this fragment's layout is
      // inflated without attaching: the container only supplies layout parameters and the fragment
      // manager attaches the view.
      this.rootView = super.onCreateView(inflater, container, savedInstanceState);
      if(this.rootView == null) {
         this.rootView = inflater.inflate(2131558669, container, false);
      }

      return this.rootView;
   }

   @Override
   public void onDestroyView() {
      // References to the destroyed views are dropped so the fragment does not keep that hierarchy
      // alive after its view is gone.
      super.onDestroyView();
      this.rootView = null;
      this.nameText = null;
      this.addressText = null;
      this.phoneText = null;
      this.emailText = null;
      this.avatarIcon = null;
      this.rootLayout = null;
      this.phoneRow = null;
      this.emailRow = null;
      this.menuIcon = null;
      this.coverImage = null;
      this.connectedBadge = null;
      this.requestText = null;
      this.pendingActions = null;
      this.declineButton = null;
      acceptButton = null;
   }

   @Override
   public void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
      outState.putInt("fragmentIndex", this.requestCode);
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      // The notification comes only after the view exists, so lookups made in response find their
      // views in rootView.
      this.injector.notifyListeners(this);
   }

   @Override
   public void showError(final CoordinatorLayout layout, final String message) {
      // Posted to the main thread so background tasks may report errors through it.
      MainThreadExecutor.post(new Runnable() {
         public void run() {
            CompanyDetailFragment.super.showError(layout, message);
         }
      });
   }

   @Override
   public void removeConnection(final String id) {
      // The base removal runs as a TaskRunner task. Any Throwable goes to the running thread's
      // default uncaught-exception handler rather than being lost inside the task.
      TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
         @Override
         public void doInBackground() {
            try {
               CompanyDetailFragment.super.removeConnection(id);
            } catch (Throwable e) {
               Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }
         }
      });
   }

   @Override
   public void loadCompany() {
      // The base load runs as a TaskRunner task, with failures handed to the default
      // uncaught-exception handler as in removeConnection.
      TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
         @Override
         public void doInBackground() {
            try {
               CompanyDetailFragment.super.loadCompany();
            } catch (Throwable e) {
               Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }
         }
      });
   }

   @Override
   public void showCompany() {
      // Posted so that callers on any thread, including onViewReady, get the page drawn on the
      // main thread.
      MainThreadExecutor.post(new Runnable() {
         public void run() {
            CompanyDetailFragment.super.showCompany();
         }
      });
   }

   /**
    * Marks the connection as connected by sending {"status": "connected"} for the given id.
    */
   public void connectCompany(final String id) {
      TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
         @Override
         public void doInBackground() {
            try {
               JsonObject body = new JsonObject();
               body.addProperty("status", "connected");
               // updateProgress posts to the main thread, so it may be called from this task.
               CompanyDetailFragment.this.updateProgress(0, true);
               // The call is kept in activeCall before it is enqueued. Its response is handled by
               // a TypedRetrofitCallback bound to this fragment.
               CompanyDetailFragment.this.activeCall = CompanyDetailFragment.this.apiClient.getApi().updateConnection(id, body);
               CompanyDetailFragment.this.activeCall.enqueue(new TypedRetrofitCallback(CompanyDetailFragment.this, 2));
            } catch (Throwable e) {
               Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }
         }
      });
   }
}
