/*
 * Shows one photo whose file name is taken from a string array by the index_position extra and
 * prefixed with the subclass's asset folder. The four constructor values drive the whole screen:
 * the toolbar title, the photo lookup and the single parent class that Up returns to. onCreate
 * runs after AndromoActivity.onCreate has inflated photo_content_main and installed the toolbar,
 * so the title can be set and R.id.photo found. The photo comes from the process-wide ImageLoader,
 * either at once from its cache or later through ImageLoadCallback.
 */
package com.telnerix.wallpaperliverpool;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Detail screen of a gallery: shows the full-size photo at the position that the gallery passes
 * as index_position. Each gallery's _Content class names its gallery.
 */
public abstract class PhotoContentActivity extends AndromoActivity {

    private static AndromoActivity.ParentHelper parentHelper = new AndromoActivity.ParentHelper();

    private final Class<?> galleryClass;
    private final String assetFolder;
    private final int photoFilesArrayId;
    private final int titleId;

    protected PhotoContentActivity(Class<?> galleryClass, String assetFolder, int photoFilesArrayId, int titleId) {
        this.galleryClass = galleryClass;
        this.assetFolder = assetFolder;
        this.photoFilesArrayId = photoFilesArrayId;
        this.titleId = titleId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(titleId);
        ImageView photo = (ImageView) findViewById(R.id.photo);
        // A missing extra falls back to 0, the first photo; an index past the array's end throws
        // ArrayIndexOutOfBoundsException.
        String photoFilePath = assetFolder
                + getResources().getStringArray(photoFilesArrayId)[getIntent().getIntExtra("index_position", 0)];
        // As in the galleries' grids, the tag marks the photo still waiting on the callback.
        photo.setTag(photoFilePath);
        BitmapDrawable cachedDrawable = ImageLoader.getInstance(this).load(photoFilePath, new ImageLoadCallback(photo, photoFilePath));
        // On a cache hit no callback ever comes, so the drawable is set here and the tag cleared,
        // just as the callback would.
        if (cachedDrawable != null) {
            photo.setImageDrawable(cachedDrawable);
            photo.setTag(null);
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(titleId);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Detail";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return new String[]{ galleryClass.getName() };
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        return parentHelper.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_content_main);
    }
}
