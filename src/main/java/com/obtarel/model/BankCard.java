/*
 * Holds one bank card's id, bank, bank name and card number, plus a check flag. It is
 * Serializable, so a card can be passed between components as one object.
 */
package com.obtarel.model;

import java.io.Serializable;

/**
 * 银行卡信息实体类
 * 
 */
public class BankCard implements Serializable {
	/**
	 * String fields start empty instead of null, so the getters of a new card return empty text.
	 */
	private String ID = "";
	private String Bank = "";
	private String BankName = "";
	private String CardNum = "";
	private boolean isCheck = false;

	
	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getBank() {
		return Bank;
	}

	public void setBank(String bank) {
		Bank = bank;
	}

	public String getBankName() {
		return BankName;
	}

	public void setBankName(String bankName) {
		BankName = bankName;
	}

	public String getCardNum() {
		return CardNum;
	}

	public void setCardNum(String cardNum) {
		CardNum = cardNum;
	}

	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

	
	
}
