/*
 * Supplies PhotoContentActivity with Gallery210790 as Up target, the folder prefixed to each
 * photo_files name, and the title.
 */
package com.telnerix.wallpaperliverpool;

/**
 * Full-size photo of Gallery210790.
 */
public class Gallery210790_Content extends PhotoContentActivity {

    public Gallery210790_Content() {
        super(Gallery210790.class, "Gallery210790/gallery_1011208_796455_210790/",
                R.array.Gallery210790_photo_files, R.string.Gallery210790_activity_title);
    }
}
