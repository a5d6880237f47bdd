/*
 * Tests OpenStateFregmentActivity, the host of two list pages shown in a ViewPager:
 * OpenPlanActivity for plate groups and JuanDaiActivity for coil groups. groups() finds a page's
 * list in the pager and ties the page's parent to the host. Activities a page starts, such as the
 * search screen and a group's resource screen, can then be read from the host's shadow. search()
 * runs KPSearchActivity and passes its result back to the host, and openFirstGroup() opens a
 * group's resources. Each test places one order request on a resource and checks that its button
 * is disabled, and that the stored resource is marked ordered.
 */
package com.obtarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.obtarel.javabean.OpenQueryGroupByPage_Res;
import com.obtarel.javabean.QueryGroupByPageDetail_Res;
import com.obtarel.ui.JuanDaiActivity;
import com.obtarel.ui.JuanDaiDetialActivity;
import com.obtarel.ui.KPSearchActivity;
import com.obtarel.ui.NewMainActivity;
import com.obtarel.ui.OpenPlanActivity;
import com.obtarel.ui.OpenPlanDetialActivity;
import com.obtarel.ui.OpenStateFregmentActivity;
import com.obtarel.widget.RefreshLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The leveled-plate plans and coil resources of OpenStateFregmentActivity: lists, search, order requests. */
@RunWith(RobolectricTestRunner.class)
public class OrderOpenPlanTest extends OrderTestBase {

	/**
	 * Shared by open(), groups(), search() and openFirstGroup(); open() or the test must set it
	 * first.
	 */
	private OpenStateFregmentActivity host;

	/** Opens the pages as the home page's title bar does, with the coil page first. */
	private void open() {
		// The extras Special true and TYPE 2 make the host start on page 1, the coil page.
		host = Robolectric.buildActivity(OpenStateFregmentActivity.class,
				new Intent().putExtra("Special", true).putExtra("TYPE", 2)).setup().get();
		assertEquals(1, ((ViewPager) host.findViewById(R.id.viewpage)).getCurrentItem());
	}

	/**
	 * The group list of the page that is an instance of the given class, once loaded. Robolectric
	 * answers a page's getParent() from its shadow, which is told the host here.
	 */
	private ListView groups(Class<? extends Activity> page) throws Exception {
		ViewPager pager = (ViewPager) host.findViewById(R.id.viewpage);
		ListView found = null;
		// Every pager child is checked without stopping, so if two children matched, the last one
		// would be used.
		for (int i = 0; i < pager.getChildCount(); i++) {
			RefreshLayout list = (RefreshLayout) pager.getChildAt(i).findViewById(R.id.scroll_list);
			if (page.isInstance(list.getContext())) {
				shadowOf((Activity) list.getContext()).setParent(host);
				found = list.getListView();
			}
		}
		// Copied into a final local so the wait's lambda can read it; a page that is not found
		// leaves it null and the wait fails.
		ListView rows = found;
		waitFor(() -> rows.getCount() > 0);
		return rows;
	}

	/** Searches the page's list for one material in one region, through the search screen. */
	private void search(ListView rows, int region, String material) throws Exception {
		((ViewGroup) rows.getParent().getParent()).getChildAt(0).performClick();
		Intent asked = shadowOf(host).getNextStartedActivity();
		KPSearchActivity search = Robolectric.buildActivity(KPSearchActivity.class, asked).setup().get();
		((Spinner) search.findViewById(R.id.Spinner_Region)).setSelection(region);
		// Running the main looper's pending tasks lets the region selection take effect before the
		// material is typed and the form submitted.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		((EditText) search.findViewById(R.id.etMaterial)).setText(material);
		search.findViewById(R.id.btnSubmit).performClick();
		// The search's result code and intent are passed as they are, making the host reload the
		// current page with the region and material.
		shadowOf(host).receiveResult(asked, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
		// The search narrows the list to exactly one group, of the material asked for.
		waitFor(() -> rows.getCount() == 1 && material.equals(
				((OpenQueryGroupByPage_Res.Data.PagingData) rows.getItemAtPosition(0)).getMaterial()));
	}

	/** Taps the first group and returns the resource screen it opens. */
	private <T extends Activity> T openFirstGroup(ListView rows, Class<T> detail) throws Exception {
		// The row's click listener is on clicklayout, so the built row view's child is clicked.
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.clicklayout).performClick();
		// Works because groups() made the host the page's parent, so the page's start of the
		// resource screen is seen on the host.
		return Robolectric.buildActivity(detail, started(host)).setup().get();
	}

