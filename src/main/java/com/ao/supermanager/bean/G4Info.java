/*
 * Serializable holder of the readings named CSQ, CSQInfo and DTU, where the two strings start
 * empty rather than null and DTU starts at 0.
 */
package com.ao.supermanager.bean;

import java.io.Serializable;

public class G4Info  implements Serializable{
	private String  CSQ = "";
	private String  CSQInfo = "";
	private int  DTU = 0;
	public String getCSQ() {
		return CSQ;
	}
	public void setCSQ(String cSQ) {
		CSQ = cSQ;
	}
	public String getCSQInfo() {
		return CSQInfo;
	}
	public void setCSQInfo(String cSQInfo) {
		CSQInfo = cSQInfo;
	}
	public int getDTU() {
		return DTU;
	}
	public void setDTU(int dTU) {
		DTU = dTU;
	}

}
