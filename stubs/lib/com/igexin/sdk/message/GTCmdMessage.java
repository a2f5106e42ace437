// Plain stand-in for the Getui push SDK (com.igexin.sdk), not served by Maven Central: a command
// result as handed to GTIntentService.onReceiveCommandResult (never, with the stand-in); the action
// tells which command it answers.
package com.igexin.sdk.message;

public class GTCmdMessage {

    private int action;

    public int getAction() {
        return action;
    }
}
