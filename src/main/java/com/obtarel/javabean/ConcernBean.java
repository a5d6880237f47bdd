/*
 * A name and whether it is chosen; ConcernAdapter draws chosen ones on orange, and setChoice
 * changes the flag in place.
 */
package com.obtarel.javabean;

import java.io.Serializable;

public class ConcernBean implements Serializable {
	private String Name;
	private boolean Choice;
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public boolean isChoice() {
		return Choice;
	}
	public void setChoice(boolean choice) {
		Choice = choice;
	}
}
