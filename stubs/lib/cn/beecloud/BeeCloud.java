// A stand-in for the BeeCloud billing SDK (cn.beecloud), because that SDK is not served by Maven Central.
package cn.beecloud;

public class BeeCloud {

    /**
     * Nothing to register: the stand-in reaches no billing service.
     */
    public static void setAppIdAndSecret(String appId, String appSecret) {
    }
}
