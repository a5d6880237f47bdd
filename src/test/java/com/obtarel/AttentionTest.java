/*
 * Tests MyConcernActivuty, which fills a material grid and a surface grid for the chosen series,
 * toggles cells on tap and saves the choice to the backend. open waits until both grids are filled
 * before any tap, and saved reads the backend's record, so each result is checked where it is
 * stored as well as on screen.
 */
package com.obtarel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.widget.GridView;
import android.widget.ListView;

import com.obtarel.constants.AppApplication;
import com.obtarel.db.ParaSeriesInfoDBManager;
import com.obtarel.model.ParaSeries;
import com.obtarel.ui.MyConcernActivuty;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** "我的关注" from the user centre: the materials and surfaces a user follows in each series. */
@RunWith(RobolectricTestRunner.class)
public class AttentionTest extends AppTestBase {

	private static void tapCell(MyConcernActivuty a, int grid, int i) {
		GridView g = (GridView) a.findViewById(grid);
		// A fresh cell view is passed with i as both position and id, so the grid's item listener
		// sees a tap on cell i.
		g.performItemClick(g.getAdapter().getView(i, null, g), i, i);
	}

	private static String name(MyConcernActivuty a, int grid, int i) {
		GridView g = (GridView) a.findViewById(grid);
		return text(g.getAdapter().getView(i, null, g), R.id.txtName);
	}

	private static MyConcernActivuty open(int materials) throws Exception {
		MyConcernActivuty a = Robolectric.buildActivity(MyConcernActivuty.class).setup().get();
		// The material count must match exactly, which the folding test relies on: eight materials
		// show as seven cells.
		waitFor(() -> ((GridView) a.findViewById(R.id.caizhi_GV)).getAdapter().getCount() == materials
				&& ((GridView) a.findViewById(R.id.biaomian_GV)).getAdapter().getCount() > 0);
		return a;
	}

	/** What the stand-in keeps of the user's follows in the series: Material and Surface. */
	private static JSONObject saved(String series) throws Exception {
		return call("/api/Attention/MyAttention", "UserID", AppApplication.mUser.getID(), "Series", series).getJSONObject("Data");
	}

	@Test
	public void userFollowsMaterialsAndSurfacesOfASeries() throws Exception {
		login(newUser(false)[1], "123456");
		MyConcernActivuty a = open(2);
		assertEquals("202", name(a, R.id.caizhi_GV, 1));
		tapCell(a, R.id.caizhi_GV, 1);
		tapCell(a, R.id.biaomian_GV, 0);
		tap(a, "保存");
		waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
		// Choices are stored as a comma-terminated list, so choosing 202 alone gives "202,".
		assertEquals("202,", saved("2系").getString("Material"));
		assertEquals("2B,", saved("2系").getString("Surface"));

		MyConcernActivuty again = open(2);
		GridView g = (GridView) again.findViewById(R.id.caizhi_GV);
		// On reopening, a saved cell is marked by its background color 0xFFF0A030.
		assertEquals(0xFFF0A030, ((ColorDrawable) g.getAdapter().getView(1, null, g).getBackground()).getColor());
		again.findViewById(R.id.xilieSpiner).performClick();
		// xilieSpiner opens a popup whose content view is the list of series.
		ListView series = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		series.performItemClick(null, 1, 1);
		// The grid reloads after the series changes; waiting for 304 as its first material shows
		// the other series' data has arrived.
		waitFor(() -> g.getAdapter().getCount() > 0 && name(again, R.id.caizhi_GV, 0).equals("304"));
		assertEquals("3系", text(again, R.id.xilietext));
	}

	@Test
	public void moreAndFoldCellsOnlyFoldAndChooseNothing() throws Exception {
		login(newUser(false)[1], "123456");
		// a series of 8 materials (the seed's 2系 has 2), as a parameter download would store them
		ParaSeriesInfoDBManager db = ParaSeriesInfoDBManager.getInstance(RuntimeEnvironment.getApplication());
		// Six extra materials, 203 to 208, join the series' two for eight in all.
		for (int i = 3; i <= 8; i++) {
			ParaSeries p = new ParaSeries();
			p.setParaCode("TEST_M_20" + i);
			p.setParaDisplayName("20" + i);
			p.setSeries("2系");
			p.setParaGroupCode("Material");
			p.setParaGroupName("材质");
			p.setSort(i);
			db.openDB();
			db.insertParaSeries(p);
		}
		// With eight materials the folded grid has seven cells, the last being the 更多 cell at
		// index 6.
		MyConcernActivuty a = open(7);
		assertEquals("更多", name(a, R.id.caizhi_GV, 6));
		// Unfolding gives eight cells with 收起 last; neither tap selects anything, which the empty
		// Material after saving confirms.
		tapCell(a, R.id.caizhi_GV, 6);
		assertEquals(8, ((GridView) a.findViewById(R.id.caizhi_GV)).getCount());
		assertEquals("收起", name(a, R.id.caizhi_GV, 7));
		tapCell(a, R.id.caizhi_GV, 7);
		assertEquals(7, ((GridView) a.findViewById(R.id.caizhi_GV)).getCount());
		tap(a, "保存");
		waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
		// Saving with nothing chosen stores an empty string.
		assertEquals("", saved("2系").getString("Material"));
	}
}
