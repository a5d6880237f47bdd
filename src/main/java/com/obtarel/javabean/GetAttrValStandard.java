/*
 * Carries one int AttrName on top of BasicBean. It starts at 1 unless the one-argument constructor
 * or the setter gives it another value.
 */
package com.obtarel.javabean;

import java.io.Serializable;

public class GetAttrValStandard extends BasicBean implements Serializable {
	private int AttrName = 1;
	
	public GetAttrValStandard() {
		AttrName = 1;
	}
	
	public GetAttrValStandard(int attrName){
		AttrName = attrName;
	}
	
	public int getAttrName() {
		return AttrName;
	}
	
	public void setAttrName(int attrName) {
		AttrName = attrName;
	}
}
