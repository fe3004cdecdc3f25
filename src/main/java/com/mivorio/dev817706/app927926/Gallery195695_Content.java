/*
 * Builds the full-photo screen in code rather than from a layout: the intent's index_position, 0
 * when absent, picks a file name, and that asset is decoded into a fit-centered ImageView that
 * becomes the whole content.
 */
package com.mivorio.dev817706.app927926;

import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows the full photo at the "index_position" of R.array.Gallery195695_photo_files.
 */
public class Gallery195695_Content extends MivorioActivity {

    @Override
    protected void setContentView() {
        final int position = getIntent().getIntExtra("index_position", 0);
        final String[] photoFiles = getResources().getStringArray(R.array.Gallery195695_photo_files);
        final ImageView photo = new ImageView(this);
        photo.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Only an IOException is caught, so a missing asset leaves an empty view, while a position
        // outside the array still throws.
        try (InputStream in = getAssets().open("Gallery195695/gallery_927926_817706_195695/" + photoFiles[position])) {
            photo.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            e.printStackTrace();
        }
        setContentView(photo);
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }
}
