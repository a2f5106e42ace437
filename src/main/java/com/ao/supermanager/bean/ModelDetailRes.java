/*
 * Serializable response pairing a SceneDetail with the HomeDevice list that belongs to that scene,
 * and either part is null until set.
 */
package com.ao.supermanager.bean;

import java.io.Serializable;
import java.util.List;

//场景已添加设备详情
public class ModelDetailRes  implements Serializable{
	private List<HomeDevice> lists;
	private SceneDetail scenedetail;
	
	public List<HomeDevice> getLists() {
		return lists;
	}
	public void setLists(List<HomeDevice> lists) {
		this.lists = lists;
	}
	public SceneDetail getScenedetail() {
		return scenedetail;
	}
	public void setScenedetail(SceneDetail scenedetail) {
		this.scenedetail = scenedetail;
	}
	
}
