/*
 * Supplies PhotoContentActivity with Gallery210785 as Up target, the folder prefixed to each
 * photo_files name, and the title.
 */
package com.telnerix.wallpaperliverpool;

/**
 * Full-size photo of Gallery210785.
 */
public class Gallery210785_Content extends PhotoContentActivity {

    public Gallery210785_Content() {
        super(Gallery210785.class, "Gallery210785/gallery_1011208_796455_210785/",
                R.array.Gallery210785_photo_files, R.string.Gallery210785_activity_title);
    }
}
