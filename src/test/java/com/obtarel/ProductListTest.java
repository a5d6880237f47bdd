/*
 * Tests the product list reached from the home screen's shop tile, plus the older pipe list. The
 * shop-tile tests open the list through openFromHome, which fills the shared list and rows fields
 * that the helpers read. Filters are applied the way a user would: open the search panel
 * (llSerch), change materials, keywords or breed, then confirm or reset. Each change is followed
 * by a wait for the row count it should produce.
 */
package com.obtarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obtarel.constants.Data;
import com.obtarel.javabean.ConcernBean;
import com.obtarel.javabean.ProductQueryByPage_Res;
import com.obtarel.ui.GuanProductListActivity;
import com.obtarel.ui.LoginActivity;
import com.obtarel.ui.NewMainActivity;
import com.obtarel.ui.ProductCatagoryActivity;
import com.obtarel.ui.ProductDetialActivity;
import com.obtarel.ui.ProductListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The product list opened from the home page's shop tile: rows, the filter panel, a row's buttons. */
@RunWith(RobolectricTestRunner.class)
public class ProductListTest extends OrderTestBase {

	/**
	 * Set by openFromHome and read by material, pickBreed and the tests, so every test here that
	 * uses them must open the list first.
	 */
	private ProductListActivity list;
	private ListView rows;

	private void openFromHome() throws Exception {
		NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		home.findViewById(R.id.llShop).performClick();
		list = Robolectric.buildActivity(ProductListActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		// refreshList returns the ListView inside the clv_collection view. The wait then holds
		// until the first page has rows.
		rows = refreshList(list, R.id.clv_collection);
		waitFor(() -> rows.getCount() > 0);
	}

	private String material(int row) {
		// Rows hold paged query items, so each is cast to PagingData to read its material.
		return ((ProductQueryByPage_Res.Data.PagingData) rows.getItemAtPosition(row)).getMaterial();
	}

	@Test
	public void shopTileListsTheFirstBreedAndARowOpensItsDetail() throws Exception {
		openFromHome();
		// Unfiltered, the first breed lists two products, with 304 first.
		assertEquals(2, rows.getCount());
		assertEquals("304", material(0));
		later();
		// Clicking row 1 must open its detail with that row's ID as pID.
		rows.performItemClick(null, 1, 1);
		Intent detail = started(list);
		assertEquals(ProductDetialActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(((ProductQueryByPage_Res.Data.PagingData) rows.getItemAtPosition(1)).getID(),
				detail.getStringExtra("pID"));
	}

	/** Opens the list from home and filters it by the material 304; returns 304's place in the grid. */
	private int openFilteredBy304() throws Exception {
		openFromHome();
		list.findViewById(R.id.llSerch).performClick();
		GridView materials = (GridView) list.findViewById(R.id.gvCaiZhi);
		// 304 is taken to be in the first two cells: if cell 0 is not 304, cell 1 is used without
		// checking it.
		int i = ((ConcernBean) materials.getItemAtPosition(0)).getName().equals("304") ? 0 : 1;
		materials.performItemClick(null, i, i);
		list.findViewById(R.id.llConfirm).performClick();
		// The material filter narrows the list from two rows to one.
		waitFor(() -> rows.getCount() == 1);
		return i;
	}

	@Test
	public void aMaterialFilterNarrowsTheListAndOnceUntickedNoLongerApplies() throws Exception {
		int i = openFilteredBy304();
		GridView materials = (GridView) list.findViewById(R.id.gvCaiZhi);
		assertEquals("304", material(0));

		list.findViewById(R.id.llSerch).performClick();
		// Clicking the same cell again unticks it. After confirming, both rows are back and the
		// material is no longer chosen.
		materials.performItemClick(null, i, i);
		list.findViewById(R.id.llConfirm).performClick();
		waitFor(() -> rows.getCount() == 2);
		assertFalse(((ConcernBean) materials.getItemAtPosition(i)).isChoice());
	}

	@Test
	public void aKeywordNarrowsTheListAndResetClearsIt() throws Exception {
		openFromHome();
		list.findViewById(R.id.llSerch).performClick();
		type(list, R.id.serchKeyWord, "太钢");
		list.findViewById(R.id.llConfirm).performClick();
		waitFor(() -> rows.getCount() == 1);
		assertEquals("304", material(0));

		list.findViewById(R.id.llSerch).performClick();
		// Reset (llChongZhi) reloads the full list and empties the keyword field.
		list.findViewById(R.id.llChongZhi).performClick();
		waitFor(() -> rows.getCount() == 2);
		assertEquals("", text(list, R.id.serchKeyWord));
	}

	@Test
	public void aResetMaterialIsNotTickedAgainByTheNextReload() throws Exception {
		int i = openFilteredBy304();
		GridView materials = (GridView) list.findViewById(R.id.gvCaiZhi);
		list.findViewById(R.id.llSerch).performClick();
		list.findViewById(R.id.llChongZhi).performClick();
		waitFor(() -> rows.getCount() == 2);

		// llJiaGe sets off another reload. The material unticked by the reset must stay unticked
		// after it.
		list.findViewById(R.id.llJiaGe).performClick();
		waitFor(() -> rows.getCount() == 2);
		assertFalse(((ConcernBean) materials.getItemAtPosition(i)).isChoice());
	}

	private void pickBreed(String name) {
		list.findViewById(R.id.llType).performClick();
		ListView breeds = (ListView) list.findViewById(R.id.lvType);
		int i = 0;
		// The loop has no upper bound, so the breed name must be in the list.
		while (!name.equals(breeds.getItemAtPosition(i))) {
			i++;
		}
		breeds.performItemClick(null, i, i);
	}

	@Test
	public void anotherBreedIsPickedFromTheBreedList() throws Exception {
		openFromHome();
		pickBreed("管材");
		waitFor(() -> rows.getCount() == 1);
		assertEquals("201", material(0));
	}

	@Test
	public void aBreedWithNoProductsEmptiesTheList() throws Exception {
		openFromHome();
		pickBreed("型材");
		// 型材 has no products, so the list drops to zero rows.
		waitFor(() -> rows.getCount() == 0);
	}

	@Test
	public void aVisitorAddingARowToTheCartIsSentToLogin() throws Exception {
		openFromHome();
		later();
		// With no login, tapping the cart button on row 0 must start LoginActivity.
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.pushcar).performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(list).getNextStartedActivity().getComponent().getClassName());
	}

