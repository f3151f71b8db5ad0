package com.telnerix.wallpaperliverpool;

import android.app.Activity;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): Robolectric hosts the app, and this does what a phone's launcher
 * does. It starts each of the app's MAIN/LAUNCHER activities, lets its thumbnails load and prints
 * what the screen shows. Kept out of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        for (ResolveInfo entry : Screens.launcherEntries()) {
            Activity activity = Screens.start(entry);
            RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
            Screens.awaitThumbnails(grid);
            int drawn = 0;
            for (int i = 0; i < grid.getChildCount(); i++) {
                drawn += (Screens.thumbnail(grid, i).getDrawable() != null) ? 1 : 0;
            }
            System.out.println(entry.activityInfo.name + ": \""
                    + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle() + "\", "
                    + ((GridLayoutManager) grid.getLayoutManager()).getSpanCount() + " columns, "
                    + grid.getChildCount() + " cells, " + drawn + " thumbnails drawn");
        }
    }
}
