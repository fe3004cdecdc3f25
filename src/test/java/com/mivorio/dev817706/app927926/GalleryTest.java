/*
 * Robolectric tests that drive the photo gallery end to end: the thumbnail grid and its background
 * loading, tapping into the full photo and Up back, and the long-press wallpaper flow through
 * permission, export, chooser and fallbacks. Each test starts from a freshly set-up gallery, with
 * a list-backed media provider registered under the MediaStore authority first, so the export's
 * rows land where the test can read and seed them. Asynchronous results are pumped by idling the
 * main looper, and static Build fields that a test changes are set back afterwards.
 */
package com.mivorio.dev817706.app927926;

import android.Manifest.permission;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode makes BitmapFactory decode real pixels, which the comparisons of thumbnails
 * and the full photo rely on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {
    /**
     * Asset folder of the gallery's photos, the same prefix Gallery195695_Content opens files
     * under.
     */
    private static final String DIR = "Gallery195695/gallery_927926_817706_195695/";
    private Application app;
    private ActivityController<Gallery195695> controller;
    private Gallery195695 gallery;
    private RecyclerView grid;

    /**
     * Robolectric's own media provider refuses writes of _data, which this flow makes: a plain
     * provider of _id and _data rows stands in for it.
     */
    public static class MediaRows extends ContentProvider {
        /**
         * Row ids are list positions plus one: the entry at index 0 is row 1, and so on.
         */
        final List<String> paths = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Only the _ID column comes back, matched on the first selection argument as a path;
            // an empty cursor means no row has that path.
            final MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns._ID});
            for (int i = 0; i < paths.size(); i++) {
                // Example: with paths ["elsewhere.jpg", P], a query for P gives one row with id 2.
                if (paths.get(i).equals(args[0])) cursor.addRow(new Object[]{i + 1});
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The new row's _data is appended, so its id is the list's new size, matching the ids
            // query reports.
            paths.add(values.getAsString(MediaStore.MediaColumns.DATA));
            return ContentUris.withAppendedId(uri, paths.size());
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private MediaRows media;

    @Before
    public void startGallery() {
        app = RuntimeEnvironment.getApplication();
        // Registered before the activity is built, so every MediaStore call the gallery makes
        // reaches this provider; the field lets tests seed and read its rows.
        media = Robolectric.buildContentProvider(MediaRows.class).create(MediaStore.AUTHORITY).get();
        // setup() takes the activity through create, start, resume and visible, so the grid is
        // laid out and its children exist before each test.
        controller = Robolectric.buildActivity(Gallery195695.class).setup();
        gallery = controller.get();
        grid = gallery.findViewById(R.id.recycler);
    }

    private ImageView thumbnail(int position) {
        // Child index equals adapter position only while the grid is unscrolled, as it stays in
        // these tests.
        return grid.getChildAt(position).findViewById(R.id.thumbnail);
    }

    private static void waitFor(ImageView... views) throws InterruptedException {
        // Up to 300 rounds of idling the main looper, which runs posted results such as
        // ImageLoadTask.onPostExecute, with a 10 ms sleep between them: about three seconds at
        // most for background decodes.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean loaded = true;
            for (ImageView view : views) loaded &= view.getDrawable() != null;
            // Returns quietly on timeout too; the caller's own assertions on the drawables then
            // fail.
            if (loaded) return;
            Thread.sleep(10);
        }
    }

    private byte[] asset(String name) throws IOException {
        try (InputStream in = app.getAssets().open(DIR + name)) {
            // The buffer is sized by available(), and the assertion checks one read filled all of
            // it, so a short read fails rather than leaving trailing zeros.
            final byte[] data = new byte[in.available()];
            assertEquals(data.length, in.read(data));
            return data;
        }
    }

    private MenuItem wallpaperItem(Gallery195695 activity, int position) {
        final RecyclerView recycler = activity.findViewById(R.id.recycler);
        final ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        // Builds the long-press menu of the cell at that position, as a long press would; item 0
        // is its only entry, the wallpaper item.
        recycler.getChildAt(position).createContextMenu(menu);
        return menu.getItem(0);
    }

    private File exported(String name) {
        // Where the export is expected: a fixed subfolder of the public Pictures directory.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Wallpaper Dilan/" + name);
    }

    @Test
    public void startShowsTitleGridOfThumbnailsAndAd() throws Exception {
        assertEquals("Wallpapers", gallery.getTitle());
        final String[] files = app.getResources().getStringArray(R.array.Gallery195695_photo_index_files);
        // One child per index file means every cell fits on screen without scrolling.
        assertEquals(files.length, grid.getChildCount());
        for (int i = 0; i < files.length; i++) {
            waitFor(thumbnail(i));
            final BitmapDrawable image = (BitmapDrawable) thumbnail(i).getDrawable();
            // Each cell must show its own asset: pixel (5, 5) of the thumbnail must equal the same
            // pixel decoded straight from the index file.
            assertEquals(BitmapFactory.decodeStream(app.getAssets().open(DIR + files[i])).getPixel(5, 5),
                    image.getBitmap().getPixel(5, 5));
        }
        // A grid: the first row holds several cells side by side.
        assertEquals(grid.getChildAt(0).getTop(), grid.getChildAt(1).getTop());
        // Strictly greater: a gap must separate neighbouring cells.
        assertTrue(grid.getChildAt(1).getLeft() > grid.getChildAt(0).getRight());
        assertEquals(1, ((LinearLayout) gallery.findViewById(R.id.contentAdLayout)).getChildCount());
    }

    @Test
    public void loaderSetsImageOnlyOnViewStillTaggedThenServesCache() throws Exception {
        final String path = DIR + "photo_4.jpg";
        final ImageView view = new ImageView(gallery);
        final ImageView rebound = new ImageView(gallery);
        view.setTag(path);
        rebound.setTag(DIR + "photo_5.jpg");
        final ImageLoader loader = ImageLoader.getInstance(gallery);
        // Cache miss: load returns null and starts a task for rebound, whose tag names another
        // photo, so that result may be cached but must not be shown there.
        assertNull(loader.load(path, new ImageLoadTask(rebound, path)));
        // The cache is still empty, so a second task starts, this one for the view whose tag
        // matches the path.
        loader.load(path, new ImageLoadTask(view, path));
        waitFor(view);
        assertNotNull(view.getDrawable());
        assertNull(rebound.getDrawable());
        // Now a hit: the decoded image comes from the cache and load starts no task.
        assertNotNull(loader.load(path, new ImageLoadTask(rebound, path)));

        // A second bind of a loaded thumbnail sets the cached image at once and clears the tag.
        waitFor(thumbnail(0));
        final ImageView cell = thumbnail(0);
        // Clearing the drawable first proves the bind itself set the image, not the earlier
        // asynchronous load.
        cell.setImageDrawable(null);
        gallery.photoAdapter.onBindViewHolder(grid.getChildViewHolder(grid.getChildAt(0)), 0);
        assertNotNull(cell.getDrawable());
        assertNull(cell.getTag());
    }

    @Test
    public void tapOpensContentShowingThatPhoto() throws Exception {
        grid.getChildAt(2).performClick();
        final Intent intent = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery195695_Content.class.getName(), intent.getComponent().getClassName());
        // Position 2 travels as index_position, and the content screen must show photo_3.jpg, the
        // third file, because positions count from zero.
        assertEquals(2, intent.getIntExtra("index_position", -1));
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        final Gallery195695_Content content = Robolectric.buildActivity(Gallery195695_Content.class, intent).setup().get();
        // The content screen's only view is the ImageView it set as content, so it is child 0 of
        // android.R.id.content.
        final ImageView photo = (ImageView) ((ViewGroup) content.findViewById(android.R.id.content)).getChildAt(0);
        final BitmapDrawable image = (BitmapDrawable) photo.getDrawable();
        assertEquals(BitmapFactory.decodeByteArray(asset("photo_3.jpg"), 0, asset("photo_3.jpg").length).getPixel(5, 5),
                image.getBitmap().getPixel(5, 5));
    }

    @Test
    public void upLeadsFromContentToGalleryButNotFromGallery() {
        assertEquals(0, gallery.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);

        final Gallery195695_Content content = Robolectric.buildActivity(Gallery195695_Content.class).setup().get();
        assertTrue(content.isParentReachable());
        assertTrue((content.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // Selecting home runs MivorioActivity.onOptionsItemSelected, which must start the gallery
        // with CLEAR_TOP and finish the content screen.
        assertTrue(shadowOf(content).clickMenuItem(android.R.id.home));
        final Intent up = shadowOf(content).getNextStartedActivity();
        assertEquals(Gallery195695.class.getName(), up.getComponent().getClassName());
        assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(content.isFinishing());
    }

    @Test
    public void longPressMenuOffersWallpaperOnUnrestrictedBuilds() {
        final ContextMenuBuilder menu = new ContextMenuBuilder(gallery);
        grid.getChildAt(1).createContextMenu(menu);
        assertEquals("Photo", menu.getHeaderTitle());
        assertEquals(1, menu.size());
        assertEquals("Set as wallpaper", menu.getItem(0).getTitle());
        assertEquals(1, menu.getItem(0).getGroupId());
        assertEquals(1, menu.getItem(0).getItemId());

        // MANUFACTURER is a static final field changed by reflection, so the real value is saved
        // and written back for later tests.
        final String manufacturer = Build.MANUFACTURER;
        assertFalse(BuildCheck.isRestricted());
        // Only the restricted manufacturer name, compared without case, flips isRestricted.
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "Amazon");
        assertTrue(BuildCheck.isRestricted());
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", manufacturer);
    }

    @Test
    public void withoutPermissionTheRequestComesFirstAndAGrantSetsTheWallpaper() {
        // Denied permission: choosing the item must ask for it, with request code 2, before doing
        // anything else.
        shadowOf(app).denyPermissions(permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(gallery.onContextItemSelected(wallpaperItem(gallery, 0)));
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[]{permission.WRITE_EXTERNAL_STORAGE}, shadowOf(gallery).getLastRequestedPermission().requestedPermissions);
        // Robolectric records the request as a started permission activity; reading it here also
        // removes it, so the later null check sees only what the results start.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(gallery).getNextStartedActivity().getAction());

        // An empty result array, as when the request is interrupted, and an explicit denial must
        // both start nothing.
        gallery.onRequestPermissionsResult(2, new String[]{permission.WRITE_EXTERNAL_STORAGE}, new int[0]);
        gallery.onRequestPermissionsResult(2, new String[]{permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(gallery).getNextStartedActivity());
        gallery.onRequestPermissionsResult(2, new String[]{permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(gallery).getNextStartedActivity().getAction());
    }

    @Test
    public void rationaleDialogAsksOnOkOnly() {
        shadowOf(app).denyPermissions(permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission.WRITE_EXTERNAL_STORAGE, true);

        gallery.onContextItemSelected(wallpaperItem(gallery, 0));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.file_save_permission_request), shadowOf(dialog).getMessage().toString());
        // Cancel must not request; idling runs whatever the click posted before the check.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(gallery).getLastRequestedPermission());

        // A second long press shows the dialog again, and OK then issues the request with code 2.
        gallery.onContextItemSelected(wallpaperItem(gallery, 0));
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
    }

    @Test
    public void setAsWallpaperExportsACopyAndOpensTheChooser() throws Exception {
        shadowOf(app).grantPermissions(permission.WRITE_EXTERNAL_STORAGE);
        // Seeds row 1 with an unrelated path, so the export's new row gets id 2 and an inserted id
        // can be told from a fixed one.
        media.paths.add("elsewhere.jpg");
        gallery.onContextItemSelected(wallpaperItem(gallery, 0));

        // Position 0 must export photo_1.jpg byte for byte as wallpaper.jpg.
        assertArrayEquals(asset("photo_1.jpg"), Files.readAllBytes(exported("wallpaper.jpg").toPath()));
        final Intent scan = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(exported("wallpaper.jpg").getPath(), scan.getData().getPath());

        final Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        final Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        // The data URI ends in the inserted row's id, 2, and that row, at list index 1, holds the
        // copy's absolute path.
        assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "2"), attach.getData());
        assertEquals(exported("wallpaper.jpg").getAbsolutePath(), media.paths.get(1));
        // Both read and write grants must be set so the app that receives the content URI may use
        // it.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION,
                attach.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));

        // A row already there for the new copy is reused.
        media.paths.add(exported("wallpaper1.jpg").getAbsolutePath());
        // Row 3, at list index 2, already names wallpaper1.jpg, the file the second export writes,
        // so no insert happens: the list stays at three and the URI ends in 3.
        gallery.onContextItemSelected(wallpaperItem(gallery, 1));
        assertArrayEquals(asset("photo_2.jpg"), Files.readAllBytes(exported("wallpaper1.jpg").toPath()));
        assertEquals(3, media.paths.size());
        final Intent again = shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "3"), again.getData());
    }

    @Test
    public void withoutAnAttachHandlerTheAlternativeIsShown() {
        shadowOf(app).grantPermissions(permission.WRITE_EXTERNAL_STORAGE);
        // With checkActivities on, starting an intent that no registered activity handles fails,
        // and only a SET_WALLPAPER picker is registered.
        shadowOf(app).checkActivities(true);
        final ComponentName picker = new ComponentName("android", "WallpaperPicker");
        final IntentFilter filter = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // The filter carries the default category, which implicit startActivity resolution
        // requires.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(picker);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(picker, filter);

        gallery.onContextItemSelected(wallpaperItem(gallery, 0));
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(gallery).getNextStartedActivity().getAction());
    }

    @Test
    public void successToastOnlyForAChangeThisScreenStarted() {
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());

        // Without ATTACH_DATA handlers or the picker, and on an old build, WallpaperManager sets it.
        shadowOf(app).grantPermissions(permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app).checkActivities(true);
        // SDK_INT is a static final field set by reflection and restored in finally, so a throw
        // cannot leave the old level for later tests.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.JELLY_BEAN_MR2);
        try {
            gallery.onContextItemSelected(wallpaperItem(gallery, 0));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.VANILLA_ICE_CREAM);
        }
        assertNull(shadowOf(gallery).getNextStartedActivity());
        // The shadow keeps the bitmap written for the system wallpaper, proving WallpaperManager
        // did the work.
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // Two change broadcasts yield one toast: the success message is shown once for the change
        // this screen started.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());

        controller.destroy();
        assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(Intent.ACTION_WALLPAPER_CHANGED)));
    }

    /** A gallery whose photo list names an asset that does not exist. */
    public static class BrokenGallery extends Gallery195695 {
        @Override
        public Resources getResources() {
            final Resources real = super.getResources();
            // The wrapper shares the real assets, metrics and configuration and overrides only
            // photo_files, so every other array stays real.
            return new Resources(real.getAssets(), real.getDisplayMetrics(), real.getConfiguration()) {
                @Override
                public String[] getStringArray(int id) {
                    return id == R.array.Gallery195695_photo_files ? new String[]{"missing.jpg"} : super.getStringArray(id);
                }
            };
        }
    }

    @Test
    public void unreadableAssetShowsTheFailureToastAndNoSuccess() {
        final Gallery195695 broken = Robolectric.buildActivity(BrokenGallery.class).setup().get();
        shadowOf(app).grantPermissions(permission.WRITE_EXTERNAL_STORAGE);
        // Removed storage rules out the chooser and FROYO rules out the picker, leaving
        // WallpaperManager, which must fail on missing.jpg.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.FROYO);
        try {
            broken.onContextItemSelected(wallpaperItem(broken, 0));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.VANILLA_ICE_CREAM);
        }
        assertEquals("Failed to set wallpaper", ShadowToast.getTextOfLatestToast());
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // The failure toast stays the only one: a later change broadcast shows no success.
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
