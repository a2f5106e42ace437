package com.ao.supermanager.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Response combining one OpenFunc with a list of SelectFuncItem entries, both built from the same
 * FuncParent and FuncSon pairing.
 */
public class SelectFuncRes implements Serializable {
	private OpenFunc openFunc;
	private List<SelectFuncItem> items;
	
	public OpenFunc getOpenFunc() {
		return openFunc;
	}
	public void setOpenFunc(OpenFunc openFunc) {
		this.openFunc = openFunc;
	}
	public List<SelectFuncItem> getItems() {
		return items;
	}
	public void setItems(List<SelectFuncItem> items) {
		this.items = items;
	}
	
}
