/*
 * Serializable and cloneable record of one user: profile, company details, location, ratings and
 * counters. Most fields have a getter and a setter and hold no logic. A few have only getters, so
 * code using this class's methods cannot change them. clone gives a shallow copy that can be
 * edited through setters without touching the original.
 */
package com.obtarel.model;

import java.io.Serializable;

public class UserInfo implements Serializable, Cloneable {
	/**
	 * ID is a string, so comparing two users needs equals rather than ==.
	 */
	private String ID;
	private String UserName;
	/**
	 * Stored and returned exactly as set; this class does no hashing or masking.
	 */
	private String PassWord;
	private String RealName;
	private String NickName;
	/**
	 * Email and Phone are separate from EmailValidate and PhoneValidate, and those flags do not
	 * change when these setters are called.
	 */
	private String Email;
	private String FixedPhone;
	private String Phone;
	private String QQ;
	private String Address;
	/**
	 * CreationTime, ModifyTime and RegisterDate are plain strings, so any date parsing or
	 * formatting happens outside this class.
	 */
	private String CreationTime;
	private String ModifyTime;
	private String RegisterDate;
	private String Photo;
	private String CompanyName;
	private String CompanyType;
	/**
	 * CompanyType and CompanyTypeName are set separately, so changing one leaves the other as it
	 * was.
	 */
	private String CompanyTypeName;
	private String CompanyAddress;
	private String Fax;
	/**
	 * Province, city and region each keep an ID and a name in separate fields. Setting one does
	 * not update the other, so callers must change both together.
	 */
	private String ProvinceID;
	private String ProvinceName;
	private String CityID;
	private String CityName;
	private String RegionID;
	private String RegionName;
	/**
	 * CopCode, TaxRegister and BusinessLicense each pair with a matching Pic field. The two halves
	 * of each pair are set separately, and nothing keeps them consistent.
	 */
	private String CopCode;
	private String CopCodePic;
	private String TaxRegister;
	private String TaxRegisterPic;
	private String BusinessLicense;
	private String BusinessLicensePic;
	/**
	 * The star averages are strings, so any numeric use needs parsing by the caller, who must
	 * handle null or non-numeric text.
	 */
	private String BuyerAvgStar;
	private String SellerAvgStar;
	private String StarAvgProductDesc;
	private String StarAvgShopAttitude;
	private String StarAvgLogisticsSpeed;
	/**
	 * Int counters stay 0 when they are never set, which cannot be told apart from a real zero.
	 */
	private int Integration;
	/**
	 * Gender is an int whose values are not interpreted here.
	 */
	private int Gender;
	private int OfferCount;
	private int ConfirmCount;
	/**
	 * Unlike the boolean Enabled, CompanyEnabled is an int, and its values are not interpreted in
	 * this class.
	 */
	private int CompanyEnabled;
	private int SecurityLevel;
	/**
	 * The boolean flags are false until they are set.
	 */
	private boolean Enabled;
	private boolean PhoneValidate;
	private boolean EmailValidate;
	private boolean CompanyPriority;
	/**
	 * From IDNumber on, the fields have getters but no setters. Only code that writes the fields
	 * directly, such as Java deserialization, can fill them.
	 */
	private String IDNumber;
	/**
	 * AccountBalance and TotalSubsidy are strings; this class does no numeric checks or rounding
	 * on them.
	 */
	private String AccountBalance;
	private String TotalSubsidy;
	/**
	 * MemberEnabled and MemberMark are ints whose values are not interpreted here.
	 */
	private int MemberEnabled;
	private int MemberMark;
	/**
	 * Stays 0 when the field is never filled.
	 */
	private int UserPendingIssuesCount;
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	public String getPassWord() {
		return PassWord;
	}
	public void setPassWord(String passWord) {
		PassWord = passWord;
	}
	public String getRealName() {
		return RealName;
	}
	public void setRealName(String realName) {
		RealName = realName;
	}
	public String getNickName() {
		return NickName;
	}
	public void setNickName(String nickName) {
		NickName = nickName;
	}
	public String getEmail() {
		return Email;
	}
	public void setEmail(String email) {
		Email = email;
	}
	public String getFixedPhone() {
		return FixedPhone;
	}
	public void setFixedPhone(String fixedPhone) {
		FixedPhone = fixedPhone;
	}
	public String getPhone() {
		return Phone;
	}
	public void setPhone(String phone) {
		Phone = phone;
	}
	public String getQQ() {
		return QQ;
	}
	public void setQQ(String qQ) {
		QQ = qQ;
	}
	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		Address = address;
	}
	public String getCreationTime() {
		return CreationTime;
	}
	public void setCreationTime(String creationTime) {
		CreationTime = creationTime;
	}
	public String getModifyTime() {
		return ModifyTime;
	}
	public void setModifyTime(String modifyTime) {
		ModifyTime = modifyTime;
	}
	public String getRegisterDate() {
		return RegisterDate;
	}
	public void setRegisterDate(String registerDate) {
		RegisterDate = registerDate;
	}
	public String getPhoto() {
		return Photo;
	}
	public void setPhoto(String photo) {
		Photo = photo;
	}
	public String getCompanyName() {
		return CompanyName;
	}
	public void setCompanyName(String companyName) {
		CompanyName = companyName;
	}
	public String getCompanyType() {
		return CompanyType;
	}
	public void setCompanyType(String companyType) {
		CompanyType = companyType;
	}
	public String getCompanyTypeName() {
		return CompanyTypeName;
	}
	public void setCompanyTypeName(String companyTypeName) {
		CompanyTypeName = companyTypeName;
	}
	public String getCompanyAddress() {
		return CompanyAddress;
	}
	public void setCompanyAddress(String companyAddress) {
		CompanyAddress = companyAddress;
	}
	public String getFax() {
		return Fax;
	}
	public void setFax(String fax) {
		Fax = fax;
	}
	public String getProvinceID() {
		return ProvinceID;
	}
	public void setProvinceID(String provinceID) {
		ProvinceID = provinceID;
	}
	public String getProvinceName() {
		return ProvinceName;
	}
	public void setProvinceName(String provinceName) {
		ProvinceName = provinceName;
	}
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
	public String getRegionID() {
		return RegionID;
	}
	public void setRegionID(String regionID) {
		RegionID = regionID;
	}
	public String getRegionName() {
		return RegionName;
	}
	public void setRegionName(String regionName) {
		RegionName = regionName;
	}
	public String getCopCode() {
		return CopCode;
	}
	public void setCopCode(String copCode) {
		CopCode = copCode;
	}
	public String getCopCodePic() {
		return CopCodePic;
	}
	public void setCopCodePic(String copCodePic) {
		CopCodePic = copCodePic;
	}
	public String getTaxRegister() {
		return TaxRegister;
	}
	public void setTaxRegister(String taxRegister) {
		TaxRegister = taxRegister;
	}
	public String getTaxRegisterPic() {
		return TaxRegisterPic;
	}
	public void setTaxRegisterPic(String taxRegisterPic) {
		TaxRegisterPic = taxRegisterPic;
	}
	public String getBusinessLicense() {
		return BusinessLicense;
	}
	public void setBusinessLicense(String businessLicense) {
		BusinessLicense = businessLicense;
	}
	public String getBusinessLicensePic() {
		return BusinessLicensePic;
	}
	public void setBusinessLicensePic(String businessLicensePic) {
		BusinessLicensePic = businessLicensePic;
	}
	public String getBuyerAvgStar() {
		return BuyerAvgStar;
	}
	public void setBuyerAvgStar(String buyerAvgStar) {
		BuyerAvgStar = buyerAvgStar;
	}
	public String getSellerAvgStar() {
		return SellerAvgStar;
	}
	public void setSellerAvgStar(String sellerAvgStar) {
		SellerAvgStar = sellerAvgStar;
	}
	public String getStarAvgProductDesc() {
		return StarAvgProductDesc;
	}
	public void setStarAvgProductDesc(String starAvgProductDesc) {
		StarAvgProductDesc = starAvgProductDesc;
	}
	public String getStarAvgShopAttitude() {
		return StarAvgShopAttitude;
	}
	public void setStarAvgShopAttitude(String starAvgShopAttitude) {
		StarAvgShopAttitude = starAvgShopAttitude;
	}
	public String getStarAvgLogisticsSpeed() {
		return StarAvgLogisticsSpeed;
	}
	public void setStarAvgLogisticsSpeed(String starAvgLogisticsSpeed) {
		StarAvgLogisticsSpeed = starAvgLogisticsSpeed;
	}
	public int getIntegration() {
		return Integration;
	}
	public void setIntegration(int integration) {
		Integration = integration;
	}
	public int getGender() {
		return Gender;
	}
	public void setGender(int gender) {
		Gender = gender;
	}
	public int getOfferCount() {
		return OfferCount;
	}
	public void setOfferCount(int offerCount) {
		OfferCount = offerCount;
	}
	public int getConfirmCount() {
		return ConfirmCount;
	}
	public void setConfirmCount(int confirmCount) {
		ConfirmCount = confirmCount;
	}
	public int getCompanyEnabled() {
		return CompanyEnabled;
	}
	public void setCompanyEnabled(int companyEnabled) {
		CompanyEnabled = companyEnabled;
	}
	public int getSecurityLevel() {
		return SecurityLevel;
	}
	public void setSecurityLevel(int securityLevel) {
		SecurityLevel = securityLevel;
	}
	public boolean isEnabled() {
		return Enabled;
	}
	public void setEnabled(boolean enabled) {
		Enabled = enabled;
	}
	public boolean isPhoneValidate() {
		return PhoneValidate;
	}
	public void setPhoneValidate(boolean phoneValidate) {
		PhoneValidate = phoneValidate;
	}
	public boolean isEmailValidate() {
		return EmailValidate;
	}
	public void setEmailValidate(boolean emailValidate) {
		EmailValidate = emailValidate;
	}
	public boolean isCompanyPriority() {
		return CompanyPriority;
	}
	public void setCompanyPriority(boolean companyPriority) {
		CompanyPriority = companyPriority;
	}
	public String getIDNumber() {
		return IDNumber;
	}
	public String getAccountBalance() {
		return AccountBalance;
	}
	public String getTotalSubsidy() {
		return TotalSubsidy;
	}
	public int getMemberEnabled() {
		return MemberEnabled;
	}
	public int getMemberMark() {
		return MemberMark;
	}
	public int getUserPendingIssuesCount() {
		return UserPendingIssuesCount;
	}
	/**
	 * super.clone copies every field value. All fields are Strings, which are immutable, or
	 * primitives, so the shallow copy shares nothing that can change under the original.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
