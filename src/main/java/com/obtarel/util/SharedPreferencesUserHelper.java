/*
 * Keeps the signed-in user's profile in the private preferences file "UserInfo", one key per
 * field, and rebuilds a UserInfo or a Login object from it. The two save methods write the same
 * profile keys from a UserInfo. They differ only in whether the login name and password keys are
 * touched. GetUserInfo reads every key back, falling back to "", 0 or false for a key never
 * written, while GetUserAndPwd reads just the login pair. clearUserInfo blanks only the identity
 * and contact keys, so company, region and rating values from the last save stay in the file and
 * come back on the next GetUserInfo. Each write ends in a synchronous commit whose boolean result
 * is not checked.
 */
package com.obtarel.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.obtarel.javabean.Login;
import com.obtarel.model.UserInfo;

public class SharedPreferencesUserHelper {
    /**
     * The Context only opens the preferences file. Every method reopens "UserInfo" through it on
     * each call instead of holding the data, so an instance keeps no copy of the profile.
     */
    private Context context;

    public SharedPreferencesUserHelper(Context context) {
        this.context = context;
    }

    /**
     * 删除缓存的用户信息
     */
    public void clearUserInfo() {
        SharedPreferences mySharedPreferences = context.getSharedPreferences("UserInfo", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        // ID, name and password become "". That is the same value GetUserInfo and GetUserAndPwd
        // return for a key never written, so after a clear these fields look as if nothing had
        // been saved.
        editor.putString("ID", "");
        editor.putString("UserName", "");
        editor.putString("PassWord", "");
        // Integration is overwritten with -1 rather than removed. After a clear, GetUserInfo
        // therefore returns -1, not its 0 default. For example, saving 300, clearing and reading
        // back gives -1.
        editor.putInt("Integration", -1);
        editor.putString("RealName", "");
        editor.putString("Email", "");
        // commit writes to disk on the calling thread before returning. Its success flag is
        // ignored here.
        editor.commit();
    }

    /**
     * Writes every profile field including the login name, overwriting any earlier values under
     * the same keys; the password is not kept, and an earlier one is cleared.
     */
    public void SaveUserInfo(UserInfo entity) {
        SharedPreferences mySharedPreferences = context.getSharedPreferences("UserInfo", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        // A null string from a getter removes the key, because putString treats null as remove.
        // GetUserInfo then reads "" for that field.
        editor.putString("ID", entity.getID());
        editor.putString("UserName", entity.getUserName());
        // The password (the digest the server accepts as a login) is not kept on the device; a
        // saved login is restored from the ID.
        editor.putString("PassWord", "");
        editor.putInt("Integration", entity.getIntegration());
        editor.putString("RealName", entity.getRealName());
        editor.putString("Email", entity.getEmail());
        editor.putString("FixedPhone", entity.getFixedPhone());
        editor.putString("Address", entity.getAddress());
        editor.putString("QQ", entity.getQQ());
        editor.putBoolean("Enabled", entity.isEnabled());
        editor.putString("CreationTime", entity.getCreationTime());
        editor.putString("ModifyTime", entity.getModifyTime());
        editor.putBoolean("PhoneValidate", entity.isPhoneValidate());
        editor.putBoolean("EmailValidate", entity.isEmailValidate());
        editor.putString("BuyerAvgStar", entity.getBuyerAvgStar());
        editor.putString("SellerAvgStar", entity.getSellerAvgStar());
        editor.putInt("OfferCount", entity.getOfferCount());
        editor.putInt("ConfirmCount", entity.getConfirmCount());
        editor.putBoolean("CompanyPriority", entity.isCompanyPriority());
        editor.putString("CompanyName", entity.getCompanyName());
        editor.putString("CompanyType", entity.getCompanyType());
        editor.putString("CompanyTypeName", entity.getCompanyTypeName());
        editor.putString("CompanyAddress", entity.getCompanyAddress());
        editor.putString("Phone", entity.getPhone());
        editor.putString("Fax", entity.getFax());
        editor.putString("ProvinceID", entity.getProvinceID());
        editor.putString("ProvinceName", entity.getProvinceName());
        editor.putString("CityID", entity.getCityID());
        editor.putString("CityName", entity.getCityName());
        editor.putString("RegionID", entity.getRegionID());
        editor.putString("RegionName", entity.getRegionName());

        // Gender is read by GetUserInfo but is not among the keys written here, so this save
        // leaves any earlier Gender value as it was.
        editor.putString("RegisterDate", entity.getRegisterDate());
        editor.putString("CopCodePic", entity.getCopCodePic());
        editor.putString("TaxRegisterPic", entity.getTaxRegisterPic());
        editor.putString("BusinessLicensePic", entity.getBusinessLicensePic());
        editor.putString("CopCode", entity.getCopCode());
        editor.putString("TaxRegister", entity.getTaxRegister());
        editor.putString("BusinessLicense", entity.getBusinessLicense());
        editor.putInt("CompanyEnabled", entity.getCompanyEnabled());
        editor.putInt("SecurityLevel", entity.getSecurityLevel());
        editor.putString("Photo", entity.getPhoto());
        editor.putString("NickName", entity.getNickName());

        editor.putString("StarAvgProductDesc", entity.getStarAvgProductDesc());
        editor.putString("StarAvgShopAttitude", entity.getStarAvgShopAttitude());
        editor.putString("StarAvgLogisticsSpeed", entity.getStarAvgLogisticsSpeed());
        // All the puts above land in one commit, so readers never see a half-written profile from
        // this call.
        editor.commit();
    }

    /**
     * Performs the same writes as SaveUserInfo, except that UserName and PassWord are left
     * untouched. For example, after SaveUserInfo with name "a", calling this with a UserInfo named
     * "b" keeps "a" as the stored name, while ID and every other field follow the new object.
     */
    public void SaveUserInfoWithNoUserAndPWD(UserInfo entity) {
        SharedPreferences mySharedPreferences = context.getSharedPreferences("UserInfo", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        // ID is still overwritten here. If the two UserInfo objects describe different accounts,
        // the stored name and ID end up coming from different saves.
        editor.putString("ID", entity.getID());
        editor.putInt("Integration", entity.getIntegration());
        editor.putString("RealName", entity.getRealName());
        editor.putString("Email", entity.getEmail());
        editor.putString("FixedPhone", entity.getFixedPhone());
        editor.putString("Address", entity.getAddress());
        editor.putString("QQ", entity.getQQ());
        editor.putBoolean("Enabled", entity.isEnabled());
        editor.putString("CreationTime", entity.getCreationTime());
        editor.putString("ModifyTime", entity.getModifyTime());
        editor.putBoolean("PhoneValidate", entity.isPhoneValidate());
        editor.putBoolean("EmailValidate", entity.isEmailValidate());
        editor.putString("BuyerAvgStar", entity.getBuyerAvgStar());
        editor.putString("SellerAvgStar", entity.getSellerAvgStar());
        editor.putInt("OfferCount", entity.getOfferCount());
        editor.putInt("ConfirmCount", entity.getConfirmCount());
        editor.putBoolean("CompanyPriority", entity.isCompanyPriority());
        editor.putString("CompanyName", entity.getCompanyName());
        editor.putString("CompanyType", entity.getCompanyType());
        editor.putString("CompanyTypeName", entity.getCompanyTypeName());
        editor.putString("CompanyAddress", entity.getCompanyAddress());
        editor.putString("Phone", entity.getPhone());
        editor.putString("Fax", entity.getFax());
        editor.putString("ProvinceID", entity.getProvinceID());
        editor.putString("ProvinceName", entity.getProvinceName());
        editor.putString("CityID", entity.getCityID());
        editor.putString("CityName", entity.getCityName());
        editor.putString("RegionID", entity.getRegionID());
        editor.putString("RegionName", entity.getRegionName());

        editor.putString("RegisterDate", entity.getRegisterDate());
        editor.putString("CopCodePic", entity.getCopCodePic());
        editor.putString("TaxRegisterPic", entity.getTaxRegisterPic());
        editor.putString("BusinessLicensePic", entity.getBusinessLicensePic());
        editor.putString("CopCode", entity.getCopCode());
        editor.putString("TaxRegister", entity.getTaxRegister());
        editor.putString("BusinessLicense", entity.getBusinessLicense());
        editor.putInt("CompanyEnabled", entity.getCompanyEnabled());
        editor.putInt("SecurityLevel", entity.getSecurityLevel());
        editor.putString("Photo", entity.getPhoto());
        editor.putString("NickName", entity.getNickName());

        editor.putString("StarAvgProductDesc", entity.getStarAvgProductDesc());
        editor.putString("StarAvgShopAttitude", entity.getStarAvgShopAttitude());
        editor.putString("StarAvgLogisticsSpeed", entity.getStarAvgLogisticsSpeed());
        editor.commit();
    }

    /**
     * Builds a new UserInfo from the file on every call. Every key has a default, so the result is
     * never null, and a never-written store yields an object of empty, zero and false fields.
     */
    public UserInfo GetUserInfo() {
        SharedPreferences sharedPreferences = context.getSharedPreferences("UserInfo", Activity.MODE_PRIVATE);
        UserInfo entity = new UserInfo();
        entity.setID(sharedPreferences.getString("ID", ""));
        entity.setUserName(sharedPreferences.getString("UserName", ""));
        // Reads "" unless something outside this class wrote the key, since both the save and the
        // clear here store "".
        entity.setPassWord(sharedPreferences.getString("PassWord", ""));
        // The 0 default applies only to a missing key. A store cleared by clearUserInfo reads -1
        // instead, so 0 and -1 tell "never saved" apart from "cleared".
        entity.setIntegration(sharedPreferences.getInt("Integration", 0));
        entity.setRealName(sharedPreferences.getString("RealName", ""));
        entity.setEmail(sharedPreferences.getString("Email", ""));
        entity.setFixedPhone(sharedPreferences.getString("FixedPhone", ""));
        entity.setAddress(sharedPreferences.getString("Address", ""));
        entity.setQQ(sharedPreferences.getString("QQ", ""));
        entity.setEnabled(sharedPreferences.getBoolean("Enabled", false));
        entity.setCreationTime(sharedPreferences.getString("CreationTime", ""));
        entity.setModifyTime(sharedPreferences.getString("ModifyTime", ""));
        entity.setPhoneValidate(sharedPreferences.getBoolean("PhoneValidate", false));
        entity.setEmailValidate(sharedPreferences.getBoolean("EmailValidate", false));
        entity.setBuyerAvgStar(sharedPreferences.getString("BuyerAvgStar", ""));
        entity.setSellerAvgStar(sharedPreferences.getString("SellerAvgStar", ""));
        entity.setOfferCount(sharedPreferences.getInt("OfferCount", 0));
        entity.setConfirmCount(sharedPreferences.getInt("ConfirmCount", 0));
        entity.setCompanyPriority(sharedPreferences.getBoolean("CompanyPriority", false));
        entity.setCompanyName(sharedPreferences.getString("CompanyName", ""));
        entity.setCompanyType(sharedPreferences.getString("CompanyType", ""));
        entity.setCompanyTypeName(sharedPreferences.getString("CompanyTypeName", ""));
        entity.setCompanyAddress(sharedPreferences.getString("CompanyAddress", ""));
        entity.setPhone(sharedPreferences.getString("Phone", ""));
        entity.setFax(sharedPreferences.getString("Fax", ""));
        entity.setProvinceID(sharedPreferences.getString("ProvinceID", ""));
        entity.setProvinceName(sharedPreferences.getString("ProvinceName", ""));
        entity.setCityID(sharedPreferences.getString("CityID", ""));
        entity.setCityName(sharedPreferences.getString("CityName", ""));
        entity.setRegionID(sharedPreferences.getString("RegionID", ""));
        entity.setRegionName(sharedPreferences.getString("RegionName", ""));

        entity.setRegisterDate(sharedPreferences.getString("RegisterDate", ""));
        entity.setCopCodePic(sharedPreferences.getString("CopCodePic", ""));
        entity.setTaxRegisterPic(sharedPreferences.getString("TaxRegisterPic", ""));
        entity.setBusinessLicensePic(sharedPreferences.getString("BusinessLicensePic", ""));
        entity.setCopCode(sharedPreferences.getString("CopCode", ""));
        entity.setTaxRegister(sharedPreferences.getString("TaxRegister", ""));
        entity.setBusinessLicense(sharedPreferences.getString("BusinessLicense", ""));
        entity.setCompanyEnabled(sharedPreferences.getInt("CompanyEnabled", 0));
        entity.setSecurityLevel(sharedPreferences.getInt("SecurityLevel", 0));
        entity.setPhoto(sharedPreferences.getString("Photo", ""));
        entity.setNickName(sharedPreferences.getString("NickName", ""));
        // No method here writes Gender, so this reads 0 unless another writer of the same file set
        // it.
        entity.setGender(sharedPreferences.getInt("Gender", 0));
        entity.setStarAvgProductDesc(sharedPreferences.getString("StarAvgProductDesc", ""));
        entity.setStarAvgLogisticsSpeed(sharedPreferences.getString("StarAvgLogisticsSpeed", ""));
        entity.setStarAvgShopAttitude(sharedPreferences.getString("StarAvgShopAttitude", ""));
        return entity;
    }

    /**
     * Returns only the stored login pair; the password is always "", and the name is "" if
     * nothing was saved.
     */
    public Login GetUserAndPwd() {
        SharedPreferences sharedPreferences = context.getSharedPreferences("UserInfo", Activity.MODE_PRIVATE);
        Login entity = new Login();
        // Reads the same keys GetUserInfo uses. SaveUserInfo and clearUserInfo change what this
        // returns, but SaveUserInfoWithNoUserAndPWD does not.
        entity.setUserName(sharedPreferences.getString("UserName", ""));
        entity.setPassWord(sharedPreferences.getString("PassWord", ""));
        return entity;
    }
}
