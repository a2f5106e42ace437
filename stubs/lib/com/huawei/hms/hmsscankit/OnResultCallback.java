// Plain stand-in for HMS Scan Kit (com.huawei.hms.hmsscankit), not served by Maven Central: the
// codes RemoteView decodes (none, with the stand-in).
package com.huawei.hms.hmsscankit;

import com.huawei.hms.ml.scan.HmsScan;

public interface OnResultCallback {

    void onResult(HmsScan[] result);
}
