/*
 * Checks a logged-in user's prize records and pending issues, both loaded from the test server,
 * and the feedback form's submit with and without content. Each list is reached through
 * refreshList and read row by row from its adapter.
 */
package com.obtarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.obtarel.ui.FeedbackActivity;
import com.obtarel.ui.MessageHandelActivity;
import com.obtarel.ui.SelectAddressActivity;
import com.obtarel.ui.WinningRecordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A user's prize records and pending issues, and the feedback form. */
@RunWith(RobolectricTestRunner.class)
public class ContentUserTest extends AppTestBase {

	@Test
	public void prizeRecordsListThePrizeAndItsAddressLink() throws Exception {
		login("13800000002", "123456");
		WinningRecordActivity prizes = Robolectric.buildActivity(WinningRecordActivity.class).setup().get();
		ListView list = refreshList(prizes, R.id.clv_collection);
		// The header must also be gone. While a header is attached, the adapter count includes it,
		// so waiting on the count alone could take the header for the one row.
		waitFor(() -> list.getHeaderViewsCount() == 0 && list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("春季抽奖", text(row, R.id.name));
		assertEquals("保温杯", text(row, R.id.product));
		// The row's address link starts SelectAddressActivity, passing the prize record's id W1
		// under the extra "ID".
		row.findViewById(R.id.dizhi).performClick();
		Intent next = shadowOf(prizes).getNextStartedActivity();
		assertEquals(SelectAddressActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("W1", next.getStringExtra("ID"));
	}

	@Test
	public void pendingIssuesOfTheUser() throws Exception {
		login("13800000002", "123456");
		MessageHandelActivity issues = Robolectric.buildActivity(MessageHandelActivity.class).setup().get();
		ListView list = refreshList(issues, R.id.pullToRefresh);
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("欢迎使用本平台", text(list.getAdapter().getView(0, null, list), R.id.tvTitle));
	}

	@Test
	public void feedbackIsSent() throws Exception {
		FeedbackActivity form = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		type(form, R.id.editContent, "希望增加更多钢厂");
		type(form, R.id.editNmae, "王五");
		type(form, R.id.editTel, "13800000009");
		form.findViewById(R.id.btnSubmit).performClick();
		// The thanks arrive in an alert message rather than a toast.
		waitFor(() -> "感谢您的反馈".equals(alertMessage()));
	}

	@Test
	public void feedbackNeedsItsContent() {
		FeedbackActivity form = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		// An empty form is refused with a toast, and the activity does not finish.
		form.findViewById(R.id.btnSubmit).performClick();
		assertEquals("产品的意见或投诉、留言不能为空！", ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());
	}
}
