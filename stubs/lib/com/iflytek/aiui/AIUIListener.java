// Plain stand-in for the iFlytek AIUI SDK (com.iflytek.aiui), not served by Maven Central:
// receives the agent's events, on the main thread.
package com.iflytek.aiui;

public interface AIUIListener {
    void onEvent(AIUIEvent event);
}
