/*
 * Response wrapper that adds a MyAccountDetailList payload in Data to whatever ResultBase carries;
 * Data stays null until it is set.
 */
package com.obtarel.javabean;

import com.obtarel.model.MyAccountDetailList;
import com.obtarel.model.ResultBase;

import java.io.Serializable;

public class MyAccountDetailByPage_Res extends ResultBase implements Serializable {
	private MyAccountDetailList Data;

	public MyAccountDetailList getData() {
		return Data;
	}

	public void setData(MyAccountDetailList data) {
		Data = data;
	}
}
