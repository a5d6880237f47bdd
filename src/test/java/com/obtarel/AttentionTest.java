package com.obtarel;

import static com.obtarel.AddressTest.api;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.obtarel.constants.AppApplication;
import com.obtarel.db.ParaSeriesInfoDBManager;
import com.obtarel.model.ParaSeries;
import com.obtarel.ui.MyConcernActivuty;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** "我的关注" from the user centre: the materials and surfaces a user follows in each series. */
@RunWith(RobolectricTestRunner.class)
public class AttentionTest extends AccountTestBase {

	/** Each test runs on a new install's series table, and leaves its rows to no later test. */
	@Before
	@After
	public void newInstall() {
		ParaSeriesInfoDBManager.paraSeriesInfo = null;
	}

	private static void tap(MyConcernActivuty a, int grid, int i) {
		GridView g = (GridView) a.findViewById(grid);
		g.performItemClick(g.getAdapter().getView(i, null, g), i, i);
	}

	private static String name(MyConcernActivuty a, int grid, int i) {
		GridView g = (GridView) a.findViewById(grid);
		return ((TextView) g.getAdapter().getView(i, null, g).findViewById(R.id.txtName)).getText().toString();
	}

	private static MyConcernActivuty open(int materials) throws Exception {
		MyConcernActivuty a = Robolectric.buildActivity(MyConcernActivuty.class).setup().get();
		waitFor(() -> ((GridView) a.findViewById(R.id.caizhi_GV)).getAdapter().getCount() == materials
				&& ((GridView) a.findViewById(R.id.biaomian_GV)).getAdapter().getCount() > 0);
		return a;
	}

	private static String saved(String series) {
		return api("Attention/MyAttention", "{UserID:'" + AppApplication.mUser.getID() + "',Series:'" + series + "'}");
	}

	@Test
	public void userFollowsMaterialsAndSurfacesOfASeries() throws Exception {
		login(newUser(), "123456");
		MyConcernActivuty a = open(2);
		assertEquals("202", name(a, R.id.caizhi_GV, 1));
		tap(a, R.id.caizhi_GV, 1);
		tap(a, R.id.biaomian_GV, 0);
		click(a.getWindow().getDecorView(), "保存");
		waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(saved("2系").contains("{\"Material\": \"202,\", \"Surface\": \"2B,\"}"));

		MyConcernActivuty again = open(2);
		GridView g = (GridView) again.findViewById(R.id.caizhi_GV);
		assertEquals(0xFFF0A030, ((ColorDrawable) g.getAdapter().getView(1, null, g).getBackground()).getColor());
		again.findViewById(R.id.xilieSpiner).performClick();
		ListView series = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		series.performItemClick(null, 1, 1);
		waitFor(() -> g.getAdapter().getCount() > 0 && name(again, R.id.caizhi_GV, 0).equals("304"));
		assertEquals("3系", ((TextView) again.findViewById(R.id.xilietext)).getText().toString());
	}

	@Test
	public void moreAndFoldCellsOnlyFoldAndChooseNothing() throws Exception {
		login(newUser(), "123456");
		// a series of 8 materials (the seed's 2系 has 2), as a parameter download would store them
		ParaSeriesInfoDBManager db = ParaSeriesInfoDBManager.getInstance(RuntimeEnvironment.getApplication());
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
		MyConcernActivuty a = open(7);
		assertEquals("更多", name(a, R.id.caizhi_GV, 6));
		tap(a, R.id.caizhi_GV, 6);
		assertEquals(8, ((GridView) a.findViewById(R.id.caizhi_GV)).getCount());
		assertEquals("收起", name(a, R.id.caizhi_GV, 7));
		tap(a, R.id.caizhi_GV, 7);
		assertEquals(7, ((GridView) a.findViewById(R.id.caizhi_GV)).getCount());
		click(a.getWindow().getDecorView(), "保存");
		waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(saved("2系").contains("\"Material\": \"\""));
	}
}
