/*
 * Drives the share item of a gallery photo's long-press menu and follows the chooser intent down
 * to FileAssetProvider, checking MIME type and bytes against the asset itself. It also checks that
 * an unknown asset path fails with FileNotFoundException instead of yielding a stream.
 */
package com.telnerix.wallpaperliverpool;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Test
    public void sharingAPhotoServesItsAssetThroughTheProvider() throws Exception {
        Activity gallery = Screens.start("com.telnerix.wallpaperliverpool.Gallery210783");
        // Grid position 2 is the third photo, which this gallery's photo_files maps to
        // photo_3.jpg.
        Screens.choosePhotoAction(gallery, 2, R.string.photo_context_menu_share);

        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        ContentResolver resolver = gallery.getContentResolver();
        assertEquals("image/jpeg", resolver.getType(stream));
        assertArrayEquals(read(gallery.getAssets().open("Gallery210783/gallery_1011208_796455_210783/photo_3.jpg")),
                read(resolver.openInputStream(stream)));
        try {
            // A path with no asset behind it must raise FileNotFoundException from openAssetFile.
            resolver.openInputStream(Uri.parse("content://com.telnerix.wallpaperliverpool.provider.FileAssetProvider/Gallery210783/none.jpg"));
            fail("An asset that does not exist was served");
        }
        catch (FileNotFoundException expected) {
        }
    }

    /**
     * Reads the stream to its end in 8192-byte chunks and closes it; WallpaperTest uses it too, to
     * compare files by content.
     */
    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
