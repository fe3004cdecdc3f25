package com.mivorio.dev817706.app927926;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an asset image in the background, caches it in the ImageLoader and sets it on the view
 * if the view's tag still names that path.
 */
public final class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {
    private final ImageView view;
    private final String path;

    public ImageLoadTask(final ImageView view, final String path) {
        this.view = view;
        this.path = path;
    }

    @Override
    protected BitmapDrawable doInBackground(final Void... params) {
        // Runs on a pool thread; it reads only the view's context and resources, never sets the
        // view.
        try (InputStream in = view.getContext().getAssets().open(path)) {
            return new BitmapDrawable(view.getResources(), BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            // A missing asset yields null, which onPostExecute ignores.
            return null;
        }
    }

    @Override
    protected void onPostExecute(final BitmapDrawable image) {
        // decodeStream returns null for undecodable data, so the wrapped bitmap is checked too;
        // nothing is cached on failure.
        if (image != null && image.getBitmap() != null) {
            ImageLoader.getInstance(view.getContext()).put(path, image);
            // The view may be bound to another path by now; then only the cache gets the image.
            if (path.equals(view.getTag())) {
                view.setImageDrawable(image);
            }
        }
    }
}
