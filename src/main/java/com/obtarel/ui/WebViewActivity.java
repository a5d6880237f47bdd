/*
 * Sets the title shown by the inherited web page.
 */
package com.obtarel.ui;

/**
 * 注册协议页面（RegisteActivity打开，extra URL）
 */
public class WebViewActivity extends BianJuanH5Activity {

	@Override
	protected String getTitleText() {
		return "会员协议";
	}
}
