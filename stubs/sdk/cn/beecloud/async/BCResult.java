/**
 * Stand-in for BeeCloud's result type, handed to BCCallback.done; the payment result is a BCPayResult.
 */
package cn.beecloud.async;

public interface BCResult {
}
