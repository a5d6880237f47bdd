/*
 * Holds a response with its success flag, error code and message stored as strings, plus a nested
 * Data whose boolean Result starts as false.
 */
package com.obtarel.javabean;

import java.io.Serializable;

public class NegotiatPrice_Res {
    public String getIsSuccess() {
        return IsSuccess;
    }

    public void setIsSuccess(String isSuccess) {
        IsSuccess = isSuccess;
    }

    public String getErrorCode() {
        return ErrorCode;
    }

    public void setErrorCode(String errorCode) {
        ErrorCode = errorCode;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public Data getData() {
        return Data;
    }

    public void setData(Data data) {
        Data = data;
    }

    private String IsSuccess;
    private String ErrorCode;
    private String Message;
    private Data Data;

    /**
     * A non-static inner class, so creating a Data needs an enclosing NegotiatPrice_Res instance,
     * and each Data keeps a reference to it.
     */
    public class Data implements Serializable {
		/**
		 * Stays false unless setResult is called, so an unset result and an explicit false cannot
		 * be told apart.
		 */
		private boolean Result = false;

		public boolean getResult() {
			return Result;
		}

		public void setResult(boolean result) {
			Result = result;
		}

        public Data() {
            super();
        }

    }


    @Override
    public String toString() {
        // Data is printed through Object's default toString, since Data defines none, so this
        // shows its class name and hash rather than Result.
        return "AddAttentionUsers_Res [IsSuccess=" + IsSuccess + ", ErrorCode="
                + ErrorCode + ", Message=" + Message + ", Data=" + Data + "]";
    }


}
