/*
 * Edits two profile rows of UserInfoActivity through EditActivity, one after the other. It then
 * resumes the profile and checks both the labels and the user record on the server: the contact
 * row is saved as RealName and the nickname row as NickName.
 */
package com.obtarel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.obtarel.constants.AppApplication;
import com.obtarel.ui.EditActivity;
import com.obtarel.ui.UserInfoActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The profile: contact and nickname edited one at a time, shown on return and kept by the server. */
@RunWith(RobolectricTestRunner.class)
public class AccountProfileTest extends AppTestBase {

	private static void edit(UserInfoActivity info, int row, String value) throws Exception {
		// The row click starts EditActivity, and the next started intent builds it. So each edit
		// must follow directly on its own click.
		info.findViewById(row).performClick();
		EditActivity edit = Robolectric.buildActivity(EditActivity.class, shadowOf(info).getNextStartedActivity())
				.setup().get();
		type(edit, R.id.editText, value);
		edit.findViewById(R.id.btnRight).performClick();
		// Waits for the save to finish before the toast is checked and before the next edit reuses
		// the profile screen.
		waitFor(edit::isFinishing);
		assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void contactAndNicknameAreEdited() throws Exception {
		login(newUser(false)[1], "123456");
		ActivityController<UserInfoActivity> c = Robolectric.buildActivity(UserInfoActivity.class).setup();
		edit(c.get(), R.id.llContact, "王五");
		edit(c.get(), R.id.llNickName, "王五钢材");
		// The labels are checked only after this resume, when the profile shows the saved values.
		c.pause().resume();

		assertEquals("王五", text(c.get(), R.id.tvContact));
		assertEquals("王五钢材", text(c.get(), R.id.tvNickName));
		JSONObject user = user(AppApplication.mUser.getID());
		assertEquals("王五", user.getString("RealName"));
		assertEquals("王五钢材", user.getString("NickName"));
	}
}
