/*
 * Supplies PhotoContentActivity with Gallery210783 as Up target, the folder prefixed to each
 * photo_files name, and the title.
 */
package com.telnerix.wallpaperliverpool;

/**
 * Full-size photo of Gallery210783.
 */
public class Gallery210783_Content extends PhotoContentActivity {

    public Gallery210783_Content() {
        super(Gallery210783.class, "Gallery210783/gallery_1011208_796455_210783/",
                R.array.Gallery210783_photo_files, R.string.Gallery210783_activity_title);
    }
}
