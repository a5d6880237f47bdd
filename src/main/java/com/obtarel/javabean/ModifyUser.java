/*
 * Holds a user's profile fields and, when built with a Context, copies them to and from the
 * private SharedPreferences file "UserInfo". SaveInLocal writes most fields under keys that match
 * the field names, and GetInLocal reads the same keys back, using a default for any key that is
 * absent. Both methods go through the context field, which only the Context constructor sets, so
 * that constructor must be used before either call. CompanyName, imageData and originalFileSuffix
 * live only in memory and are never written to or read from the file.
 */
package com.obtarel.javabean;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.Serializable;

public class ModifyUser extends BasicBean implements Serializable {

	/**
	 * Starts as an empty string rather than null, and the no-arg constructor reads it before any
	 * setter can run.
	 */
	private String UserID = "";
	private String RealName;
	private String UserName;
	private String Phone;
	
	/**
	 * 省ID
	 */
	private String ProvinceID;
	/**
	 * 区县id
	 */
	private String RegionID;
	/**
	 * 城市id
	 */
	private String CityID;

	/**
	 * 省名称
	 */
	private String ProvinceName;
	/**
	 * 区县Name
	 */
	private String RegionName;
	/**
	 * 城市Name
	 */
	private String CityName;
	
	private String Address;
	
	private String NickName;
	
	private String imageData;
	
	private String originalFileSuffix;
    
    private int Integration;
    
    /**
     * Defaults to false; it is saved under the key NeedUpload and read back as false when that key
     * is absent.
     */
    private boolean needUpload = false;
    
    private int Gender;
    
    private String photoUrl;
    
    /**
     * Set only by the Context constructor. With the no-arg constructor it stays null, and
     * SaveInLocal and GetInLocal then throw NullPointerException at their first use of it.
     */
    private Context context;
    
    /**
     * Defaults to 0, and GetInLocal also falls back to 0 when the key is missing, so an unsaved
     * value and a saved 0 look the same.
     */
    private int UserType = 0;
    
    
    public String getCompanyID() {
		return CompanyID;
	}

	public void setCompanyID(String companyID) {
		CompanyID = companyID;
	}

	public int getUserType() {
		return UserType;
	}

	public void setUserType(int userType) {
		UserType = userType;
	}

	private String CompanyID;

	public String getCompanyName() {
		return CompanyName;
	}

	public void setCompanyName(String companyName) {
		CompanyName = companyName;
	}

	private String CompanyName; // 公司名称
    
    
    private String Email;  //邮箱
    

	public String getEmail() {
		return Email;
	}

	public void setEmail(String email) {
		Email = email;
	}

	public String getUserID() {
		return UserID;
	}

