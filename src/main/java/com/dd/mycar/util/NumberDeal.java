package com.dd.mycar.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class NumberDeal {
    /**
     * Description: String转int
     */
    public static int perStringToInt(String content) {
        // Any parse failure, including null or blank text, yields 0, so 0 cannot be told apart
        // from bad input.
        int re = 0;
        try {
            re = Integer.parseInt(content);
        } catch (Exception e) {

        }
        return re;
    }

    /**
     * Description: String转double
     */
    public static double perStringToDouble(String content) {
        double re = 0;
        try {
            re = Double.parseDouble(content);
        } catch (Exception e) {

        }
        return re;
    }

    /**
     * Description: 处理价格（两位小数）
     */
    public static double perPrice(String price) {
        double re = 0;
        try {
            double p = perStringToDouble(price);
            // ".##" keeps at most two decimals and rounds half-even, e.g. 3.456 becomes 3.46; the
            // decimal point is "." in every locale, so that parseDouble reads it back.
            DecimalFormat df = new DecimalFormat(".##", DecimalFormatSymbols.getInstance(Locale.US));
            re = Double.parseDouble(df.format(p));
        } catch (Exception e) {

        }
        return re;
    }

    /**
     * Description: 处理分数显示（一位小数）
     */
    public static double perScore(String price) {
        double re = 0;
        try {
            double p = perPrice(price);
            String prinp = p + "";
            // Cuts to one decimal without rounding, e.g. 4.56 becomes 4.5.
            re = Double.parseDouble(prinp.substring(0,
                    prinp.indexOf(".") + 2));
        } catch (Exception e) {

        }
        return re;
    }

    /**
     * Description: 处理折扣
     */
    public static double perDistount(String discount) {
        // A fraction becomes a ten-based discount, e.g. "0.85" gives 8.5.
        return perPrice(discount) * 10;
    }
}
