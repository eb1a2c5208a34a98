/*
 * Keeps one shared tracker that binds and unbinds Android services through a Context, recording
 * each ServiceConnection in a concurrent map so that repeat bindings are logged and unbinding uses
 * the stored entry. bindService hands off to bindInternal. bindInternal refuses a target package
 * marked stopped, registers the connection, binds, and drops the entry again if binding returns
 * false or throws. unbindService unbinds and removes the entry, and ignores the exceptions that
 * unbinding can raise. Connections that are instances of l0_2 skip the map on both paths.
 */
package app.connection;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.google.android.gms.common.internal.l0_2;
import com.google.android.gms.common.internal.p_2;
import com.google.errorprone.annotations.ResultIgnorabilityUnspecified;

import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import wrappers.PackageManagerLookup;

/**
 * Tracks connections to services and if necessary, kicks off {@link Context#bindService} and {@link
 * Context#unbindService} calls to connect and disconnect.
 */
public final class ConnectionTracker {
  /**
   * Each connection is both key and value, so putIfAbsent can hand back the entry already stored
   * for an equal connection.
   */
  public final ConcurrentHashMap<ServiceConnection, ServiceConnection> connections =
      new ConcurrentHashMap<>();

  public static final Object lock = new Object();
  /**
   * Volatile, so a thread that passes the unlocked null check never sees a half-built tracker.
   */
  public static volatile ConnectionTracker instance = null;

  /**
   * Returns a shared instance of the connection tracker. Prefer to use this instead of constructing
   * a new instance.
   */
  public static ConnectionTracker getInstance() {
    // The outer check skips the lock once the tracker exists. The inner check stops two racing
    // threads from each creating one.
    if (instance == null) {
      synchronized (lock) {
        if (instance == null) {
          instance = new ConnectionTracker();
        }
      }
    }

    ConnectionTracker tracker = instance;
    p_2.j(tracker);
    return tracker;
  }

  /** Starts a connection with the destination service. */
  @ResultIgnorabilityUnspecified
  public final boolean bindService(
      Context context,
      Intent intent,
      ServiceConnection connection,
      int flags) {
    // The context's class name is used only as a label in the duplicate-binding warning. Passing
    // no executor makes bindInternal use the three-argument bindService.
    return bindInternal(context, context.getClass().getName(), intent, connection, flags, null);
  }

  /** Ends a connection with the destination service. */
  public final void unbindService(
      Context context, ServiceConnection connection) {
    // Connections of type l0_2 were never put in the map, so they go straight to the direct unbind
    // below.
    if (!(connection instanceof l0_2)) {
      // A null result means this connection was never tracked or was already removed, so the code
      // falls through to a direct unbind.
      ServiceConnection existing = this.connections.get(connection);
      if (existing != null) {
        try {
          try {
            context.unbindService(existing);
            return;
          } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException e) {
            return;
          }
        } finally {
          // Runs whether the unbind succeeded or its exception was swallowed, so a second unbind
          // of the same connection takes the direct path.
          this.connections.remove(connection);
        }
      }
    }

    try {
      context.unbindService(connection);
    } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException e) {
      return;
    }
  }

  public final boolean bindInternal(
      Context context,
      String action,
      Intent intent,
      ServiceConnection connection,
      int flags,
      Executor executor) {
    // Only explicit intents that name a component get the stopped-package check. Implicit intents
    // go straight to binding.
    ComponentName componentName = intent.getComponent();
    if (componentName != null) {
      String packageName = componentName.getPackageName();

      "com.google.android.gms".equals(packageName);
      // If the package cannot be found, the check is skipped and binding is still attempted,
      // letting bindService report the outcome.
      try {
        ApplicationInfo applicationInfo =
            PackageManagerLookup.of(context).getApplicationInfo(0, packageName);
        if ((applicationInfo.flags & ApplicationInfo.FLAG_STOPPED) != 0) {
          Log.w("ConnectionTracker", "Attempted to bind to a service in a STOPPED package.");
          // Returns before the map is touched, so a refused bind leaves nothing behind to clean
          // up.
          return false;
        }
      } catch (PackageManager.NameNotFoundException e) {
        // Keep going.
      }
    }

    boolean result;
    if (!(connection instanceof l0_2)) {
      ServiceConnection previousServiceConnection = this.connections.putIfAbsent(connection, connection);
      // Warns only when a different but equal object is already stored. Binding the very same
      // object again passes without a warning.
      if (previousServiceConnection != null && connection != previousServiceConnection) {
        Log.w(
            "ConnectionTracker",
            String.format(
                "Duplicate binding with the same ServiceConnection: %s, %s, %s.",
                connection, action, intent.getAction()));
      }

      try {
        // The executor overload of bindService exists only from API 29, so older devices, or calls
        // without an executor, use the classic overload.
        if (Build.VERSION.SDK_INT < 29 || executor == null) {
          result = context.bindService(intent, connection, flags);
        } else {
          if (executor == null) {
            executor = null;
          }
          result = context.bindService(intent, flags, executor, connection);
        }
      } catch (Throwable th) {
        // The two-argument remove deletes the entry only while it still maps to this connection,
        // then rethrows the original error.
        connections.remove(connection, connection);
        throw th;
      }
      if (!result) {
        // A false result means no binding was made, so the entry is dropped and a later unbind
        // will not use it.
        connections.remove(connection, connection);
      }
    } else {
      if (Build.VERSION.SDK_INT < 29 || executor == null) {
        result = context.bindService(intent, connection, flags);
      } else {
        if (executor == null) {
          executor = null;
        }
        result = context.bindService(intent, flags, executor, connection);
      }
    }

    return result;
  }
}
