/*
 * Response class that adds one Data field to ResultBase; Data is an inner subclass of UserInfo
 * with no members of its own.
 */
package com.obtarel.javabean;

import com.obtarel.model.ResultBase;
import com.obtarel.model.UserInfo;

import java.io.Serializable;

public class Register_Res extends ResultBase implements Serializable{
	
	private  Data  Data;

	public Data getData() {
		return Data;
	}

	public void setData(Data data) {
		this.Data = data;
	}

	
	public class Data extends UserInfo{
		

	}
	

	
}
