/*
 * Holds one account ledger entry: its order numbers, the holder's card and bank details, the
 * amount, an operation type, and a state kept in both numeric and text form. It is Serializable,
 * so an entry can be handed between components as one object. MyAccountDetailList pages a list of
 * these entries.
 */
package com.obtarel.model;

import java.io.Serializable;

/**
 * 账单信息实体类
 * 
 */
public class Bill implements Serializable {
	private String CreationTimeFormat;// 申请时间
	private String StateName;// 状态：成功、失败、等待确认
	private String OpTypeName;// 类型：充值、提现
	/**
	 * OrderNO, OrderID and WithdrawNo are separate fields, and setting one leaves the others
	 * unchanged.
	 */
	private String OrderNO; //单号
	private String OrderID; // 单号
	private String Name;    //银行人姓名
	private String CardNum;
	private String Bank;
	private String BankName;
	private String WithdrawNo;//订单号
	/**
	 * A float keeps about seven significant digits, so an amount like 12345678.91 is stored only
	 * approximately.
	 */
	private float Money;    //提现金额
	/**
	 * State and StateName are set separately, and nothing here keeps the number and its display
	 * text in step.
	 */
	private int State;//状态(0:成功,1:失败)
	private int OpType;
	

	public String getCreationTimeFormat() {
		return CreationTimeFormat;
	}

	public void setCreationTimeFormat(String creationTimeFormat) {
		CreationTimeFormat = creationTimeFormat;
	}

	public String getStateName() {
		return StateName;
	}

	public void setStateName(String stateName) {
		StateName = stateName;
	}

	public String getOpTypeName() {
		return OpTypeName;
	}

	public void setOpTypeName(String opTypeName) {
		OpTypeName = opTypeName;
	}

	public String getOrderNO() {
		return OrderNO;
	}

	public void setOrderNO(String orderNO) {
		OrderNO = orderNO;
	}

	public String getOrderID() {
		return OrderID;
	}

	public void setOrderID(String orderID) {
		OrderID = orderID;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getCardNum() {
		return CardNum;
	}

	public void setCardNum(String cardNum) {
		CardNum = cardNum;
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

	public String getWithdrawNo() {
		return WithdrawNo;
	}

	public void setWithdrawNo(String withdrawNo) {
		WithdrawNo = withdrawNo;
	}

	public float getMoney() {
		return Money;
	}

	public void setMoney(float money) {
		Money = money;
	}

	public int getState() {
		return State;
	}

	public void setState(int state) {
		State = state;
	}

	public int getOpType() {
		return OpType;
	}

	public void setOpType(int opType) {
		OpType = opType;
	}
	

}
