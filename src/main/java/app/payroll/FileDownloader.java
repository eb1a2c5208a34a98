/*
 * Copies a Retrofit response body into a named file and reports progress through onProgress. It
 * uses the app-specific external directory and falls back to internal storage. invoke reads the
 * body in chunks into the file, then closes whichever streams were opened. After that it either
 * passes the File to onFinished or, when onFinished is null, posts a FileOpenTask to the main
 * looper one second later. An IOException is printed and swallowed, and other throwables are
 * rethrown unchanged through sneakyThrow.
 */
package app.payroll;

import common.FileOpenTask;

import okhttp3.ResponseBody;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.logging.Logger;

import retrofit2.Response;

/*
  Saves the body of a response as a file in the app's files directory and reports the progress in percent.
*/
public final class FileDownloader implements Function0<Object> {

    public final Context context;
    public final String fileName;
    public final Response response;
    /**
     * Receives a boxed Long percentage, called synchronously on whatever thread runs invoke.
     */
    public final Function1 onProgress;
    /**
     * May be null, in which case the finished file goes to FileOpenTask instead.
     */
    public final Function1 onFinished;

    public FileDownloader(Context context, String fileName, Response response, Function1 onProgress, Function1 onFinished) {
        this.context = context;
        this.fileName = fileName;
        this.response = response;
        this.onProgress = onProgress;
        this.onFinished = onFinished;
    }
    @Override
    public final Object invoke() {
        try {
            // getExternalFilesDir returns null when shared storage is unavailable, hence the
            // fallback.
            File directory = context.getExternalFilesDir("directory");
            if (directory==null) {
                directory = context.getFilesDir();
            }
            File file = new File(directory, fileName);
            BufferedSink buffer = null;
            BufferedSource source = null;
            boolean completed = false;
            try {
                ResponseBody body = (ResponseBody) response.body();
                // This IllegalStateException is not caught by the IOException handler, so
                // completed stays false and it leaves through the outer catch.
                if (body == null) {
                    throw new IllegalStateException("Response body is null");
                }
                // contentLength is -1 when the server gives no length, and then no progress is
                // reported below.
                long fileLength = body.contentLength();
                source = body.source();

                Logger log = Logger.getLogger(Okio.class.getName());
                // Passing false truncates any earlier file with the same name rather than
                // appending to it.
                FileOutputStream output = new FileOutputStream(file, false);
                buffer = Okio.buffer(Okio.sink(output));

                long totalRead = 0;
                boolean done = false;
                while (!done){
                    // Reads up to 8192 bytes straight into the sink's own buffer, with -1 marking
                    // the end of the stream.
                    long read = source.read(buffer.buffer(), 8192);
                    done = read == -1;
                    if(!done){
                        // Writes the filled segments to the file on each pass, so the buffer does
                        // not grow with the download size.
                        buffer.emitCompleteSegments();
                        totalRead += read;
                        if (fileLength > 0) {
                            // Multiplying before dividing keeps integer precision: 4096 of 16384
                            // bytes gives 100*4096/16384 = 25.
                            onProgress.invoke(100 * totalRead / fileLength);
                        }
                    }
                }
                Log.d("PROCESS", "File successfully downloaded and saved to storage.");
                completed = true;
            } catch (IOException e2) {
                e2.printStackTrace();
            } finally {
                // streams are closed, and the file is handed on only if the download succeeded
                try {
                    if (buffer!=null) {
                        buffer.flush();
                        buffer.close();
                    }
                    if (source!=null) {
                        source.close();
                    }
                } catch (IOException e3) {
                    e3.printStackTrace();
                    // A failed flush or close can leave the file incomplete, so it is not handed
                    // on.
                    completed = false;
                }
                if (completed) {
                    if (onFinished!=null) {
                        onFinished.invoke(file);
                    } else {
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new FileOpenTask(13, context, file), 1000);
                    }
                }
            }
            return Unit.INSTANCE;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
