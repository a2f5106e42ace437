// Plain stand-in for the Getui push SDK (com.igexin.sdk), not served by Maven Central: receives the
// SDK's debug log lines (see PushManager.setDebugLogger).
package com.igexin.sdk;

public interface IUserLoggerInterface {

    void log(String s);
}
