/*
 * Carries an add-to-cart request: user ID, product ID and a quantity. The constructor stamps the
 * accessor ID from the current user, and toString prints the three own fields.
 */
package com.obtarel.javabean;

import com.obtarel.constants.AppApplication;

import java.io.Serializable;

public class ShoppingCartAddProduct extends  BasicBean  implements Serializable{
	/**
	 * 登录者的用户ID
	 * 
	 **/
	private String  UserID;	
	/**
	 * 商品ID
	 * 
	 */
	private String  ProductID;
	/**
	 * 数量
	 * 
	 */
	private Float  Count=Float.valueOf(1);
	
	/**
	 * Field initializers run before this body, so Count already holds 1 here; AppApplication.mUser
	 * must be non-null or getID throws NullPointerException.
	 */
	public ShoppingCartAddProduct(){
		setATAccessorID(AppApplication.mUser.getID());
	}
	
	public String getUserID() {
		return UserID;
	}
	public void setUserID(String userID) {
		UserID = userID;
	}
	public String getProductID() {
		return ProductID;
	}
	public void setProductID(String productID) {
		ProductID = productID;
	}
	public Float getCount() {
		return Count;
	}
	/**
	 * Count is a boxed Float, so it can be set to null, and toString then prints null for it.
	 */
	public void setCount(Float count) {
		Count = count;
	}

	/**
	 * Prints only UserID, ProductID and Count, for example ShoppingCartAddProduct [UserID=u1,
	 * ProductID=p9, Count=1.0]; the accessor ID set in the constructor is not included.
	 */
	@Override
	public String toString() {
		return "ShoppingCartAddProduct [UserID=" + UserID + ", ProductID="
				+ ProductID + ", Count=" + Count + "]";
	}
	
	
}
