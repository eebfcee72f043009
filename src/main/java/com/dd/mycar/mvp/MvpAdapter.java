/*
 * Base list adapter holding image settings for subclasses: one placeholder drawable while loading,
 * on failure and for an empty URI, RGB_565 decoding, memory and disk caching, and the shared
 * ImageLoader instance. Its own adapter methods report zero rows, so a subclass must override them
 * to show anything.
 */
package com.dd.mycar.mvp;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dd.mycar.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MvpAdapter extends BaseAdapter {

    public DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.store_normal)
            .showImageOnFail(R.drawable.store_normal)
            .showImageOnLoading(R.drawable.store_normal)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .cacheOnDisk(true)
            .cacheInMemory(true)
            .build();

    public ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        return null;
    }

}
