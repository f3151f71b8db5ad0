package com.telnerix.wallpaperliverpool;

/**
 * Told by a grid cell that the user tapped the photo at an adapter position.
 */
public interface PhotoClickListener {
    void onPhotoClick(int position);
}
