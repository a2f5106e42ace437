/*
 * Serializable wrapper around nested ArrayLists of HomeDevice, one inner list per group; llist has
 * package access, so code in the same package can bypass the accessors.
 */
package com.ao.supermanager.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class LotDevices implements Serializable{
	//在bean中封装内嵌的设备列表
	ArrayList<ArrayList<HomeDevice>> llist;

	public ArrayList<ArrayList<HomeDevice>> getLlist() {
		return llist;
	}

	public void setLlist(ArrayList<ArrayList<HomeDevice>> llist) {
		this.llist = llist;
	}
	
}
