/*
 * Response whose Data is a flat list of strings; GetAllFactory_Res extends it.
 */
package com.obtarel.javabean;

import java.util.List;

public class GetAttrValStandard_Res extends Message_Res {
	private List<String> Data;
	public List<String> getData() {
		return Data;
	}
}
