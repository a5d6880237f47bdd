/*
 * Carries one order number, ExpPNo, as a serializable BasicBean subclass with a plain getter and
 * setter.
 */
package com.obtarel.javabean;

import java.io.Serializable;

public class RepeatProcure extends  BasicBean  implements Serializable{
	/**
	 * 订单编号
	 * 
	 **/
	private String ExpPNo;

	public String getExpPNo() {
		return ExpPNo;
	}

	public void setExpPNo(String expPNo) {
		ExpPNo = expPNo;
	}
	
	
	
	
}
