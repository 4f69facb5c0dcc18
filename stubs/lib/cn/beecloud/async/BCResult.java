// A stand-in for the BeeCloud billing SDK (cn.beecloud), because that SDK is not served by Maven Central.
package cn.beecloud.async;

/**
 * What a BCCallback receives; payment requests hand over a BCPayResult.
 */
public interface BCResult {
}
