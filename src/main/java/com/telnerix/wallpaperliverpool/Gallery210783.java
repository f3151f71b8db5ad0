/*
 * Shows a grid of photos bundled as app assets, opens a detail screen on tap, and offers a
 * long-press menu to set a photo as wallpaper or share it. Thumbnails come from one string array,
 * while the wallpaper and share actions resolve the same position against a second array under the
 * same asset folder, so the two arrays must stay aligned by index. Setting a wallpaper needs
 * WRITE_EXTERNAL_STORAGE. When it is missing, the chosen position is stored, the permission is
 * requested, and the action resumes in onRequestPermissionsResult. A receiver registered in
 * onCreate and removed in onDestroy shows a toast when a wallpaper written directly by this
 * activity takes effect.
 */
package com.telnerix.wallpaperliverpool;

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

/**
 * Photo index activity that shows the gallery pictures in a grid and lets the user
 * set a picture as wallpaper or share it from a context menu.
 */
public class Gallery210783 extends AndromoActivity implements PhotoClickListener {

    /**
     * These flags are static so the static view holder can read them when deciding which
     * context-menu entries to add.
     */
    private static boolean shareEnabled = true;
    /**
     * Evaluated once, when the class is initialised, not per activity instance, so a change in the
     * device check is only seen after the process restarts.
     */
    private static boolean wallpaperEnabled = !DeviceCheck.isWallpaperBlocked();
    private static AndromoActivity.ParentHelper parentHelper = new AndromoActivity.ParentHelper();

    /**
     * This is a non-static inner class so it can read and clear the outer activity's
     * wallpaperPending flag. It reacts to ACTION_WALLPAPER_CHANGED as registered in onCreate.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // The toast appears only when this activity itself streamed an image into
            // WallpaperManager and set the flag. A wallpaper change from another source, or one
            // made through the chooser path, leaves the flag false. Clearing it afterwards keeps a
            // later unrelated change from showing the toast again.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Binds one thumbnail per entry of the photo index array. Every cell is a square of itemSize
     * pixels, so the grid computed in onCreate fills the screen width exactly.
     */
    public static final class PhotoIndexAdapter extends RecyclerView.Adapter {
        private ImageLoader imageLoader = null;
        private final LayoutInflater inflater;
        Resources resources;
        String[] photoFiles;
        /**
         * Thumbnails come from this array, but getPhotoPath reads a different array for the full
         * image. Entry n in both arrays must refer to the same photo.
         */
        int photoFilesArrayId = R.array.Gallery210783_photo_index_files;
        private int itemSize;
        private PhotoClickListener clickListener;

