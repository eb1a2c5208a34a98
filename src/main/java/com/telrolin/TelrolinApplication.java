/*
 * Sets up process-wide state at app start. attachBaseContext installs MultiDex first. onCreate
 * then builds the shared ComponentHolder, publishes it for getAppComponent, registers a process
 * lifecycle observer and stores the app label in AppUtils. It then turns crash collection on
 * through the ReporterHolder found in ComponentHost and settles the collection task to match.
 * Last, it loads locale texts, initializes Places and wraps the previous default uncaught
 * exception handler in a CrashHandler built on the lazily created reporter.
 */
package com.telrolin;

import components.ComponentHolder;
import app.camera.util.Dispatcher;
import app.modules.ContextHolder;
import app.analytics.ReporterHolder;

import errors.ErrorDescriber;

import installations.CollectionHolder;
import installations.CollectionSettings;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import tracking.ConfigRegistry;
import tracking.CrashHandler;
import tracking.CrashReporter;
import tracking.ReporterSettings;

import scoping.ScopedProvider;

import core.ComponentHost;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.internal.gtm.zzbx;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.libraries.places.api.Places;
import com.telrolin.listener.AppLifecycleListener;
import com.telrolin.manager.AppUtils;
import com.telrolin.manager.LocaleManager;

import java.util.ArrayList;
import java.util.Locale;

import callbacks.ResultCallback;

public class TelrolinApplication extends MultiDexApplication {

    /**
     * Null until onCreate assigns it, which happens only after the holder's preference store
     * provider is set.
     */
    public static ComponentHolder componentHolder;

    /** The app's object graph, for the classes that inject themselves (the push service). */
    public static ComponentHolder getAppComponent() {
        return componentHolder;
    }
    /**
     * Null until the first getReporter call, which creates it and keeps it for later calls.
     */
    public CrashReporter reporter;

    /**
     * Synchronized so that concurrent first calls build and configure one reporter; later calls
     * return the cached instance without touching its settings again.
     */
    public final synchronized CrashReporter getReporter()
    {
        if(reporter == null)
        {
            // Reading the static list makes sure the registry class is loaded
            ArrayList items = ConfigRegistry.items;
            CrashReporter crashReporter = zzbx.zzg(this).zzc().createReporter();
            reporter = crashReporter;
            crashReporter.setEnabled(true);
            // The reporter is enabled first; then its settings flag is set, and update() runs only
            // after that write.
            ReporterSettings settings = reporter.settings;
            settings.enabled = true;
            settings.update();
        }
        return reporter;
    }

    @Override
    public final void attachBaseContext(Context base) {
        // Installs the secondary dex files with the incoming base context before the superclass
        // attaches it, so classes kept there can load during the rest of startup.
        MultiDex.install(base);
        super.attachBaseContext(base);
    }

    @Override
    public final void onCreate() {
        super.onCreate();

        // Set up the shared component holder
        ContextHolder contextHolder = new ContextHolder();
        contextHolder.value = this;
        ComponentHolder componentHolder1 = new ComponentHolder(24, false);
        Dispatcher dispatcher = new Dispatcher(contextHolder, 20);
        ScopedProvider scopedProvider = new ScopedProvider();
        // The provider starts out holding the UNINITIALIZED marker, with the dispatcher as its
        // delegate, and both are set before the holder is published below.
        scopedProvider.instance = ScopedProvider.UNINITIALIZED;
        scopedProvider.delegate = dispatcher;
        componentHolder1.preferenceStoreProvider = scopedProvider;

        TelrolinApplication.componentHolder = componentHolder1;

        // Attach the AppLifecycleListener to the process lifecycle
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new AppLifecycleListener());

        // Store the application's label in AppUtils
        Context applicationContext = getApplicationContext();
        boolean enabled = AppUtils.useAltPrefKey;
        // Loads the label through the PackageManager and keeps it as a plain String.
        AppUtils.lastStatusText = applicationContext.getApplicationInfo().loadLabel(applicationContext.getPackageManager()).toString();

        // Initialize ComponentHost with the application context and look up the ReporterHolder
        ComponentHost.init(getApplicationContext());
        // getComponents is only asked after ComponentHost.init on the line above.
        ComponentHost components = ComponentHost.getComponents();
        ReporterHolder reporterHolder = components.get(ReporterHolder.class);
        if (reporterHolder == null) {
            // Startup stops here if the registry has no ReporterHolder, so the app cannot run
            // without that component.
            throw new NullPointerException("FirebaseCrashlytics component is not present.");
        } else {
            // Enable crash collection in the reporter's settings and update the pending collection task
            CollectionHolder collectionHolder = reporterHolder.reporter;
            Boolean isEnabled = true;
            CollectionSettings collectionSettings = collectionHolder.settings;
            synchronized (collectionSettings) {
                // Clearing collectionFlag and setting collectionOverride to true enables
                // collection for this run, and the preference written below keeps it enabled on
                // later launches; apply() writes asynchronously.
                collectionSettings.collectionFlag = false;
                collectionSettings.collectionOverride = isEnabled;
                SharedPreferences.Editor edit = collectionSettings.prefs.edit();
                edit.putBoolean("firebase_crashlytics_collection_enabled", true);
                edit.apply();
                // With collection enabled, the pending task is completed once, guarded by
                // taskCompleted. If collection reads as disabled and the task was already
                // completed, a fresh TaskCompletionSource replaces it, so later waiters get an
                // uncompleted task.
                synchronized (collectionSettings.lock) {
                    if (collectionSettings.isCollectionEnabled()) {
                        if (!collectionSettings.taskCompleted) {
                            collectionSettings.completionSource.trySetResult(null);
                            collectionSettings.taskCompleted = true;
                        }
                    } else if (collectionSettings.taskCompleted) {
                        collectionSettings.completionSource = new TaskCompletionSource<>();
                        collectionSettings.taskCompleted = false;
                    }
                }
            }
        }
        // The texts of the device's language are ready from the app's start, as the splash has
        // them, also for a home that a tapped push opens without the splash.
        LocaleManager.languageId = LocaleManager.languageIdFor(Locale.getDefault().toLanguageTag());
        // The anonymous callback overrides nothing, so it adds no handling of its own.
        LocaleManager.loadLocalFallback(LocaleManager.getInstance(getApplicationContext()), new ResultCallback<String>() { });
        // The key is read from string resources, and Places is initialized before any Places
        // client is created.
        Places.initialize(getApplicationContext(), getResources().getString(R.string.google_maps_key));
        // The current default handler is captured here, before it is replaced below, so
        // CrashHandler receives the previous one; getReporter() builds the reporter now if nothing
        // earlier did.
        CrashHandler crashHandler = new CrashHandler(getReporter(), Thread.getDefaultUncaughtExceptionHandler(), getApplicationContext());
        ErrorDescriber describer = new ErrorDescriber();
        // The describer is attached before the handler is installed, so it is in place for the
        // first uncaught exception.
        crashHandler.describer = describer;
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);

    }
}
