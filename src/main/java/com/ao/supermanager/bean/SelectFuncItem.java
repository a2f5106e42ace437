package com.ao.supermanager.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Pairs one FuncParent with its FuncSon list, the same shape as OpenFunc; SelectFuncRes holds a
 * list of these.
 */
public class SelectFuncItem implements Serializable {
	private List<FuncSon> sons;
	private FuncParent parent;
	public List<FuncSon> getSons() {
		return sons;
	}
	public void setSons(List<FuncSon> sons) {
		this.sons = sons;
	}
	public FuncParent getParent() {
		return parent;
	}
	public void setParent(FuncParent parent) {
		this.parent = parent;
	}
	
}
