package com.ao.supermanager.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Wraps a single list of Scene records with no other fields.
 */
public class SceneRes implements Serializable {
	
	private List<Scene> lists;


	public List<Scene> getLists() {
		return lists;
	}

	public void setLists(List<Scene> lists) {
		this.lists = lists;
	}
}