	/** The older pipe list, as 交易市场's 管 opens it. */
	private GuanProductListActivity openOlderPipeList() throws Exception {
		// The older list is reached by calling guan_List on ProductCatagoryActivity. It is then
		// built from the intent that call started.
		ProductCatagoryActivity market = Robolectric.buildActivity(ProductCatagoryActivity.class).setup().get();
		later();
		market.guan_List(null);
		return Robolectric.buildActivity(GuanProductListActivity.class, started(market)).setup().get();
	}

	@Test
	public void theOlderPipeListReportsRepliesThatAreNotJson() throws Exception {
		login("13800000001", "123456");
		GuanProductListActivity pipes = openOlderPipeList();
		ListView pipeRows = ((PullToRefreshListView) pipes.findViewById(R.id.clv_collection)).getRefreshableView();
		// Pointing NORMAL_URL at the server's image path gives API calls replies that are not
		// JSON. Each action below then fails and must show its own error toast.
		Data.NORMAL_URL = SERVER + "/images/";
		later();
		pipeRows.performItemClick(null, 1, 1);
		waitFor(() -> "产品查询失败，请检查网络！".equals(ShadowToast.getTextOfLatestToast()));
		later();
		pipeRows.getAdapter().getView(1, null, pipeRows).findViewById(R.id.pushcar).performClick();
		waitFor(() -> "服务器忙或网络故障,稍后再试！".equals(ShadowToast.getTextOfLatestToast()));
		// The count is read only after the screen settles, so the wait below needs a new toast.
		// Checking the text alone would match the identical toast already shown.
		settled();
		int shown = ShadowToast.shownToastCount();
		later();
		pipes.closeSerch(null);
		waitFor(() -> ShadowToast.shownToastCount() > shown);
		assertEquals("服务器忙或网络故障,稍后再试！", ShadowToast.getTextOfLatestToast());
	}
}
