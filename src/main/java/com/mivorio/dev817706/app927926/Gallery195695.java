/*
 * Shows a grid of photos bundled as assets and lets the user open one, set it as wallpaper or
 * share it. onCreate sizes square cells from the display, builds a PhotoAdapter and registers a
 * receiver for wallpaper-change broadcasts. A tap passes the adapter position to openPhoto. A
 * long-press builds a context menu whose group id picks the action and whose item id carries the
 * position. For a wallpaper, onContextItemSelected checks the storage permission, then
 * setAsWallpaper copies the asset to public storage through exportPhoto and offers a "set as"
 * chooser. The wallpaperPending flag links setAsWallpaper and WallpaperReceiver, so the success
 * toast follows only a change this activity started.
 */
package com.mivorio.dev817706.app927926;

import android.Manifest.permission;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery195695 extends MivorioActivity
    implements PhotoClickListener {

    /**
     * Computed once, when the class loads, and shared with the view holder, which uses it to
     * decide whether a long-press opens a context menu at all.
     */
    private static boolean wallpaperEnabled = !BuildCheck.isRestricted();
    /**
     * Read by the view holder and by onContextItemSelected; while it is false the share entry is
     * not added to the menu and group 3 falls through to the final return.
     */
    private static boolean shareEnabled = false;
    /**
     * Edge length in pixels of a square cell, and spanCount the number of grid columns; onCreate
     * derives both from the display size.
     */
    private int itemSize = 0;
    private int spanCount = 0;
    /**
     * Shared by every instance; isParentReachable delegates to it.
     */
    private static MivorioActivity.ActivityHelper activityHelper = new MivorioActivity.ActivityHelper();
    PhotoAdapter photoAdapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * 0 selects a vertical list and 1 a grid; any other value also falls back to a list, and only
     * mode 1 gets the spacing decoration.
     */
    private int layoutMode = 1;
    /**
     * -1 means not yet resolved; onCreate resolves it once and keeps any value already set.
     */
    int themeId = -1;
    private int selectedIndex = -1;
    /**
     * Set just before WallpaperManager.setStream and cleared on failure or once the change
     * broadcast arrives, so unrelated wallpaper changes show no toast.
     */
    private boolean wallpaperPending = false;
    /**
     * Set to 2 before a permission request; the rationale dialog's listener passes this field as
     * the request code, which must match case 2 in onRequestPermissionsResult.
     */
    int requestCode;
    /**
     * Remembers the long-pressed position across the asynchronous permission request, so
     * onRequestPermissionsResult can resume with the same photo.
     */
    private int selectedItemId;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    private Uri exportPhoto(final int position, final boolean useBackupStorage) {
        final String source = this.getPhotoPath(position);

        File file = null;

        if (source != "") {
            final Uri sourceUri = Uri.parse(source);

            if (sourceUri != null) {
                String fileName = sourceUri.getLastPathSegment();
                // The extension keeps its dot, so "a/b/photo.jpg" gives ".jpg".
                String ext = fileName.substring(fileName.lastIndexOf("."));

                if (useBackupStorage) {
                    if (fileName != null && !"".equals(fileName)) {
                        ext = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    }
                    else {
                        fileName = "wallpaper";
                        ext = ".jpg";
                    }
                }
                else if (fileName == null || "".equals(fileName)) {
                    fileName = "image";
                    ext = ".jpg";
                }

                final File targetDir;
                // From FROYO on, the public Pictures directory comes from the platform API; older
                // versions build the same location from the storage root by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    targetDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Wallpaper Dilan");
                }
                else {
                    targetDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures"  + File.separator + "Wallpaper Dilan");
                }

                if (!targetDir.exists()) {
                    targetDir.mkdirs();
                }

                String destination = targetDir.getAbsolutePath();
                if (destination != null) {
                    destination = Gallery195695.uniqueFilePath(destination, fileName, ext);
                }

                Uri uri = null;

                if (destination != null) {
                    uri = Uri.parse(destination);

                    if (uri != null) {
                        file = new File(uri.getPath());
                    }
                }

                if (file != null) {
                    try {
                        // AssetManager.openFd works only for assets stored uncompressed in the
                        // package; otherwise it throws, and the catch below skips the copy and the
                        // scan.
                        final AssetFileDescriptor afd = this.getResources().getAssets().openFd(source);
                        Gallery195695.copyAssetToFile(afd, file);

                        // The scan broadcast asks the system to index the new file; setAsWallpaper
                        // then looks the file up in MediaStore by path, and it inserts a row
                        // itself if the asynchronous scan has not added one yet.
                        this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                return uri;
            }
        }

        return null;
    }

    private static String uniqueFilePath(final String directory, final String fileName, final String extension) {
        int counter = 0;

        String name = fileName + extension;
        File file = new File(directory, name);

        while (file.exists()) {
            counter++;
            name = fileName + counter + extension;
            file = new File(directory, name);
        }

        return "file://" + directory + File.separator + name;
    }

    /**
     * Streams the asset into the file in 8 KB chunks until read returns -1. Both streams are
     * closed in finally, and any IOException is logged and rethrown so that exportPhoto's catch
     * sees it.
     */
    private static void copyAssetToFile(final AssetFileDescriptor afd, final File file) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            final byte[] buf = new byte[8192];
            inputStream = new BufferedInputStream(afd.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(file));
            int len;
            while ((len = inputStream.read(buf)) != -1) {
                outputStream.write(buf, 0, len);
            }
        }
        catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }

                // Closing the buffered output stream flushes the last partial buffer; without the
                // close, the tail of the image would be missing from the file.
                if (outputStream != null) {
                    outputStream.close();
                }
            }
            catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Maps an adapter position to an asset path inside the gallery folder, using the full-size
     * photo_files array; an empty entry yields "", which every caller treats as "no photo". The
     * adapter draws thumbnails from a different array by the same position, so both arrays must
     * list the photos in the same order, and position must be within this array's bounds.
     */
    private String getPhotoPath(final int position) {
        final String[] photoFiles = this.getResources().
            getStringArray(R.array.Gallery195695_photo_files);

        String photoPath = "";

        if (!photoFiles[position].isEmpty()) {
            photoPath = "Gallery195695/gallery_927926_817706_195695/" +
                photoFiles[position];
        }

        return photoPath;
    }

    /**
     * On GINGERBREAD and later, or when WallpaperHelper asks for the chooser, the photo is
     * exported to a file, given a MediaStore content Uri, and offered through an ATTACH_DATA "set
     * as" chooser. If no activity handles the chooser, WallpaperHelper may show its alternative;
     * if it has none, the asset is streamed into WallpaperManager directly. Older versions take
     * the direct WallpaperManager route straight away.
     */
    private void setAsWallpaper(final int position) {
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.useChooser()) {
                if (wallpaperEnabled) {
                    final String photoPath = this.getPhotoPath(position);
                    if (photoPath != "") {
                        Intent intent;
                        Uri uri = this.exportPhoto(position, wallpaperEnabled);
                        Uri existing = null;
                        int id;

                        final File file = new File(uri.getPath());
                        final String path = file.getAbsolutePath();

                        final String[] projection = { MediaStore.Images.Media._ID };
                        final String selection = MediaStore.Images.Media.DATA + "=? ";
                        final String[] selectionArgs = new String[] { path };

                        // Looks for an existing MediaStore image row whose DATA path equals the
                        // exported file, so that repeated exports of a name already indexed reuse
                        // that row.
                        final Cursor cursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);

                        if (cursor != null && cursor.moveToFirst()) {
                            // The content Uri is formed by appending the row id to the images
                            // collection Uri, e.g. id 42 gives .../images/media/42.
                            id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                            existing = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        }
                        else {
                            // A row is inserted only when the copy actually produced a file;
                            // otherwise existing stays null and no chooser is shown.
                            if (file.exists()) {
                                final ContentValues values = new ContentValues();
                                values.put(MediaStore.Images.Media.DATA, path);
                                existing = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                            }
                        }
                        if (cursor != null) {
                            cursor.close();
                        }

                        if (existing != null) {
                            intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(existing, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            // The grant flags let whichever app the user picks open the content
                            // Uri.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            final Intent chooser = Intent.createChooser(intent, this.getString(R.string.set_as_chooser_title));
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            try {
                                startActivity(chooser);
                            }
                            catch (ActivityNotFoundException e) {
                                // Stays true unless WallpaperHelper handled the failure with its
                                // own alternative.
                                boolean wallpaperLegacy = true;

                                if (WallpaperHelper.hasAlternative()) {
                                    WallpaperHelper.showAlternative(this);

                                    wallpaperLegacy = false;
                                }

                                if (wallpaperLegacy) {
                                    try {
                                        final WallpaperManager wm;

                                        if (photoPath != "") {
                                            // Set before setStream because the system's
                                            // wallpaper-changed broadcast follows the change, and
                                            // WallpaperReceiver shows the success toast only while
                                            // this flag is true.
                                            wallpaperPending = true;
                                            InputStream stream = this.getResources().getAssets().open(photoPath);
                                            wm = WallpaperManager.getInstance(this);
                                            wm.setStream(stream);
                                            stream.close();
                                        }
                                    }
                                    catch (IOException e1) {
                                        // Cleared on failure so that a later, unrelated wallpaper
                                        // change does not produce a success toast.
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                    catch (NullPointerException e1) {
                                    }
                                }
                            }
                        }
                    }
                }
            }
            else {
                String photoPath = this.getPhotoPath(position);
                if (photoPath != "") {
                    try {
                        // Same ordering as the fallback above: the flag must be set before
                        // setStream triggers the broadcast.
                        wallpaperPending = true;
                        InputStream stream = this.getResources().getAssets().open(photoPath);
                        final WallpaperManager wm = WallpaperManager.getInstance(this);
                        wm.setStream(stream);
                        stream.close();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Resolves the detail activity class by name at runtime and starts it with the tapped position
     * in the "index_position" extra; CLEAR_TOP reuses an instance already in the task. If the
     * class cannot be found, the tap does nothing.
     */
    @Override
    public void openPhoto(final int position) {

        Class<?> clazz = null;

        try {
            clazz = Class.forName("com.mivorio.dev817706.app927926.Gallery195695_Content");
            final Intent intent = new Intent(this, clazz);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);

            // Launch the Content activity
            Navigator.open(this, intent);

        } catch (ClassNotFoundException e) {
        }
    }


    @Override
    protected String getActivityTitleForAnalytics() {
        return this.getString(R.string.Gallery195695_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // Delegates to the shared helper with the "material" key.
        return Gallery195695.activityHelper.checkParentReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Group id 1 is "set as wallpaper" and group 3 is "share", as added in
     * PhotoViewHolder.onCreateContextMenu. Group 2 and a disabled feature both break out to the
     * final return true, and any other group goes to the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        final int index = item.getItemId();

        // The item id is the adapter position set by menu.add in onCreateContextMenu. NO_POSITION
        // is passed to the superclass.
        if (index != RecyclerView.NO_POSITION) {
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {

                        // Wallpaper Setting is enabled
                        this.requestCode = 2;
                        this.selectedItemId = index;
                        if (ContextCompat.checkSelfPermission(this, permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                            // When the system advises a rationale, a dialog explains the request
                            // first: OK requests the permission and Cancel drops the action.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission.WRITE_EXTERNAL_STORAGE)) {
                                final String message = Gallery195695.this.getString(R.string.file_save_permission_request);
                                final DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialogInterface, final int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:

                                                ActivityCompat.requestPermissions(Gallery195695.this, new String[]{permission.WRITE_EXTERNAL_STORAGE}, Gallery195695.this.requestCode);

                                                break;
                                            case DialogInterface.BUTTON_NEGATIVE:
                                                break;
                                        }
                                    }
                                };

                                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                builder.setMessage(message).setPositiveButton(android.R.string.ok, dialogListener).setNegativeButton(android.R.string.cancel, dialogListener).create().show();
                            } else {

                                ActivityCompat.requestPermissions(this, new String[]{permission.WRITE_EXTERNAL_STORAGE}, 2);
                            }

                            // The selection counts as handled here, while the wallpaper itself is
                            // set later in onRequestPermissionsResult if the user grants.
                            return true;

                        } else {
                            // Permission already granted, so the wallpaper is set at once.
                            this.setAsWallpaper(this.selectedItemId);
                        }
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if (shareEnabled) {
                        // Share photo is enabled
                        Intent intent = null;
                        if (shareEnabled) {
                            intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("image/jpeg");
                            final String photoPath = this.getPhotoPath(index);
                            if (photoPath != "") {
                                // The share Uri is a content Uri under the app's provider
                                // authority whose path is the asset path, so the receiving app
                                // reads the image through that provider.
                                final Uri uri = Uri.parse("content://com.mivorio.dev817706.app927926.provider.FileAssetProvider/" + photoPath);
                                intent.putExtra(Intent.EXTRA_STREAM, uri);
                                // Wrapping in a chooser lets the user pick the target app each
                                // time.
                                intent = Intent.createChooser(intent, this.getString(R.string.share_using));
                            }
                            else {
                                intent = null;
                            }
                        }

                        if (intent != null) {
                            this.startActivity(intent);
                        }

                        return true;
                    }
                    break;
                default:

                    return super.onContextItemSelected(item);
            }
        }
        else {
            return super.onContextItemSelected(item);
        }

        return true;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Listens for system wallpaper changes so WallpaperReceiver can confirm a change this
        // activity started; onDestroy unregisters it.
        IntentFilter filter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
        this.registerReceiver(this.wallpaperReceiver, filter);

        if (this.themeId == -1) {
            this.themeId = ThemeResolver.resolve(this);
        }

        this.setToolbarTitle(R.string.Gallery195695_activity_title);


        // Initialize the RecyclerView
        RecyclerView rView = findViewById(R.id.recycler);

        if (rView != null) {
            RecyclerView.LayoutManager layoutManager = null;

            final WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            final int width = display.getWidth();
            final int height = display.getHeight();

            // Cells start at a third of the shorter display side. spanCount is the number of whole
            // cells across, rounded up when the width is not an exact multiple, and the cell is
            // then shrunk so the columns fill the width exactly. Example: 1920x1080 gives 360,
            // then 1920/360 = 5, and 5 < 5.33 rounds up to 6 columns, giving cells of 1920/6 =
            // 320. A 1080x1920 display gives 3 columns of 360.
            this.itemSize = Math.min(width / 3, height / 3);
            this.spanCount = width / itemSize;

            if (this.spanCount < ((double) width) / itemSize) {
                this.spanCount++;
            }

            this.itemSize = width / this.spanCount;

            // Item count and size depend only on the resource array and the computed cell size,
            // not on the content.
            rView.setHasFixedSize(true);
            switch (this.layoutMode) {
                case 0: // List
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1: // Thumbnail
                    layoutManager = new GridLayoutManager(this, this.spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            // Save the LayoutManager reference
            this.layoutManager = layoutManager;

            // Set the layoutManager on the recyclerView
            rView.setLayoutManager(this.layoutManager);

            this.photoAdapter = new PhotoAdapter(this, this.itemSize, this);
            this.recyclerView = rView;

            if (this.layoutMode == 1) {
                // Spacing applies only in grid mode.
                recyclerView.addItemDecoration(new SpacingDecoration(this, 4.0F));
            }

            this.recyclerView.setAdapter(this.photoAdapter);
        }

        // Ads are loaded here and again from onDelayedAdLoad into the same container.
        LinearLayout adContainer = this.findViewById(R.id.contentAdLayout);
        AdLoader.load(this, adContainer);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        LinearLayout adContainer = this.findViewById(R.id.contentAdLayout);
        AdLoader.load(this, adContainer);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate; leaving a receiver registered past onDestroy
        // makes Android report it as leaked.
        this.unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        switch (requestCode) {
            case 2:
                // An empty grantResults array means the request was cancelled, and nothing happens.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(selectedItemId);
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        // This layout must supply the recycler and contentAdLayout ids that onCreate looks up.
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Inner, non-static, so it reads and clears the activity's wallpaperPending flag: the toast
     * appears only for a change this activity started, and clearing the flag keeps later changes
     * silent.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {

        private WallpaperReceiver() {
        }

        @Override
        public final void onReceive(final Context context, final Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Supplies one thumbnail per entry of the photo_index_files array, read once in the
     * constructor; the item count is that array's length. The cell size and click listener come
     * from the activity and are handed to each view holder.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        private final LayoutInflater inflater;
        private ImageLoader imageLoader = null;
        Resources resources;
        private PhotoClickListener listener;
        private int itemSize;
        int photoArrayId = R.array.Gallery195695_photo_index_files;
        String[] photoFiles;

        public PhotoAdapter(final Context context, final int itemSize, final PhotoClickListener listener) {
            this.inflater = LayoutInflater.from(context);
            this.imageLoader = ImageLoader.getInstance(context);
            this.resources = context.getResources();
            this.photoFiles = this.resources.getStringArray(this.photoArrayId);
            this.itemSize = itemSize;
            this.listener = listener;
        }

        @Override
        public final int getItemCount() {
            return this.photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            final PhotoViewHolder photoViewHolder = ((PhotoViewHolder)holder);

            if (photoViewHolder != null && photoViewHolder.thumbnail != null) {
                final String path = "Gallery195695/gallery_927926_817706_195695/" +
                    this.photoFiles[position];

                final ImageLoadTask task = new ImageLoadTask(
                    photoViewHolder.thumbnail,
                    path);

                photoViewHolder.thumbnail.setTag(path);
                final BitmapDrawable image = this.imageLoader.load(path, task);
                if (image != null) {
                    photoViewHolder.thumbnail.setImageDrawable(image);
                    photoViewHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {

            // Each cell inflates index_grid_entry, which must contain an ImageView with the
            // thumbnail id.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false);

            return new PhotoViewHolder(view, this.itemSize, this.listener);
        }

        /**
         * Forwards taps to the activity with the adapter position, and builds the long-press menu
         * whose group ids select the action.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;
            private PhotoClickListener listener;

            public PhotoViewHolder(final View itemView, final int itemSize, final PhotoClickListener listener) {
                super(itemView);

                this.listener = listener;

                itemView.setOnClickListener(this);
                // The context-menu listener is attached only when at least one menu action is
                // enabled, so a long-press never opens an empty menu.
                if (Gallery195695.wallpaperEnabled || Gallery195695.shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                this.thumbnail = itemView.findViewById(R.id.thumbnail);
                if (this.thumbnail != null) {
                    // Forces the thumbnail to a square of the computed cell size, so every grid
                    // cell has the same dimensions.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemSize, itemSize);
                    this.thumbnail.setLayoutParams(layoutParams);
                }
            }

            @Override
            public final void onClick(final View view) {
                if (this.listener != null) {
                    final int position = this.getAdapterPosition();
                    this.listener.openPhoto(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The position is used as the menu item id so onContextItemSelected knows which
                // photo was pressed; group 1 means wallpaper and group 3 means share.
                int position = this.getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (Gallery195695.wallpaperEnabled) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }

                if (Gallery195695.shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }
}
