/*
 * Checks three read-only screens against the backend's seed data: AnnouncementActivity's
 * expandable list grouped by day, FactoryPriceActivity's price list with its remark and time, and
 * DealerActivity's trader list. None needs a login, and each waits for its list to fill before
 * reading rows built straight from the adapter.
 */
package com.obtarel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.obtarel.ui.AnnounceDetailActivity;
import com.obtarel.ui.AnnouncementActivity;
import com.obtarel.ui.DealerActivity;
import com.obtarel.ui.FactoryPriceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home page's read-only lists: notices, factory prices and traders. */
@RunWith(RobolectricTestRunner.class)
public class ContentListsTest extends AppTestBase {

	@Test
	public void noticesByDayOpenTheArticle() throws Exception {
		AnnouncementActivity news = Robolectric.buildActivity(AnnouncementActivity.class).setup().get();
		ExpandableListView list = (ExpandableListView) news.findViewById(R.id.listview);
		// Two day groups are expected; group 0's header carries one article's title and its single
		// child another.
		waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 2);
		View day = list.getExpandableListAdapter().getGroupView(0, true, null, list);
		assertEquals("2024-03-02", text(day, R.id.txttime));
		assertEquals("不锈钢市场周评", text(day, R.id.item_title));
		assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0));
		View second = list.getExpandableListAdapter().getChildView(0, 0, true, null, list);
		assertEquals("镍价走势分析", text(second, R.id.txtchilTitle));

		// The click goes to the row layout inside the child view, whose own listener starts the
		// detail screen, rather than to the list.
		second.findViewById(R.id.rl_announcement_item).performClick();
		Intent next = shadowOf(news).getNextStartedActivity();
		assertEquals(AnnounceDetailActivity.class.getName(), next.getComponent().getClassName());
		AnnounceDetailActivity article = Robolectric.buildActivity(AnnounceDetailActivity.class, next).setup().get();
		// The article opens in a WebView from SERVER's /article/detail path with the notice ID, so
		// its last loaded URL is what is checked.
		assertEquals(SERVER + "/article/detail?id=N2",
				shadowOf((WebView) article.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void factoryPricesShowWithRemarkAndTime() throws Exception {
		FactoryPriceActivity prices = Robolectric.buildActivity(FactoryPriceActivity.class).setup().get();
		ListView list = refreshList(prices, R.id.clv_collection);
		// Three rows are expected; row 1 is read for its grade, change and mill columns.
		waitFor(() -> list.getAdapter().getCount() == 3);
		assertEquals("备注：以上价格为钢厂指导价，仅供参考", text(prices, R.id.beizhu));
		assertEquals("2024-03-01 10:00", text(prices, R.id.time));
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("316L", text(row, R.id.gangzhong));
		assertEquals("-200", text(row, R.id.zhangdie));
		assertEquals("宝钢", text(row, R.id.gangchang));
	}

	@Test
	public void tappingATraderDialsHim() throws Exception {
		DealerActivity traders = Robolectric.buildActivity(DealerActivity.class).setup().get();
		ListView list = refreshList(traders, R.id.clv_collection);
		waitFor(() -> list.getAdapter().getCount() == 2);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("赵经理", text(row, R.id.txtName));
		assertEquals("13800000004", text(row, R.id.txtTel));
		// An item click on row 1 starts ACTION_DIAL with a tel: URI of that row's number, which
		// opens the dialer without placing a call.
		list.performItemClick(row, 1, 1);
		Intent dial = shadowOf(traders).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13800000004", dial.getDataString());
	}
}
