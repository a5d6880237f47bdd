/*
 * Records an app start or close: the shop, OS type and version, app name and version, and a device
 * ID. The constructor sets the accessor to the current user's ID, so AppApplication.mUser must be
 * non-null. The OS and app values here are kept separately from the AT ones that BasicBean fills.
 */
package com.obtarel.javabean;

import com.obtarel.constants.AppApplication;

import java.io.Serializable;

/**
 * 启动或关闭应用轨迹记录
 */
public class AddStartUpTrace extends BasicBean implements Serializable {


	String ShopID;
	String OSType;
	String OSVer;
	String AppName;
	String AppVer;
	String Udid;
	public AddStartUpTrace(){
		setATAccessorID(AppApplication.mUser.getID());
	}
	public String getShopID() {
		return ShopID;
	}
	public void setShopID(String shopID) {
		ShopID = shopID;
	}
	public String getOSType() {
		return OSType;
	}
	public void setOSType(String oSType) {
		OSType = oSType;
	}
	public String getOSVer() {
		return OSVer;
	}
	public void setOSVer(String oSVer) {
		OSVer = oSVer;
	}
	public String getAppName() {
		return AppName;
	}
	public void setAppName(String appName) {
		AppName = appName;
	}
	public String getAppVer() {
		return AppVer;
	}
	public void setAppVer(String appVer) {
		AppVer = appVer;
	}
	public String getUdid() {
		return Udid;
	}
	public void setUdid(String udid) {
		Udid = udid;
	}

	
}
