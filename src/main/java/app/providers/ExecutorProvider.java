/*
 * Provider returning a new AppExecutor on each get call; the holder class supplies one shared
 * provider instance.
 */
package app.providers;

import javax.inject.Provider;

public final class ExecutorProvider implements Provider {
    public static final class ExecutorProviderHolder {
        public static final ExecutorProvider INSTANCE = new ExecutorProvider();
    }

    @Override
    public Object get() {
        return new AppExecutor();
    }
}
