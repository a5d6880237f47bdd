/*
 * Response holding one material string and one surface string.
 */
package com.obtarel.javabean;

import java.io.Serializable;

public class MyAttention_Res extends Message_Res {
	private Data Data;
	public Data getData() {
		return Data;
	}
	public static class Data implements Serializable {
		private String Material;
		private String Surface;
		public String getMaterial() {
			return Material;
		}
		public String getSurface() {
			return Surface;
		}
	}
}
