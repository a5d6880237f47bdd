/*
 * Describes one call: the caller's and answerer's IDs and names, the related offer and product
 * numbers, the call time as text and an int call type. The constructor, placed after the
 * accessors, stamps the accessor ID from the current user.
 */
package com.obtarel.javabean;

import com.obtarel.constants.AppApplication;

import java.io.Serializable;

public class SaveCallRecord extends BasicBean implements Serializable {
	/**
	 * Caller and answerer fields are independent; nothing here requires both sides to be filled or
	 * checks that an ID matches its name.
	 */
	private String CallUserID;
	
	private String CallUserName;
	
	private String AnswerUserID;
	
	private String AnswerUserName;
	
	//报价编号
	private String OfferID;
	
	//商品编号
	private String PNo;
	
	//通话时间
	private String CallTime;
	
	//拨打类型
	private int CallType;

	public String getCallUserID() {
		return CallUserID;
	}

	public void setCallUserID(String callUserID) {
		CallUserID = callUserID;
	}

	public String getCallUserName() {
		return CallUserName;
	}

	public void setCallUserName(String callUserName) {
		CallUserName = callUserName;
	}

	public String getAnswerUserID() {
		return AnswerUserID;
	}

	public void setAnswerUserID(String answerUserID) {
		AnswerUserID = answerUserID;
	}

	public String getAnswerUserName() {
		return AnswerUserName;
	}

	public void setAnswerUserName(String answerUserName) {
		AnswerUserName = answerUserName;
	}

	public String getOfferID() {
		return OfferID;
	}

	public void setOfferID(String offerID) {
		OfferID = offerID;
	}

	public String getPNo() {
		return PNo;
	}

	public void setPNo(String pNo) {
		PNo = pNo;
	}

	/**
	 * CallType has no named values in this class and reads 0 until set.
	 */
	public int getCallType() {
		return CallType;
	}

	public void setCallType(int callType) {
		CallType = callType;
	}

	/**
	 * CallTime is free text; no date format is enforced here.
	 */
	public String getCallTime() {
		return CallTime;
	}

	public void setCallTime(String callTime) {
		CallTime = callTime;
	}
	/**
	 * Calls setATAccessorID with AppApplication.mUser.getID() on every construction, so mUser must
	 * be non-null by then or construction throws NullPointerException.
	 */
	public SaveCallRecord(){
		setATAccessorID(AppApplication.mUser.getID());
	}
	
}
