package com.obtarel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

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

	private View tab(NewMainActivity home) {
		for (Fragment f : home.getSupportFragmentManager().getFragments()) {
			if (f instanceof ActivityFragment) {
				return f.getView();
			}
		}
		throw new AssertionError("no activities tab");
	}

	@Test
	public void activityOpensItsPageForTheUser() throws Exception {
		login("13800000002", "123456");
		NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class,
				new Intent().putExtra("position", 1)).setup().get();
		View tab = tab(home);
		ListView list = ((RefreshLayout) tab.findViewById(R.id.clv_collection)).getListView();
		waitFor(() -> list.getAdapter().getCount() == 2);
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("春季抽奖活动", ((TextView) first.findViewById(R.id.txtDate)).getText().toString());
		assertEquals(View.GONE, first.findViewById(R.id.imgOutTime).getVisibility());
		assertEquals(View.VISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.imgOutTime).getVisibility());

		list.performItemClick(first, 0, 0);
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(HuoDongActivity.class.getName(), next.getComponent().getClassName());
		HuoDongActivity page = Robolectric.buildActivity(HuoDongActivity.class, next).setup().get();
		assertEquals(SERVER + "/activity/page?id=A1&userID=U101",
				shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());

		tab.findViewById(R.id.tv_right).performClick();
		assertEquals(WinningRecordActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void visitorIsAskedToLogInForPrizeRecords() {
		NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		tab(home).findViewById(R.id.tv_right).performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}
}
