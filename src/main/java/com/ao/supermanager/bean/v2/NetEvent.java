/*
 * Carries a single connection flag, false until setConnect is called.
 */
package com.ao.supermanager.bean.v2;

public class NetEvent {

    private boolean isConnect;


    public boolean isConnect() {
        return isConnect;
    }

    public void setConnect(boolean connect) {
        isConnect = connect;
    }
}
