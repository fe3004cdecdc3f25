/*
 * Launches Gallery195695 under Robolectric with native graphics, then polls the main looper until
 * every grid cell shown has a thumbnail drawable or about two seconds pass. It then prints each
 * cell's position, size, file name and sampled colour, and draws the whole window into a PNG.
 * allLoaded is the stop condition for that polling loop.
 */
package com.mivorio.dev817706.app927926;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: starts Gallery195695 as the launcher would, prints what the screen
 * shows and writes a PNG of it to target/gallery.png. Not a test of its own (surefire's default
 * name patterns leave it out); run it with -Dtest=LaunchGallery.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchGallery {
    @Test
    public void start() throws Exception {
        final Gallery195695 gallery = Robolectric.buildActivity(Gallery195695.class).setup().get();
        final RecyclerView grid = gallery.findViewById(R.id.recycler);
        final String[] files = gallery.getResources().getStringArray(R.array.Gallery195695_photo_index_files);
        // Sleeps 10 ms and then runs whatever is queued on the main looper, at most 200 times. The
        // loop may end with thumbnails still missing, and those cells print as not loaded.
        for (int i = 0; i < 200 && !allLoaded(grid); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Screen title: " + gallery.getTitle());
        for (int i = 0; i < grid.getChildCount(); i++) {
            final View cell = grid.getChildAt(i);
            final ImageView thumbnail = cell.findViewById(R.id.thumbnail);
            final BitmapDrawable image = (BitmapDrawable) thumbnail.getDrawable();
            // The layout position is both the printed index and the index into the photo file
            // array. The colour is pixel (1,1) with its alpha masked off, printed as six hex
            // digits: 0xFF336699 prints #336699.
            System.out.printf("Thumbnail %d at (%d,%d) %dx%d: Gallery195695/gallery_927926_817706_195695/%s %s%n",
                    grid.getChildLayoutPosition(cell), cell.getLeft(), cell.getTop(), thumbnail.getWidth(),
                    thumbnail.getHeight(), files[grid.getChildLayoutPosition(cell)],
                    image == null ? "(not loaded)" : String.format("colour #%06X", image.getBitmap().getPixel(1, 1) & 0xFFFFFF));
        }
        final View screen = gallery.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so the picture covers the whole window.
        // Bitmap.createBitmap rejects a width or height of zero, so the window must already be
        // laid out.
        final Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so a target folder must already exist
        // there. Try-with-resources closes the stream even when an exception is thrown.
        try (FileOutputStream out = new FileOutputStream("target/gallery.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen picture: target/gallery.png");
    }

    /**
     * An empty grid counts as loaded, so the wait above then ends at once.
     */
    private static boolean allLoaded(final RecyclerView grid) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null) return false;
        }
        return true;
    }
}