	@Test
	public void aPlateGroupFoundBySearchTakesOneOrderRequestPerResource() throws Exception {
		login(newUser(true)[1], "123456");
		open();
		// Tapping textwidth1 moves the pager to the plate page before its list is looked up.
		host.findViewById(R.id.textwidth1).performClick();
		ListView plates = groups(OpenPlanActivity.class);
		search(plates, 1, "316L");
		OpenPlanDetialActivity resources = openFirstGroup(plates, OpenPlanDetialActivity.class);
		ListView rows = refreshList(resources, R.id.clv_collection);
		assertEquals(1, rows.getCount());
		later();
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.xiadan).performClick();
		waitFor(() -> "下单成功".equals(ShadowToast.getTextOfLatestToast()));
		// After a successful request the row's order button is no longer clickable, so a second
		// request cannot be made from it.
		assertFalse(rows.getAdapter().getView(0, null, rows).findViewById(R.id.xiadan).isClickable());

		OpenPlanDetialActivity again = openFirstGroup(plates, OpenPlanDetialActivity.class);
		ListView reopened = refreshList(again, R.id.clv_collection);
		// Opening the group again loads the resource as already ordered, so the mark is stored and
		// not only shown.
		assertTrue(((QueryGroupByPageDetail_Res.Data.PagingData) reopened.getItemAtPosition(0)).isIsOrdered());
	}

	@Test
	public void aCoilGroupFoundByTheCoilPagesOwnSearchTakesAnOrderRequest() throws Exception {
		login(newUser(true)[1], "123456");
		open();
		ListView coils = groups(JuanDaiActivity.class);
		// Before searching, the first coil group is of material 201; the search then changes what
		// the list shows.
		assertEquals("201", ((OpenQueryGroupByPage_Res.Data.PagingData) coils.getItemAtPosition(0)).getMaterial());
		search(coils, 1, "304");
		JuanDaiDetialActivity resources = openFirstGroup(coils, JuanDaiDetialActivity.class);
		ListView rows = refreshList(resources, R.id.clv_collection);
		later();
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.Jxiadan).performClick();
		waitFor(() -> "下单成功".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(rows.getAdapter().getView(0, null, rows).findViewById(R.id.Jxiadan).isClickable());
	}

	@Test
	public void theHomeTitleOpensTheCoilPageUnderItsTabAndItsDetailSendsAnOrderRequest() throws Exception {
		String[] user = newUser(true);
		login(user[1], "123456");
		NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		home.findViewById(R.id.llTitle).performClick();
		// The home title's tap starts the host with its own intent, which the test uses as it is.
		host = Robolectric.buildActivity(OpenStateFregmentActivity.class, started(home)).setup().get();
		ListView coils = groups(JuanDaiActivity.class);
		View cursor = host.findViewById(R.id.cursor);
		assertTrue(cursor.getWidth() > 0);
		// The cursor has moved by one tab width, the offset of the second tab, so the coil page is
		// shown under its tab.
		assertEquals(cursor.getWidth(), cursor.getTranslationX(), 0);
		JuanDaiDetialActivity resources = openFirstGroup(coils, JuanDaiDetialActivity.class);
		ListView rows = refreshList(resources, R.id.clv_collection);
		later();
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.Jxiadan).performClick();
		waitFor(() -> "下单成功".equals(ShadowToast.getTextOfLatestToast()));
		// Queries the coil resources of the new user, whose ID is element 0 of newUser's result,
		// to confirm the request was stored.
		JSONObject sent = call("/api/JuanDai/QueryDetailListByPage", "UserId", user[0]).getJSONObject("Data")
				.getJSONArray("PagingData").getJSONObject(0);
		assertEquals(((QueryGroupByPageDetail_Res.Data.PagingData) rows.getItemAtPosition(0)).getID(), sent.getString("ID"));
		assertTrue(sent.getBoolean("IsOrdered"));
	}
}
