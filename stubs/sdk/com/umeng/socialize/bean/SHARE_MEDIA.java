/**
 * Stand-in for Umeng share's platform list (the platforms the app names, plus the ones it adds).
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QZONE, SINA, QQ, TENCENT, RENREN, DOUBAN
}
