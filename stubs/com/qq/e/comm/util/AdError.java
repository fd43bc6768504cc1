/* Stand-in for the GDT ad SDK (com.qq.e.comm.util.AdError): an ad service, not rebuilt here; only the members AdListenerAdapter reads. */
package com.qq.e.comm.util;

public class AdError {

    private int errorCode;
    private String errorMsg;

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
