// Plain stand-in for the iFlytek AIUI SDK (com.iflytek.aiui), not served by Maven Central:
// process-wide settings; system info (e.g. "sn") the voice cloud would receive with each session.
package com.iflytek.aiui;

import java.util.HashMap;
import java.util.Map;

public class AIUISetting {
    private static final Map<String, String> systemInfo = new HashMap<>();

    public static synchronized void setSystemInfo(String key, String value) {
        systemInfo.put(key, value);
    }

    static synchronized String systemInfo(String key) {
        return systemInfo.get(key);
    }
}
