package com.zoho.desk.asap.api;

/**
 * A failed portal call. Codes in use: 101 no network, 103 parse, 104 no data, 105 no file, 106 server, 403 not signed in.
 */
public class ZDPortalException extends Exception {

    private final int errorCode;
    private final String errorMsg;

    public ZDPortalException(String errorMsg) {
        this(106, errorMsg);
    }

    public ZDPortalException(int errorCode, String errorMsg) {
        super(errorMsg);
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
