/*
 * Serializable response wrapping a list of ManualDevice entries, and the list stays null until
 * set.
 */
package com.ao.supermanager.bean;

import java.io.Serializable;
import java.util.List;

//场景编辑， 可添加设备类
public class ManualDeviceRes implements Serializable{
	private List<ManualDevice>  lists;

	public List<ManualDevice> getLists() {
		return lists;
	}

	public void setLists(List<ManualDevice> lists) {
		this.lists = lists;
	}
	
}
