/**
 * Stand-in for BeeCloud's BCPay, used by order/view/OrderPayAct: a billing stand-in that ANSWERS
 * UNPAID. Every payment request (Alipay, WeChat, UnionPay) calls back, on a background thread, with
 * "FAIL" and a Chinese message saying that no payment was made. It also plays the WeChat plugin, so
 * the WeChat checks are true. No app code, setting or extra can turn it to paid: only the
 * package-private switch {@link #paid}, which only test code placed in package cn.beecloud (under
 * src/test/java) can set; then the answer is "SUCCESS". It keeps the amount last asked for, which
 * such test code reads.
 */
package cn.beecloud;

import android.content.Context;

import cn.beecloud.async.BCCallback;
import cn.beecloud.entity.BCPayResult;

import java.util.Map;

public class BCPay {

    /** Set by tests in this package only; never by stand-in or app code. */
    static boolean paid;

    /** The amount of the latest payment request, in fen. */
    static int totalFee;

    private static final BCPay INSTANCE = new BCPay();
    private static String wechatAppId;

    private BCPay() {
    }

    public static void initWechatPay(Context context, String wxAppId) {
        wechatAppId = wxAppId;
    }

    public static BCPay getInstance(Context context) {
        return INSTANCE;
    }

    public static boolean isWXAppInstalledAndSupported() {
        return true;
    }

    public static boolean isWXPaySupported() {
        return true;
    }

    public void reqAliPaymentAsync(String title, int totalFee, String billNum,
            Map<String, String> optional, BCCallback callback) {
        answer("支付宝", totalFee, callback);
    }

    public void reqWXPaymentAsync(String title, int totalFee, String billNum,
            Map<String, String> optional, BCCallback callback) {
        answer("微信", totalFee, callback);
    }

    public void reqUnionPaymentAsync(String title, int totalFee, String billNum,
            Map<String, String> optional, BCCallback callback) {
        answer("银联", totalFee, callback);
    }

    private static void answer(String channel, int fee, final BCCallback callback) {
        totalFee = fee;
        final BCPayResult result = paid
                ? new BCPayResult("SUCCESS", "", channel + "支付成功")
                : new BCPayResult("FAIL", "未付款", channel + "支付不可用，本次没有付款");
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                callback.done(result);
            }
        }, "BCPay");
        thread.setDaemon(true);
        thread.start();
    }
}
