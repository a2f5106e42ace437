// Plain stand-in for HMS Scan Kit (com.huawei.hms.ml.scan), not served by Maven Central: a decoded
// code as handed to OnResultCallback (the code a run gives, with the stand-in) and the
// code-format constant RemoteView.Builder.setFormat takes.
package com.huawei.hms.ml.scan;

public class HmsScan {

    public static final int QRCODE_SCAN_TYPE = 1;

    /** The decoded text. */
    public String showResult;
}
