/**
 * Stand-in for Umeng share's QQ Zone handler: addToSocialSDK puts QQ空间 on the share board.
 */
package com.umeng.socialize.sso;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.SocializeConfig;

public class QZoneSsoHandler {

    public QZoneSsoHandler(Activity activity, String appId, String appKey) {
    }

    public void addToSocialSDK() {
        SocializeConfig.getSocializeConfig().addPlatform(SHARE_MEDIA.QZONE);
    }
}
