/*
 * Holds three mode flags as strings; the constructor starts each at "0", and TcuListAdapter
 * pre-checks a mode only when its flag equals "1".
 */
package com.ao.supermanager.tempmesh.roomfreshair.bean;

public class CusFun {

    private String mist;
    private String dh;
    private String anion;

    public CusFun() {
        mist = "0";
        dh = "0";
        anion = "0";
    }

    public String getMist() {
        return mist;
    }

    public void setMist(String mist) {
        this.mist = mist;
    }

    public String getDh() {
        return dh;
    }

    public void setDh(String dh) {
        this.dh = dh;
    }

    public String getAnion() {
        return anion;
    }

    public void setAnion(String anion) {
        this.anion = anion;
    }
}
