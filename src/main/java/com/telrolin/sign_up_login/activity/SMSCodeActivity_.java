/*
 * SMS security-code screen built on SecurityCodeActivity that lets the user enter a code, resend
 * it, and then either verify it or pass it to the password-reset screen. UI calls are posted
 * through threading.MainThreadExecutor, and the other base callbacks run inside
 * threading.TaskRunner BackgroundTask bodies that route any Throwable to the default
 * uncaught-exception handler. onCreate makes the window fullscreen, swaps in this instance's
 * MultiTypeHandler around the base onCreate, reads the extras and sets the layout. onViewReady
 * fetches six views and wires the next and resend clicks. The autoSend flag from the extras
 * decides whether those clicks use the reset flow or go to requestCode and submitPinCode, which
 * send Retrofit calls through sendCodeRequest and submitPinRequest.
 */
package com.telrolin.sign_up_login.activity;

import app.annotations.Produce;
import app.binding.ViewFinder;
import app.binding.ViewReadyListener;
import app.di.MultiTypeHandler;
import app.model.misc.EmailRequest;
import network.ApiCallback;
import retrofit2.Response;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.telrolin.fcm.OSSFirebaseMsgService;
import com.telrolin.manager.AppUtils;
import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import retrofit2.Call;

/**
 * Subclass of SecurityCodeActivity that runs its callbacks on a background task or on the main thread and wires the
 * code-entry views in j.
 */
