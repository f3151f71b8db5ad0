/*
 * Shows the app's bundled photo assets as a scrollable grid of thumbnails, opens a detail screen
 * when one is tapped, and offers a long-press menu to set a photo as wallpaper or share it. The
 * adapter reads file names from one string array and hands asset paths to an image loader, while
 * wallpaper and share actions rebuild paths from a second array using the same position. Setting a
 * wallpaper first checks the external-storage write permission, then copies the asset into the
 * public Pictures folder, registers it with MediaStore and offers a system "set as" chooser,
 * falling back to writing the asset straight to WallpaperManager. The fields wallpaperSetPending,
 * pendingItemId and permissionRequestCode carry state between the menu handler, the permission
 * callback and the wallpaper-changed receiver.
 */
package com.telnerix.wallpaperliverpool;

import android.Manifest;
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
import android.content.res.AssetManager;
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

public class Gallery210790 extends AndromoActivity implements PhotoClickListener {
    /**
     * Registered in onCreate for ACTION_WALLPAPER_CHANGED and unregistered in onDestroy, so it
     * lives exactly as long as the activity.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {

        private WallpaperChangeReceiver() {}

        @Override
        public final void onReceive(Context context, Intent intent) {
            // The flag is raised only by the direct WallpaperManager paths, so a change made
            // through the chooser, or by another app, shows no toast; clearing it makes the toast
            // appear once per direct set.
            if (wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG)
                        .show();
                wallpaperSetPending = false;
            }
        }
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    /**
     * Static so the static nested view holder can read them; both are fixed once per process by
     * the static initializer.
     */
    private static boolean wallpaperEnabled;
    private static boolean shareEnabled;
    int themeColor;
    private int lastPosition;
    /**
     * True from the moment a direct wallpaper write starts until the change broadcast arrives or
     * the write fails.
     */
    private boolean wallpaperSetPending;
    private final BroadcastReceiver wallpaperReceiver;
    /**
     * Set to 2 before asking for the storage permission so the rationale dialog passes the same
     * code that onRequestPermissionsResult matches.
     */
    int permissionRequestCode;
    /**
     * Adapter position remembered across the asynchronous permission request, then used to resume
     * setAsWallpaper.
     */
    private int pendingItemId;
    PhotoAdapter photoAdapter;
    private int itemSize;
    private int columnCount;
    /**
     * 0 selects a vertical list and 1 a grid; any other value also gives a list. Grid spacing is
     * added only for 1.
     */
    private int layoutMode;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    private static AndromoActivity.ParentHelper activityHelper;

    /**
     * Binds one thumbnail per entry of the index-file array; the item count is that array's
     * length, read once in the constructor.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        /**
         * Owns one grid cell: a tap is forwarded as a position to the listener, and a long press
         * builds the context menu when at least one action is enabled.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private PhotoClickListener listener;

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo info) {
                // The position is stored as the menu item id and the action as the group id (1
                // wallpaper, 3 share); onContextItemSelected decodes both.
                int position = this.getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }

            public PhotoViewHolder(View view, int size, PhotoClickListener listener) {
                super(view);
                this.listener = listener;
                view.setOnClickListener(this);
                // Without this listener no context menu is created, so a long press does nothing
                // when both actions are disabled.
                if (wallpaperEnabled || shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }
                this.thumbnail = view.findViewById(R.id.thumbnail);

                if (this.thumbnail != null) {
                    // Forces a square thumbnail of the side length computed in onCreate, so every
                    // cell in a column is the same size.
                    this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
                }
            }

            @Override
            public final void onClick(View view) {
                if (this.listener != null) {
                    // Can be RecyclerView.NO_POSITION if the item was removed before the click was
                    // handled; the listener receives it unchanged.
                    int clickedPosition = this.getAdapterPosition();
                    this.listener.onPhotoClick(clickedPosition);
                }
            }
        }

        private final LayoutInflater inflater;
        private ImageLoader imageLoader = null;
        Resources resources;
        /**
         * Thumbnails come from this array, while getPhotoPath reads a different array, so both
         * must list photos in the same order for a position to mean the same photo.
         */
        int photoFilesArrayId = R.array.Gallery210790_photo_index_files;
        private int itemSize;
        private PhotoClickListener clickListener;
        String[] photoFiles;

