/*
 * Adds a single Data payload to the fields inherited from ResultBase. Data is an empty inner
 * subclass of ProcuremenSuccessData and stays null until setData is called.
 */
package com.obtarel.javabean;

import com.obtarel.model.ProcuremenSuccessData;
import com.obtarel.model.ResultBase;

import java.io.Serializable;

public class ProcuremenSuccessByPage_Res extends ResultBase implements Serializable {
	private Data	Data;

	// Data 类
	public class Data extends ProcuremenSuccessData {

	}
	// 结束Data 类定义

	public Data getData() {
		return Data;
	}

	public void setData(Data data) {
		Data = data;
	}

}
