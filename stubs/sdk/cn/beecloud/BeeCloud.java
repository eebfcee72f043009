/**
 * Stand-in for the BeeCloud SDK's entry class: only records the app id and secret (OrderPayAct).
 * Payments are answered by BCPay, which answers unpaid.
 */
package cn.beecloud;

public class BeeCloud {

    private static String appId;
    private static String appSecret;

    public static void setAppIdAndSecret(String id, String secret) {
        appId = id;
        appSecret = secret;
    }
}
