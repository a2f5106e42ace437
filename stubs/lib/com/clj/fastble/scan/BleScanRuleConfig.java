// Stand-in for FastBle (com.clj.fastble), not served by Maven Central: the scan rule BleManager
// scans with (advertised service UUIDs to match, the autoConnect flag used when connecting, and
// how long a scan runs).
package com.clj.fastble.scan;

import java.util.UUID;

public class BleScanRuleConfig {

    private UUID[] mServiceUuids;
    private boolean mAutoConnect;
    private long mScanTimeOut;

    public UUID[] getServiceUuids() {
        return mServiceUuids;
    }

    public boolean isAutoConnect() {
        return mAutoConnect;
    }

    /** Scan length in ms; 0 or less scans until cancelScan. */
    public long getScanTimeOut() {
        return mScanTimeOut;
    }

    public static class Builder {

        private UUID[] mServiceUuids;
        private boolean mAutoConnect = false;
        private long mScanTimeOut = 10000;

        /** Only devices advertising one of these services are reported. */
        public Builder setServiceUuids(UUID[] uuids) {
            mServiceUuids = uuids;
            return this;
        }

        public Builder setAutoConnect(boolean autoConnect) {
            mAutoConnect = autoConnect;
            return this;
        }

        public Builder setScanTimeOut(long timeOut) {
            mScanTimeOut = timeOut;
            return this;
        }

        public BleScanRuleConfig build() {
            BleScanRuleConfig config = new BleScanRuleConfig();
            config.mServiceUuids = mServiceUuids;
            config.mAutoConnect = mAutoConnect;
            config.mScanTimeOut = mScanTimeOut;
            return config;
        }
    }
}
