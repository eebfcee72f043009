/**
 * Stand-in for BeeCloud's payment callback: done runs on a background thread with a BCPayResult.
 */
package cn.beecloud.async;

public interface BCCallback {
    void done(BCResult result);
}
