/**
 * Stand-in for xUtils 2's BitmapUtils, used only by the unused adapter/GoodsAdapter (constructor and
 * configDefaultDisplayConfig). Images are Universal Image Loader's business: the default display config
 * is handed on as UIL display options, kept for any display made through this object.
 */
package com.lidroid.xutils;

import android.content.Context;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class BitmapUtils {

    private DisplayImageOptions defaultOptions;

    public BitmapUtils(Context context) {
    }

    public void configDefaultDisplayConfig(BitmapDisplayConfig config) {
        defaultOptions = new DisplayImageOptions.Builder()
                .showImageOnFail(config.getLoadFailedDrawable())
                .build();
    }
}
