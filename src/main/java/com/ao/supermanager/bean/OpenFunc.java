/*
 * Pairs one FuncParent with its list of FuncSon children; SelectFuncRes holds one of these, and
 * SelectFuncItem has the same parent and sons shape.
 */
package com.ao.supermanager.bean;

import java.io.Serializable;
import java.util.List;

public class OpenFunc implements Serializable{
	private FuncParent parent;
	private List<FuncSon> sons;
	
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
