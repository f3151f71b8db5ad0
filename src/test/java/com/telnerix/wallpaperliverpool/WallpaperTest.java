/*
 * Exercises the gallery's wallpaper action: with WRITE_EXTERNAL_STORAGE the photo is copied into a
 * Pictures folder, announced to the media scanner, looked up or inserted as a MediaStore row, and
 * offered in an ACTION_ATTACH_DATA chooser. MediaStandIn is registered under MediaStore's
 * authority before each test, so its paths list shows the rows. Other tests cover the permission
 * request under code 2, the rationale dialog, a context item without position, and the direct
 * WallpaperManager path when no app takes the chooser, with one toast on success or failure.
 */
package com.telnerix.wallpaperliverpool;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    private static final String PACKAGE = "com.telnerix.wallpaperliverpool.";
    private final Application application = RuntimeEnvironment.getApplication();
    /**
     * Fresh for each test from setUp; its paths list holds both the rows the app inserts and the
     * rows a test preloads.
     */
    private MediaStandIn media;
    private File folder;

    @Before
    public void setUp() {
        media = Robolectric.setupContentProvider(MediaStandIn.class, MediaStore.AUTHORITY);
        // The folder the export must write into; tests read files from it and, when permission is
        // missing, check that it was never created.
        folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "4K HD Wallpaper - Liverpool");
    }

    private void grant() {
        shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Checks that the photo was saved under the name, and that the "Set as" chooser got its MediaStore row. */
    private void assertExportedAndOffered(Activity gallery, String asset, String name) throws Exception {
        File saved = new File(folder, name);
        assertArrayEquals(ShareTest.read(gallery.getAssets().open(asset)), ShareTest.read(new FileInputStream(saved)));
        // Only the latest broadcast is checked: it must be the media-scan request naming the saved
        // file's path.
        Intent scan = shadowOf(application).getBroadcastIntents().get(shadowOf(application).getBroadcastIntents().size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(saved.getPath(), scan.getData().getPath());

        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        // indexOf gives -1 for a path never inserted, making row 0, which no row has since
        // MediaStandIn numbers rows from 1.
        int row = media.paths.indexOf(saved.getAbsolutePath()) + 1;
        // The chooser's data must be the image's MediaStore URI, e.g. row 3 gives
        // EXTERNAL_CONTENT_URI followed by /3.
        assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(row)), attach.getData());
    }

    @Test
    public void eachGallerySavesThePhotoAndOffersItToTheSetAsChooser() throws Exception {
        grant();
        String[] galleries = { "Gallery210783", "Gallery210785", "Gallery210789", "Gallery210790" };
        for (int i = 0; i < galleries.length; i++) {
            Activity gallery = Screens.start(PACKAGE + galleries[i]);
            Screens.choosePhotoAction(gallery, 1, R.string.photo_context_menu_wallpaper);
            // The first export is wallpaper.jpg, the next ones wallpaper1.jpg, wallpaper2.jpg and so on.
            assertExportedAndOffered(gallery, Screens.photoPath(galleries[i], "photo_files", 1), "wallpaper" + (i == 0 ? "" : i) + ".jpg");
        }
        // Each of the four exports inserted its own row; none found an existing one.
        assertEquals(4, media.paths.size());
    }

    @Test
    public void aPhotoThatMediaStoreAlreadyHoldsIsOfferedByItsRow() throws Exception {
        grant();
        // Preloads row 1 with the path the export will write, so the gallery must find it by query
        // instead of inserting.
        media.paths.add(new File(folder, "wallpaper.jpg").getAbsolutePath());
        Activity gallery = Screens.start(PACKAGE + "Gallery210785");
        Screens.choosePhotoAction(gallery, 0, R.string.photo_context_menu_wallpaper);
        assertExportedAndOffered(gallery, Screens.photoPath("Gallery210785", "photo_files", 0), "wallpaper.jpg");
        assertEquals(1, media.paths.size());
    }

    @Test
    public void withoutPermissionTheAnswerToTheRequestDecides() throws Exception {
        Activity gallery = Screens.start(PACKAGE + "Gallery210785");
        Screens.choosePhotoAction(gallery, 2, R.string.photo_context_menu_wallpaper);
        ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
        // The gallery asks for the storage permission under request code 2, and the test answers
        // under the same code.
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE }, request.requestedPermissions);
        shadowOf(gallery).clearNextStartedActivities();

        String[] permissions = request.requestedPermissions;
        gallery.onRequestPermissionsResult(2, permissions, new int[]{ PackageManager.PERMISSION_DENIED });
        // An empty result array, as Android delivers for an interrupted request, must also count
        // as no grant.
        gallery.onRequestPermissionsResult(2, permissions, new int[0]);
        assertNull(shadowOf(gallery).getNextStartedActivity());
        // Neither answer may write anything: the Pictures folder must not even exist.
        assertFalse(folder.exists());

        grant();
        gallery.onRequestPermissionsResult(2, permissions, new int[]{ PackageManager.PERMISSION_GRANTED });
        assertExportedAndOffered(gallery, Screens.photoPath("Gallery210785", "photo_files", 2), "wallpaper.jpg");
    }

    @Test
    public void aRationaleDialogRequestsThePermissionOnOkOnly() throws Exception {
        Activity gallery = Screens.start(PACKAGE + "Gallery210783");
        // Makes shouldShowRequestPermissionRationale true, so the gallery shows its explanation
        // dialog before any request.
        shadowOf(application.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        Screens.choosePhotoAction(gallery, 0, R.string.photo_context_menu_wallpaper);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(gallery.getString(R.string.file_save_permission_request),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Cancel must dismiss the dialog without requesting the permission; idling runs any posted
        // work first.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(gallery).getLastRequestedPermission());

        Screens.choosePhotoAction(gallery, 0, R.string.photo_context_menu_wallpaper);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The rationale appears again on the second try, and OK requests the permission under code
        // 2.
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
    }

    @Test
    public void aMenuItemWithoutPositionIsLeftToTheActivity() throws Exception {
        Activity gallery = Screens.start(PACKAGE + "Gallery210789");
        // A bare item of group 1 with id -1 and no photo position; the gallery must return false
        // and request nothing.
        RoboMenuItem item = new RoboMenuItem(-1);
        item.setGroupId(1);
        assertFalse(gallery.onContextItemSelected(item));
        assertNull(shadowOf(gallery).getLastRequestedPermission());
    }

    @Test
    public void withNoAppForTheChooserTheWallpaperIsSetDirectlyAndToastedOnce() throws Exception {
        grant();
        // checkActivities(true) makes startActivity throw when no activity resolves the intent, so
        // the chooser cannot start and the gallery sets the wallpaper through WallpaperManager.
        shadowOf(application).checkActivities(true);
        Activity gallery = Screens.start(PACKAGE + "Gallery210789");
        Screens.choosePhotoAction(gallery, 0, R.string.photo_context_menu_wallpaper);
        assertNotNull(shadowOf(WallpaperManager.getInstance(application)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        // Setting the wallpaper shows no toast by itself; the toast follows the WALLPAPER_CHANGED
        // broadcast.
        assertEquals(0, ShadowToast.shownToastCount());

        application.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(gallery.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
        // A second broadcast must not toast again: only the first change is announced.
        application.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
    }

    /** Gallery210790 whose photo_files name a photo that the assets lack. */
    public static class MissingPhotoGallery extends Gallery210790 {
        /**
         * Set only after setup, so the gallery starts with its real photo list and the missing
         * name applies just to the later action.
         */
        boolean photoMissing;

        @Override
        public Resources getResources() {
            Resources resources = super.getResources();
            if (!photoMissing) {
                return resources;
            }
            // Wraps the same assets, metrics and configuration in a Resources subclass that
            // overrides only the one array lookup.
            return new Resources(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration()) {
                @Override
                public String[] getStringArray(int id) {
                    return (id == R.array.Gallery210790_photo_files) ? new String[]{ "missing.jpg" } : super.getStringArray(id);
                }
            };
        }
    }

    @Test
    public void anAssetThatCannotBeOpenedIsToastedAsAFailure() throws Exception {
        grant();
        shadowOf(application).checkActivities(true);
        // A row for the file that the export would write lets the path reach WallpaperManager.
        media.paths.add(new File(folder, "wallpaper.jpg").getAbsolutePath());
        // Built directly rather than through Screens.start, since this subclass is no launcher
        // entry.
        MissingPhotoGallery gallery = Robolectric.buildActivity(MissingPhotoGallery.class).setup().get();
        gallery.photoMissing = true;
        Screens.choosePhotoAction(gallery, 0, R.string.photo_context_menu_wallpaper);
        // The unopenable asset must end in the failure toast, with no bitmap reaching
        // WallpaperManager.
        assertEquals(gallery.getString(R.string.failed_to_set_wallpaper), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(WallpaperManager.getInstance(application)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        application.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // The later WALLPAPER_CHANGED broadcast must not add a success toast to the failure one.
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
