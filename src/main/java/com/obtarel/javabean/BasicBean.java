/*
 * Base class for the request beans. Its constructor copies app and device values from static
 * fields of AppApplication into the AT fields and signs them, so every subclass instance starts
 * with these set. Java runs this constructor before any subclass constructor, and subclasses that
 * call setATAccessorID then add the user. The shop, object, URL and accessor fields stay null, and
 * ATObjectType stays 0, until a caller sets them.
 */
package com.obtarel.javabean;

import com.obtarel.constants.AppApplication;
import com.obtarel.util.Util;

import java.io.Serializable;

/**
 * 基础业务信息
 */
public class BasicBean implements Serializable{

	private String ATShopID;// 店铺ID
	private String ATShopName;// 店铺名称
	private String ATObjectID;// 业务ID
	private String ATObjectName;// 业务名称
	private String ATUrl;// 业务链接地址
	private String ATAccessorID;// 操作者用户ID,电话号码
	private String ATFromUrl;// 来源链接地址
	private String ATPhone;// 应用的电话号码
	private String ATOSType;// 终端系统类型
	private String ATOSVer;// 终端系统版本
	private String ATAppName;// 应用的名称
	private String ATAppVer;// 应用的版本
	private String ATUdid;// 应用的唯一标识
	private String ATSignature;// 业务参数签名
	private int ATObjectType;

	
	
	public BasicBean(){
		setATAppName(AppApplication.appName);
		setATPhone(AppApplication.NativePhoneNumber);
		// The OS type is the fixed string "android", and the same literal starts the signature
		// input below.
		setATOSType("android"); 
		setATOSVer(AppApplication.SDKVersion);
		setATAppVer(AppApplication.versionName);
		setATUdid(AppApplication.deviceid);
		// The signature is computed once, here. Its input joins the OS type, SDK version, app
		// name, version name and device ID with underscores, giving for example android_A_B_C_D
		// for values A to D, and passes the result through Util.MD5change7bit. It reads the
		// AppApplication statics directly, so later setter calls on the AT fields do not change
		// it, and changing those statics afterwards does not update beans already built.
		setATSignature(Util.MD5change7bit("android"+"_"+AppApplication.SDKVersion+"_"+AppApplication.appName+"_"+AppApplication.versionName+"_"+AppApplication.deviceid));
	}


	public String getATShopID() {
		return ATShopID;
	}


	public void setATShopID(String aTShopID) {
		ATShopID = aTShopID;
	}


	public String getATShopName() {
		return ATShopName;
	}


	public void setATShopName(String aTShopName) {
		ATShopName = aTShopName;
	}


	public String getATObjectID() {
		return ATObjectID;
	}


	public void setATObjectID(String aTObjectID) {
		ATObjectID = aTObjectID;
	}


	public String getATObjectName() {
		return ATObjectName;
	}


	public void setATObjectName(String aTObjectName) {
		ATObjectName = aTObjectName;
	}


	public String getATUrl() {
		return ATUrl;
	}


	public void setATUrl(String aTUrl) {
		ATUrl = aTUrl;
	}


	public String getATAccessorID() {
		return ATAccessorID;
	}


	public void setATAccessorID(String aTAccessorID) {
		ATAccessorID = aTAccessorID;
	}


	public String getATFromUrl() {
		return ATFromUrl;
	}


	public void setATFromUrl(String aTFromUrl) {
		ATFromUrl = aTFromUrl;
	}


	public String getATPhone() {
		return ATPhone;
	}


	public void setATPhone(String aTPhone) {
		ATPhone = aTPhone;
	}


	public String getATOSType() {
		return ATOSType;
	}


	public void setATOSType(String aTOSType) {
		ATOSType = aTOSType;
	}

	public String getATOSVer() {
		return ATOSVer;
	}


	public void setATOSVer(String aTOSVer) {
		ATOSVer = aTOSVer;
	}


	public String getATAppName() {
		return ATAppName;
	}


	public void setATAppName(String aTAppName) {
		ATAppName = aTAppName;
	}


	public String getATAppVer() {
		return ATAppVer;
	}


	public void setATAppVer(String aTAppVer) {
		ATAppVer = aTAppVer;
	}


	public String getATUdid() {
		return ATUdid;
	}


	public void setATUdid(String aTUdid) {
		ATUdid = aTUdid;
	}


	public String getATSignature() {
		return ATSignature;
	}


	public void setATSignature(String aTSignature) {
		ATSignature = aTSignature;
	}


	public int getATObjectType() {
		return ATObjectType;
	}


	public void setATObjectType(int aTObjectType) {
		ATObjectType = aTObjectType;
	}

}
