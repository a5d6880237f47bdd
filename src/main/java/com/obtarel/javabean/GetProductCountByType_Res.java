/*
 * Response with one entry per breed, each giving that breed's product total; Data here is a list
 * of the nested Data type, not a single object.
 */
package com.obtarel.javabean;

import java.io.Serializable;
import java.util.List;

public class GetProductCountByType_Res extends Message_Res {
	private List<Data> Data;
	public List<Data> getData() {
		return Data;
	}
	public static class Data implements Serializable {
		private String Breed;
		private int ProductTotal;
		public String getBreed() {
			return Breed;
		}
		public int getProductTotal() {
			return ProductTotal;
		}
	}
}
