/*
 * Serializable child option of a function, made of a status text, its English form and a chosen
 * flag.
 */
package com.ao.supermanager.bean;

import java.io.Serializable;

public class FuncSon  implements Serializable{
	private String  Status;  //状态
	private String  Status_En;//状态英文
	private boolean  Is_Select;  //是否选中
	public String getStatus() {
		return Status;
	}
	public void setStatus(String status) {
		Status = status;
	}
	public String getStatus_En() {
		return Status_En;
	}
	public void setStatus_En(String status_En) {
		Status_En = status_En;
	}
	/**
	 * Is_Select defaults to false, and the getter keeps the field name, hence isIs_Select.
	 */
	public boolean isIs_Select() {
		return Is_Select;
	}
	public void setIs_Select(boolean is_Select) {
		Is_Select = is_Select;
	}
	
}
