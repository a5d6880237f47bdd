/*
 * Response whose Data is a plain string rather than an object.
 */
package com.obtarel.javabean;

public class GenerateOrder_Res extends Message_Res {
	private String Data;
	public String getData() {
		return Data;
	}
}
