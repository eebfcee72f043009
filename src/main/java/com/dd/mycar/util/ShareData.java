/*
 * Stores owner info and user info as strings, each in its own private SharedPreferences file under
 * one key. A save overwrites the previous value, and reading a value that was never saved returns
 * an empty string. getInstance hands out one lazily created shared object, which holds no state of
 * its own.
 */
package com.dd.mycar.util;

import android.content.Context;
import android.content.SharedPreferences;

public class ShareData {

    private static ShareData shareData = null;

    public static ShareData getInstance() {
        if (shareData == null) {
            shareData = new ShareData();
        }
        return shareData;
    }

    /**
     * Description: 保存车主信息
     *
     * @param context
     * @param mCenterInfo
     */
    public void setUserCenterInfo(Context context, String mCenterInfo) {
        // Owner info lives under key "result" in file "mc_center".
        SharedPreferences preference = context.getSharedPreferences(
                "mc_center", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putString("result", mCenterInfo);
        // commit writes to storage synchronously on the calling thread.
        editor.commit();
    }

    /**
     * Description: 获取车主信息
     *
     * @param context
     * @return
     */
    public String getUserCenterInfo(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "mc_center", Context.MODE_PRIVATE);
        return sharedPreferences.getString("result", "");
    }

    /**
     * Description: 保存用户信息
     *
     * @param context
     * @param mCenterInfo
     */
    public void setUserInfo(Context context, String mCenterInfo) {
        // This follows the same pattern as the owner info, but in file "mc_user", so the two
        // values never overwrite each other.
        SharedPreferences preference = context.getSharedPreferences(
                "mc_user", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putString("result", mCenterInfo);
        editor.commit();
    }

    /**
     * Description: 获取用户信息
     *
     * @param context
     * @return
     */
    public String getUserInfo(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "mc_user", Context.MODE_PRIVATE);
        return sharedPreferences.getString("result", "");
    }

}
