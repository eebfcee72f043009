/*
 * Reformats a "yyyy-MM-dd HH:mm:ss" timestamp string into a month, day and hour:minute display
 * form.
 */
package com.dd.mycar.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;

/**
 * Description: 时间显示
 */
public class TimeDeal {

    static SimpleDateFormat formatterq = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");
    static SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日 HH:mm");

    public static String dealMDHM(String time) {
        String re = "";
        if (TextUtils.isEmpty(time)) {
            re = "";
        } else {
            try {
                // Input that is empty or fails to parse returns an empty string; both formatters
                // are shared static instances.
                re = formatter.format(formatterq.parse(time));
            } catch (Exception e) {

            }
        }
        return re;
    }
}
