/*
 * Single-method callback that reports only a boolean success flag.
 */
package com.obtarel.model;

public interface IOnCommentResultListenner {
		public void onGetResult(boolean sucess
				);
	}
