/*
 * Checks the gallery grids end to end under Robolectric: each launcher entry is started, its
 * toolbar title and cell count compared with its resources, and every thumbnail's drawable matched
 * to the ImageLoader's cached one. Two smaller tests cover ImageLoadCallback skipping a view whose
 * tag names another path, and DeviceCheck reacting to the manufacturer. Resource names are built
 * from the activity's simple name, e.g. Gallery210783 gives Gallery210783_activity_title and
 * Gallery210783_photo_index_files.
 */
package com.telnerix.wallpaperliverpool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GalleryGridTest {

    @Test
    public void eachLauncherEntryShowsItsPhotosAndRebindsFromTheCache() throws Exception {
        List<ResolveInfo> entries = Screens.launcherEntries();
        // The test expects exactly four launcher entries; adding or removing one changes this
        // count.
        assertEquals(4, entries.size());
        for (ResolveInfo entry : entries) {
            Activity activity = Screens.start(entry);
            String gallery = activity.getClass().getSimpleName();
            String title = activity.getString(activity.getResources().getIdentifier(
                    gallery + "_activity_title", "string", activity.getPackageName()));
            assertEquals(title, ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
            String[] files = activity.getResources().getStringArray(activity.getResources().getIdentifier(
                    gallery + "_photo_index_files", "array", activity.getPackageName()));
            RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
            Screens.awaitThumbnails(grid);
            // getChildCount counts only laid-out cells, so this holds only while all thumbnails
            // fit on the screen at once.
            assertEquals(files.length, grid.getChildCount());
            for (int i = 0; i < files.length; i++) {
                ImageView thumbnail = Screens.thumbnail(grid, i);
                // A cleared tag means the loader's callback has already drawn this cell.
                assertNull(thumbnail.getTag());
                // After awaitThumbnails the path is cached, so load returns the drawable at once
                // and the null callback goes unused; assertSame checks identity.
                assertSame(ImageLoader.getInstance(activity).load(Screens.photoPath(gallery, "photo_index_files", i), null), thumbnail.getDrawable());
            }
            // A second bind takes the cached drawable at once, with no wait for the loader.
            ImageView thumbnail = Screens.thumbnail(grid, 0);
            Object cached = thumbnail.getDrawable();
            thumbnail.setImageDrawable(null);
            // Rebinding position 0 runs the adapter's bind path again, which must find the
            // drawable in the cache and leave no tag.
            grid.getAdapter().bindViewHolder(grid.findViewHolderForAdapterPosition(0), 0);
            assertNull(thumbnail.getTag());
            assertSame(cached, thumbnail.getDrawable());
        }
    }

    @Test
    public void aLoadedPhotoSkipsAViewBoundToAnotherPathSince() {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        // The view now belongs to photo_2, so the late photo_1 result must neither draw nor clear
        // the tag.
        view.setTag("Gallery210783/gallery_1011208_796455_210783/photo_2.jpg");
        new ImageLoadCallback(view, "Gallery210783/gallery_1011208_796455_210783/photo_1.jpg")
                .onImageLoaded(new BitmapDrawable(view.getResources(), Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        assertNull(view.getDrawable());
        assertEquals("Gallery210783/gallery_1011208_796455_210783/photo_2.jpg", view.getTag());
    }

    @Test
    public void onlyAmazonDevicesBlockWallpaper() {
        // The default test manufacturer is not Amazon; the comparison ignores case.
        assertFalse(DeviceCheck.isWallpaperBlocked());
        ShadowBuild.setManufacturer("Amazon");
        assertTrue(DeviceCheck.isWallpaperBlocked());
    }
}
