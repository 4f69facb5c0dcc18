// A stand-in for the BeeCloud billing SDK (cn.beecloud), because that SDK is not served by Maven Central.
package cn.beecloud.async;

public interface BCCallback {
    void done(BCResult result);
}