public final class SMSCodeActivity_
  extends SecurityCodeActivity
  implements ViewFinder, ViewReadyListener
{
  /**
   * Always 0, assigned once in the static block below; showLoading and openMainScreen copy it into
   * a local.
   */
  public static final int defaultCode;
  /**
   * One helper per activity instance: onCreate makes it the current binder while the base onCreate
   * runs, and each setContentView override calls its notifyListeners with this activity.
   */
  public final MultiTypeHandler lifecycleHelper = new MultiTypeHandler(13);
  
  static
  {
    defaultCode = 0;
  }
  
  /**
   * Runs inside the BackgroundTask started by requestCode; any exception while the call is built
   * or enqueued is logged under the OSS tag and not rethrown, so the caller gets no signal that no
   * request went out.
   */
  private void sendCodeRequest(String paramString)
  {
    try
    {
      // Builds a verifyPhone request carrying only the phone number; the server texts a new code.
      EmailRequest localEmailRequest = new EmailRequest();
      // submitPinRequest sets the same client credentials; the two requests differ only in whether
      // pin is filled in, and both go through sendHello.
      localEmailRequest.clientId = "YOUR_CLIENT_ID";
      localEmailRequest.clientSecret = "YOUR_CLIENT_SECRET";
      localEmailRequest.phoneNumber = paramString;
      Call localCall = this.api.getApi().sendHello(localEmailRequest);
      // The loader starts at progress 0 before the call is enqueued, and both callbacks below set
      // it to 100, so it finishes the same way on success and on error.
      showLoading(0);
      localCall.enqueue(new ApiCallback<Object>()
      {
        @Override
        public void onSuccess(Response<Object> response)
        {
          updateProgress(100);
        }

        @Override
        public void onError(ApiError error)
        {
          updateProgress(100);
          // On error the server message is passed through LocaleManager.translate and shown on
          // rootView.
          showMessage(rootView, LocaleManager.translate(error.getMessage()));
        }
      });
      return;
    }
    catch (Exception localException)
    {
      Log.e("OSS", localException.getMessage());
    }
  }
  
  /**
   * Runs inside the BackgroundTask started by submitPinCode; unlike sendCodeRequest it sets pin
   * and leaves the result to VerifyCodeCallback, which receives this activity and the phone
   * number.
   */
  private void submitPinRequest(String paramString1, String paramString2)
  {
    try
    {
      EmailRequest localEmailRequest = new EmailRequest();
      localEmailRequest.clientId = "YOUR_CLIENT_ID";
      localEmailRequest.clientSecret = "YOUR_CLIENT_SECRET";
      localEmailRequest.phoneNumber = paramString1;
      localEmailRequest.pin = paramString2;
      Call localCall = this.api.getApi().sendHello(localEmailRequest);
      showLoading(0);
      localCall.enqueue(new VerifyCodeCallback(this, paramString1));
      return;
    }
    catch (Exception localException)
    {
      Log.e("OSS", localException.getMessage());
    }
  }
  
  @Override
  public final void showErrorDialog()
  {
    threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "")
    {
      @Override
      public final void a()
      {
        try
        {
          // Only the base call runs inside the task, so when the dialog appears depends on when
          // TaskRunner runs the task, not on when this override returns.
          SMSCodeActivity_.super.showErrorDialog();
          return;
        }
        catch (Throwable localThrowable)
        {
          // Any Throwable from the base method, Errors included, goes to the default
          // uncaught-exception handler with the current thread rather than out of the task; every
          // BackgroundTask in this class follows this pattern.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
        }
      }
    });
  }
  
  @Override
  public final void hideKeyboard()
  {
    threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "")
    {
      @Override
      public final void a()
      {
        try
        {
          SMSCodeActivity_.super.hideKeyboard();
          return;
        }
        catch (Throwable localThrowable)
        {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
        }
      }
    });
  }
  
  @Override
  public final void onAuthResponse(final OSSAuthResponse response)
  {
    threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "")
    {
      @Override
      public final void a()
      {
        try
        {
          SMSCodeActivity_.super.onAuthResponse(response);
          return;
        }
        catch (Throwable localThrowable)
        {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
        }
      }
    });
  }
  
  @Override
  public final void onUserLoggedIn(final OSSAuthResponse response, final OSSUser user)
  {
    // This posts a dedicated runnable that receives user before response; it reaches the base
    // method through callSuperOnUserLoggedIn, which puts them back in the base order.
    threading.MainThreadExecutor.post(new SmsCodeLoginRunnable(this, user, response));
  }
  
  @Override
  public final void showMessage(final String title, final String message)
  {
    threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "")
    {
      @Override
      public final void a()
      {
        try
        {
          SMSCodeActivity_.super.showMessage(title, message);
          return;
        }
        catch (Throwable localThrowable)
        {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
        }
      }
    });
  }
  
  @Override
  public final void dismissDialog()
  {
    threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "")
    {
      @Override
      public final void a()
      {
        try
        {
          SMSCodeActivity_.super.dismissDialog();
          return;
        }
        catch (Throwable localThrowable)
        {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
        }
      }
    });
  }
  
  @Override
  public final void showLoading(final int progress)
  {
    // Trace for showLoading(0): the posted runnable calls this.setLoading(0, true), that override
    // posts again, and the second runnable runs super.setLoading(0, true).
    threading.MainThreadExecutor.post(new Runnable()
    {
      @Override
      public final void run()
      {
        // showLoading always passes loading as true. setLoading is overridden below, so the call
        // is posted to the main thread a second time.
        int i = SMSCodeActivity_.defaultCode;
        SMSCodeActivity_.this.setLoading(progress, true);
      }
    });
  }
  
  @Override
  public final void setLoading(final int progress, final boolean loading)
  {
    // The call is posted without a try/catch, so a Throwable from the base setLoading is not
    // redirected to the uncaught-exception handler as in the BackgroundTask wrappers.
    threading.MainThreadExecutor.post(new Runnable()
    {
      @Override
      public final void run()
      {
        SMSCodeActivity_.super.setLoading(progress, loading);
      }
    });
  }
  
  @Override
  public final void onRetry()
  {
    threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "")
    {
      @Override
      public final void a()
      {
        try
        {
          SMSCodeActivity_.super.onRetry();
          return;
        }
        catch (Throwable localThrowable)
        {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
        }
      }
    });
  }
  
  @Override
  public final void onRefresh()
  {
    threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "")
    {
      @Override
      public final void a()
      {
        try
        {
          SMSCodeActivity_.super.onRefresh();
          return;
        }
        catch (Throwable localThrowable)
        {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
        }
      }
    });
  }
  
  @Override
  public final void openMainScreen()
  {
    threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "")
    {
      @Override
      public final void a()
      {
        try
        {
          SMSCodeActivity_ localSMSCodeActivity_ = SMSCodeActivity_.this;
          int i = SMSCodeActivity_.defaultCode;
          SMSCodeActivity_.super.openMainScreen();
          return;
        }
        catch (Throwable localThrowable)
        {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
        }
      }
    });
  }
  
  @Override
  public final void showSnackbar(final CoordinatorLayout paramCoordinatorLayout, final String paramString)
  {
    // The arguments are captured as finals, and the base call runs when the posted runnable
    // executes; the push-message and invalid-token overrides below have the same shape.
    threading.MainThreadExecutor.post(new Runnable()
    {
      @Override
      public final void run()
      {
        SMSCodeActivity_.super.showSnackbar(paramCoordinatorLayout, paramString);
      }
    });
  }
  
  @Override
  public final void sendSecurityCode()
  {
    // The resend view uses this path when autoSend is true, and the base sendSecurityCode runs
    // inside the task.
    threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "")
    {
      @Override
      public final void a()
      {
        try
        {
          SMSCodeActivity_.super.sendSecurityCode();
          return;
        }
        catch (Throwable localThrowable)
        {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
        }
      }
    });
  }
  
  @Override
  @Produce
  public void getPushNotificationMessage(final OSSFirebaseMsgService.NotificationEvent paramPushMessage)
  {
    threading.MainThreadExecutor.post(new Runnable()
    {
      @Override
      public final void run()
      {
        SMSCodeActivity_.super.getPushNotificationMessage(paramPushMessage);
      }
    });
  }
  
  @Override
  @Produce
  public void handleInvalidAccessToken(final ApiError paramApiError)
  {
    threading.MainThreadExecutor.post(new Runnable()
    {
      @Override
      public final void run()
      {
        SMSCodeActivity_.super.handleInvalidAccessToken(paramApiError);
      }
    });
  }
  
  @Override
  public final void onViewReady(ViewFinder paramViewFinder)
  {
    // All six fields are assigned before init() runs at the end of this method, so init already
    // sees them.
    this.titleView = ((OSSCustomFontTextView)paramViewFinder.findViewById2(2131362617));
    this.subtitleView = ((OSSCustomFontTextView)paramViewFinder.findViewById2(2131363211));
    this.resendView = ((OSSCustomFontTextView)paramViewFinder.findViewById2(2131362981));
    this.codeInput = ((EditText)paramViewFinder.findViewById2(2131362294));
    this.nextButton = ((Button)paramViewFinder.findViewById2(2131362031));
    this.rootView = ((CoordinatorLayout)paramViewFinder.findViewById2(2131362159));
    // Because of the null checks, a layout without the next button or the resend view gets no
    // click handler for it and does not fail here.
    if (this.nextButton != null) {
      this.nextButton.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public final void onClick(View paramAnonymousView)
        {
          // The keyboard is hidden before either branch, so both the reset hand-off and the direct
          // submit start with it closed.
          AppUtils.hideKeyboard(SMSCodeActivity_.this);
          // In the password reset flow the code is handed on to the reset screen
          if (SMSCodeActivity_.this.autoSend)
          {
            Intent localIntent = new Intent(SMSCodeActivity_.this, ForgotPasswordActivity_.class);
            localIntent.putExtra("phoneNumber", SMSCodeActivity_.this.phoneNumber);
            // The pin is read from codeInput at click time, and an empty field is passed on as an
            // empty string.
            localIntent.putExtra("pin", SMSCodeActivity_.this.codeInput.getText().toString());
            // The request code -1 is negative, so Android delivers no result to onActivityResult
            // for this launch; the options Bundle is null.
            SMSCodeActivity_.this.startActivityForResult(localIntent, -1, null);
            return;
          }
          // When autoSend is false the pin is verified here: submitPinCode starts a BackgroundTask
          // that calls submitPinRequest with the current phoneNumber.
          SMSCodeActivity_.this.submitPinCode(SMSCodeActivity_.this.phoneNumber, SMSCodeActivity_.this.codeInput.getText().toString());
        }
      });
    }
    if (this.resendView != null) {
      this.resendView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public final void onClick(View paramAnonymousView)
        {
          // autoSend also selects the resend path: true runs the base sendSecurityCode through its
          // background wrapper, and false sends a new request for phoneNumber through requestCode.
          if (SMSCodeActivity_.this.autoSend)
          {
            SMSCodeActivity_.this.sendSecurityCode();
            return;
          }
          SMSCodeActivity_.this.requestCode(SMSCodeActivity_.this.phoneNumber);
        }
      });
    }
    // init runs only after both click listeners are attached.
    init();
  }
  
  public final void readIntentExtras()
  {
    // getExtras returns null when the intent carries no extras, and in that case no field changes.
    Bundle localBundle = getIntent().getExtras();
    if (localBundle != null)
    {
      // Each key is checked with containsKey, so an extra missing from the intent leaves the
      // existing field value in place.
      if (localBundle.containsKey("phoneNumber")) {
        this.phoneNumber = localBundle.getString("phoneNumber");
      }
      if (localBundle.containsKey("emailAddress")) {
        localBundle.getString("emailAddress");
      }
      if (localBundle.containsKey("forPasswordReset")) {
        // forPasswordReset is stored as autoSend, which switches both click handlers between the
        // reset flow and direct verification.
        this.autoSend = localBundle.getBoolean("forPasswordReset");
      }
    }
  }
  
  @Override
  public final void onCreate(Bundle paramBundle)
  {
    // Route view registrations to this activity's helper while it is being created
    MultiTypeHandler localMultiTypeHandler = MultiTypeHandler.currentBinder;
    MultiTypeHandler.currentBinder = this.lifecycleHelper;
    // The listener is registered statically while this instance's helper is the current binder,
    // before the base onCreate.
    MultiTypeHandler.registerListener(this);
    // It is set before super.onCreate and
    // setContentView, so the window is fullscreen before any content is added.
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    // Extras are read before super.onCreate, so phoneNumber and autoSend are already set when the
    // base onCreate runs.
    readIntentExtras();
    super.onCreate(paramBundle);
    // The previous binder is restored right after the base onCreate, so the swap covers only that
    // call and not the setContentView below.
    MultiTypeHandler.currentBinder = localMultiTypeHandler;
    // Goes through the override below, which calls notifyListeners once the layout is set.
    setContentView(2131558503);
  }
  
  /**
   * Public entry point that runs sendCodeRequest on a background task. Exceptions inside are already
   * caught and logged there, so the outer catch sees only other throwables.
   */
  public final void requestCode(final String phoneNumber)
  {
    threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "")
    {
      @Override
      public final void a()
      {
        try
        {
          SMSCodeActivity_.this.sendCodeRequest(phoneNumber);
          return;
        }
        catch (Throwable localThrowable)
        {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
        }
      }
    });
  }
  
  /**
   * Counterpart of requestCode for verification: only submitPinRequest runs inside the task, and
   * the pin is passed as given, with no trimming or length check.
   */
  public final void submitPinCode(final String phoneNumber, final String pin)
  {
    threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "")
    {
      @Override
      public final void a()
      {
        try
        {
          SMSCodeActivity_.this.submitPinRequest(phoneNumber, pin);
          return;
        }
        catch (Throwable localThrowable)
        {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
        }
      }
    });
  }
  
  @Override
  public final void setContentView(int paramInt)
  {
    super.setContentView(paramInt);
    // Listeners are notified only after super.setContentView has set the content; the two other
    // overloads follow the same order.
    this.lifecycleHelper.notifyListeners(this);
  }
  
  @Override
  public final void setIntent(Intent paramIntent)
  {
    super.setIntent(paramIntent);
    // Re-reading the extras lets a replacement intent change phoneNumber or autoSend, while keys
    // absent from the new intent keep their old values.
    readIntentExtras();
  }
  
  @Override
  public final void reloadData()
  {
    // The super method reference is bound to this instance now, and the base reloadData runs later
    // when the posted runnable executes.
    threading.MainThreadExecutor.post(SMSCodeActivity_.super::reloadData);
  }
  
  @Override
  public final void setContentView(View paramView, ViewGroup.LayoutParams paramLayoutParams)
  {
    super.setContentView(paramView, paramLayoutParams);
    this.lifecycleHelper.notifyListeners(this);
  }
  
  @Override
  public void setContentView(View paramView)
  {
    super.setContentView(paramView);
    this.lifecycleHelper.notifyListeners(this);
  }

  /** Runs the base onUserLoggedIn; SmsCodeLoginRunnable calls it on the main thread. */
  public static void callSuperOnUserLoggedIn(SMSCodeActivity_ activity, OSSUser user, OSSAuthResponse response)
  {
    activity.superOnUserLoggedIn(response, user);
  }

  /**
   * Static methods cannot use super, so this private instance method makes the base call for
   * callSuperOnUserLoggedIn.
   */
  private void superOnUserLoggedIn(OSSAuthResponse response, OSSUser user)
  {
    super.onUserLoggedIn(response, user);
  }

  /** Runs the base reloadData. */
  public static void callSuperReloadData(SMSCodeActivity_ activity)
  {
    // This reaches the base reloadData directly through the private bridge, bypassing the posting
    // reloadData override of this class.
    activity.superReloadData();
  }

  private void superReloadData()
  {
    super.reloadData();
  }
}
