/*
 * Serializable scene entry with an id, a name and a logo, an int Type, an int Is_Open, and a local
 * isSelected flag.
 */
package com.ao.supermanager.bean;

import java.io.Serializable;

public class HomeScene  implements Serializable{
	private String Scene_Id;
	private String Name;
	private String Logo;
	private int Type; 
	private int Is_Open; 
	private boolean isSelected;
	public boolean isSelected() {
		return isSelected;
	}
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	public String getScene_Id() {
		return Scene_Id;
	}
	public void setScene_Id(String scene_Id) {
		Scene_Id = scene_Id;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public int getType() {
		return Type;
	}
	public void setType(int type) {
		Type = type;
	}
	/**
	 * Is_Open is an int, not a boolean, and it reads 0 until set, so callers compare it with
	 * numeric codes.
	 */
	public int getIs_Open() {
		return Is_Open;
	}
	public void setIs_Open(int is_Open) {
		Is_Open = is_Open;
	}
	public String getLogo() {
		return Logo;
	}
	public void setLogo(String logo) {
		Logo = logo;
	}
	
}
