/*
 * Holds an address-lookup response: a success flag, an error code, a message and one Data object
 * with separate lists of provinces, cities and regions. Each city carries a ProvinceID and each
 * region carries a CityID, so a caller links the levels by matching those IDs; this class does no
 * matching or filtering itself. Every level also has an int Sort, which reads 0 when unset. All
 * nested classes are inner classes, so each entry needs an enclosing Data and each Data needs an
 * enclosing response.
 */
package com.obtarel.javabean;

import java.io.Serializable;
import java.util.List;

public class ProvinceCityRegion_Res implements Serializable {

	private String	IsSuccess;
	private String	ErrorCode;
	private String	Message;
	private Data	Data;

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

	@Override
	public String toString() {
		// Prints Data through its own toString, which in turn prints each list. Province entries
		// show only their names, while city and region entries show their ID, name and parent ID.
		return "ProvinceCityRegion_Res [IsSuccess=" + IsSuccess
				+ ", ErrorCode=" + ErrorCode + ", Message=" + Message
				+ ", Data=" + Data + "]";
	}

	public class Data implements Serializable {

		private List<ProvinceList>	ProvinceList;
		private List<CityList>			CityList;
		private List<RegionList>		RegionList;

		@Override
		public String toString() {
			return "Data [ProvinceList=" + ProvinceList + ", CityList="
					+ CityList + ", RegionList=" + RegionList + "]";
		}

		public List<ProvinceList> getProvinceList() {
			return ProvinceList;
		}

		public void setProvinceList(List<ProvinceList> provinceList) {
			ProvinceList = provinceList;
		}

		public List<CityList> getCityList() {
			return CityList;
		}

		public void setCityList(List<CityList> cityList) {
			CityList = cityList;
		}

		public List<RegionList> getRegionList() {
			return RegionList;
		}

		public void setRegionList(List<RegionList> regionList) {
			RegionList = regionList;
		}

		public class ProvinceList implements Serializable {

			/**
			 * ProvinceList declares its fields in two places, before and after getProvinceName.
			 * Java allows this, and the order has no effect on the accessors.
			 */
			private String	ProvinceName;

			private String	ProvinceID;
			private int			Sort;

			public String getProvinceName() {
				return ProvinceName;
			}

			private String	PinYin;

			private String	ShortName;

			public String getPinYin() {
				return PinYin;
			}

			public void setPinYin(String pinYin) {
				PinYin = pinYin;
			}

			public String getShortName() {
				return ShortName;
			}

			public void setShortName(String shortName) {
				ShortName = shortName;
			}

			public void setProvinceName(String provinceName) {
				ProvinceName = provinceName;
			}

			public String getProvinceID() {
				return ProvinceID;
			}

			public void setProvinceID(String provinceID) {
				ProvinceID = provinceID;
			}

			@Override
			public String toString() {
				// Returns only the name, so a list of provinces prints as a list of names. A
				// province with no name returns null here.
				return ProvinceName;
			}

			public int getSort() {
				return Sort;
			}

			public void setSort(int sort) {
				Sort = sort;
			}
		}

		public class CityList implements Serializable {

			private String	CityID;

			private String	CityName;

			private String	ProvinceID;

			private int			Sort;

			public String getCityID() {
				return CityID;
			}

			public void setCityID(String cityID) {
				CityID = cityID;
			}

			public String getCityName() {
				return CityName;
			}

			public void setCityName(String cityName) {
				CityName = cityName;
			}

			public String getProvinceID() {
				return ProvinceID;
			}

			public void setProvinceID(String provinceID) {
				ProvinceID = provinceID;
			}

			public int getSort() {
				return Sort;
			}

			public void setSort(int sort) {
				Sort = sort;
			}

			@Override
			public String toString() {
				// Sort is left out, so two cities that differ only in Sort print the same.
				return "CityList [CityID=" + CityID + ", CityName=" + CityName
						+ ", ProvinceID=" + ProvinceID + "]";
			}
		}

		public class RegionList implements Serializable {

			private String	RegionalismID;

			private String	RegionalismName;

			/**
			 * Links a region to a city only by an equal CityID value in CityList. A region whose
			 * CityID matches no city still holds the value as given.
			 */
			private String	CityID;

			private int			Sort;

			public String getRegionalismID() {
				return RegionalismID;
			}

			public void setRegionalismID(String regionalismID) {
				RegionalismID = regionalismID;
			}

			public String getRegionalismName() {
				return RegionalismName;
			}

			public void setRegionalismName(String regionalismName) {
				RegionalismName = regionalismName;
			}

			public String getCityID() {
				return CityID;
			}

			public void setCityID(String cityID) {
				CityID = cityID;
			}

			public int getSort() {
				return Sort;
			}

			public void setSort(int sort) {
				Sort = sort;
			}

			@Override
			public String toString() {
				// Sort is left out, so two regions that differ only in Sort print the same.
				return "RegionList [RegionalismID=" + RegionalismID
						+ ", RegionalismName=" + RegionalismName + ", CityID="
						+ CityID + "]";
			}

		}
	}

}
