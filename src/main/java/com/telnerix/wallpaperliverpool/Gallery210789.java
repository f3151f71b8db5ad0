/*
 * An activity that shows image assets from a string-array resource as a grid of square thumbnails.
 * A tap opens a detail activity for that position, and a long press opens a context menu to set
 * the image as wallpaper or share it. For the wallpaper action, onContextItemSelected first makes
 * sure the app may write to external storage, keeping the chosen position in pendingPosition while
 * the permission request is open, and onRequestPermissionsResult resumes from it. setAsWallpaper
 * then either streams the asset straight into WallpaperManager or copies it into Pictures and
 * offers a "Set as" chooser. The wallpaperPending flag links the direct path to a
 * wallpaper-changed receiver that is registered in onCreate and unregistered in onDestroy.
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

/**
 * Passes itself to the adapter as the PhotoClickListener, so thumbnail taps come back to
 * onPhotoClick with the adapter position.
 */
public class Gallery210789 extends AndromoActivity implements PhotoClickListener {
    /**
     * Static flag read by the view holders and by the share case of onContextItemSelected; it
     * stays true in this class, so the share menu entry is always offered.
     */
    private static boolean shareEnabled = true;

    /**
     * Computed once, when the class loads, as the negation of DeviceCheck.isWallpaperBlocked().
     * When false, no wallpaper menu entry is added and setAsWallpaper does nothing.
     */
    private static boolean wallpaperEnabled = !DeviceCheck.isWallpaperBlocked();

    // Helper deciding whether the parent activity is reachable
    private static AndromoActivity.ParentHelper navigationHelper = new AndromoActivity.ParentHelper();


    /**
     * Built in onCreate, and only when the layout contains the recycler view.
     */
    PhotoIndexAdapter adapter;

    /**
     * -1 marks "not resolved yet"; onCreate replaces it with the theme color.
     */
    int themeColor = -1;
    private int lastSelected = -1;


    /**
     * Set to true just before a direct WallpaperManager.setStream call and cleared on failure, so
     * only wallpaper changes this activity started produce the success toast.
     */
    private boolean wallpaperPending = false;

    /**
     * Created with the activity; onCreate registers it and onDestroy unregisters it, so the two
     * calls must stay paired.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();


    /**
     * Set to 2 before any storage permission request; onRequestPermissionsResult only resumes the
     * wallpaper action for request code 2.
     */
    int storageRequestCode;
    /**
     * Adapter position kept across the asynchronous permission request, so that setAsWallpaper can
     * run after the user grants it.
     */
    private int pendingPosition;

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;

    /**
     * Edge length of a thumbnail and the column count, both derived from the display size in
     * onCreate.
     */
    private int itemSize = 0;
    private int spanCount = 0;
    private int layoutMode = LAYOUT_MODE_GRID;

    // Layout modes for this activity
    private static final int LAYOUT_MODE_LIST = 0;
    /**
     * The grid mode also adds a spacing decoration in onCreate; layoutMode is never reassigned
     * here, so the grid is always used.
     */
    private static final int LAYOUT_MODE_GRID = 1;

    /**
     * Receives ACTION_WALLPAPER_CHANGED, which the system sends after any wallpaper change,
     * including changes made by other apps.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // The flag filters out changes this activity did not start and is reset, so one direct
            // set gives at most one toast.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Serves one thumbnail per entry of the photo index array. The class is static, so it holds no
     * reference to the activity and reaches it only through the listener it is given.
     */
    public static final class PhotoIndexAdapter extends RecyclerView.Adapter {
        /**
         * Layout inflater for the adapter's context
         */
        private final LayoutInflater inflater;

        /**
         * Click listener for the items
         */
        private PhotoClickListener clickListener;

        /**
         * Obtained from ImageLoader.getInstance in the constructor; onBindViewHolder asks it for
         * each thumbnail drawable.
         */
        private ImageLoader imageLoader = null;

        /**
         * Resources use to access images
         */
        Resources resources;

        /**
         * Resource ID for the string array containing the file names of the index images
         */
        int arrayId = R.array.Gallery210789_photo_index_files;

        /**
         * List of asset file names
         */
        String[] fileNames;

        /**
         * Thumbnail edge size in pixels
         */
        private int thumbSize;

