/*
 * Callback taking either a full result with its codes, or data alone.
 */
package com.obtarel.model;

public interface IOnGetResultListenner {
		public void onGetResult(int operateType,String resultCode, String errorDesc,
				final Object data);
		public void onGetResult(final Object data);
	}
