/*
 * Serializable home list response that bundles an int status, which reads 0 by default, with a
 * HomeDevice list and a HomeRoom list; both lists are null until set, not empty.
 */
package com.ao.supermanager.bean;

import java.io.Serializable;
import java.util.List;

public class HomeListRes  implements Serializable{
	private int status;
	private List<HomeDevice>  homedevices;
	private List<HomeRoom> homerooms;
	public List<HomeRoom> getHomerooms() {
		return homerooms;
	}
	public void setHomerooms(List<HomeRoom> homerooms) {
		this.homerooms = homerooms;
	}
	public List<HomeDevice> getHomedevices() {
		return homedevices;
	}
	public void setHomedevices(List<HomeDevice> homedevices) {
		this.homedevices = homedevices;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	
}
