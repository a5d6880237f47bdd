/*
 * Dialog click callback carrying operation type, flag, position and payload.
 */
package com.obtarel.listener;

public interface IOnDialogClickListener {
	public void onClick(int operateType,int flag,int position,final Object param);
}
