// Plain stand-in for the EZVIZ Open SDK (com.videogo), not served by Maven Central:
// local checks of user input before it is sent to the cloud.
package com.videogo.util;

import android.text.TextUtils;

import com.videogo.exception.BaseException;

public class LocalValidate {
    /** The serial number is empty. */
    private static final int SERIALNO_IS_NULL = 410026;
    /** The serial number holds characters a device serial never has. */
    private static final int SERIALNO_IS_ILLEGAL = 410030;

    /** A device serial number is made of ASCII letters and digits only. */
    public void localValidatSerialNo(String serialNo) throws BaseException {
        if (TextUtils.isEmpty(serialNo)) {
            throw new BaseException("serial no is null", SERIALNO_IS_NULL);
        }
        if (!serialNo.matches("[A-Za-z0-9]+")) {
            throw new BaseException("serial no is illegal", SERIALNO_IS_ILLEGAL);
        }
    }
}
