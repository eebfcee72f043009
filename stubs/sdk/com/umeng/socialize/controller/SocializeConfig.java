/**
 * Stand-in for Umeng share's configuration: the platforms of the share board, one set shared by every
 * service and platform handler. The default board is Sina, QQ, Tencent, Renren and Douban; the
 * handlers' addToSocialSDK adds theirs, removePlatform takes some off.
 */
package com.umeng.socialize.controller;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;

public class SocializeConfig {

    private static final SocializeConfig SHARED = new SocializeConfig();

    private final EnumSet<SHARE_MEDIA> platforms = EnumSet.of(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ,
            SHARE_MEDIA.TENCENT, SHARE_MEDIA.RENREN, SHARE_MEDIA.DOUBAN);

    private SocializeConfig() {
    }

    /** The one configuration; the platform handlers add to it. */
    public static SocializeConfig getSocializeConfig() {
        return SHARED;
    }

    public synchronized void removePlatform(SHARE_MEDIA... removed) {
        platforms.removeAll(Arrays.asList(removed));
    }

    public synchronized void addPlatform(SHARE_MEDIA platform) {
        platforms.add(platform);
    }

    synchronized List<SHARE_MEDIA> getPlatforms() {
        return new ArrayList<SHARE_MEDIA>(platforms);
    }
}
