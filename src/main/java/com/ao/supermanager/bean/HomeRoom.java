/*
 * Serializable room entry that holds only a name, which stays null until set.
 */
package com.ao.supermanager.bean;

import java.io.Serializable;

public class HomeRoom implements Serializable{
	private String HomeName;

	public String getHomeName() {
		return HomeName;
	}

	public void setHomeName(String homeName) {
		HomeName = homeName;
	}
	
}
