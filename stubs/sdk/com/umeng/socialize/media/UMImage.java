/**
 * Stand-in for Umeng share's UMImage: the image of a share content, here a drawable resource id.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    private final int resId;

    public UMImage(Context context, int resId) {
        this.resId = resId;
    }
}