        /**
         * Sends taps to the listener and builds the long-press menu, tagging each menu item with
         * its adapter position.
         */
        public static final class ThumbnailViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {
            /**
             * The thumbnail image view
             */
            ImageView thumbnail = null;

            /**
             * The listener may be null; in that case a tap does nothing.
             */
            private PhotoClickListener listener;

            /**
             * Initializes a new instance of the ThumbnailViewHolder class.
             */
            public ThumbnailViewHolder(View itemView, int size, PhotoClickListener clickListener) {
                super(itemView);

                listener = clickListener;
                itemView.setOnClickListener(this);

                // The context menu listener is attached only when at least one menu option exists,
                // so a long press never builds a menu with only a title.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                // Resize the thumbnail
                thumbnail = itemView.findViewById(R.id.thumbnail);
                // The layout params make the thumbnail a square of the size computed in onCreate,
                // so spanCount of them fill the screen width.
                if (thumbnail != null) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                    thumbnail.setLayoutParams(params);
                }
            }


            @Override
            public final void onClick(View view) {
                if (listener != null) {
                    // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the holder
                    // is being removed or rebound; that value is passed on unchanged.
                    int position = getAdapterPosition();
                    listener.onPhotoClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo info) {
                // The adapter position becomes the item id of every menu entry, and the group id
                // encodes the action (1 wallpaper, 3 share). onContextItemSelected decodes both.
                int itemId = getAdapterPosition();

                // Set the title for the context menu
                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (wallpaperEnabled) {
                    menu.add(1, itemId, 0, R.string.photo_context_menu_wallpaper);
                }

                if (shareEnabled) {
                    menu.add(3, itemId, 0, R.string.photo_context_menu_share);
                }
            }
        }

        /**
         * Initializes a new instance of the PhotoIndexAdapter class.
         */
        public PhotoIndexAdapter(Context context, int thumbnailSize, PhotoClickListener listener) {
            // Set the thumbnail size
            thumbSize = thumbnailSize;

            // Set the click listener
            clickListener = listener;

            inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.getInstance(context);

            // Get the resources for this context
            resources = context.getResources();

            // Load the index file names from the configured resource
            fileNames = resources.getStringArray(arrayId);
        }

        @Override
        public final int getItemCount() {
            // The count comes from the index array alone; positions are also used to look up the
            // full-size array in getImagePath.
            return fileNames.length;
        }

        /**
         * Every holder receives the same thumbSize and click listener, so all cells share one
         * size.
         */
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflate the layout for the list item
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);