	public void setUserID(String userID) {
		UserID = userID;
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

	public String getPhone() {
		return Phone;
	}

	public void setPhone(String phone) {
		Phone = phone;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public String getProvinceName() {
		return ProvinceName;
	}

	public void setProvinceName(String ProvinceName) {
		this.ProvinceName = ProvinceName;
	}

	public String getProvinceID() {
		return ProvinceID;
	}

	public void setProvinceID(String provinceID) {
		ProvinceID = provinceID;
	}

	public String getCityName() {
		return CityName;
	}

	public void setCityName(String CityName) {
		this.CityName = CityName;
	}

	public String getCityID() {
		return CityID;
	}

	public void setCityID(String cityID) {
		CityID = cityID;
	}

	public String getRegionName() {
		return RegionName;
	}

	public void setRegionName(String RegionName) {
		this.RegionName = RegionName;
	}

	public String getRegionID() {
		return RegionID;
	}

	public void setRegionID(String regionID) {
		RegionID = regionID;
	}

	public String getNickName() {
		return NickName;
	}

	public void setNickName(String nickName) {
		NickName = nickName;
	}

	public int getGender() {
		return Gender;
	}

	public void setGender(int gender) {
		Gender = gender;
	}

	public int getIntegration() {
		return Integration;
	}

	/**
	 * Writes the same Integration field that getIntegration reads, so callers must use this
	 * spelling to set it.
	 */
	public void setIntegrationr(int Integration) {
		this.Integration = Integration;
	}
	
	public String getImageData() {
		return imageData;
	}

	public void setImageData(String imageData) {
		this.imageData = imageData;
	}

	public String getOriginalFileSuffix() {
		return originalFileSuffix;
	}
	
	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}
	
	public String getPhotoUrl() {
		return photoUrl;
	}

	/**
	 * Stores its argument in originalFileSuffix, whatever the parameter is called.
	 */
	public void setOriginalFileSuffix(String imageData) {
		this.originalFileSuffix = imageData;
	}

	public boolean getNeedUpload() {
		return needUpload;
	}

	/**
	 * Takes a boxed Boolean and unboxes it into the primitive field, so passing null throws
	 * NullPointerException.
	 */
	public void setNeedUpload(Boolean needUpload) {
		this.needUpload = needUpload;
	}

	@Override
	public String toString() {
		// Lists only a subset of the fields. UserName, the province, city and region names, the
		// company fields, Email, UserType and the photo fields do not appear.
		return "ModifyUser [UserID=" + UserID + ", RealName=" + RealName
				+ ", Phone=" + Phone + ", Address=" + Address + ", ProvinceID="
				+ ProvinceID + ", CityID=" + CityID + ", RegionID=" + RegionID
				+ ", NickName=" + NickName + ", Gender=" + Gender + "]";
	}
	
	/**
	 * Returns the same flag as getNeedUpload.
	 */
	public boolean NeedUpload() {
		return needUpload;
	}
	
	public ModifyUser(Context context) {
		this.context = context;
	}

	public ModifyUser(){
		// Uses UserID as it was initialized, so the accessor ID is fixed at construction and later
		// setUserID calls do not change it.
		this.setATAccessorID(this.getUserID());
	}
	/**
	 * 保存用户信息到本地
	 */
	public void SaveInLocal() {

		// MODE_PRIVATE limits the file to this app. The file name must match the one GetInLocal
		// opens, or the saved values will not be found.
		SharedPreferences mySharedPreferences = context.getSharedPreferences(
				"UserInfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mySharedPreferences.edit(); // 获取编辑器
		editor.putString("UserID", UserID);
		editor.putString("RealName", RealName);
		editor.putString("Phone", Phone);
		editor.putString("Address", Address);
		editor.putString("ProvinceID", ProvinceID);
		editor.putString("CityID", CityID);
		editor.putString("RegionID", RegionID);
		editor.putString("NickName", NickName);
		editor.putString("UserName", UserName);
		editor.putInt("Gender", Gender);
		editor.putBoolean("NeedUpload", needUpload);
		editor.putString("PhotoUrl", photoUrl);
		editor.putInt("Integration", Integration);
		editor.putString("ProvinceName",ProvinceName);
		editor.putString("CityName", CityName);
		editor.putString("RegionName", RegionName);
		editor.putString("CompanyID", CompanyID);
		editor.putInt("UserType", UserType);
		editor.putString("Email", Email);
		// commit writes to disk synchronously on the calling thread before it returns, so a
		// GetInLocal that runs afterwards sees these values.
		editor.commit();
	}

	public void GetInLocal() {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"UserInfo", Context.MODE_PRIVATE);
		// Absent string keys come back as empty strings, never null, so callers can test them with
		// TextUtils.isEmpty.
		UserID = sharedPreferences.getString("UserID", "");
		RealName = sharedPreferences.getString("RealName", "");
		Phone = sharedPreferences.getString("Phone", "");
		Address = sharedPreferences.getString("Address", "");
		ProvinceID = sharedPreferences.getString("ProvinceID", "");
		CityID = sharedPreferences.getString("CityID", "");
		RegionID = sharedPreferences.getString("RegionID", "");
		NickName = sharedPreferences.getString("NickName", "");
		// Gender falls back to -1 when absent, unlike Integration and UserType, which fall back to
		// 0.
		Gender = sharedPreferences.getInt("Gender", -1);
		UserName = sharedPreferences.getString("UserName", "");
		photoUrl = sharedPreferences.getString("PhotoUrl", "");
		Integration = sharedPreferences.getInt("Integration", 0);
		
		ProvinceName = sharedPreferences.getString("ProvinceName", "");
		CityName = sharedPreferences.getString("CityName", "");
		RegionName = sharedPreferences.getString("RegionName", "");
		
		CompanyID=sharedPreferences.getString("CompanyID", "");;
		
		UserType = sharedPreferences.getInt("UserType", 0);
		
		// Falls back to false when the key was never saved.
		needUpload = sharedPreferences.getBoolean("NeedUpload", false);
		
		Email=sharedPreferences.getString("Email", "");
		if (!TextUtils.isEmpty(UserID))
		{
		
	 }
		
	}
	
	
}
