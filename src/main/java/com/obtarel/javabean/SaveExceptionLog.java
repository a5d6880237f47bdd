/*
 * Carries one error log entry: module name, message and operator ID. It extends no class and
 * stamps no accessor ID, so OperatorID must be set by the caller, and all three fields start null.
 */
package com.obtarel.javabean;

import java.io.Serializable;

public class SaveExceptionLog implements Serializable {
	
	private String  ModuleName;
	
	private String  Message;
	
	private String  OperatorID;

	public String getModuleName() {
		return ModuleName;
	}

	public void setModuleName(String moduleName) {
		ModuleName = moduleName;
	}

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		Message = message;
	}

	public String getOperatorID() {
		return OperatorID;
	}

	public void setOperatorID(String operatorID) {
		OperatorID = operatorID;
	}
	
}