        /**
         * Forwards taps to the activity through PhotoClickListener and builds the long-press menu.
         * It encodes the adapter position as the menu item id so onContextItemSelected can recover
         * which photo was pressed.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private PhotoClickListener clickListener;
            public PhotoViewHolder(View itemView, int itemSize, PhotoClickListener photoClickListener) {
                super(itemView);
                clickListener = photoClickListener;
                itemView.setOnClickListener(this);
                // The context-menu listener is only attached when at least one action is enabled,
                // so with both disabled a long press shows no empty menu.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Forces the thumbnail to an itemSize by itemSize square, so row height does
                    // not depend on the image's own dimensions.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(itemSize, itemSize));
                }
            }
    
            @Override
            public final void onClick(View v) {
                if (clickListener != null) {
                    // getAdapterPosition can be RECYCLERVIEW NO_POSITION, which is -1, while the
                    // item is being removed or rebound. The listener receives that value
                    // unchanged.
                    int position = getAdapterPosition();
                    clickListener.onPhotoClick(position);
                }
            }
    
            @Override
            public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
                // The group id selects the action (1 for wallpaper, 3 for share) and the item id
                // carries the position. If the position is NO_POSITION, onContextItemSelected
                // hands the item back to the superclass.
                int position = getAdapterPosition();
                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    contextMenu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    contextMenu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }

        /**
         * Reads the thumbnail file list once at construction. Later changes to the resource array
         * are only picked up by a new adapter.
         */
        public PhotoIndexAdapter(Context context, int itemSize, PhotoClickListener photoClickListener) {
            this.inflater = LayoutInflater.from(context);
            this.imageLoader = ImageLoader.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoFilesArrayId);
            this.itemSize = itemSize;
            clickListener = photoClickListener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
            if ((photoHolder != null) && (photoHolder.thumbnail != null)) {
                // The asset path is the fixed folder prefix plus the array entry, the same prefix
                // getPhotoPath uses for the full-size image.
                String photoFilePath = "Gallery210783/gallery_1011208_796455_210783/" + photoFiles[position];
                ImageLoadCallback loadCallback = new ImageLoadCallback(photoHolder.thumbnail, photoFilePath);
                // The tag is set to the requested path before loading and cleared when the loader
                // returns a cached drawable synchronously. A view whose tag is still non-null is
                // therefore one still waiting for an asynchronous result.
                photoHolder.thumbnail.setTag(photoFilePath);
                BitmapDrawable cachedDrawable = imageLoader.load(photoFilePath, loadCallback);
                if (cachedDrawable != null) {
                    photoHolder.thumbnail.setImageDrawable(cachedDrawable);
                    photoHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates with attachToRoot false, because RecyclerView attaches item views itself.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(v, itemSize, clickListener);
        }
    }

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoIndexAdapter adapter;
    int themeColor = -1;
    int permissionRequestCode;
    private int selectedPosition;
    private int selectedIndex = -1;
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperSetReceiver();
    private int itemSize = 0;
    private int columnCount = 0;
    private int layoutType = LAYOUT_TYPE_GRID;
    private static final int LAYOUT_TYPE_LIST = 0;
    private static final int LAYOUT_TYPE_GRID = 1;

