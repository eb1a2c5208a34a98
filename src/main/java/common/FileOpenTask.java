package common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Opens a downloaded file (a tax form PDF saved by app.payroll.FileDownloader) in a viewer app,
 * through the app's FileProvider ("com.telrolin.provider").
 */
public final class FileOpenTask implements Runnable {

    public final int kind;
    public final Context context;
    public final File file;

    public FileOpenTask(int kind, Context context, File file) {
        this.kind = kind;
        this.context = context;
        this.file = file;
    }

    @Override
    public void run() {
        String name = file.getName();
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        try {
            Uri uri = FileProvider.getUriForFile(context, "com.telrolin.provider", file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, type != null ? type : "application/pdf");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // No viewer app, or the file lies outside the provider's paths: only logged.
            Log.e("FileOpenTask", "cannot open " + file, e);
        }
    }
}
