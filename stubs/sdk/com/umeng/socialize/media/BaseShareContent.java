/**
 * Stand-in for the common base of Umeng share's content classes: the text, title, link and image
 * shared to one platform.
 */
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public abstract class BaseShareContent {

    private final SHARE_MEDIA targetPlatform;
    private String shareContent;
    private String title;
    private String targetUrl;
    private UMImage shareImage;

    protected BaseShareContent(SHARE_MEDIA targetPlatform) {
        this.targetPlatform = targetPlatform;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setShareImage(UMImage shareImage) {
        this.shareImage = shareImage;
    }

    /** The platform this content is for; read by UMSocialService. */
    public SHARE_MEDIA getTargetPlatform() {
        return targetPlatform;
    }

    /** Read by UMSocialService for its share board. */
    public String getTitle() {
        return title;
    }
}
