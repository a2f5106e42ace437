// Plain stand-in for the EZVIZ Open SDK (com.videogo), not served by Maven Central:
// the exception for failures inside the SDK itself (local files, decoding) rather than from the cloud.
package com.videogo.exception;

public class InnerException extends BaseException {

    public InnerException(String message, int errorCode) {
        super(message, errorCode);
    }
}
