/*
 * A seller's view of everyone's open requests on the home index is exercised here. The newest
 * request appears and opens its quoting detail, a buyer is refused when quoting on their own
 * request, and an unapproved company is sent to certification. index waits until the top row
 * carries the demand text just posted, since requests from other cases share the same list, and
 * openNewest taps that row to reach its detail.
 */
package com.obtarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.obtarel.ui.CompanyAuditingActivity;
import com.obtarel.ui.FindGoodsIndexActivity;
import com.obtarel.ui.PurchaseListAvtivity;
import com.obtarel.ui.QuoteActivity;
import com.obtarel.ui.QuotingDetialActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The home's purchase index (求购报价, from the home tile): open requests of everyone, 找买家 / 找卖家. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseIndexTest extends PurchaseTestBase {

	/** Logs the user in and opens the index once it shows the newest request. */
	private static FindGoodsIndexActivity index(String[] user, String demand) throws Exception {
		login(user[1], "123456");
		FindGoodsIndexActivity index = Robolectric.buildActivity(FindGoodsIndexActivity.class).setup().get();
		ListView list = refreshList(index, R.id.clv_collection);
		waitFor(() -> list.getAdapter().getCount() > 0 && demand.equals(text(row(list, 0), R.id.beizhu)));
		return index;
	}

	/** Taps the newest request; returns its loaded detail. */
	private static QuotingDetialActivity openNewest(FindGoodsIndexActivity index) throws Exception {
		ListView list = refreshList(index, R.id.clv_collection);
		// The row view is passed with position 0, and the intent this starts then feeds the detail
		// activity.
		list.performItemClick(row(list, 0), 0, 0);
		QuotingDetialActivity detail = Robolectric.buildActivity(QuotingDetialActivity.class, started(index)).setup().get();
		// The submit button showing marks the detail as loaded.
		waitFor(() -> detail.findViewById(R.id.btnSubmit).isShown());
		return detail;
	}

	@Test
	public void indexListsANewRequestForSellers() throws Exception {
		// One new user posts and a different one views, so the request belongs to someone else.
		String pNo = request(newUser(true)[0], "首页求购");
		FindGoodsIndexActivity index = index(newUser(true), "首页求购");
		ListView list = refreshList(index, R.id.clv_collection);
		// "304/2B" is the material and surface that every request() posts.
		assertEquals("304/2B", text(row(list, 0), R.id.caizhi));
		QuotingDetialActivity detail = openNewest(index);
		assertEquals(pNo, detail.getIntent().getStringExtra("PNo"));
		assertEquals("首页求购", text(detail, R.id.tvOtherDemand));

		index.findViewById(R.id.seller_ll).performClick();
		Intent lists = shadowOf(index).getNextStartedActivity();
		assertEquals(PurchaseListAvtivity.class.getName(), lists.getComponent().getClassName());
		assertEquals(1, lists.getIntExtra("Type", 0));
	}

	@Test
	public void buyerCannotQuoteOnTheirOwnRequest() throws Exception {
		String[] buyer = newUser(true);
		request(buyer[0], "自己的求购");
		QuotingDetialActivity detail = openNewest(index(buyer, "自己的求购"));
		detail.findViewById(R.id.btnSubmit).performClick();
		QuoteActivity quote = Robolectric.buildActivity(QuoteActivity.class, started(detail)).setup().get();
		type(quote, R.id.baojia, "15000");
		type(quote, R.id.shuoming, "自报");
		tap(quote, "提交报价");
		// The refusal arrives as a toast after submission, and the quote screen stays open.
		waitFor(() -> "不能给自己的求购报价".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(quote.isFinishing());
	}

	@Test
	public void companyNotYetApprovedIsSentToCertification() throws Exception {
		String[] user = newUser(false);
		// Another, approved user posts so the index has a row to wait for; the viewer is the
		// unapproved one.
		request(newUser(true)[0], "未认证");
		FindGoodsIndexActivity index = index(user, "未认证");
		index.findViewById(R.id.buyer_ll).performClick();
		assertEquals("请先提交两证进行认证!", ShadowToast.getTextOfLatestToast());
		assertEquals(CompanyAuditingActivity.class.getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());
	}
}
