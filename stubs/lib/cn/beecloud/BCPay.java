// A stand-in for the BeeCloud billing SDK (cn.beecloud), because that SDK is not served by Maven Central.
package cn.beecloud;

import android.content.Context;

import java.util.Map;

import cn.beecloud.async.BCCallback;
import cn.beecloud.entity.BCPayResult;
import cn.beecloud.entity.BCReqParams;

/**
 * Every payment request answers at once, on the caller's thread: FAIL (unpaid), or SUCCESS while
 * testPaid is set.
 */
public class BCPay {
    /**
     * Test-only: set by a test to make every payment answer paid. The app never sets it.
     */
    public static boolean testPaid;

    private static BCPay sInstance = new BCPay();

    public static class PayParams {
        public BCReqParams.BCChannelTypes channelType;
        public String billTitle;
        public int billTotalFee;
        public String billNum;
    }

    public static BCPay getInstance(Context context) {
        return sInstance;
    }

    /**
     * Returns an error text, or null when WeChat pay is ready; the stand-in has nothing to set up.
     */
    public static String initWechatPay(Context context, String wechatAppId) {
        return null;
    }

    public static boolean isWXAppInstalledAndSupported() {
        return true;
    }

    public static boolean isWXPaySupported() {
        return true;
    }

    public void reqAliPaymentAsync(String billTitle, int billTotalFee, String billNum, Map<String, String> optional, BCCallback callback) {
        callback.done(answer());
    }

    public void reqPaymentAsync(PayParams payParams, BCCallback callback) {
        callback.done(answer());
    }

    private BCPayResult answer() {
        if (testPaid) {
            return new BCPayResult(BCPayResult.RESULT_SUCCESS, 0, null);
        }
        return new BCPayResult(BCPayResult.RESULT_FAIL, -1, "no billing service in this build");
    }
}
