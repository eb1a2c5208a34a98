package com.telrolin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.telrolin.R;
import com.telrolin.fcm.OSSFirebaseMsgService;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import dialogs.ActivityNavigator;

/**
 * Every override here except onShareRequested ends in the matching MessageBoardActivity call, so
 * behaviour changes belong in the superclass and each override must keep delegating to super.
 */
public final class MessageBoardActivity_ extends MessageBoardActivity implements a8.a_2, a8.b_2 {
    public static final int defaultFlag = 0;

    public final B5.o_2 contentHelper = new B5.o_2(13);

    /**
     * The fragment is stored so IntentBuilder.h launches through it. getActivity() is null for a
     * fragment that is not attached, and that null becomes the builder's context.
     */
    public static IntentBuilder createIntentBuilder(Fragment fragment) {
        IntentBuilder builder = new IntentBuilder(fragment.getActivity(), MessageBoardActivity_.class);
        builder.fragment = fragment;
        return builder;
    }

    @Override
    public final void refreshPosts() {
        // The super call is wrapped, and any Throwable it throws is passed to the current thread's
        // default uncaught-exception handler instead of escaping a(). The other wrapped callbacks
        // below follow the same pattern.
        threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void a() {
                try {
                    MessageBoardActivity_.super.refreshPosts();
                } catch (Throwable th) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                }
            }
        });
    }

    @Override
    public final void refreshComments() {
        threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void a() {
                try {
                    MessageBoardActivity_.super.refreshComments();
                } catch (Throwable th) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                }
            }
        });
    }

    @Override
    public final void onAuthResult(final OSSAuthResponse oSSAuthResponse) {
        threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void a() {
                try {
                    MessageBoardActivity_.super.onAuthResult(oSSAuthResponse);
                } catch (Throwable th) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                }
            }
        });
    }

    @Override
    public final void onAuthResultWithUser(final OSSAuthResponse oSSAuthResponse, final OSSUser oSSUser) {
        // This wrapper has no catch, so this code does not route a Throwable from the superclass
        // call to the default handler.
        threading.MainThreadExecutor.post(new Runnable() {
            @Override
            public final void run() {
                MessageBoardActivity_.super.onAuthResultWithUser(oSSAuthResponse, oSSUser);
            }
        });
    }

    @Override
    public final void onMessageReceived(final String str, final String str2) {
        threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void a() {
                try {
                    MessageBoardActivity_.super.onMessageReceived(str, str2);
                } catch (Throwable th) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                }
            }
        });
    }

    @Override
    public final void onResumeData() {
        threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void a() {
                try {
                    MessageBoardActivity_.super.onResumeData();
                } catch (Throwable th) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                }
            }
        });
    }

    @Override
    public final void onProgressChanged(final int i, final boolean z) {
        threading.MainThreadExecutor.post(new Runnable() {
            @Override
            public final void run() {
                MessageBoardActivity_.super.onProgressChanged(i, z);
            }
        });
    }

    @Override
    public final void onErrorShown() {
        threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void a() {
                try {
                    MessageBoardActivity_.super.onErrorShown();
                } catch (Throwable th) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                }
            }
        });
    }

    @Override
    public final void onLoadFinished() {
        threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void a() {
                try {
                    MessageBoardActivity_.super.onLoadFinished();
                } catch (Throwable th) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                }
            }
        });
    }

    @Override
    public final void onShareRequested() {
        threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void a() {
                try {
                    // Unlike the other callbacks, this one does not call the superclass. It opens
                    // ActivityNavigator for this activity with 0.
                    MessageBoardActivity_ messageBoardActivity_ = MessageBoardActivity_.this;
                    int i = MessageBoardActivity_.defaultFlag;
                    ActivityNavigator.open(messageBoardActivity_, 0);
                } catch (Throwable th) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                }
            }
        });
    }

    @Override
    public final void showSnackbar(final CoordinatorLayout coordinatorLayout, final String str) {
        threading.MainThreadExecutor.post(new Runnable() {
            @Override
            public final void run() {
                MessageBoardActivity_.super.showSnackbar(coordinatorLayout, str);
            }
        });
    }

    @Override
    @R6.h_2
    public void getPushNotificationMessage(final OSSFirebaseMsgService.NotificationEvent pushMessage) {
        threading.MainThreadExecutor.post(new Runnable() {
            @Override
            public final void run() {
                MessageBoardActivity_.super.getPushNotificationMessage(pushMessage);
            }
        });
    }

    @Override
    @R6.h_2
    public void handleInvalidAccessToken(final ApiError apiError) {
        threading.MainThreadExecutor.post(new Runnable() {
            @Override
            public final void run() {
                MessageBoardActivity_.super.handleInvalidAccessToken(apiError);
            }
        });
    }

    @Override
    public final void j(a8.a_2 viewFinder) {
        // Both views are assigned before super.init(), so init can rely on toolbar and titleView
        // being set.
        this.toolbar = (Toolbar) viewFinder.l(R.id.toolbar);
        this.titleView = (OSSCustomFontTextView) viewFinder.l(R.id.toolbarTitle);
        super.init();
    }

    public final void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        // With no extras, both ids keep their current values. A missing key leaves only that field
        // unchanged, and Bundle.getString gives null when the key maps to null or to a value that
        // is not a String.
        if (extras != null) {
            if (extras.containsKey("boardID")) {
                this.primaryId = extras.getString("boardID");
            }
            if (extras.containsKey("postID")) {
                this.secondaryId = extras.getString("postID");
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // The static B5.o_2.c points at this activity's helper only around super.onCreate, and the
        // previous value is put back afterwards.
        B5.o_2 was = B5.o_2.c;
        B5.o_2.c = contentHelper;
        B5.o_2.y(this);
        // Extras are read before super.onCreate, so primaryId and secondaryId are already set
        // while the base onCreate runs.
        readIntentExtras();
        super.onCreate(bundle);
        B5.o_2.c = was;
        setContentView((int) R.layout.activity_message_board);
    }

    @Override
    public final void setContentView(int i) {
        super.setContentView(i);
        this.contentHelper.w(this);
    }

    @Override
    public final void setIntent(Intent intent) {
        // Extras are re-read for the new intent. An id that the new intent lacks keeps its earlier
        // value.
        super.setIntent(intent);
        readIntentExtras();
    }

    @Override
    public final void onInitialize() {
        threading.MainThreadExecutor.post(new Runnable() {
            @Override
            public final void run() {
                MessageBoardActivity_.super.onInitialize();
            }
        });
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        contentHelper.w(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        contentHelper.w(this);
    }

    public static final class IntentBuilder extends Z7.a_2<IntentBuilder> {
        public Fragment fragment;

        public final v3.b_2 h(int i) {
            // With a fragment set, the launch goes through the fragment. Otherwise an Activity
            // context uses startActivityForResult and any other context uses startActivity.
            // Because the request code -1 is negative, no result comes back to onActivityResult.
            Fragment fragment2 = this.fragment;
            Intent intent = this.c;
            if (fragment2 != null) {
                fragment2.startActivityForResult(intent, -1);
            } else {
                Context context = this.b;
                if (context instanceof Activity) {
                    ((Activity) context).startActivityForResult(intent, -1, null);
                } else {
                    context.startActivity(intent);
                }
            }
            return new v3.b_2(8);
        }

        public IntentBuilder(Context context, Class cls) {
            super(context, cls);
        }
    }
}
