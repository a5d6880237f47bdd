/*
 * Response of a paged product query. Data carries the filter options, whose type is reused from
 * GetConditionData_Res.Data, together with the product rows of the current page. The nested types
 * are Serializable, so the whole result can be handed on at once.
 */
package com.obtarel.javabean;

import java.io.Serializable;
import java.util.List;

public class ProductQueryByPage_Res extends Message_Res {
	private Data Data;
	public Data getData() {
		return Data;
	}
	public static class Data implements Serializable {
		/**
		 * Shares its type with GetConditionData_Res, so a change there also changes what this
		 * response can hold.
		 */
		private GetConditionData_Res.Data ConditionData;
		private List<PagingData> PagingData;
		public GetConditionData_Res.Data getConditionData() {
			return ConditionData;
		}
		public List<PagingData> getPagingData() {
			return PagingData;
		}
		/**
		 * One product row. Price, spec and the other descriptive values stay strings and are not
		 * parsed.
		 */
		public static class PagingData implements Serializable {
			private String ID;
			private String Kind;
			private String ProductName;
			private String Price;
			private String PriceUnit;
			private String Spec;
			private String Material;
			private String Surface;
			private String Factory;
			private String BreedName;
			private String WarehouseAddress;
			/**
			 * ProductState is the only numeric field of the row, and its values are not
			 * interpreted here.
			 */
			private int ProductState;
			public String getID() {
				return ID;
			}
			public String getKind() {
				return Kind;
			}
			public String getProductName() {
				return ProductName;
			}
			public String getPrice() {
				return Price;
			}
			public String getPriceUnit() {
				return PriceUnit;
			}
			public String getSpec() {
				return Spec;
			}
			public String getMaterial() {
				return Material;
			}
			public String getSurface() {
				return Surface;
			}
			public String getFactory() {
				return Factory;
			}
			public String getBreedName() {
				return BreedName;
			}
			public String getWarehouseAddress() {
				return WarehouseAddress;
			}
			public int getProductState() {
				return ProductState;
			}
		}
	}
}
