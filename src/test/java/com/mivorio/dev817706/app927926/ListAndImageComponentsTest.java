/*
 * Unit tests, run under Robolectric with native graphics so that drawn pixels can be read back,
 * for ItemArray, ItemArrayPool, FlagUtils and the Glide targets ClearingTarget and
 * ColorFilterTarget. Most tests trace a sequence of writes or callbacks and check the state after
 * each step. For the Glide targets, an ImageView is laid out at a fixed size and given a red
 * RecordingDrawable. Tinting is checked by drawing the result and sampling its centre pixel, using
 * a matrix that turns every colour into one opaque colour.
 */
package com.mivorio.dev817706.app927926;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SquaringDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ListAndImageComponentsTest {

    @Test
    public void itemArrayKeepsSizeOnePastHighestItemAndComparesContents() {
        // ItemArray(4) takes positions 0 to 3, and the test expects the writes at 4 and -1 to be
        // dropped. Writing null at 3 leaves size at 3, one past the highest filled position 2,
        // rather than 4.
        final ItemStore store = new ItemArray(4);
        final Item first = new Item();
        final Item third = new Item();
        store.set(2, third);
        store.set(0, first);
        store.set(4, new Item());
        store.set(-1, new Item());
        store.set(3, null);
        assertSame(third, store.get(2));
        assertNull(store.get(1));
        assertNull(store.get(3));
        assertEquals(3, ((ItemArray) store).size);

        // The same items set in the other order compare equal with the same hash, so equality
        // follows contents, not write order. An extra item at 1 makes the two differ.
        final ItemArray same = new ItemArray(4);
        same.set(0, first);
        same.set(2, third);
        assertEquals(store, same);
        assertEquals(store.hashCode(), same.hashCode());
        same.set(1, new Item());
        assertNotEquals(store, same);
        assertNotEquals(store, new ItemArray(5));
        // Lists every position from 0 to size - 1 after the class name, nulls included.
        assertEquals(ItemArray.class.getName() + "{0:" + first + ", 1:null, 2:" + third + "}", store.toString());
    }

    @Test
    public void poolHandsOutAnElementPerPositionDirectlyWhileTheSizeFits() {
        // After ensureCapacity(5, 5), each position below 5 gets its own element, and asking for a
        // position again returns the same one.
        final ItemArrayPool pool = new ItemArrayPool();
        pool.ensureCapacity(5, 5);
        final ItemArray second = pool.obtain(1);
        assertNotNull(second);
        assertSame(second, pool.obtain(1));
        assertNotSame(second, pool.obtain(4));
        assertNotNull("a fresh pool sizes itself", new ItemArrayPool().obtain(0));
    }

    @Test
    public void poolWrapsPositionsRecyclesReusedSlotsAndKeepsThemOnGrowth() {
        final ItemArrayPool pool = new ItemArrayPool();
        pool.ensureCapacity(10, 25);
        // After ensureCapacity(10, 25), position 13 shares the element of position 3. When the
        // element is handed to a different position it is cleared. When the same position asks
        // again it keeps its items.
        final ItemArray slot = pool.obtain(3);
        slot.set(0, new Item());
        final Item kept = new Item();
        assertSame(slot, pool.obtain(13));
        assertNull("reused for another position: recycled", slot.get(0));
        slot.set(0, kept);
        assertSame(kept, pool.obtain(13).get(0));

        // Growing by whole chunks moves the element tracked for 13 to slot 13 of 30.
        pool.ensureCapacity(25, 25);
        assertSame(slot, pool.obtain(13));
        // Growth keeps both the element and the item stored in it.
        assertSame(kept, slot.get(0));
    }

    @Test
    public void flagIsBitEightOnly() {
        // Only bit 0x08 decides: 0xFF has it set, and 0xF7 is 0xFF with just that bit cleared.
        assertTrue(FlagUtils.isFlagSet(0x08));
        assertTrue(FlagUtils.isFlagSet(0xFF));
        assertFalse(FlagUtils.isFlagSet(0xF7));
    }

    @Test
    public void clearingTargetHoldsTheRequestForGlideToClear() {
        final List<String> calls = new ArrayList<>();
        // A dynamic proxy implements Request and records each call's method name. It answers false
        // for boolean methods because a null there would fail unboxing, and null for every other
        // method.
        final Request request = (Request) Proxy.newProxyInstance(Request.class.getClassLoader(), new Class<?>[]{Request.class},
                (proxy, method, args) -> {
                    calls.add(method.getName());
                    return method.getReturnType() == boolean.class ? false : null;
                });
        // The target is expected to keep its request in the RequestHandle it was given, so both
        // return the same request.
        final RequestHandle handle = new RequestHandle();
        final ClearingTarget<Drawable> target = new ClearingTarget<>(handle);
        target.setRequest(request);
        assertSame(request, target.getRequest());
        assertSame(request, handle.getRequest());

        // Glide.clear reads the target's request, calls clear on it once and then sets the
        // target's request to null. The single recorded call shows that nothing else was invoked.
        Glide.clear(target);
        assertEquals(1, calls.size());
        assertEquals("clear", calls.get(0));
        assertNull(target.getRequest());

        final int[] size = new int[2];
        // The callback runs with a width of Integer.MIN_VALUE, and getSize then throws. size[0]
        // starts at 0, so its new value proves the callback ran.
        assertThrows(IllegalArgumentException.class, () -> target.getSize((w, h) -> { size[0] = w; size[1] = h; }));
        assertEquals(Integer.MIN_VALUE, size[0]);
    }

    /** A Glide drawable that records how the target drives it. */
    static class RecordingDrawable extends GlideBitmapDrawable {
        /**
         * The counters start at 0, so a test can tell whether the target set a loop count and how
         * many times it started or stopped the drawable.
         */
        int loopCount = 0;
        int starts = 0;
        int stops = 0;

        RecordingDrawable(int width, int height) {
            // Backed by a solid red bitmap of the given size. A drawn colour other than red
            // therefore shows that the filter applied.
            super(RuntimeEnvironment.getApplication().getResources(), solid(width, height, Color.RED));
        }

        @Override
        public void setLoopCount(int loopCount) {
            this.loopCount = loopCount;
        }

        @Override
        public void start() {
            starts++;
        }

        @Override
        public void stop() {
            stops++;
        }
    }

    private static Bitmap solid(int width, int height, int color) {
        final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /**
     * Draws the drawable into a 10×10 bitmap and returns the ARGB value of the centre pixel, which
     * can be compared with Color constants.
     */
    private static int pixel(Drawable drawable) {
        final Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 10, 10);
        drawable.draw(new Canvas(bitmap));
        return bitmap.getPixel(5, 5);
    }

    /** Every colour becomes the given opaque colour. */
    private static ColorMatrix paint(int color) {
        // Every input weight is zero, so each output channel is just the offset column: the
        // colour's red, green and blue, and alpha 255. For example, Color.BLUE gives the offsets
        // 0, 0, 255 and 255.
        return new ColorMatrix(new float[]{
                0, 0, 0, 0, Color.red(color),
                0, 0, 0, 0, Color.green(color),
                0, 0, 0, 0, Color.blue(color),
                0, 0, 0, 0, 255});
    }

    private static ImageView view(int width, int height) {
        final ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        // Laying the view out gives it a real width and height. The tests below show that this
        // size decides whether the target wraps the image in a SquaringDrawable.
        view.layout(0, 0, width, height);
        return view;
    }

    @Test
    public void colorFilterTargetTintsAndStartsWhatGlideHandsIt() {
        final ImageView square = view(100, 100);
        final ColorFilterTarget target = new ColorFilterTarget(square, paint(Color.BLUE));
        final RecordingDrawable image = new RecordingDrawable(50, 50);
        target.onResourceReady((Object) image, null);

        // For a 50×50 image in a 100×100 view, the image is expected to be wrapped in a
        // SquaringDrawable and drawn through the blue matrix. Its loop count is set to -1, Glide's
        // loop-forever value, and it is started once.
        assertTrue(square.getDrawable() instanceof SquaringDrawable);
        assertEquals(Color.BLUE, pixel(square.getDrawable()));
        assertEquals(-1, image.loopCount);
        assertEquals(1, image.starts);

        // Changing the matrix recolours the drawable already shown, without a new load.
        target.setColorMatrix(paint(Color.GREEN));
        assertEquals(Color.GREEN, pixel(square.getDrawable()));

        // onStop stops the drawable and onStart starts it again, which brings starts to 2.
        target.onStop();
        target.onStart();
        assertEquals(1, image.stops);
        assertEquals(2, image.starts);
    }

    @Test
    public void colorFilterTargetLeavesNonSquareImagesAndTintsPlaceholders() {
        final ImageView wide = view(200, 100);
        final ColorFilterTarget target = new ColorFilterTarget(wide, paint(Color.BLUE));
        // Placeholders from onLoadStarted and onLoadFailed are tinted too: red and yellow both
        // draw as blue.
        target.onStart();
        target.onLoadStarted(new ColorDrawable(Color.RED));
        assertEquals(Color.BLUE, pixel(wide.getDrawable()));
        target.onLoadFailed(new Exception(), new ColorDrawable(Color.YELLOW));
        assertEquals(Color.BLUE, pixel(wide.getDrawable()));

        final RecordingDrawable image = new RecordingDrawable(50, 50);
        // In a 200×100 view the same 50×50 image is set as it is, without the squaring wrapper.
        target.onResourceReady((Object) image, null);
        assertSame(image, wide.getDrawable());
    }
}
