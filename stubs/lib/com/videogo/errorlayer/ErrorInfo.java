// Plain stand-in for the EZVIZ Open SDK (com.videogo), not served by Maven Central:
// the error record that failed SDK calls carry (in BaseException.getObject() or a player message's obj).
package com.videogo.errorlayer;

public class ErrorInfo {
    public int errorCode;
    public String description;

    public ErrorInfo(int errorCode, String description) {
        this.errorCode = errorCode;
        this.description = description;
    }

    @Override
    public String toString() {
        return "ErrorInfo{errorCode=" + errorCode + ", description='" + description + "'}";
    }
}