            // Create a new view holder instance using the new view
            return new ThumbnailViewHolder(view, thumbSize, clickListener);
        }

        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder itemHolder, int position) {
            // Make sure the holder is valid
            ThumbnailViewHolder holder = (ThumbnailViewHolder) itemHolder;
            // The holder is cast without a check, since onCreateViewHolder only creates
            // ThumbnailViewHolder; the null test guards layouts without a thumbnail view.
            if (holder != null && holder.thumbnail != null) {
                // Asset path of the image for this position
                String imageName = "Gallery210789/gallery_1011208_796455_210789/" + fileNames[position];

                // Create a listener for loading the image if necessary
                ImageLoadCallback loadCallback = new ImageLoadCallback(holder.thumbnail, imageName);

                // Tag the view with the image being loaded
                holder.thumbnail.setTag(imageName);

                // Use the cache to retrieve (or load) the image
                BitmapDrawable loadedDrawable = imageLoader.load(imageName, loadCallback);

                // Show the cached image and clear the pending tag
                if (loadedDrawable != null) {
                    // When the loader returns a drawable right away, it is shown and the tag is
                    // cleared. When it returns null, the tag keeps the asset path, and the
                    // loadCallback built for that view and path is left in charge of the load.
                    holder.thumbnail.setImageDrawable(loadedDrawable);
                    holder.thumbnail.setTag(null);
                }
            }
        }
    }

    /*
     * Saves a file from assets to the device's Pictures directory.
     * Intended for use with wallpaper images.
     */
    private Uri saveImageToGallery(int index, boolean isWallpaper) {
        // fileName is an asset-relative path, or the empty literal when the array entry is blank;
        // in that case nothing is copied and null is returned.
        String fileName = getImagePath(index);

        Uri target = null;
        String targetPath, name, extension;

        if ("".equals(fileName) == false) {
            // Get the source image
            Uri imageUri = Uri.parse(fileName);
            if (imageUri != null) {
                // For a path ending in "img5.jpg", name is "img5.jpg" and extension is ".jpg".
                name = imageUri.getLastPathSegment();
                extension = name.substring(name.lastIndexOf("."));

                // Modify file name for wallpapers
                if (isWallpaper) {
                    // The only caller passes wallpaperEnabled, which is true whenever it runs, so
                    // this branch saves as "wallpaper" plus the source extension, for example
                    // wallpaper.jpg.
                    if ((name != null) && !"".equals(name)) {
                        extension = name.substring(name.lastIndexOf("."));
                        name = "wallpaper";
                    } else {
                        name = "wallpaper";
                        extension = ".jpg";
                    }
                } else if ((name == null) || "".equals(name)) {
                    name = "image";
                    extension = ".jpg";
                }

                // Create the target path
                File targetFolder = null;

                // Use getExternalStoragePublicDirectory where available
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    // On FROYO and later the public Pictures directory is used. On older versions
                    // it is built by hand from the external storage root; both paths lead to the
                    // same app subfolder.
                    targetFolder = new File(Environment.getExternalStoragePublicDirectory
                            (Environment.DIRECTORY_PICTURES), File.separator + "4K HD Wallpaper - Liverpool");
                } else {
                    targetFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "4K HD Wallpaper - Liverpool");
                }

                // Create the target folder if necessary
                if (targetFolder != null) {
                    if (!targetFolder.exists()) {
                        // The result of mkdirs is ignored. If the folder cannot be created,
                        // opening the output stream in copyAsset throws an IOException, which the
                        // catch below handles.
                        targetFolder.mkdirs();
                    }
                }

                targetPath = targetFolder.getAbsolutePath();

                // Keep incrementing the filename until it's unique
                if (targetPath != null) {
                    targetPath = uniqueFilePath(targetPath, name, extension);
                }

                // Create the URI for the target file
                File targetFile = null;
                if (targetPath != null) {
                    target = Uri.parse(targetPath);
                    if (target != null) {
                        targetFile = new File(target.getPath());
                    }
                }

                if (targetFile != null) {
                    try {
                        // AssetManager.openFd works only for assets stored uncompressed in the
                        // package, otherwise it throws. On an IOException any partial copy is
                        // deleted, and target is still returned.
                        copyAsset(getResources().getAssets().openFd(fileName), targetFile);

                        // Fire the media scanner event
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, target));
                    } catch (IOException e) {
                        // A failed copy deletes the destination, so a half-written image is not
                        // left in the gallery folder.
                        e.printStackTrace();
                        targetFile.delete();
                    }
                }
            }
        }

        return target;
    }

    private static String uniqueFilePath(String targetPath, String name, String extension) {
        String fullName = name + extension;
        File testFile = new File(targetPath, fullName);
        int versionCount = 0;

        while (testFile.exists()) {
            ++versionCount;

            fullName = name + versionCount + extension;
            testFile = new File(targetPath, fullName);
        }

        return "file://" + targetPath + File.separator + fullName;
    }

    /**
     * Copies the asset in 8 KiB chunks and closes both streams in finally. Any IOException is
     * printed and rethrown to the caller.
     */
    private static void copyAsset(AssetFileDescriptor sourceDescriptor, File destination) throws IOException {
        InputStream in = null;
        OutputStream out = null;

        try {
            byte[] buffer = new byte[8 * 1024];

            in = new BufferedInputStream(sourceDescriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destination));

            int read;
            // read returns -1 at end of stream, and only the first read bytes of each chunk are
            // written, so the final partial chunk is not padded.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // The input stream is closed before the output stream, and a failure while closing is
            // rethrown like a copy failure.
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /*
     * Builds the asset path of the image at the given index
     */
    private String getImagePath(int index) {
        // Get the string array of file names configured for the indexed images
        String[] files = getResources().getStringArray(R.array.Gallery210789_photo_files);

        // Callers compare the result with != "", a reference check. It works only because the
        // empty result is this same interned literal, so it must stay a literal.
        String imagePath = "";
        if (!"".equals(files[index])) {
            // An entry "a.jpg" becomes the asset path under the gallery folder, the same prefix
            // the adapter uses for thumbnails. This array is a different one from the adapter's
            // index array, so entries at the same position are taken to be the same image.
            imagePath = "Gallery210789/gallery_1011208_796455_210789/" + files[index];
        }

        return imagePath;
    }

    /*
     * Sets a specific image as the device's wallpaper, directly or through the "Set as" chooser
     */
    private void setAsWallpaper(int index) {
        // Does nothing when wallpapers are disabled. Otherwise one of two paths is taken; the
        // direct path returns early, so the chooser path never also runs.
        if (wallpaperEnabled) {
            // Older devices set the wallpaper directly
            if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && !WallpaperSupport.forceChooser()) {
                // The direct path is used before GINGERBREAD unless
                // WallpaperSupport.forceChooser() is true. It reads the asset without copying it,
                // so it needs no file in Pictures.
                String imageName = getImagePath(index);
                if (imageName != "") {
                    try {
                        // The flag is raised before setStream, so the ACTION_WALLPAPER_CHANGED
                        // broadcast caused by the change finds it set.
                        wallpaperPending = true;

                        // Getting the image
                        InputStream imageStream = getResources().getAssets().open(imageName);

                        // Setting the wallpaper
                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                        try {
                            wallpaperManager.setStream(imageStream);
                        } finally {
                            // The asset stream is closed whether or not setStream throws.
                            imageStream.close();
                        }

                        getActivityTitleForAnalytics();
                    } catch (IOException e2) {
                        // After a failure the flag is cleared, so a later wallpaper change made
                        // elsewhere does not show the success toast.
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                return;
            }

            // Chooser path: the image is copied to Pictures, a MediaStore content URI is found for
            // it, and an ACTION_ATTACH_DATA chooser is offered.
            if (wallpaperEnabled) {
                String imageName = getImagePath(index);
                if (imageName != "") {

                    // Save the file to the gallery (Pictures)
                    Uri destinationUri = saveImageToGallery(index, wallpaperEnabled);
                    // destinationUri cannot be null here, because saveImageToGallery returns null
                    // only for an empty path, which the check above excludes.
                    File imageFile = new File(destinationUri.getPath());
                    String path = imageFile.getAbsolutePath();

                    // Use the new URI as the source
                    Cursor cursor = getContentResolver().query
                            (
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    new String[] { MediaStore.Images.ImageColumns._ID },
                                    MediaStore.Images.Media.DATA + "=? ",
                                    new String[] { path },
                                    null
                            );

                    // Looks up the MediaStore row whose DATA column equals the saved file's
                    // absolute path; if found, a content URI is built from its _ID.
                    if (cursor != null && cursor.moveToFirst()) {
                        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                        destinationUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                String.valueOf(id));
                    } else if (imageFile.exists()) {
                        // The file exists but has no row yet, since the media scan requested after
                        // the copy may not have finished. A row is inserted with only the path,
                        // and its URI is used.
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, path);

                        destinationUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    } else {
                        // The copy failed and no file exists, so no chooser is shown.
                        destinationUri = null;
                    }
                    if (cursor != null) {
                        cursor.close();
                    }

                    if (destinationUri != null) {
                        // Wallpaper apps receive the content URI with read and write grants; the
                        // "mimeType" extra repeats the type given in setDataAndType.
                        Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                        attachIntent.setDataAndType(destinationUri, "image/*");
                        attachIntent.putExtra("mimeType", "image/*");
                        attachIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);

                        Intent chooserIntent = Intent.createChooser(attachIntent, getString(R.string.set_as_chooser_title));
                        // The chooser is started as a new task.
                        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        getActivityTitleForAnalytics();

                        try {
                            startActivity(chooserIntent);
                        } catch (ActivityNotFoundException e) {
                            // When nothing can handle ACTION_ATTACH_DATA, WallpaperSupport's
                            // fallback is shown if it has one. Otherwise the asset is written
                            // directly through WallpaperManager, as on older devices.
                            if (WallpaperSupport.hasFallback()) {
                                WallpaperSupport.showFallback(this);
                            } else {
                                try
                                {
                                    if (imageName != "") {
                                        try {
                                            wallpaperPending = true;

                                            // Getting the image
                                            InputStream imageStream = getResources().getAssets().open(imageName);

                                            // Setting the wallpaper
                                            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                            try {
                                                wallpaperManager.setStream(imageStream);
                                            } finally {
                                                imageStream.close();
                                            }

                                            getActivityTitleForAnalytics();
                                        } catch (IOException e2) {
                                            wallpaperPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }
                                catch (NullPointerException np)
                                {
                                    // Do nothing for now
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    /* PhotoClickListener Members */


    /*
     * Handles touch for navigating to content detail
     */
    @Override
    public final void onPhotoClick(int position) {
        try {
            // The detail activity class is resolved by name at run time; if it cannot be found,
            // the tap is silently ignored.
            Class<?> detailContentClass = Class.forName("com.telnerix.wallpaperliverpool.Gallery210789_Content");

            Intent detailIntent = new Intent(this, detailContentClass);
            // CLEAR_TOP reuses an existing detail activity in the task instead of stacking another
            // one, and "index_position" carries the tapped position.
            detailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            detailIntent.putExtra("index_position", position);

            ActivityLauncher.start(this, detailIntent);
        }
        catch (ClassNotFoundException noClassException) {
        }
    }


    /* AndromoActivity Members */


    @Override protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery210789_activity_title);
    }

    @Override protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        // Parent activity class names come from a resource array.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override protected boolean isDetailActivity() {
        return false;
    }

    @Override protected boolean isParentReachable() {
        return navigationHelper.isReachable(this, "material");
    }

    @Override protected boolean isToolbarEnabled() {
        return true;
    }

    @Override public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Besides the banner request at the end of onCreate, a delayed ad load also requests a banner
     * for contentAdLayout.
     */
    @Override public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        AdBannerHelper.loadBanner(this, findViewById(R.id.contentAdLayout));
    }



    /* Lifecycle Overrides */


    @Override protected void onStart() {
        super.onStart();
    }

    @Override protected void onResume() {
        super.onResume();
    }

    @Override protected void onPause() {
        super.onPause();
    }

    @Override protected void onStop() {
        super.onStop();
    }


    /* Other overrides */


    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Get the item save position
        int targetPosition = item.getItemId();

        // The item id holds the adapter position set in onCreateContextMenu. NO_POSITION and items
        // from other menus go to the superclass.
        if (targetPosition != RecyclerView.NO_POSITION) {    // We only add the itemId for context menu
            // Group 1 is wallpaper and group 3 is share; group 2 is consumed without action, and
            // any other group goes to the superclass.
            int menuMode = item.getGroupId();

            switch (menuMode) {
                case 1: {
                    // Wallpaper
                    if (wallpaperEnabled) {
                        // The code and position are stored before any request, because the
                        // permission result arrives later in onRequestPermissionsResult.
                        storageRequestCode = 2;
                        pendingPosition = targetPosition;

                        // The write permission is required for both wallpaper paths, although only
                        // the chooser path writes to Pictures.
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            // Should we show an explanation?
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                // Show an explanation to the user *asynchronously* -- don't block
                                // this thread waiting for the user's response! After the user
                                // sees the explanation, try again to request the permission.

                                String permissionMessage = getString(R.string.file_save_permission_request);
                                // OK sends the real permission request with the same code; Cancel
                                // or dismissal does nothing, so the wallpaper is not set.
                                DialogInterface.OnClickListener permissionListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which){
                                            case DialogInterface.BUTTON_POSITIVE: {
                                                //permission acknowledged by user
                                                ActivityCompat.requestPermissions(Gallery210789.this,
                                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                        storageRequestCode);
                                                break;
                                            }

                                            case DialogInterface.BUTTON_NEGATIVE:
                                            default: {
                                                //permission denied by user
                                            }
                                        }
                                    }
                                };

                                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                                alertBuilder.setMessage(permissionMessage)
                                        .setPositiveButton(android.R.string.ok, permissionListener)
                                        .setNegativeButton(android.R.string.cancel, permissionListener);

                                alertBuilder.create().show();
                            } else {
                                // No explanation needed, we can request the permission.
                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        storageRequestCode);
                            }
                        } else {
                            // The permission is already held, so the wallpaper is set at once with
                            // the menu's position.
                            setAsWallpaper(targetPosition);
                        }
                    }
                    break;
                }

                case 2: {
                    break;
                }

                case 3: {
                    // Share

                    if (shareEnabled) {
                        Intent shareIntent = null;

                        if (shareEnabled) {
                            // Share intent is set up here
                            shareIntent = new Intent(Intent.ACTION_SEND);
                            // The type is always image/jpeg, whatever the asset's extension.
                            shareIntent.setType("image/jpeg");
                            String imagePath = getImagePath(targetPosition);

                            if (imagePath != "") {
                                // The stream URI is the app's FileAssetProvider authority followed
                                // by the asset path, so the image is shared from the package
                                // without copying it to storage.
                                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.telnerix.wallpaperliverpool.provider.FileAssetProvider/" + imagePath));
                                shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                            } else {
                                // A blank array entry leaves shareIntent null, so nothing starts
                                // and the item still counts as handled.
                                shareIntent = null;
                            }
                        }

                        if (shareIntent != null) {
                            startActivity(shareIntent);
                            return true;
                        }
                    }
                    break;
                }

                default: {
                    return super.onContextItemSelected(item);
                }
            }

            // Every group 1, 2 or 3 reaches this point and is reported as handled.
            return true;
        } else {
            return super.onContextItemSelected(item);
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needed to track wallpaper settings
        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here, before the view setup, and unregistered in onDestroy, so it lives
        // exactly as long as this activity instance.
        registerReceiver(wallpaperReceiver, wallpaperFilter);

        // Resolve the theme's primary colour
        if (themeColor == -1) {
            // Resolved only while themeColor still holds its initial -1.
            themeColor = ThemeColors.resolve(this);
        }

        // Set the title of the toolbar
        setToolbarTitle(R.string.Gallery210789_activity_title);

        // Setup project specific content
        recyclerView = findViewById(R.id.recycler);

        // Only set up the list when the layout provides a recycler
        if (recyclerView != null) {
            // Cell size is derived from the display. For 1920x1080: itemSize = min(640, 360) = 360
            // and spanCount = 1920 / 360 = 5. 5 is less than 5.33, so spanCount becomes 6 and
            // itemSize = 1920 / 6 = 320. For 1080x1920 it stays at 3 columns of 360.
            Display display = ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay();

            // This is to fill a set number of columns in a grid view.
            itemSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);

            spanCount = display.getWidth() / itemSize;
            // Rounding the column count up keeps each cell no wider than a third of the shorter
            // side. itemSize is then recomputed so the columns span the full width, leaving less
            // than spanCount pixels over.
            if (spanCount < ((double)display.getWidth() / itemSize)) {
                spanCount++;
            }

            itemSize = display.getWidth() / spanCount;

            // Adapter changes never change the recycler's own size.
            recyclerView.setHasFixedSize(true);

            switch (layoutMode) {
                case LAYOUT_MODE_LIST: {
                    layoutManager = new LinearLayoutManager(this);
                    break;
                }

                case LAYOUT_MODE_GRID: {
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                }

                default: {
                    layoutManager = new LinearLayoutManager(this);
                    break;
                }
            }

            recyclerView.setLayoutManager(layoutManager);

            // Initialize the adapter
            adapter = new PhotoIndexAdapter(this, itemSize, this);

            // Attach optional individual item decoration logic
            if (layoutMode == LAYOUT_MODE_GRID) {
                // The grid also gets a spacing decoration built with 4.0f.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
            }

            // Set the adapter
            recyclerView.setAdapter(adapter);
        }

        // Load the content ad
        AdBannerHelper.loadBanner(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregistered after super.onDestroy, pairing the registration in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle (forward) result for the toolbar behavior
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only code 2, the value stored in storageRequestCode, resumes the wallpaper action. An
        // empty result (cancelled) or a denial leaves pendingPosition unused.
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Permission was granted, continue with operation
                    setAsWallpaper(pendingPosition);
                }
                break;
            }

            // Any other request code is passed to the superclass.
            default: {
                // Chain the call up the inheritance hierarchy for fragment handling
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            }
        }
    }
}
