// Plain stand-in for the Getui push SDK (com.igexin.sdk), not served by Maven Central: the result
// of a bindAlias command, by the sn given to bindAlias.
package com.igexin.sdk.message;

public class BindAliasCmdMessage extends GTCmdMessage {

    private String sn;
    private String code;

    public String getSn() {
        return sn;
    }

    public String getCode() {
        return code;
    }
}
