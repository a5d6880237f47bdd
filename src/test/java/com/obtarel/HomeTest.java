/*
 * Drives the home screen (NewMainActivity) under Robolectric and checks what it loads and where
 * its taps lead. Each test builds its own activity and taps a view. It then reads the intent that
 * tap started from Robolectric's queue of started activities. That queue hands out intents in
 * start order and removes each one it returns.
 */
package com.obtarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obtarel.constants.Data;
import com.obtarel.ui.AnnouncementActivity;
import com.obtarel.ui.BianJuanH5Activity;
import com.obtarel.ui.DealerActivity;
import com.obtarel.ui.FactoryPriceActivity;
import com.obtarel.ui.FindGoodsIndexActivity;
import com.obtarel.ui.LoginActivity;
import com.obtarel.ui.NewMainActivity;
import com.obtarel.ui.ProductListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home page: ad carousel, latest factory offers, and the tiles that open the other screens. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTestBase {

	@Test
	public void homeShowsAdsAndOffersAndOpensThePlateResources() throws Exception {
		NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		LinearLayout gallery = (LinearLayout) home.findViewById(R.id.llGallery);
		ListView offers = (ListView) home.findViewById(R.id.lvMsg);
		// Both conditions are waited on together: one child in the gallery holder and four offer
		// rows. Without this wait, the reads of the ad pager and of row 1 below could see an empty
		// adapter.
		waitFor(() -> gallery.getChildCount() == 1 && offers.getAdapter().getCount() == 4);
		ViewPager ads = (ViewPager) gallery.findViewById(R.id.gallerypop);
		assertEquals(2, ads.getAdapter().getCount());
		// Passing no recycled view makes the adapter inflate a fresh row bound to the second
		// offer.
		View row = offers.getAdapter().getView(1, null, offers);
		assertEquals("304", text(row, R.id.tvSteelGrade));
		assertEquals("15000", text(row, R.id.tvGuidePrice));

		// Tapping the first ad page must start a plain ACTION_VIEW intent for that ad's page on
		// the test server, here the one with id A1.
		ads.getChildAt(0).performClick();
		Intent ad = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, ad.getAction());
		assertEquals(SERVER + "/activity/page?id=A1", ad.getDataString());

		home.findViewById(R.id.llOffer).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(BianJuanH5Activity.class.getName(), next.getComponent().getClassName());
		// The started intent is fed to a real BianJuanH5Activity so that its title and the URL its
		// WebView last loaded can be read.
		BianJuanH5Activity page = Robolectric.buildActivity(BianJuanH5Activity.class, next).setup().get();
		assertEquals("板卷情报", text(page, R.id.title));
		assertEquals(Data.WeiXinWebSite_URL + "/Resource/plateResource",
				shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void volumeKeysOnTheHomePageAreLeftToTheSystem() {
		NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		// A false return means the activity did not consume the key, so the volume change is left
		// to the system.
		assertFalse(home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
	}

	@Test
	public void tilesOpenTheirScreens() {
		NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		// tiles and opens are paired by index, so both arrays must keep the same length and order.
		int[] tiles = { R.id.llJUandai, R.id.llQuotation, R.id.llResources, R.id.llTraders, R.id.llActivity,
				R.id.llNews, R.id.llShop, R.id.llMsgMore, R.id.search };
		Class<?>[] opens = { BianJuanH5Activity.class, BianJuanH5Activity.class, BianJuanH5Activity.class,
				DealerActivity.class, FindGoodsIndexActivity.class, AnnouncementActivity.class,
				ProductListActivity.class, FactoryPriceActivity.class, LoginActivity.class };
		// Only the first three tiles carry a type extra: i = 0, 1 and 2 expect 1, 2 and 4, and
		// from i = 3 the check is skipped. A missing extra reads as the default 0 and fails.
		int[] types = { 1, 2, 4 };
		for (int i = 0; i < tiles.length; i++) {
			home.findViewById(tiles[i]).performClick();
			// If a click started nothing, this is null and the next line throws, which also fails
			// the test.
			Intent next = shadowOf(home).getNextStartedActivity();
			assertEquals(opens[i].getName(), next.getComponent().getClassName());
			if (i < types.length) {
				assertEquals(types[i], next.getIntExtra("type", 0));
			}
		}
	}
}
