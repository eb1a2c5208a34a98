/*
 * Carries one image load from setup to display. ImageLoader.load creates the request, placeholder
 * and transform add to it, and into either binds it to an ImageView or hands the result to a
 * listener. start runs load on a background task: decode, then sized, then each transformation. It
 * posts any non-null bitmap to the main thread. For a view, the view's tag records the latest
 * request, and each delivery checks it so that a stale load never overwrites a newer one.
 */
package imageloading;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import image.BitmapTransformation;
import threading.MainThreadExecutor;
import threading.TaskRunner;

/**
 * One image to load: its source, how to size it (spec), the changes to apply, a placeholder
 * and whether it fades in. into starts the load in the background and shows the result on the
 * main thread. A view that has been given another request meanwhile keeps that one's image.
 */
public final class ImageRequest {
    private static final String TAG = "ImageRequest2";

    /**
     * Null means the source is drawableRes. With no uri, a drawableRes of 0 decodes to nothing.
     */
    public final Uri uri;
    public final int drawableRes;
    public final Spec spec = new Spec();
    public final List<BitmapTransformation> transformations = new ArrayList<>();
    /**
     * 0 means no placeholder is set.
     */
    public int placeholderRes;
    /** Fades the image in over the placeholder instead of swapping it in at once. */
    public boolean fadeIn;
    /** Sizes the image to the view it goes into, once the view has a size. */
    public boolean deferred;

    ImageRequest(Uri uri, int drawableRes) {
        this.uri = uri;
        this.drawableRes = drawableRes;
    }

    /** How the loaded image is sized: resized to a target size, center-cropped to it or not. */
    public static final class Spec {
        public int targetWidth;
        public int targetHeight;
        public boolean centerCrop;
        /** Which part a center crop keeps; Gravity.CENTER by default. */
        public int gravity = Gravity.CENTER;

        public Spec resize(int width, int height) {
            targetWidth = width;
            targetHeight = height;
            return this;
        }
    }

    public ImageRequest placeholder(int drawableRes) {
        placeholderRes = drawableRes;
        return this;
    }

    public ImageRequest transform(BitmapTransformation transformation) {
        transformations.add(transformation);
        return this;
    }

