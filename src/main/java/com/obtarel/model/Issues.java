/*
 * Holds one message list entry: its id, title, the id of the content it points to, a publish time
 * text, and a major and a minor type code. It is Serializable, and MyMessageList pages a list of
 * these entries.
 */
package com.obtarel.model;

import java.io.Serializable;

/**
 * 消息列表信息实体类
 *
 */
public class Issues implements Serializable {

	
	private String ID;//消息ID
	private String Title;//消息标题
	private String ObjectID;//消息对象ID（每条消息内容ID）
	private String OperTimeFormat;//发布时间
	/**
	 * An unset value stays 0, which matches neither listed type.
	 */
	private int IssuesType;//消息大类型，1：系统消息；2：论坛消息
	private int BusinessType;//消息小类型
	
	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getObjectID() {
		return ObjectID;
	}

	public void setObjectID(String objectID) {
		ObjectID = objectID;
	}

	public String getOperTimeFormat() {
		return OperTimeFormat;
	}

	public void setOperTimeFormat(String operTimeFormat) {
		OperTimeFormat = operTimeFormat;
	}

	public int getIssuesType() {
		return IssuesType;
	}

	public void setIssuesType(int issuesType) {
		IssuesType = issuesType;
	}

	public int getBusinessType() {
		return BusinessType;
	}

	public void setBusinessType(int businessType) {
		BusinessType = businessType;
	}


}
