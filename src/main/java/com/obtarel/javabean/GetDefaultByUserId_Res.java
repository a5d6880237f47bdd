/*
 * Response holding one receiver, of the same type as each row of GetAddListByUserId_Res.
 */
package com.obtarel.javabean;

public class GetDefaultByUserId_Res extends Message_Res {
	private GetAddListByUserId_Res.Data.ReceiverData Data;
	public GetAddListByUserId_Res.Data.ReceiverData getData() {
		return Data;
	}
}
