package com.telnerix.wallpaperliverpool;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * Starts the app's screens as Android does, for the tests and the start command.
 */
final class Screens {

    /** The app's MAIN/LAUNCHER entries, as a launcher asks the package manager for them. */
    static List<ResolveInfo> launcherEntries() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        return RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0);
    }

    /** Starts the launcher entry's activity with the intent a launcher sends. */
    static Activity start(ResolveInfo entry) throws ClassNotFoundException {
        return start(entry.activityInfo.name);
    }

    static Activity start(String activityClassName) throws ClassNotFoundException {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), activityClassName);
        return Robolectric.buildActivity(Class.forName(activityClassName).asSubclass(Activity.class), intent).setup().get();
    }

    /** Runs the main thread until every thumbnail of the grid has its photo. */
    static void awaitThumbnails(RecyclerView grid) throws InterruptedException {
        for (int i = 0; i < grid.getChildCount(); i++) {
            awaitPhoto(thumbnail(grid, i));
        }
    }

    /** Runs the main thread until the view no longer waits for its photo (its tag is cleared), 10 s at most. */
    static void awaitPhoto(ImageView view) throws InterruptedException {
        for (int i = 0; i < 1000 && view.getTag() != null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Long-presses the photo at the position in the gallery's grid and picks the menu item with that title. */
    static void choosePhotoAction(Activity gallery, int position, int titleId) {
        RecyclerView grid = (RecyclerView) gallery.findViewById(R.id.recycler);
        grid.findViewHolderForAdapterPosition(position).itemView.performLongClick();
        ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < menu.getCount(); i++) {
            if (gallery.getString(titleId).equals(((MenuItem) menu.getItemAtPosition(i)).getTitle().toString())) {
                shadowOf(menu).performItemClick(i);
                return;
            }
        }
        throw new AssertionError("No such menu item");
    }

    /** The asset path of the photo at the position of a gallery's array ("photo_index_files" or "photo_files"). */
    static String photoPath(String gallery, String array, int position) {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        String[] files = resources.getStringArray(resources.getIdentifier(
                gallery + "_" + array, "array", RuntimeEnvironment.getApplication().getPackageName()));
        return gallery + "/gallery_1011208_796455_" + gallery.substring(7) + "/" + files[position];
    }

    static ImageView thumbnail(RecyclerView grid, int position) {
        return (ImageView) grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.thumbnail);
    }
}
