// Plain stand-in for the EZVIZ Open SDK (com.videogo), not served by Maven Central:
// the checked exception SDK calls throw, with its error code and the ErrorInfo behind it.
package com.videogo.exception;

import com.videogo.errorlayer.ErrorInfo;

public class BaseException extends Exception {
    private final int errorCode;
    private final Object object;

    public BaseException(String message, int errorCode) {
        this(message, new ErrorInfo(errorCode, message));
    }

    public BaseException(String message, ErrorInfo errorInfo) {
        super(message + " (" + errorInfo.errorCode + ")");
        this.errorCode = errorInfo.errorCode;
        this.object = errorInfo;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /** The ErrorInfo describing the failure. */
    public Object getObject() {
        return object;
    }
}
