// Plain stand-in for the EZVIZ Open SDK (com.videogo), not served by Maven Central:
// the answer of EZOpenSDK.probeDeviceInfo; a failed probe carries its BaseException.
package com.videogo.openapi.bean;

import com.videogo.exception.BaseException;

public class EZProbeDeviceInfoResult {
    private BaseException baseException;

    /** null when the probe succeeded, otherwise the error with its code. */
    public BaseException getBaseException() {
        return baseException;
    }

    public void setBaseException(BaseException baseException) {
        this.baseException = baseException;
    }
}
