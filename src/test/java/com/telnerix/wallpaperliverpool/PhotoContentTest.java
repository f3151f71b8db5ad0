/*
 * Walks each launcher gallery through the detail round trip: a tap on the second thumbnail must
 * start the matching _Content activity with index_position 1, that screen must show Up, the
 * gallery's title and the photo at position 1 of photo_files, and Up must start the gallery again
 * and finish the detail screen. The detail class name is the gallery class name with _Content
 * appended, so every gallery needs such a class.
 */
package com.telnerix.wallpaperliverpool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhotoContentTest {

    @Test
    public void tappingAThumbnailOpensThatPhotoAndUpReturnsToTheGallery() throws Exception {
        for (ResolveInfo entry : Screens.launcherEntries()) {
            Activity gallery = Screens.start(entry);
            // A gallery must not show Up: the masked display options are 0.
            assertEquals(0, upShown(gallery));
            RecyclerView grid = (RecyclerView) gallery.findViewById(R.id.recycler);
            grid.findViewHolderForAdapterPosition(1).itemView.performClick();

            Intent intent = shadowOf(gallery).getNextStartedActivity();
            String galleryName = gallery.getClass().getName();
            assertEquals(galleryName + "_Content", intent.getComponent().getClassName());
            assertEquals(1, intent.getIntExtra("index_position", -1));

            // The recorded intent is replayed into a new activity by hand, since Robolectric only
            // records started activities.
            Activity content = Robolectric.buildActivity(
                    Class.forName(galleryName + "_Content").asSubclass(Activity.class), intent).setup().get();
            assertEquals(ActionBar.DISPLAY_HOME_AS_UP, upShown(content));
            assertEquals(gallery.getTitle(), ((AppCompatActivity) content).getSupportActionBar().getTitle());
            ImageView photo = (ImageView) content.findViewById(R.id.photo);
            Screens.awaitPhoto(photo);
            String path = Screens.photoPath(gallery.getClass().getSimpleName(), "photo_files", 1);
            assertNull(photo.getTag());
            assertSame(ImageLoader.getInstance(content).load(path, null), photo.getDrawable());

            // clickMenuItem returns onOptionsItemSelected's result, true here because findParent
            // resolves the gallery class.
            assertTrue(shadowOf(content).clickMenuItem(android.R.id.home));
            assertEquals(galleryName, shadowOf(content).getNextStartedActivity().getComponent().getClassName());
            assertTrue(content.isFinishing());
        }
    }

    private static int upShown(Activity activity) {
        // Masks the action bar's display options, so the result is either 0 or DISPLAY_HOME_AS_UP
        // itself.
        return ((AppCompatActivity) activity).getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP;
    }
}
