// Stand-in for Glide's request builder and request (com.bumptech.glide.DrawableRequestBuilder / GenericRequest,
// never named by the code): fetches the image of a URI (http(s) by URL, file and content through the
// ContentResolver) on a pool thread, decodes it scaled near the view's size and sets it on the ImageView on the main
// thread, unless the view has since been given another request.
package com.bumptech.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class DrawableRequestBuilder implements Runnable {
    private static final ExecutorService POOL = Executors.newFixedThreadPool(3, runnable -> {
        Thread thread = new Thread(runnable, "image-load");
        thread.setDaemon(true);
        return thread;
    });
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** The request each view is waiting for (main thread). */
    private static final Map<ImageView, DrawableRequestBuilder> TARGETS = new WeakHashMap<>();

    private final RequestManager manager;
    private final Uri uri;
    private ImageView view;
    private int size;
    private Future<?> running;
    private boolean cancelled;

    DrawableRequestBuilder(RequestManager manager, Uri uri) {
        this.manager = manager;
        this.uri = uri;
    }

    /** This loader keeps no cache. */
    public DrawableRequestBuilder diskCacheStrategy(DiskCacheStrategy strategy) {
        return this;
    }

    /** This loader does not transform. */
    public DrawableRequestBuilder dontTransform() {
        return this;
    }

    /** This loader does not animate. */
    public DrawableRequestBuilder dontAnimate() {
        return this;
    }

    /**
     * There is no main-thread check here, while Glide's into(ImageView) throws when it is called
     * off the main thread.
     */
    public DrawableRequestBuilder into(ImageView target) {
        DrawableRequestBuilder previous = TARGETS.put(target, this);
        if (previous != null) {
            previous.cancel();
        }
        view = target;
        // Decoded no smaller than the view, nor than half the screen (the view may not be laid out yet).
        DisplayMetrics screen = manager.context.getResources().getDisplayMetrics();
        // Glide waits for the view's laid-out size, whereas this size is fixed at call time: a 0×0
        // view on a 1080×1920 screen gives max(0, 1920 / 2) = 960.
        size = Math.max(1, Math.max(Math.max(target.getWidth(), target.getHeight()),
                Math.max(screen.widthPixels, screen.heightPixels) / 2));
        target.setImageDrawable(null);
        manager.track(this);
        // Returns the builder itself, whereas Glide returns the Target it loads into.
        return this;
    }

    void begin() {
        if (running == null && !cancelled) {
            running = POOL.submit(this);
        }
    }

    void pause() {
        if (running != null) {
            running.cancel(false);
            running = null;
        }
    }

    void cancel() {
        cancelled = true;
        pause();
        manager.done(this);
    }

    @Override
    public void run() {
        Bitmap bitmap = null;
        try {
            bitmap = decode(fetch());
        } catch (IOException | RuntimeException e) {
            Log.w("Glide", "Load failed for " + uri, e);
        }
        final Bitmap result = bitmap;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                deliver(result);
            }
        });
    }

    private void deliver(Bitmap bitmap) {
        if (cancelled || running == null) {
            return;
        }
        running = null;
        manager.done(this);
        if (bitmap != null && TARGETS.get(view) == this) {
            TARGETS.remove(view);
            view.setImageBitmap(bitmap);
        }
    }

    private byte[] fetch() throws IOException {
        String scheme = uri.getScheme();
        return read("http".equals(scheme) || "https".equals(scheme) ? new URL(uri.toString()).openStream()
                : manager.context.getContentResolver().openInputStream(uri));
    }

    private static byte[] read(InputStream in) throws IOException {
        if (in == null) {
            throw new IOException("No stream");
        }
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    private Bitmap decode(byte[] data) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= size) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}
