/*
 * Response wrapper that adds a list of BankCard entries in Data to the ResultBase fields; Data
 * stays null until it is set.
 */
package com.obtarel.javabean;

import com.obtarel.model.BankCard;
import com.obtarel.model.ResultBase;

import java.io.Serializable;
import java.util.List;

public class MyBankCards_Res extends ResultBase implements Serializable {
	private List<BankCard> Data;

	public List<BankCard> getData() {
		return Data;
	}

	public void setData(List<BankCard> data) {
		Data = data;
	}
}