    private Uri exportPhotoToStorage(int photoIndex, boolean isWallpaper) {
        Uri photoUri = null;
        File photoFile = null;
        String photoFileStr = getPhotoPath(photoIndex);
        if (photoFileStr != "") {
            photoUri = Uri.parse(photoFileStr);
        }
        if (photoUri != null) {
            String photoFileName = photoUri.getLastPathSegment();
            // The extension includes the dot, taken from the last "." in the asset's file name, so
            // "photo.large.jpg" yields ".jpg".
            String fileExt = photoFileName.substring(photoFileName.lastIndexOf("."));
            if (isWallpaper) {
                if ((photoFileName != null) && (!"".equals(photoFileName))) {
                    fileExt = photoFileName.substring(photoFileName.lastIndexOf("."));
                    photoFileName = "wallpaper";
                }
                else {
                    photoFileName = "wallpaper";
                    fileExt = ".jpg";
                }
            }
            else if ((photoFileName == null) || ("".equals(photoFileName))) {
                photoFileName = "image";
                fileExt = ".jpg";
            }
            File picturesFolder;
            // From API 8 on, the platform's public Pictures directory is used. Older releases
            // build the same location by hand from the external storage root.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
                picturesFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "4K HD Wallpaper - Liverpool");
            }
            else {
                picturesFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "4K HD Wallpaper - Liverpool");
            }
            // mkdirs creates any missing parent directories as well. Its result is not checked, so
            // a failed creation surfaces later as an IOException during the copy.
            if (!picturesFolder.exists()) {
                picturesFolder.mkdirs();
            }
            String photoFilePath = picturesFolder.getAbsolutePath();
            if (photoFilePath != null) {
                // Picks a file name that does not yet exist in the folder, so earlier exports are
                // never overwritten.
                photoFilePath = uniqueFilePath(photoFilePath, photoFileName, fileExt);
            }
            if (photoFilePath != null) {
                photoUri = Uri.parse(photoFilePath);
            }
            else {
                photoUri = null;
            }
            if (photoUri != null) {
                photoFile = new File(photoUri.getPath());
                if (photoFile != null) {
                    try {
                        // openFd only works for assets stored uncompressed in the package.
                        // Otherwise the IOException is caught, and any partial copy is deleted.
                        AssetFileDescriptor assetFileDescriptor = getResources().getAssets().openFd(photoFileStr);
                        copyStream(assetFileDescriptor, photoFile);
                        // The scan broadcast lets the media store index the new file. setWallpaper
                        // then queries the media store for that file's row by path.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, photoUri);
                        sendBroadcast(intent);
                    }
                    catch (IOException e) {
                        e.printStackTrace();
                        // On failure the partial file is deleted but the Uri is still returned.
                        // setWallpaper only inserts a media store row when the file exists, which
                        // covers this case.
                        photoFile.delete();
                    }
                }
            }
        }
        return photoUri;
    }

    private static String uniqueFilePath(String folderPath, String baseName, String extension) {
        int retries = 0;
        String fileName = baseName + extension;
        File file = new File(folderPath, fileName);

        while (file.exists()) {
            retries++;
            fileName = baseName + Integer.toString(retries) + extension;
            file = new File(folderPath, fileName);
        }

        return "file://" + folderPath + File.separator + fileName;
    }

    /**
     * Streams the asset into dstFile and closes both streams whether or not the copy succeeds.
     * Because the output is buffered, the last bytes only reach the file when out.close flushes
     * it.
     */
    private static void copyStream(AssetFileDescriptor srcFileDescriptor, File dstFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;
    
        try {
            in = new BufferedInputStream(srcFileDescriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dstFile));

            // Transfer bytes from in to out
            byte[] buf = new byte[8192];
            int len;
            // read returns -1 at end of stream. Only the first len bytes of the buffer are
            // written, since the final chunk is usually shorter than 8192.
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        }
        catch (IOException e) {
            e.printStackTrace();
            // The exception is rethrown so exportPhotoToStorage can delete the partial file and
            // skip the scan broadcast.
            throw e;
        }
        finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            }
            catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Maps a grid position to the full-size asset path. An empty array entry yields "", which
     * callers treat as "no photo". A position outside the array throws
     * ArrayIndexOutOfBoundsException.
     */
    private String getPhotoPath(int position) {
        String photoFileStr = "";
        String[] photoFiles = getResources().getStringArray(R.array.Gallery210783_photo_files);
        if (!"".equals(photoFiles[position])) {
            photoFileStr = "Gallery210783/gallery_1011208_796455_210783/" + photoFiles[position];
        }
        return photoFileStr;
    }

    /**
     * Sets the photo at photoIndex as wallpaper in one of two ways. On API 9 and later, or when
     * WallpaperSupport forces it, the photo is exported to storage and offered to a "set as"
     * chooser through a media store content Uri. Otherwise the asset bytes are streamed straight
     * into WallpaperManager. The caller must already hold WRITE_EXTERNAL_STORAGE for the export
     * path.
     */
    private void setWallpaper(int photoIndex) {
        if (wallpaperEnabled) {
            if ((android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) || WallpaperSupport.forceChooser()) {
                if (wallpaperEnabled) {
                    String photoFilePath = getPhotoPath(photoIndex);
                    if (photoFilePath != "") {
                        // wallpaperEnabled is always true inside this branch, so the export always
                        // uses the "wallpaper" file name.
                        Uri photoUri = exportPhotoToStorage(photoIndex, wallpaperEnabled);
                        File photoFile = new File(photoUri.getPath());
                        String absolutePath = photoFile.getAbsolutePath();

                        Uri photoContentUri = null;
                        // Looks up an existing media store row whose DATA column equals the
                        // exported file's absolute path. A match gives a content Uri built from
                        // its _ID, such as .../images/media/42 for id 42.
                        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[] { absolutePath }, null);
                        if ((cursor != null) && (cursor.moveToFirst())) {
                            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                            photoContentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        }
                        else if (photoFile.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, absolutePath);
                            photoContentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        if (cursor != null) {
                            cursor.close();
                        }

                        if (photoContentUri != null) {
                            // ACTION_ATTACH_DATA with an image type lets the user pick any app
                            // that handles "set as", the system wallpaper picker included. The
                            // grant flags let that app open the content Uri.
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(photoContentUri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                            // NEW_TASK is added to the chooser so the chosen app runs in its own
                            // task.
                            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            getActivityTitleForAnalytics();
                            try {
                                startActivity(chooserIntent);
                            }
                            catch (ActivityNotFoundException e1) {
                                // When no activity can handle the chooser, a configured fallback
                                // is shown if there is one. Otherwise the asset is written
                                // directly with WallpaperManager, as on older releases.
                                if (WallpaperSupport.hasFallback()) {
                                    // Chooser Intent failed to launch.
                                    WallpaperSupport.showFallback(this);
                                }
                                else {
                                    try {
                                        if (photoFilePath != "") {
                                            // The flag is set before setStream so that the
                                            // ACTION_WALLPAPER_CHANGED broadcast it triggers finds
                                            // it true and shows the success toast.
                                            wallpaperPending = true;
                                            InputStream in = getResources().getAssets().open(photoFilePath);
                                            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                            try {
                                                wallpaperManager.setStream(in);
                                            }
                                            finally {
                                                // The asset stream is closed in finally whether or
                                                // not setStream throws. An IOException then still
                                                // reaches the outer catch, which resets the pending
                                                // flag.
                                                in.close();
                                            }
                                            getActivityTitleForAnalytics();
                                        }
                                    }
                                    catch (IOException e) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                    catch (NullPointerException e) {
                                    }
                                }
                            }
                        }
                    }
                }
                return;
            }

            // This is the pre-API-9 path without a chooser: the asset is decoded by
            // WallpaperManager directly, with no export to storage.
            String photoFileStr = getPhotoPath(photoIndex);
            if (photoFileStr != "") {
                try {
                    wallpaperPending = true;
                    InputStream in = getResources().getAssets().open(photoFileStr);
                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                    try {
                        wallpaperManager.setStream(in);
                    }
                    finally {
                        in.close();
                    }
                    getActivityTitleForAnalytics();
                }
                catch (IOException e) {
                    // The flag is reset so that no later wallpaper change is reported as a success
                    // of this attempt.
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    public final void onPhotoClick(int index) {
        try {
            // The detail activity is resolved by name at runtime. If the class cannot be found,
            // the exception is swallowed and the tap does nothing.
            Class<?> activityClass = Class.forName("com.telnerix.wallpaperliverpool.Gallery210783_Content");
            Intent intent = new Intent(this, activityClass);
            // CLEAR_TOP reuses an existing detail activity already in the back stack instead of
            // stacking another copy on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The detail screen receives the grid position under "index_position", so its own
            // photo list must use the same ordering.
            intent.putExtra("index_position", index);
            ActivityLauncher.start(this, intent);
        }
        catch (ClassNotFoundException e) {
        }
    }

    // Overrides from AndromoActivity
    @Override
    protected String getActivityTitleForAnalytics() {
        // The same title string is used for the toolbar in onCreate.
        return getString(R.string.Gallery210783_activity_title);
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
        // Supplies the candidate parent activity class names that parentHelper uses for up
        // navigation.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // Delegates to the shared static helper, passing "material" as the style argument.
        return parentHelper.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id is the adapter position stored by PhotoViewHolder.onCreateContextMenu, not a
        // menu resource id.
        int position = item.getItemId();
        if (position == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        }
        switch (item.getGroupId()) {
            case 1: {
                if (wallpaperEnabled) {
                    // The request code and position are stored in fields so the rationale dialog's
                    // listener and onRequestPermissionsResult can finish the action after the
                    // permission answer arrives.
                    permissionRequestCode = 2;
                    selectedPosition = position;
                    if (ContextCompat.checkSelfPermission(this,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        // If the user has already denied the permission once, an explanation
                        // dialog is shown first, and the request is made only if they press OK.
                        // Cancel leaves the wallpaper unset.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String explanation = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int id) {
                                    switch (id) {
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        break;
                                    case DialogInterface.BUTTON_POSITIVE:
                                        ActivityCompat.requestPermissions(Gallery210783.this,
                                                new String[]{
                                                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                                                },
                                                permissionRequestCode);
                                        break;
                                    default:
                                        break;
                                    }
                                }
                            };
                            new AlertDialog.Builder(this)
                                    .setMessage(explanation)
                                    .setPositiveButton(android.R.string.ok, dialogListener)
                                    .setNegativeButton(android.R.string.cancel, dialogListener)
                                    .create()
                                    .show();
                        }
                        else {
                            final String[] requests =
                                    new String[]{ android.Manifest.permission.WRITE_EXTERNAL_STORAGE };
                            ActivityCompat.requestPermissions(this, requests, 2);
                        }
                        // Leaves the switch without setting the wallpaper. That happens later in
                        // onRequestPermissionsResult if the permission is granted.
                        break;
                    }
                    // This is reached only when the permission is already granted, so the
                    // wallpaper is set at once.
                    setWallpaper(selectedPosition);
                }
            }
            break;
            // Group 2 is never added by the view holder's menu, so this case only consumes the
            // item.
            case 2: {
            }
            break;
            case 3: {
                if (shareEnabled) {
                    Intent shareIntent = null;
                    if (shareEnabled) {
                        shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");
                        String photoFilePath = getPhotoPath(position);
                        if (photoFilePath != "") {
                            shareIntent.putExtra(Intent.EXTRA_STREAM,
                                    Uri.parse("content://com.telnerix.wallpaperliverpool.provider.FileAssetProvider/" + photoFilePath));
                            shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                        }
                        else {
                            shareIntent = null;
                        }
                    }
                    // shareIntent is null when the photo's array entry is empty, in which case
                    // nothing is launched.
                    if (shareIntent != null) {
                        startActivity(shareIntent);
                    }
                }
            }
            break;
            default: {
                return super.onContextItemSelected(item);
            }
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter wallpaperChangeFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // this activity instance.
        registerReceiver(wallpaperChangeReceiver, wallpaperChangeFilter);
        // -1 marks "not yet resolved". The theme colour is looked up only on the first onCreate of
        // this instance.
        if (themeColor == -1) {
            themeColor = ThemeColors.resolve(this);
        }

        setToolbarTitle(R.string.Gallery210783_activity_title);

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null)
        {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // Cell size starts as a third of the shorter screen side. The column count is then
            // rounded up so the cells cover the full width, and the cell size is recomputed from
            // that count. For 1080x1920: min(360, 640) = 360, 1080/360 = 3 columns, and 1080/3 =
            // 360 px. For 1920x1080: 360, 1920/360 = 5, 5 < 5.33 so 6 columns, and 1920/6 = 320
            // px.
            itemSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / itemSize;
            if (columnCount < (double) display.getWidth() / itemSize) {
                columnCount++;
            }
            itemSize = display.getWidth() / columnCount;
            // Item size does not depend on the data, so RecyclerView can skip re-measuring itself
            // when items change.
            recyclerView.setHasFixedSize(true);
            switch (layoutType) {
                case LAYOUT_TYPE_LIST:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case LAYOUT_TYPE_GRID:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);
            adapter = new PhotoIndexAdapter(this, itemSize, this);
            // Spacing is only added for the grid. layoutType is fixed to LAYOUT_TYPE_GRID, so the
            // list layouts above are never chosen.
            if (layoutType == LAYOUT_TYPE_GRID) {
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(adapter);
        }

        // Ad Banner
        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        // The banner is requested during creation and again from onDelayedAdLoad.
        AdBannerHelper.loadBanner(this, adLayout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        // Ad Banner
        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdBannerHelper.loadBanner(this, adLayout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the registerReceiver in onCreate. Skipping it would leak the receiver
        // and the activity it references.
        unregisterReceiver(wallpaperChangeReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
            int[] grantResults) {
        switch (requestCode) {
        // Request code 2 matches the code used in onContextItemSelected and the rationale dialog.
        // An empty grantResults array, which is what a cancelled request produces, is treated as a
        // denial.
        case 2: {
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                setWallpaper(selectedPosition);
            }
        }
        break;
        default: {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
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
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        // Supplies the layout that holds the recycler view and the ad container that onCreate
        // looks up.
        setContentView(R.layout.photo_index_main);
    }

}
