/*
 * Executor that hands each runnable to post on a zzi built from the Looper passed in.
 */
package app.threads;

import android.os.Looper;

import com.google.android.gms.internal.common.zzi;

import java.util.concurrent.Executor;

public final class MainThreadExecutor implements Executor {

    public final zzi handler;

    public MainThreadExecutor(Looper looper) {
        this.handler = new zzi(looper);
    }

    @Override
    public final void execute(Runnable runnable) {
        handler.post(runnable);
    }
}
