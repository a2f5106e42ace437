package com.ao.supermanager.bean;

import java.io.Serializable;

/**
 * Serializable child function entry: a name plus a selected flag that reads false until set.
 * ParentFunc groups these in a list.
 */
public class SonFunc implements Serializable{
	private String sonFuncName;
	private boolean isSelected;
	
	public String getSonFuncName() {
		return sonFuncName;
	}
	public void setSonFuncName(String sonFuncName) {
		this.sonFuncName = sonFuncName;
	}
	public boolean isSelected() {
		return isSelected;
	}
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	
}
