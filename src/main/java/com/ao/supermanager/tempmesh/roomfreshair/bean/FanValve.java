/*
 * Describes one fan valve by id and name; TcuListAdapter reads only the id, rendering each valve
 * as "风阀" followed by it.
 */
package com.ao.supermanager.tempmesh.roomfreshair.bean;

public class FanValve {

    private String fanValveId;
    private String fanValveName;

    public String getFanValveId() {
        return fanValveId;
    }

    public void setFanValveId(String fanValveId) {
        this.fanValveId = fanValveId;
    }

    public String getFanValveName() {
        return fanValveName;
    }

    public void setFanValveName(String fanValveName) {
        this.fanValveName = fanValveName;
    }
}
