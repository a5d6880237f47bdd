/*
 * Carries one company picture upload: user ID, original file suffix, the image as Base64 text and
 * an int picture type. As the field notes say, the bitmap is turned into a Base64 string before it
 * is stored in ImageData. The constructor stamps the accessor ID from the current user.
 */
package com.obtarel.javabean;

import com.obtarel.constants.AppApplication;

import java.io.Serializable;

public class UpdateCompanyPic extends BasicBean implements Serializable {

	/**
	 * 用戶ＩＤ 変量名： UserID 
	 * 
	 */
	private String UserID;
	/**
	 * 元のファイルの接尾辞 .jpg .png .bmp
	 * 
	 */
	private String OriginalFileSuffix;

	/**
	 * Bitmapデータを使用する必要があります BASE64 Bitmap->String 変量名 ImageData
	 */
	private String ImageData;

	/**
	 * アップデートのタイプ 営業許可証 税務兼務証明書
	 */
	private int PicType;

	/**
	 * 构造
	 */
	public UpdateCompanyPic() {
		// AppApplication.mUser must be non-null here; PicType stays 0 until setPicType is called.
		setATAccessorID(AppApplication.mUser.getID());
	}

	public String getUserID() {
		return UserID;
	}

	public void setUserID(String userID) {
		UserID = userID;
	}

	public String getOriginalFileSuffix() {
		return OriginalFileSuffix;
	}

	/**
	 * The suffix is stored as given, for example .png; nothing here compares it with the actual
	 * image data.
	 */
	public void setOriginalFileSuffix(String originalFileSuffix) {
		OriginalFileSuffix = originalFileSuffix;
	}

	public String getImageData() {
		return ImageData;
	}

	/**
	 * ImageData holds the whole Base64 text in memory, about four characters for every three bytes
	 * of image, so a 300 KB picture becomes roughly 400 KB of text.
	 */
	public void setImageData(String imageData) {
		ImageData = imageData;
	}

	public int getPicType() {
		return PicType;
	}

	public void setPicType(int picType) {
		PicType = picType;
	}

}
