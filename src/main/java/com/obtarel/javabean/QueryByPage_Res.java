/*
 * Holds a paged query result: a success flag, error code and message at the top level, plus a Data
 * object. Data carries page and record totals and a list of PagingData rows, one per listed
 * resource, and each row carries its own list of ResourceAttributeData. Data, PagingData and
 * ResourceAttributeData are non-static inner classes, so each instance is tied to an enclosing
 * instance of the class it sits in and is created through it, for example res.new Data(). All
 * fields are public, and the getters and setters only read and write them, so both routes see the
 * same state.
 */
package com.obtarel.javabean;

import java.io.Serializable;
import java.util.List;

public class QueryByPage_Res implements Serializable {
	/**
	 * Kept as text rather than a boolean; no method here parses it or checks it against ErrorCode
	 * or Message.
	 */
	public String IsSuccess;
	public String ErrorCode;
	public String Message;
	/**
	 * The field and its type share the name Data: where a type is expected the name means the
	 * inner class, and in an expression it means this field.
	 */
	public Data Data;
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
	 * Data is an inner class, not a static one, and implements Serializable, so serializing it
	 * also writes its hidden reference to the enclosing QueryByPage_Res, which is itself
	 * Serializable.
	 */
	public class Data implements  Serializable{
		
		//総ページ数
		public int PageCount;
		//総件数
		public int RecordCount;
		//ページ毎のデータ配列
		public List<PagingData>   PagingData;

		/**
		 * PageCount and RecordCount are stored as given and default to 0; nothing here derives one
		 * from the other or keeps the size of PagingData in line with either.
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
		 * Returns the stored list itself rather than a copy, so changes a caller makes to it show
		 * up here; it is null until setPagingData is called.
		 */
		public List<PagingData> getPagingData() {
			return PagingData;
		}

		public void setPagingData(List<PagingData> pagingData) {
			PagingData = pagingData;
		}
		/**
		 * One row of the result; its fields are public, so the getters and setters below are only
		 * another way to reach the same values, and creating a row needs a Data instance, as in
		 * data.new PagingData().
		 */
		public class PagingData implements  Serializable{
			//資源ID
			public String ID;
			//厂家品牌
			public String Factory;
			//企业简称
			public String CompanyName;
			//商家联系人真名
			public String RealName;
			//商家联系人名
			public String UserName;
			//调价幅度描述
			public String AdjustPriceDesc;
			//资源属性描述
			public String ResourceDesc;
			//上传时间
			public String UploadTimeFormat;
			//商家登录ID
			public String UserID;
			//品种
			public String BreedDesc;
			//资源類別
			public String ResourceType;
			//材质
			public String Material;
			//表面
			public String Surface;
			//调价幅度
			public String AdjustPrice;
			//下载次数
			public int DownloadCount;
			//大区
			public String Region;
			//下载路径
			public String DownloadUrl;
			//预览路径
			public String PreviewUrl;
			//資源属性数据
			public List<ResourceAttributeData> ResourceAttributeData;
			/**
			 * Attribute rows for one resource; an instance needs an enclosing PagingData, which in
			 * turn needs an enclosing Data.
			 */
			public class ResourceAttributeData implements  Serializable{
				//ID
				public String ID;
				//品种
				public String Breed;
				//材质
				public String Material;
				//表面
				public String Surface;
				//厂家
				public String Factory;
				public String getID() {
					return ID;
				}
				public void setID(String iD) {
					ID = iD;
				}
				public String getBreed() {
					return Breed;
				}
				public void setBreed(String breed) {
					Breed = breed;
				}
				public String getMaterial() {
					return Material;
				}
				public void setMaterial(String material) {
					Material = material;
				}
				public String getSurface() {
					return Surface;
				}
				public void setSurface(String surface) {
					Surface = surface;
				}
				public String getFactory() {
					return Factory;
				}
				public void setFactory(String factory) {
					Factory = factory;
				}
				
			}
			
			

			/**
			 * The accessor pairs below come in a different order from the fields but map one to
			 * one onto them; DownloadCount is the only int field and reads 0 when never set, while
			 * every String field reads null.
			 */
			public String getBreedDesc() {
				return BreedDesc;
			}

			public void setBreedDesc(String breedDesc) {
				BreedDesc = breedDesc;
			}

			public String getResourceType() {
				return ResourceType;
			}

			public void setResourceType(String resourceType) {
				ResourceType = resourceType;
			}

			public String getMaterial() {
				return Material;
			}

			public void setMaterial(String material) {
				Material = material;
			}

			public String getSurface() {
				return Surface;
			}

			public void setSurface(String surface) {
				Surface = surface;
			}

			public String getFactory() {
				return Factory;
			}

			public void setFactory(String factory) {
				Factory = factory;
			}

			public String getAdjustPrice() {
				return AdjustPrice;
			}

			public void setAdjustPrice(String adjustPrice) {
				AdjustPrice = adjustPrice;
			}

			public int getDownloadCount() {
				return DownloadCount;
			}

			public void setDownloadCount(int downloadCount) {
				DownloadCount = downloadCount;
			}

			public String getID() {
				return ID;
			}

			public void setID(String iD) {
				ID = iD;
			}

			public String getRegion() {
				return Region;
			}

			public void setRegion(String region) {
				Region = region;
			}

			public String getAdjustPriceDesc() {
				return AdjustPriceDesc;
			}

			public void setAdjustPriceDesc(String adjustPriceDesc) {
				AdjustPriceDesc = adjustPriceDesc;
			}

			public String getResourceDesc() {
				return ResourceDesc;
			}

			public void setResourceDesc(String resourceDesc) {
				ResourceDesc = resourceDesc;
			}

			public String getUserID() {
				return UserID;
			}

			public void setUserID(String userID) {
				UserID = userID;
			}

			public String getUploadTimeFormat() {
				return UploadTimeFormat;
			}

			public void setUploadTimeFormat(String uploadTimeFormat) {
				UploadTimeFormat = uploadTimeFormat;
			}

			public String getCompanyName() {
				return CompanyName;
			}

			public void setCompanyName(String companyName) {
				CompanyName = companyName;
			}

			public String getDownloadUrl() {
				return DownloadUrl;
			}

			public void setDownloadUrl(String downloadUrl) {
				DownloadUrl = downloadUrl;
			}

			public String getUserName() {
				return UserName;
			}

			public void setUserName(String userName) {
				UserName = userName;
			}

			public String getRealName() {
				return RealName;
			}

			public void setRealName(String realName) {
				RealName = realName;
			}

			public String getPreviewUrl() {
				return PreviewUrl;
			}

			public void setPreviewUrl(String previewUrl) {
				PreviewUrl = previewUrl;
			}

			/**
			 * Hands back the stored list by reference; a list passed to the setter is kept as the
			 * same object, so later changes by the caller are visible here too.
			 */
			public List<ResourceAttributeData> getResourceAttributeData() {
				return ResourceAttributeData;
			}

			public void setResourceAttributeData(
					List<ResourceAttributeData> resourceAttributeData) {
				ResourceAttributeData = resourceAttributeData;
			}

			
			
			
		}
		
	}
}
