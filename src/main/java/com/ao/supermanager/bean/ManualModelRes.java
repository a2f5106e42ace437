/*
 * Serializable response wrapping a list of ManualScene entries; the field has package access and
 * stays null until set.
 */
package com.ao.supermanager.bean;

import java.io.Serializable;
import java.util.List;

public class ManualModelRes  implements Serializable{
	List<ManualScene> lists;

	public List<ManualScene> getLists() {
		return lists;
	}

	public void setLists(List<ManualScene> lists) {
		this.lists = lists;
	}
	
}
