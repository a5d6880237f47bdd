/*
 * Sets the title shown by the inherited web page.
 */
package com.obtarel.ui;

/**
 * 活动页面（ActivityFragment打开，extra url）
 */
public class HuoDongActivity extends BianJuanH5Activity {

	@Override
	protected String getTitleText() {
		return "活动";
	}
}
