/*
 * Tests the purchase request form, FindGoodsActivity, from filling it in to its listing under the
 * 找货中 tab. requestForm opens the form, its flag choosing an approved or unapproved company. pick
 * chooses spinner values, and factoryPicker opens the factory selector, whose result is handed
 * back to the form by hand. fillSizesAndSubmit types the size ranges and remark and taps 提交.
 * Refusals made by the form itself are asserted right after submitting, while the other outcomes
 * are waited for.
 */
package com.obtarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.obtarel.fragment.PurchasingFragment;
import com.obtarel.model.KPSearchModel;
import com.obtarel.ui.AttrValSelectorActivity;
import com.obtarel.ui.FindGoodsActivity;
import com.obtarel.ui.PurchaseListAvtivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** A buyer posts a purchase request (求购) from the main screen's 找货 button. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseRequestTest extends PurchaseTestBase {

	/**
	 * Uses 1.5 as the thickness start, so the sizes are valid unless a test passes another value.
	 */
	private static void fillSizesAndSubmit(FindGoodsActivity find) throws Exception {
		fillSizesAndSubmit(find, "1.5");
	}

	private static void fillSizesAndSubmit(FindGoodsActivity find, String thicknessStart) throws Exception {
		settled();
		// Thickness 1.5 (or the given start) to 2, width 1000 to 1219, and a remark are typed
		// before tapping 提交.
		type(find, R.id.etThicknessStart, thicknessStart);
		type(find, R.id.etThicknessEnd, "2");
		type(find, R.id.etWidthStart, "1000");
		type(find, R.id.etWidthEnd, "1219");
		type(find, R.id.editRemark, "求购卷板");
		tap(find, "提交");
	}

	/** Opens the factory picker from the form's 钢厂 row. */
	private static AttrValSelectorActivity factoryPicker(FindGoodsActivity find) {
		find.findViewById(R.id.llFactory).performClick();
		InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
		// The picker is built from the intent the form started, so it gets whatever the form
		// passed to it.
		return Robolectric.buildActivity(AttrValSelectorActivity.class, shadowOf(find).getNextStartedActivity()).setup().get();
	}

	@Test
	public void postedRequestIsListedAsSearching() throws Exception {
		FindGoodsActivity find = requestForm(true);
		pick(find, R.id.xilieSpiner, "3系");
		pick(find, R.id.caizhiSpiner, "316L");
		pick(find, R.id.biaomianSpiner, "BA");
		AttrValSelectorActivity selector = factoryPicker(find);
		GridView grid = (GridView) selector.findViewById(R.id.gvSelector);
		// Factory cells 0 and 2 are ticked, then the toolbar action confirms the choice.
		grid.getAdapter().getView(0, null, grid).performClick();
		grid.getAdapter().getView(2, null, grid).performClick();
		selector.findViewById(R.id.layout_toolbar_ar).performClick();
		// The picker's result is delivered to the form by hand with RESULT_OK, matched to the
		// picker's own start intent.
		shadowOf(find).receiveResult(selector.getIntent(), Activity.RESULT_OK, shadowOf(selector).getResultIntent());
		fillSizesAndSubmit(find);
		waitFor(() -> find.isFinishing());
		assertEquals("提交成功!", ShadowToast.getTextOfLatestToast());

		Intent next = shadowOf(find).getNextStartedActivity();
		assertEquals(PurchaseListAvtivity.class.getName(), next.getComponent().getClassName());
		PurchaseListAvtivity lists = Robolectric.buildActivity(PurchaseListAvtivity.class, next).setup().get();
		waitFor(() -> "找货中(1)".equals(text(lists, R.id.tvBuyerfrist)));
		ListView list = list(lists, PurchasingFragment.class);
		assertEquals("316L/BA", text(row(list, 0), R.id.tvMaterialAndSurface));
		// The typed 1.5 and 2 are listed as 1.5-2.0. The factories from cells 0 and 2 appear
		// joined by a comma.
		assertEquals("1.5-2.0", text(row(list, 0), R.id.tvThickness));
		assertEquals("太钢,张浦", text(row(list, 0), R.id.tvFactory));
		assertEquals("求购卷板", text(row(list, 0), R.id.tvOtherDemand));
	}

	@Test
	public void aReusedFactoryCellShowsAndTicksItsOwnFactory() throws Exception {
		FindGoodsActivity find = requestForm(true);
		AttrValSelectorActivity selector = factoryPicker(find);
		GridView grid = (GridView) selector.findViewById(R.id.gvSelector);
		// Position 1 is given the cell made for position 0 as its recycled view. The reused cell
		// must rebind to its own factory, 宝钢, and a click on it must tick item 1, not item 0.
		View cell = grid.getAdapter().getView(1, grid.getAdapter().getView(0, null, grid), grid);
		assertEquals("宝钢", text(cell, R.id.tvName));
		cell.performClick();
		selector.findViewById(R.id.layout_toolbar_ar).performClick();
		List<?> picked = (List<?>) shadowOf(selector).getResultIntent().getSerializableExtra("SELECT");
		assertFalse(((KPSearchModel) picked.get(0)).isChecked());
		assertTrue(((KPSearchModel) picked.get(1)).isChecked());
	}

	@Test
	public void materialMustBeChosenAgainAfterChangingTheSeries() throws Exception {
		FindGoodsActivity find = requestForm(true);
		pick(find, R.id.xilieSpiner, "4系");
		fillSizesAndSubmit(find);
		// Picking the series 4系 leaves no material chosen, so submitting is refused at once with
		// no wait and the form stays open.
		assertEquals("请选择材质！", ShadowToast.getTextOfLatestToast());
		assertFalse(find.isFinishing());
	}

	@Test
	public void companyNotYetApprovedCannotPost() throws Exception {
		FindGoodsActivity find = requestForm(false);
		pick(find, R.id.caizhiSpiner, "201");
		pick(find, R.id.biaomianSpiner, "2B");
		fillSizesAndSubmit(find);
		// This refusal is waited for, unlike the form's local checks, and the form must stay open.
		waitFor(() -> "请先提交两证进行认证".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(find.isFinishing());
	}

	@Test
	public void aThicknessWithASecondPointIsRefused() throws Exception {
		FindGoodsActivity find = requestForm(true);
		pick(find, R.id.caizhiSpiner, "201");
		pick(find, R.id.biaomianSpiner, "2B");
		// A thickness start of 1.5. has a second decimal point, so the form refuses it with a
		// toast and stays open.
		fillSizesAndSubmit(find, "1.5.");
		assertEquals("厚度范围只能为2位小数的数字！！", ShadowToast.getTextOfLatestToast());
		assertFalse(find.isFinishing());
		settled();
	}
}
