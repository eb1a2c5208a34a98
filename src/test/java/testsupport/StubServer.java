package testsupport;

import android.content.Context;
import android.preference.PreferenceManager;

import com.telrolin.R;

import java.io.Closeable;
import java.io.IOException;

import stubserver.StubBackend;

/**
 * Starts the stub backend (stubs/server/stubserver) on a free loopback port and points the app
 * at it through the app's own settings: the BASE_URL, GLOBAL_JSON_URL, LOCALES_URL and SERVER_URL
 * preferences, which the app reads when it starts (SplashActivity, PreferenceStore).
 */
public final class StubServer implements Closeable {
    public final StubBackend backend;
    public final String root;

    private StubServer(StubBackend backend) {
        this.backend = backend;
        this.root = backend.url();
    }

    /** Starts a server with the seed data and writes its URLs into the app's preferences. */
    public static StubServer start(Context context) throws IOException {
        StubBackend backend = StubBackend.fromFile(StubBackend.DEFAULT_SEED);
        backend.start(0);
        StubServer server = new StubServer(backend);
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("BASE_URL", server.baseUrl())
                .putString("GLOBAL_JSON_URL", server.root + "assets/global.json")
                .putString("LOCALES_URL", server.root + "locales/")
                .putString(context.getString(R.string.SERVER_URL), server.root)
                .commit();
        // The image uploader's own setting points it at the stub's image host.
        System.setProperty("CLOUDINARY_URL", "cloudinary://stub-key:stub-secret@stub-cloud?upload_prefix=" + server.root.substring(0, server.root.length() - 1));
        return server;
    }

    public String baseUrl() {
        return root + "v2/";
    }

    @Override
    public void close() {
        backend.stop();
    }

    /** Starts the server by hand: [port] [seed.json]. */
    public static void main(String[] args) throws Exception {
        StubBackend.main(args);
    }
}
