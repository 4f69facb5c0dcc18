// A stand-in for the BeeCloud billing SDK (cn.beecloud), because that SDK is not served by Maven Central.
package cn.beecloud.entity;

import cn.beecloud.async.BCResult;

/**
 * errCode 0 means paid; otherwise result is one of CANCEL, FAIL or UNKNOWN and detailInfo says why.
 */
public class BCPayResult implements BCResult {
    public static final String RESULT_SUCCESS = "SUCCESS";
    public static final String RESULT_FAIL = "FAIL";

    private String result;
    private int errCode;
    private String detailInfo;

    public BCPayResult(String result, int errCode, String detailInfo) {
        this.result = result;
        this.errCode = errCode;
        this.detailInfo = detailInfo;
    }

    public String getResult() {
        return result;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getDetailInfo() {
        return detailInfo;
    }

    /**
     * Only channels that pay through a web page return html; none does here.
     */
    public String getHtml() {
        return null;
    }
}
