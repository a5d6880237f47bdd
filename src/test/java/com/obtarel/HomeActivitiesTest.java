/*
 * Opens NewMainActivity on its activities tab and checks three things: ActivityFragment's list,
 * the page an activity opens, and the prize records link. What the link opens depends on login. A
 * logged-in user's id U101 is added to the page URL, while a visitor is sent to LoginActivity
 * instead.
 */
package com.obtarel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.obtarel.fragment.ActivityFragment;
import com.obtarel.ui.HuoDongActivity;
import com.obtarel.ui.LoginActivity;
import com.obtarel.ui.NewMainActivity;
import com.obtarel.ui.WinningRecordActivity;
import com.obtarel.widget.RefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The activities tab: the list of activities, an activity's page, and the prize records link. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivitiesTest extends AppTestBase {

	@Test
	public void activityOpensItsPageForTheUser() throws Exception {
		login("13800000002", "123456");
		// The "position" extra picks the tab shown at start; 1 selects the activities tab.
		NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class,
				new Intent().putExtra("position", 1)).setup().get();
		View tab = fragmentView(home, ActivityFragment.class);
		ListView list = ((RefreshLayout) tab.findViewById(R.id.clv_collection)).getListView();
		waitFor(() -> list.getAdapter().getCount() == 2);
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("春季抽奖活动", text(first, R.id.txtDate));
		// Row 0's out-of-time mark is hidden while row 1's is shown, so each row's mark is set per
		// activity.
		assertEquals(View.GONE, first.findViewById(R.id.imgOutTime).getVisibility());
		assertEquals(View.VISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.imgOutTime).getVisibility());

		list.performItemClick(first, 0, 0);
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(HuoDongActivity.class.getName(), next.getComponent().getClassName());
		HuoDongActivity page = Robolectric.buildActivity(HuoDongActivity.class, next).setup().get();
		// The page URL carries the activity id A1 and the logged-in user's id U101.
		assertEquals(SERVER + "/activity/page?id=A1&userID=U101",
				shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());

		// With a user logged in, tv_right opens WinningRecordActivity directly.
		tab.findViewById(R.id.tv_right).performClick();
		assertEquals(WinningRecordActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void visitorIsAskedToLogInForPrizeRecords() {
		NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		fragmentView(home, ActivityFragment.class).findViewById(R.id.tv_right).performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}
}
