/*
 * Response built on ResultBase, not Message_Res, carrying one AskForInvoice as its data.
 */
package com.obtarel.javabean;

import com.obtarel.model.ResultBase;

public class GetMyLastest_Res extends ResultBase {
	private AskForInvoice Data;
	public AskForInvoice getData() {
		return Data;
	}
}