    public void into(final ImageView view) {
        final Context context = view.getContext().getApplicationContext();
        view.setTag(this);
        if (placeholderRes != 0) {
            view.setImageResource(placeholderRes);
        }
        final BitmapLoadListener listener = new BitmapLoadListener() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                // A view that has since been given another request carries a different tag, so
                // this bitmap is dropped.
                if (view.getTag() != ImageRequest.this) {
                    return;
                }
                if (fadeIn) {
                    // The fade starts from whatever the view shows now, or from a transparent
                    // color when it shows nothing. It then crossfades to the bitmap over 200 ms.
                    Drawable start = view.getDrawable() != null ? view.getDrawable() : new ColorDrawable(0);
                    TransitionDrawable fade = new TransitionDrawable(new Drawable[]{start, new BitmapDrawable(view.getResources(), bitmap)});
                    view.setImageDrawable(fade);
                    fade.startTransition(200);
                } else {
                    view.setImageBitmap(bitmap);
                }
            }
        };
        // A deferred request needs the view's measured size. If layout hasn't happened yet, the
        // load waits for a pre-draw where the width and height are both positive.
        if (deferred && (view.getWidth() <= 0 || view.getHeight() <= 0)) {
            view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    if (view.getWidth() <= 0 || view.getHeight() <= 0) {
                        // Returning true lets each draw go ahead; the listener stays until a size
                        // appears.
                        return true;
                    }
                    view.getViewTreeObserver().removeOnPreDrawListener(this);
                    // Another request may have claimed the view during the wait; if so, this one
                    // never starts.
                    if (view.getTag() == ImageRequest.this) {
                        spec.resize(view.getWidth(), view.getHeight());
                        start(context, listener);
                    }
                    return true;
                }
            });
            return;
        }
        if (deferred) {
            spec.resize(view.getWidth(), view.getHeight());
        }
        start(context, listener);
    }

    /** Hands the loaded bitmap to listener; nothing is delivered when the load fails. */
    public void into(BitmapLoadListener listener) {
        // With no view context, start falls back to the application context. If that is null,
        // reading a resource or a content URI fails with a runtime exception that load catches,
        // and nothing is delivered.
        start(null, listener);
    }

    private void start(final Context viewContext, final BitmapLoadListener listener) {
        final Context context = viewContext != null ? viewContext : ImageLoader.appContext();
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void execute() {
                final Bitmap bitmap = load(context);
                // A failed or empty load posts nothing, so a listener only ever receives a
                // non-null bitmap.
                if (bitmap != null) {
                    MainThreadExecutor.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onBitmapLoaded(bitmap);
                        }
                    });
                }
            }
        });
    }

    /** The decoded, sized and changed bitmap, or null when the source can't be read. */
    Bitmap load(Context context) {
        Bitmap bitmap;
        try {
            bitmap = decode(context);
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "Can't load " + (uri != null ? uri : drawableRes), e);
            return null;
        }
        if (bitmap == null) {
            return null;
        }
        bitmap = sized(bitmap);
        // Transformations run in the order they were added, each on the output of the one before.
        for (BitmapTransformation transformation : transformations) {
            bitmap = transformation.transform(bitmap);
        }
        return bitmap;
    }

    private Bitmap decode(Context context) throws IOException {
        if (uri == null) {
            return drawableRes != 0 ? BitmapFactory.decodeResource(context.getResources(), drawableRes) : null;
        }
        String scheme = uri.getScheme();
        InputStream in;
        HttpURLConnection connection = null;
        if ("http".equals(scheme) || "https".equals(scheme)) {
            connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
            try {
                in = connection.getInputStream();
            } catch (IOException e) {
                // The finally below is not reached when opening the stream fails, so the
                // connection is closed here before the exception is rethrown.
                connection.disconnect();
                throw e;
            }
        } else {
            in = context.getContentResolver().openInputStream(uri);
        }
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            // The content resolver can return a null stream, so the check guards close.
            if (in != null) {
                in.close();
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private Bitmap sized(Bitmap bitmap) {
        int width = spec.targetWidth;
        int height = spec.targetHeight;
        // A missing or non-positive target size leaves the decoded bitmap unscaled.
        if (width <= 0 || height <= 0) {
            return bitmap;
        }
        // Without a center crop, the bitmap is stretched to exactly the target size, so its aspect
        // ratio may change.
        if (!spec.centerCrop) {
            return Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        // Taking the larger ratio makes the scaled source cover the target on both axes, and the
        // crop box is the target size in source pixels. For example, a 400x200 source with a
        // 100x100 target gives scale max(0.25, 0.5) = 0.5 and a 200x200 crop. Centered, left =
        // (400-200)/2 = 100 and top = 0; Gravity.LEFT gives left 0 and Gravity.RIGHT gives 200.
        float scale = Math.max(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
        int cropWidth = Math.round(width / scale);
        int cropHeight = Math.round(height / scale);
        int horizontal = spec.gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        int vertical = spec.gravity & Gravity.VERTICAL_GRAVITY_MASK;
        int left = horizontal == Gravity.LEFT ? 0 : horizontal == Gravity.RIGHT
                ? bitmap.getWidth() - cropWidth : (bitmap.getWidth() - cropWidth) / 2;
        int top = vertical == Gravity.TOP ? 0 : vertical == Gravity.BOTTOM
                ? bitmap.getHeight() - cropHeight : (bitmap.getHeight() - cropHeight) / 2;
        Bitmap cropped = Bitmap.createBitmap(bitmap, left, top, cropWidth, cropHeight);
        // The crop is then scaled to exactly the target size.
        return Bitmap.createScaledBitmap(cropped, width, height, true);
    }
}
