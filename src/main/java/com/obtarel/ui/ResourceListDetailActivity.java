/*
 * Supplies only the fixed page title; all else comes from BianJuanH5Activity.
 */
package com.obtarel.ui;

/**
 * 资源单预览（ResourceListActivity打开，extra url）
 */
public class ResourceListDetailActivity extends BianJuanH5Activity {

	@Override
	protected String getTitleText() {
		return "资源单详情";
	}
}
