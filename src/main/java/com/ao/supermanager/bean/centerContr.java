/*
 * Holds four identifying and status strings for a controller, each starting as an empty string.
 */
package com.ao.supermanager.bean;

import java.io.Serializable;

public class centerContr implements Serializable {
/**
 * Getters on a new object return "" rather than null, but any setter can still store null, since
 * none checks its argument.
 */
private String Status = "";
private String Central_Id = "";
private String G4_Id = "";
private String Wifi_Mac = "";

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getCentral_Id() {
        return Central_Id;
    }

    public void setCentral_Id(String central_Id) {
        Central_Id = central_Id;
    }

    public String getG4_Id() {
        return G4_Id;
    }

    public void setG4_Id(String g4_Id) {
        G4_Id = g4_Id;
    }

    public String getWifi_Mac() {
        return Wifi_Mac;
    }

    public void setWifi_Mac(String wifi_Mac) {
        Wifi_Mac = wifi_Mac;
    }
}
