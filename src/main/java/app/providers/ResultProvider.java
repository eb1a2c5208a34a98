/*
 * Provider returning a new ResultCache on each get call; the holder class supplies one shared
 * provider instance.
 */
package app.providers;

import javax.inject.Provider;

public final class ResultProvider implements Provider {
    public static final class ResultProviderHolder {
        public static final ResultProvider INSTANCE = new ResultProvider();
    }

    @Override
    public Object get() {
        return new ResultCache();
    }
}
