/**
 * Stand-in for Umeng share's UMSocialService (personal/view/PersonalCenterFragment): keeps the content
 * set per platform, and openShare shows the share board, a plain dialog "分享到" listing the platforms
 * of the config by Chinese name, with the shared title under them. The share service itself is not
 * rebuilt: picking a platform just closes the board.
 */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseShareContent;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class UMSocialService {

    private final Map<SHARE_MEDIA, BaseShareContent> contents =
            new EnumMap<SHARE_MEDIA, BaseShareContent>(SHARE_MEDIA.class);

    UMSocialService() {
    }

    public SocializeConfig getConfig() {
        return SocializeConfig.getSocializeConfig();
    }

    public void setShareMedia(BaseShareContent content) {
        contents.put(content.getTargetPlatform(), content);
    }

    public void openShare(Activity activity, boolean forceLogin) {
        List<SHARE_MEDIA> platforms = getConfig().getPlatforms();
        String[] names = new String[platforms.size()];
        String title = null;
        for (int i = 0; i < names.length; i++) {
            names[i] = nameOf(platforms.get(i));
            BaseShareContent content = contents.get(platforms.get(i));
            if (title == null && content != null) {
                title = content.getTitle();
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("分享到")
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Picking a platform only closes the board in this stub, unlike Umeng's
                        // share board, which goes on to share the content set for that platform.
                        dialog.dismiss();
                    }
                });
        if (title != null) {
            TextView titleView = new TextView(activity);
            int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
            titleView.setPadding(pad, pad / 2, pad, pad / 2);
            titleView.setText(title);
            builder.setView(titleView);
        }
        builder.show();
    }

    private static String nameOf(SHARE_MEDIA platform) {
        switch (platform) {
        case WEIXIN:
            return "微信";
        case WEIXIN_CIRCLE:
            return "微信朋友圈";
        case QZONE:
            return "QQ空间";
        case SINA:
            return "新浪微博";
        case QQ:
            return "QQ";
        case TENCENT:
            return "腾讯微博";
        case RENREN:
            return "人人网";
        default:
            return "豆瓣";
        }
    }
}
