/*
 * Maps an order type code "0" through "8" to its Chinese category title; any other value, null
 * included, yields an empty string.
 */
package com.dd.mycar.util;

public class OrderStatues {

    public static String getStatuesTitle(String type) {

        return "0".equals(type) ? "保养套餐" : "1".equals(type) ? "钣金套餐" : "2".equals(type) ? "救援套餐" : "3".equals(type)
                ? "保养维修" : "4".equals(type) ? "钣金喷漆" : "5".equals(type) ? "美容装饰" : "6".equals(type) ? "车购代办"
                : "7".equals(type) ? "紧急救援" : "8".equals(type) ? "金融保险" : "";
    }
}
