/*
 * Holds the detailed result of a grouped, paged query: the top-level success flag, error code and
 * message, and a Data object with page and record totals and a list of PagingData rows. Each row
 * describes one item with company, size, stock, warehouse and price fields. Unlike the top-level
 * status fields, Data and everything below it are private and reached only through getters and
 * setters. Data and PagingData are non-static inner classes, so each instance is created through
 * its enclosing instance.
 */
package com.obtarel.javabean;

import java.io.Serializable;
import java.util.List;

public class QueryGroupByPageDetail_Res extends BasicBean implements Serializable {
	public String IsSuccess;
	public String ErrorCode;
	public String Message;
	/**
	 * Private, unlike the three status fields above, so it is reached only through getData and
	 * setData and is null until set.
	 */
	private Data Data;
	public String getIsSuccess() {
		return IsSuccess;
	}
	public void setIsSuccess(String isSuccess) {
		IsSuccess = isSuccess;
	}
	public String getErrorCode() {
		return ErrorCode;
	}
	public void setErrorCode(String errorCode) {
		ErrorCode = errorCode;
	}
	public String getMessage() {
		return Message;
	}
	public void setMessage(String message) {
		Message = message;
	}
	public Data getData() {
		return Data;
	}
	public void setData(Data data) {
		Data = data;
	}
	
	/**
	 * Because this is an inner class, serializing a Data also writes its hidden reference to the
	 * enclosing result object.
	 */
	public class Data implements  Serializable{
		
		//总页数
		private int PageCount;
		//总件数
		private int RecordCount;
		//页毎的数据数组
		private List<PagingData>   PagingData;

		/**
		 * The totals are stored as given and default to 0; no method here checks them against the
		 * size of PagingData.
		 */
		public int getPageCount() {
			return PageCount;
		}

		public void setPageCount(int pageCount) {
			PageCount = pageCount;
		}

		public int getRecordCount() {
			return RecordCount;
		}

		public void setRecordCount(int recordCount) {
			RecordCount = recordCount;
		}

		/**
		 * Returns the list by reference, not a copy, and null until setPagingData has been called.
		 */
		public List<PagingData> getPagingData() {
			return PagingData;
		}

		public void setPagingData(List<PagingData> pagingData) {
			PagingData = pagingData;
		}
		/**
		 * Each row keeps numeric-looking values such as thickness, width, weight, quantity and
		 * both prices as Strings, so arithmetic on them needs parsing first; IsOrdered is the only
		 * primitive field and defaults to false.
		 */
		public class PagingData implements  Serializable{
			
			//商品ID
			private String ID;
			//企业名称
			private String CompanyName;
			//联系人真名
			private String RealName;
			//联系人用户名
			private String UserName;
			//表面
			private String Surface;
			//厚度
			private String Thickness;
			//宽度
			private String Width;
			//等级
			private String Level;
			//厂家：
			private String Factory;
			//单重：
			private String Weight;
			//可售量：
			private String ResourceQty;
			//库位：
			private String WarehouseName;
			//含税价
			private String PriceInTax;
			//不含税价
			private String PriceExTax;
			//路径
			private String ResourePath;
			//发运日期
			private String DevelopDate;
			//切边
			private String Edge;
			//标准Standard
			private String Standard;
			//是否订购，true:已购买，false:未购买
			private boolean IsOrdered;
			public String getID() {
				return ID;
			}
			public void setID(String iD) {
				ID = iD;
			}
			public String getCompanyName() {
				return CompanyName;
			}
			public void setCompanyName(String companyName) {
				CompanyName = companyName;
			}
			public String getRealName() {
				return RealName;
			}
			public void setRealName(String realName) {
				RealName = realName;
			}
			public String getUserName() {
				return UserName;
			}
			public void setUserName(String userName) {
				UserName = userName;
			}
			public String getSurface() {
				return Surface;
			}
			public void setSurface(String surface) {
				Surface = surface;
			}
			public String getThickness() {
				return Thickness;
			}
			public void setThickness(String thickness) {
				Thickness = thickness;
			}
			public String getWidth() {
				return Width;
			}
			public void setWidth(String width) {
				Width = width;
			}
			public String getLevel() {
				return Level;
			}
			public void setLevel(String level) {
				Level = level;
			}
			public String getFactory() {
				return Factory;
			}
			public void setFactory(String factory) {
				Factory = factory;
			}
			public String getWeight() {
				return Weight;
			}
			public void setWeight(String weight) {
				Weight = weight;
			}
			public String getResourceQty() {
				return ResourceQty;
			}
			public void setResourceQty(String resourceQty) {
				ResourceQty = resourceQty;
			}
			public String getWarehouseName() {
				return WarehouseName;
			}
			public void setWarehouseName(String warehouseName) {
				WarehouseName = warehouseName;
			}
			/**
			 * PriceInTax and PriceExTax are separate strings; nothing here derives one from the
			 * other.
			 */
			public String getPriceInTax() {
				return PriceInTax;
			}
			public void setPriceInTax(String priceInTax) {
				PriceInTax = priceInTax;
			}
			public String getPriceExTax() {
				return PriceExTax;
			}
			public void setPriceExTax(String priceExTax) {
				PriceExTax = priceExTax;
			}
			public String getResourePath() {
				return ResourePath;
			}
			public void setResourePath(String resourePath) {
				ResourePath = resourePath;
			}
			public String getDevelopDate() {
				return DevelopDate;
			}
			public void setDevelopDate(String developDate) {
				DevelopDate = developDate;
			}
			public String getEdge() {
				return Edge;
			}
			public void setEdge(String edge) {
				Edge = edge;
			}
			public String getStandard() {
				return Standard;
			}
			public void setStandard(String standard) {
				Standard = standard;
			}
			/**
			 * The boolean getter follows the isX pattern, which turns the field IsOrdered into
			 * isIsOrdered; per the field note, true means already bought.
			 */
			public boolean isIsOrdered() {
				return IsOrdered;
			}
			public void setIsOrdered(boolean isOrdered) {
				IsOrdered = isOrdered;
			}
			
			
		}
		
	}
}
