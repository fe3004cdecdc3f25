package com.mivorio.dev817706.app927926;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.LruCache;

/**
 * Loads asset images off the main thread and keeps the loaded ones in a memory cache.
 */
public final class ImageLoader {
    private static ImageLoader instance;

    /** Sized in kilobytes: an eighth of the memory the app may use. */
    private final LruCache<String, BitmapDrawable> cache =
        new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
            @Override
            protected int sizeOf(final String path, final BitmapDrawable image) {
                // The added kilobyte keeps a bitmap under 1 KB from counting as 0.
                return image.getBitmap().getByteCount() / 1024 + 1;
            }
        };

    private ImageLoader() {
    }

    /**
     * The context is unused: one loader and one cache serve the whole process.
     */
    public static synchronized ImageLoader getInstance(final Context context) {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    /**
     * Returns the cached image of the path, or null after starting the task that loads it.
     */
    public BitmapDrawable load(final String path, final ImageLoadTask task) {
        final BitmapDrawable image = cache.get(path);
        if (image == null) {
            // Every miss starts its own task, so one path may be decoded twice before the first
            // result is cached.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        return image;
    }

    void put(final String path, final BitmapDrawable image) {
        cache.put(path, image);
    }
}
