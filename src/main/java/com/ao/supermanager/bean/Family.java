/*
 * Serializable family record holding an id, a name and an address as strings that stay null until
 * set, plus a selection flag that starts false.
 */
package com.ao.supermanager.bean;

import java.io.Serializable;

public class Family implements Serializable{
	private String Family_Id;
	private String Family_Name;
	private String Address;
	private boolean isSelected=false;

	public String getFamily_Name() {
		return Family_Name;
	}
	public void setFamily_Name(String family_Name) {
		Family_Name = family_Name;
	}
	public String getFamily_Id() {
		return Family_Id;
	}
	public void setFamily_Id(String family_Id) {
		Family_Id = family_Id;
	}
	public boolean isSelected() {
		return isSelected;
	}
	/**
	 * The boolean accessors follow the JavaBeans is/set naming, so the property is named selected.
	 */
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		Address = address;
	}
	
}
