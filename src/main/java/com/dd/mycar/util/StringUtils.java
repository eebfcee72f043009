/*
 * Static helpers: haversine distance in km between two coordinates, Chinese-to-pinyin conversion
 * through pinyin4j, and the char code of a string's first character.
 */
package com.dd.mycar.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 字符串与距离的工具方法
 */
public class StringUtils {

    /**
     * 地球平均半径，单位km
     */
    private static final double EARTH_RADIUS = 6371.0;

    /**
     * Great-circle (haversine) distance between two points given in degrees, in km, rounded to two
     * decimals because callers show the value as it is ("3.27 km").
     */
    public static double distanceOfTwoPoints(double lat1, double lng1, double lat2, double lng2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double a = Math.sin((radLat2 - radLat1) / 2);
        double b = Math.sin(Math.toRadians(lng2 - lng1) / 2);
        double h = a * a + Math.cos(radLat1) * Math.cos(radLat2) * b * b;
        // Clamping the square root to 1 keeps rounding error from handing asin a value above 1,
        // which would give NaN.
        double s = 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
        // Example: s = 3.2749 gives round(327.49) = 327, then 3.27.
        return Math.round(s * 100) / 100.0;
    }

    /**
     * 汉字转拼音：小写、不带声调，非汉字原样保留（转小写）。例如"奥迪A4"得到"aodia4"
     */
    public static String converterToPinYin(String chinese) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes ü as v.
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        StringBuilder sb = new StringBuilder();
        try {
            for (char c : chinese.toCharArray()) {
                // A character with several readings keeps only its first one; pinyin4j returns
                // null for characters it does not map, which the fallback covers.
                String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
                sb.append(pinyin != null && pinyin.length > 0 ? pinyin[0] : String.valueOf(c).toLowerCase());
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            // The catch encloses the whole loop, so if it fires, the text converted so far is
            // returned.
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * 字符的编码值（取第一个字符）
     */
    public static int character2ASCII(String string) {
        // The result is the UTF-16 code unit, not limited to ASCII; an empty string throws
        // StringIndexOutOfBoundsException.
        return string.charAt(0);
    }
}
