/*
 * Serializable pair of a province Name and Pcode, read and written through plain getters and
 * setters.
 */
package com.obtarel.javabean;

import java.io.Serializable;

public class ProvinceListItem implements Serializable {
	private String Name;
	private String Pcode;
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getPcode() {
		return Pcode;
	}
	public void setPcode(String pcode) {
		Pcode = pcode;
	}
}