        @Override
        public final int getItemCount() {
            return this.photoFiles.length;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(view, this.itemSize, this.clickListener);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder viewHolder = (PhotoViewHolder) holder;
            if (viewHolder != null && viewHolder.thumbnail != null) {
                // Asset-relative path inside the app's assets folder; the same prefix is used by
                // getPhotoPath so thumbnails and full actions point into one directory.
                String photoPath = "Gallery210790/gallery_1011208_796455_210790/" + this.photoFiles[position];
                ImageLoadCallback imageCallback = new ImageLoadCallback(viewHolder.thumbnail, photoPath);
                // The tag records which path this recycled view is waiting for while a load is
                // outstanding.
                viewHolder.thumbnail.setTag(photoPath);
                BitmapDrawable drawable = imageLoader.load(photoPath, imageCallback);

                // A non-null drawable means the loader answered at once, so the image is shown
                // immediately and the tag is cleared.
                if (drawable != null) {
                    viewHolder.thumbnail.setImageDrawable(drawable);
                    viewHolder.thumbnail.setTag(null);
                }
            }
        }

        public PhotoAdapter(Context context, int itemSize, PhotoClickListener listener) {
            this.inflater = LayoutInflater.from(context);
            this.imageLoader = ImageLoader.getInstance(context);
            this.resources = context.getResources();
            this.photoFiles = this.resources.getStringArray(this.photoFilesArrayId);
            this.itemSize = itemSize;
            this.clickListener = listener;
        }
    }

    private Uri prepareWallpaperUri(int position, boolean forWallpaper) {
        Uri wallpaperUri = null;
        String photoPath = this.getPhotoPath(position);
        if (photoPath != "") {
            Uri photoUri = Uri.parse(photoPath);
            if (photoUri != null) {
                String baseName;
                String extension;
                String destFilePath = photoUri.getLastPathSegment();
                // With forWallpaper the base name is always "wallpaper" and only the source
                // extension is kept, so "goal.png" becomes "wallpaper.png", or "wallpaper1.png" if
                // that exists; without a last segment ".jpg" is used.
                if (forWallpaper) {
                    baseName = "wallpaper";
                    if (destFilePath == null || "".equals(destFilePath)) {
                        extension = ".jpg";
                    } else {
                        int lastDotPos = destFilePath.lastIndexOf(".");
                        extension = destFilePath.substring(lastDotPos);
                    }
                } else {
                    // For sharing copies the base name is the whole last path segment, falling
                    // back to "image.jpg" when there is none.
                    if (destFilePath == null || "".equals(destFilePath)) {
                        baseName = "image";
                        extension = ".jpg";
                    } else {
                        baseName = destFilePath;
                        int lastDotPos = destFilePath.lastIndexOf(".");
                        extension = destFilePath.substring(lastDotPos);
                    }
                }

                File saveDir = null;
                // The public Pictures directory accessor is used only from API 8 on; earlier
                // devices build the equivalent path under the external storage root by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    saveDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "4K HD Wallpaper - Liverpool");
                } else {
                    saveDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "4K HD Wallpaper - Liverpool");
                }
                if (!saveDir.exists()) {
                    saveDir.mkdirs();
                }

                String saveDirPath = saveDir.getAbsolutePath();
                File destFile;
                Uri destUri;
                if (saveDirPath != null) {
                    destFilePath = uniqueFileUri(saveDirPath, baseName, extension);
                } else {
                    destFilePath = null;
                }
                if (destFilePath != null) {
                    destUri = Uri.parse(destFilePath);
                } else {
                    destUri = null;
                }
                // The returned URI is set before the copy, so a caller gets it even when copying
                // throws and the partial file is deleted.
                destFile = destUri != null ? new File(destUri.getPath()) : null;
                wallpaperUri = destUri;
                if (destFile != null) {
                    try {
                        // openFd reads the asset through a file descriptor, so the asset must be
                        // stored uncompressed in the package for this to succeed.
                        AssetFileDescriptor assetFd = getResources().getAssets().openFd(photoPath);
                        copyAsset(assetFd, destFile);
                        // Scanning makes the new file visible to MediaStore, which setAsWallpaper
                        // queries next by absolute path.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destUri);
                        sendBroadcast(intent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        destFile.delete();
                    }
                }
            }
        }
        return wallpaperUri;
    }

    /**
     * Probes for a free file name by appending a counter before the suffix: "wallpaper.jpg", then
     * "wallpaper1.jpg", "wallpaper2.jpg" and so on, returning the first that does not exist.
     */
    private static String uniqueFileUri(String dstDir, String prefix, String suffix) {
        int count = 0;
        String fileName = prefix + suffix;
        File file = new File(dstDir, fileName);

        while (file.exists()) {
            count++;
            fileName = prefix + count + suffix;
            file = new File(dstDir, fileName);
        }

        return "file://" + dstDir + File.separator + fileName;
    }

    /**
     * Streams the asset bytes into the destination file, logging and rethrowing any IOException so
     * prepareWallpaperUri can delete the partial copy.
     */
    private static void copyAsset(AssetFileDescriptor srcFile, File dstFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            // 8 KiB chunks; read returns -1 at end of stream, and only readCount bytes of each
            // chunk are written so the last partial chunk is not padded.
            byte[] buffer = new byte[8 * 1024];
            in = new BufferedInputStream(srcFile.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dstFile));
            int readCount = -1;
            while ((readCount = in.read(buffer)) != -1) {
                out.write(buffer, 0, readCount);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Both streams are closed in the finally block, so the output is flushed whether or
            // not the copy loop threw.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e2) {
                e2.printStackTrace();
                throw e2;
            }
        }
    }

    /**
     * Maps an adapter position to an asset path from the full-photo array, returning "" when that
     * array holds an empty entry at the position; an out-of-range position throws.
     */
    private String getPhotoPath(int position) {
        String[] photoFiles = this.getResources().getStringArray(R.array.Gallery210790_photo_files);
        String photoPath = "";
        if (!photoPath.equals(photoFiles[position])) {
            photoPath = "Gallery210790/gallery_1011208_796455_210790/" + photoFiles[position];
        }

        return photoPath;
    }

    /**
     * Two routes: from API 9, or when WallpaperSupport forces it, the image is copied out and
     * offered to a "set as" chooser; on older devices the asset is written to WallpaperManager
     * directly.
     */
    private void setAsWallpaper(int position) {
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.forceChooser()) {
                if (wallpaperEnabled) {
                    String photoPath = this.getPhotoPath(position);
                    if (photoPath != "") {
                        // wallpaperEnabled is true here, so the copy is always named "wallpaper"
                        // plus the source extension.
                        Uri hiResUri = prepareWallpaperUri(position, wallpaperEnabled);
                        File dstFile = new File(hiResUri.getPath());
                        Uri imageUri;
                        String absPath = dstFile.getAbsolutePath();
                        // Looks up an existing MediaStore row whose data column equals the copied
                        // file's absolute path.
                        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.MediaColumns._ID}, MediaStore.MediaColumns.DATA + "=? ", new String[]{absPath}, null);
                        // A found row yields a content URI by appending its id, e.g. id 57 gives
                        // the images URI followed by "/57".
                        if (cursor != null && cursor.moveToFirst()) {
                            int imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                            imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + imageId);
                        } else if (dstFile.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.MediaColumns.DATA, absPath);
                            imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        } else {
                            imageUri = null;
                        }
                        if (cursor != null) {
                            cursor.close();
                        }

                        if (imageUri != null) {
                            // ACTION_ATTACH_DATA with an image MIME type is what lists wallpaper
                            // and contact-photo apps in the chooser; the extra repeats the type
                            // for receivers that read it from there.
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(imageUri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            // Grants the chosen app access to the content URI without it needing
                            // its own storage permission.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                            // NEW_TASK lets the chooser start as its own task rather than on top
                            // of this activity's stack.
                            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getActivityTitleForAnalytics();
                            try {
                                startActivity(chooserIntent);
                            } catch (ActivityNotFoundException anfe) {
                                // A configured fallback takes over entirely; the direct
                                // WallpaperManager write below runs only when there is none.
                                if (WallpaperSupport.hasFallback()) {
                                    WallpaperSupport.showFallback(this);
                                    return;
                                }
                                // No app handles "set as", so set the wallpaper directly
                                try {
                                    if (photoPath != "") {
                                        // Set before the write so the change broadcast that
                                        // setStream triggers finds it and shows the success toast.
                                        wallpaperSetPending = true;
                                        AssetManager assetManager = getResources().getAssets();
                                        InputStream in = assetManager.open(photoPath);
                                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                        try {
                                            wallpaperManager.setStream(in);
                                        } finally {
                                            // The asset stream is closed whether setStream
                                            // succeeds or throws.
                                            in.close();
                                        }
                                        getActivityTitleForAnalytics();
                                    }
                                } catch (IOException e) {
                                    wallpaperSetPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                } catch (NullPointerException npe) {

                                }
                            }
                        }
                    }
                }
            } else {
                // Pre-API 9 path with no chooser: the asset is decoded straight into the system
                // wallpaper.
                String photoPath = this.getPhotoPath(position);
                if (photoPath != "") {
                    try {
                        wallpaperSetPending = true;
                        AssetManager assetManager = getResources().getAssets();
                        InputStream in = assetManager.open(photoPath);
                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                        try {
                            wallpaperManager.setStream(in);
                        } finally {
                            in.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        // Clearing the flag keeps a later unrelated wallpaper change from showing
                        // a success toast.
                        wallpaperSetPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Opens the detail activity by class name, passing the tapped position as "index_position"; if
     * the class cannot be loaded the tap does nothing.
     */
    @Override
    public final void onPhotoClick(int position) {
        try {
            Class detailClass = Class.forName("com.telnerix.wallpaperliverpool.Gallery210790_Content");
            Intent intent = new Intent(this, detailClass);
            // CLEAR_TOP reuses an existing detail activity in the stack instead of stacking
            // another copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            ActivityLauncher.start(this, intent);
        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    public String[] getParentClassNamesArray() {
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    /**
     * Decodes the menu built in onCreateContextMenu: the item id is the adapter position and the
     * group id picks the action.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int position = item.getItemId();
        if (position != RecyclerView.NO_POSITION) {
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        // Stored before the permission check so both the rationale dialog and the
                        // permission callback can resume with the same code and position.
                        permissionRequestCode = 2;
                        pendingItemId = position;
                        // With the permission already held the wallpaper is set at once; otherwise
                        // the request is asynchronous and resumes in onRequestPermissionsResult.
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            setAsWallpaper(pendingItemId);
                        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String message = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface di, int btn) {
                                    // Only the positive button asks for permission; cancel reaches
                                    // the empty default and simply closes the dialog.
                                    switch (btn) {
                                        // Cancel requests no permission.
                                        case DialogInterface.BUTTON_POSITIVE:
                                            ActivityCompat.requestPermissions(Gallery210790.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Gallery210790.this.permissionRequestCode);
                                        default:
                                    }

                                }
                            };
                            new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                        } else {
                            // First request, or the user chose not to be asked again; in the
                            // latter case the system denies at once and the callback does nothing.
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                        }
                    }
                    break;
                // Group 2 is never added to the menu; if it arrives it is consumed without action.
                case 2:

                    break;
                case 3:
                    if (shareEnabled) {
                        Intent shareIntent = null;
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("image/jpeg");
                        String imagePath = this.getPhotoPath(position);
                        if (imagePath != "") {
                            // The share URI is the provider authority followed by the
                            // asset-relative path, so the receiving app reads the photo through
                            // that content provider rather than from a file.
                            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.telnerix.wallpaperliverpool.provider.FileAssetProvider/" + imagePath));
                            shareIntent = Intent.createChooser(intent, getString(R.string.share_using));
                        }
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    break;
                // Unknown groups, and items whose id is NO_POSITION, go to the superclass so other
                // menus keep working.
                default:
                    return super.onContextItemSelected(item);
            }
            return true;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void setContentView() {
        this.setContentView(R.layout.photo_index_main);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any wallpaper action can run so the success toast is never missed;
        // onDestroy must unregister it or the activity leaks.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        // -1 is the constructor's "not yet resolved" marker.
        if (this.themeColor == -1) {
            this.themeColor = ThemeColors.resolve(this);
        }
        setToolbarTitle(R.string.Gallery210790_activity_title);
        this.recyclerView = this.findViewById(R.id.recycler);
        if (this.recyclerView != null) {
            Display display = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Starts from a third of the shorter screen side, then fits whole columns: width 1000
            // and height 1800 give 333, then 1000/333 = 3 columns.
            itemSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = (display.getWidth() / itemSize);
            // Integer division dropped a remainder (1000/333 is about 3.003), so a column is
            // added, giving 4; an exact fit like 1080/360 stays at 3.
            if (columnCount < (double) display.getWidth() / itemSize) {
                columnCount += 1;
            }
            // Recomputed so the columns fill the width exactly: 1000/4 = 250 pixels per square
            // cell.
            itemSize = display.getWidth() / columnCount;
            recyclerView.setHasFixedSize(true);
            // layoutMode is fixed to 1 in the constructor, so a grid with columnCount spans is
            // used.
            switch (layoutMode) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);
            photoAdapter = new PhotoAdapter(this, itemSize, this);
            // Spacing is added only in grid mode, where it separates cells both across and down.
            if (layoutMode == 1) {
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(photoAdapter);
        }
        AdBannerHelper.loadBanner(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdBannerHelper.loadBanner(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; unregistering a receiver that was never
        // registered throws.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Resumes the deferred wallpaper action for request code 2 when the first requested permission
     * was granted; a denial or empty result silently drops it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pendingItemId);
                    return;
                }
                return;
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
    protected String getActivityTitleForAnalytics() {
        return this.getString(R.string.Gallery210790_activity_title);
    }

    static {
        // Runs once per process when the class loads, before any instance exists, so the view
        // holder sees settled flags.
        shareEnabled = true;
        // Wallpaper actions are hidden from the menu and ignored entirely on devices that
        // DeviceCheck reports as blocked.
        wallpaperEnabled = !DeviceCheck.isWallpaperBlocked();
        activityHelper = new AndromoActivity.ParentHelper();
    }

    public Gallery210790() {
        super();
        // -1 makes onCreate resolve the theme color from the current theme.
        this.themeColor = -1;
        this.lastPosition = -1;
        this.wallpaperSetPending = false;
        this.wallpaperReceiver = new WallpaperChangeReceiver();
        this.itemSize = 0;
        this.columnCount = 0;
        // 1 selects the grid layout and its spacing decoration in onCreate.
        this.layoutMode = 1;
    }

    @Override
    protected boolean isParentReachable() {
        // Delegates to the shared static helper with the "material" argument to decide whether the
        // parent screen can be navigated to.
        return activityHelper.isReachable(this, "material");
    }
}
