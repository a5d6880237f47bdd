/*
 * Callback passing a confirm flag together with an operation type code.
 */
package com.obtarel.model;

public interface IOnOrderStateChangeResultListenner {
	public void onGetResult(boolean isConfirm,int operateType);
}
