/*
 * Cart request carrying an item ID and a count, both as strings that are not parsed here.
 */
package com.obtarel.javabean;

public class ShoppingCart extends BasicBean {
	private String ID;
	private String Count;
	public void setID(String iD) {
		ID = iD;
	}
	public void setCount(String count) {
		Count = count;
	}
}
