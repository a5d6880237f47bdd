/*
 * Drives the resource-sheet screens through Robolectric: each test builds ResourceListActivity,
 * waits for its two sheets, then follows a click into the preview, the search form or a pull to
 * refresh. The search tests share one flow. The list's search button starts ResourceListSerch for
 * a result, the form is filled and confirmed, and its result intent is handed back with
 * receiveResult; after that a single row is expected. The helpers choose and confirm find popup
 * rows and the confirm button by position, so they depend on the order of children in the layouts.
 */
package com.obtarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.obtarel.ui.ResourceListActivity;
import com.obtarel.ui.ResourceListDetailActivity;
import com.obtarel.ui.ResourceListSerch;
import com.obtarel.widget.RefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.function.Consumer;

/** Resource sheets: the list, a sheet's preview, the search form and pulling to refresh. */
@RunWith(RobolectricTestRunner.class)
public class ContentResourceTest extends AppTestBase {

	/** Opens a drop-down of the search form and picks its row. */
	private static void choose(ResourceListSerch form, int box, int row) {
		// The click opens a popup, and the application's latest popup window is the one just
		// shown. So choose must run right after each click, one box at a time.
		form.findViewById(box).performClick();
		ListView rows = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.listview);
		// No view is passed with the click, only the row, which is used as both position and id.
		rows.performItemClick(null, row, row);
	}

	/** The form's 确定 button (the last view of the screen). */
	private static void confirm(ResourceListSerch form) {
		// The first child of android.R.id.content is the form's root, and the button is taken as
		// its last child. Adding a view after the button in the layout would make confirm click
		// that view instead.
		ViewGroup root = (ViewGroup) ((ViewGroup) form.findViewById(android.R.id.content)).getChildAt(0);
		root.getChildAt(root.getChildCount() - 1).performClick();
	}

	@Test
	public void sheetOpensItsPreview() throws Exception {
		ResourceListActivity sheets = Robolectric.buildActivity(ResourceListActivity.class).setup().get();
		ListView list = refreshList(sheets, R.id.clv_collection);
		// Two sheets must arrive before any row is read. Rows are built straight from the adapter,
		// not from laid-out children.
		waitFor(() -> list.getAdapter().getCount() == 2);
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("佛山示例不锈钢有限公司", text(first, R.id.item_company));
		assertEquals("现货资源", text(first, R.id.resourceType));
		// The item click goes through the list's listener at position 0. The shadow records the
		// started intent instead of launching it.
		list.performItemClick(first, 0, 0);
		Intent next = shadowOf(sheets).getNextStartedActivity();
		assertEquals(ResourceListDetailActivity.class.getName(), next.getComponent().getClassName());
		// Building the detail screen from that same intent shows that the preview loads the
		// sheet's page from SERVER.
		WebView page = (WebView) Robolectric.buildActivity(ResourceListDetailActivity.class, next).setup().get()
				.findViewById(R.id.webview);
		assertEquals(SERVER + "/resource/realresource", shadowOf(page).getLastLoadedUrl());
	}

	/** Fills the search form over both sheets as fill does, confirms it, and sees only 无锡示例钢贸's sheet. */
	private static void searchFindsTheWuxiSheet(ResourceListActivity sheets, ListView list,
			Consumer<ResourceListSerch> fill) throws Exception {
		waitFor(() -> list.getAdapter().getCount() == 2);
		// The search button starts the form for a result. Its intent is read from
		// getNextStartedActivityForResult, and receiveResult later matches on that same intent.
		sheets.findViewById(R.id.search).performClick();
		Intent open = shadowOf(sheets).getNextStartedActivityForResult().intent;
		ResourceListSerch form = Robolectric.buildActivity(ResourceListSerch.class, open).setup().get();
		fill.accept(form);
		confirm(form);
		// Hands the form's result intent to the list as RESULT_OK, as the system would when the
		// form returns.
		shadowOf(sheets).receiveResult(open, Activity.RESULT_OK, shadowOf(form).getResultIntent());
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("无锡示例钢贸", text(list.getAdapter().getView(0, null, list), R.id.item_company));
	}

	@Test
	public void searchFiltersAndPullingDownShowsAllAgain() throws Exception {
		ResourceListActivity sheets = Robolectric.buildActivity(ResourceListActivity.class).setup().get();
		RefreshLayout refresh = (RefreshLayout) sheets.findViewById(R.id.clv_collection);
		ListView list = refresh.getListView();
		// Row 1 of the city box and row 1 of the type box narrow the two sheets to one. The type
		// label must then read 板材.
		searchFindsTheWuxiSheet(sheets, list, form -> {
			choose(form, R.id.SpinerCity, 1);
			choose(form, R.id.SpinerType, 1);
			assertEquals("板材", text(form, R.id.typetext));
		});

		// SwipeRefreshLayout keeps its listener in a private field. Reading it by reflection lets
		// the test call onRefresh as a pull would, without a touch gesture.
		Field pull = SwipeRefreshLayout.class.getDeclaredField("mListener");
		pull.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) pull.get(refresh)).onRefresh();
		// After the refresh the list holds both sheets again, so refreshing drops the search
		// filter.
		waitFor(() -> list.getAdapter().getCount() == 2);
	}

	@Test
	public void aTypeHiddenByTheResourceKindIsNotSearched() throws Exception {
		ResourceListActivity sheets = Robolectric.buildActivity(ResourceListActivity.class).setup().get();
		searchFindsTheWuxiSheet(sheets, refreshList(sheets, R.id.clv_collection), form -> {
			choose(form, R.id.SpinerCity, 1);
			// Type row 0 is chosen together with resource kind row 1 (期货资源). The search still
			// finds the single sheet, so the type is left out of the query.
			choose(form, R.id.SpinerType, 0);
			choose(form, R.id.ResourceSpinerType, 1);
			assertEquals("期货资源", text(form, R.id.ResourceTypeText));
		});
	}

	@Test
	public void searchNeedsARegion() {
		ResourceListSerch form = Robolectric.buildActivity(ResourceListSerch.class).setup().get();
		confirm(form);
		// With no region chosen, confirming shows a toast and the form stays open without
		// returning a result.
		assertEquals("请选择地区!", ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());
	}
}
