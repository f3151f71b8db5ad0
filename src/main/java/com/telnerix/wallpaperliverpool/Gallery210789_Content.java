/*
 * Supplies PhotoContentActivity with Gallery210789 as Up target, the folder prefixed to each
 * photo_files name, and the title.
 */
package com.telnerix.wallpaperliverpool;

/**
 * Full-size photo of Gallery210789.
 */
public class Gallery210789_Content extends PhotoContentActivity {

    public Gallery210789_Content() {
        super(Gallery210789.class, "Gallery210789/gallery_1011208_796455_210789/",
                R.array.Gallery210789_photo_files, R.string.Gallery210789_activity_title);
    }
}
