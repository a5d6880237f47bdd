/*
 * Response wrapper that adds a MyMessageList payload in Data on top of ResultBase; Data stays null
 * until it is set.
 */
package com.obtarel.javabean;

import com.obtarel.model.MyMessageList;
import com.obtarel.model.ResultBase;

import java.io.Serializable;

public class MyListByPage_Res extends ResultBase implements Serializable {

	private MyMessageList Data;

	public MyMessageList getData() {
		return Data;
	}

	public void setData(MyMessageList data) {
		Data = data;
	}
}
