/*
 * Web page screen from BianJuanH5Activity that shows a fixed title instead of the type-based one.
 */
package com.obtarel.ui;

/**
 * 公告详情（MyAnnouncementAdapter打开，extra URL）
 */
public class AnnounceDetailActivity extends BianJuanH5Activity {

	@Override
	protected String getTitleText() {
		return "公告详情";
	}
}
