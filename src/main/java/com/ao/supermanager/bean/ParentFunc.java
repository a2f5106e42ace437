/*
 * Groups a list of SonFunc entries under one parent function name; each SonFunc carries its own
 * selected flag, so selection is kept per child, not on the parent.
 */
package com.ao.supermanager.bean;

import java.io.Serializable;
import java.util.List;

public class ParentFunc implements Serializable{
	private String parentFuncName;
	private List<SonFunc> sons;
	
	public String getParentFuncName() {
		return parentFuncName;
	}
	public void setParentFuncName(String parentFuncName) {
		this.parentFuncName = parentFuncName;
	}
	public List<SonFunc> getSons() {
		return sons;
	}
	public void setSons(List<SonFunc> sons) {
		this.sons = sons;
	}
}
