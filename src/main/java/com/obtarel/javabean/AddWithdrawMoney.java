/*
 * Requests a withdrawal of a float amount for a user to one of their bank cards, adding those
 * three fields to the BasicBean device data.
 */
package com.obtarel.javabean;

import java.io.Serializable;

/**
 * 添加提现
 */
public class AddWithdrawMoney extends BasicBean implements Serializable{

		private String UserID;//用户
		private String BankCardID;//提现卡
		private float Money;//金额
		
		public String getUserID() {
			return UserID;
		}


		public void setUserID(String userID) {
			UserID = userID;
		}


		public String getBankCardID() {
			return BankCardID;
		}


		public void setBankCardID(String bankCardID) {
			BankCardID = bankCardID;
		}


		public float getMoney() {
			return Money;
		}


		public void setMoney(float money) {
			Money = money;
		}


		
		
	
	
}
