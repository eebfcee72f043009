/**
 * Stand-in for xUtils 2's BitmapDisplayConfig, used by the unused adapter/GoodsAdapter: holds the
 * drawable shown when an image fails to load, which BitmapUtils hands on to Universal Image Loader.
 */
package com.lidroid.xutils.bitmap;

import android.graphics.drawable.Drawable;

public class BitmapDisplayConfig {

    private Drawable loadFailedDrawable;

    public void setLoadFailedDrawable(Drawable loadFailedDrawable) {
        this.loadFailedDrawable = loadFailedDrawable;
    }

    /** Read by BitmapUtils. */
    public Drawable getLoadFailedDrawable() {
        return loadFailedDrawable;
    }
}
