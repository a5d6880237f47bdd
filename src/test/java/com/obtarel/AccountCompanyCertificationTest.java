/*
 * Drives CompanyAuditingActivity under Robolectric against a test server. open registers a fresh
 * user, applies any operator field changes, logs in and taps the Me tab's order link, which shows
 * a toast and leads to the certification screen. chooseType and pick fill in the company type and
 * the two certificate images as the dialog and the photo picker would. The tests then submit and
 * check the user record read back from the server: a full submission, a rejected company
 * resubmitting its stored pictures, a refusal without the licence, and a reopened type chooser.
 */
package com.obtarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import com.obtarel.constants.AppApplication;
import com.obtarel.fragment.MeFragment;
import com.obtarel.ui.CompanyAuditingActivity;
import com.obtarel.ui.NewMainActivity;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoSelectorActivity2;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import javax.imageio.ImageIO;

/** Company certification of a new user: name, type and the two certificates from the picker. */
@RunWith(RobolectricTestRunner.class)
public class AccountCompanyCertificationTest extends AppTestBase {

	/** A new user (after the operator's changes) taps "my orders" on the Me tab and is sent here. */
	private CompanyAuditingActivity open(Object... operatorSets) throws Exception {
		// The second element of newUser(false) is used as the login phone, and these users log in
		// with 123456.
		String phone = newUser(false)[1];
		// operatorSets are passed straight on, as alternating field names and values, as the
		// rejected-company test shows.
		call("/admin/users/" + phone, operatorSets);
		login(phone, "123456");
		NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		home.findViewById(R.id.llMe).performClick();
		fragmentView(home, MeFragment.class).findViewById(R.id.llOrder).performClick();
		// The toast confirms that the order link turned away a user without certificates before
		// the screen is built.
		assertEquals("请先提交两证进行认证!", ShadowToast.getTextOfLatestToast());
		CompanyAuditingActivity a = Robolectric.buildActivity(CompanyAuditingActivity.class, started(home)).setup().get();
		waitFor(() -> "企业认证".equals(text(a, R.id.title)));
		type(a, R.id.etNickName, "赵六");
		return a;
	}

	/** Opens the type chooser, taps item (or none when -1), confirms; returns the item shown checked. */
	private static int chooseType(CompanyAuditingActivity a, int item) {
		a.findViewById(R.id.llCompanyType).performClick();
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		ListView list = d.getListView();
		// With -1 no row is tapped, so the dialog confirms whatever it already shows as checked.
		if (item >= 0) {
			shadowOf(list).performItemClick(item);
		}
		// Read before confirming, because the positive button closes the dialog.
		int checked = list.getCheckedItemPosition();
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the pending main-looper work, so the confirmed type reaches the screen before the
		// caller checks it.
		ShadowLooper.idleMainLooper();
		return checked;
	}

	/** Picks a picture for the slot whose add button is given, as the photo picker hands it back. */
	private static void pick(CompanyAuditingActivity a, int addButton) throws Exception {
		a.findViewById(addButton).performClick();
		// The add button must start the photo picker for a result. The assertion pins it to
		// PhotoSelectorActivity2.
		IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(PhotoSelectorActivity2.class.getName(), picker.intent.getComponent().getClassName());
		File photo = File.createTempFile("certificate", ".png");
		// A real 40 by 30 PNG file is written, so the activity gets a readable image to show and
		// upload.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", photo);
		Intent result = new Intent().putExtra("photos", new ArrayList<>(Collections.singletonList(
				new PhotoModel(photo.getPath()))));
		// Hands the result back as RESULT_OK with a one-photo list under the photos extra, the
		// shape the picker returns.
		shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK, result);
	}

	@Test
	public void bothCertificatesAreSubmittedForAudit() throws Exception {
		CompanyAuditingActivity a = open();
		type(a, R.id.etCompanyName, "顺德测试不锈钢有限公司");
		// Item 2 of the chooser is expected to reach the server as type A3, checked below.
		chooseType(a, 2);
		pick(a, R.id.imageTRCAdd);
		pick(a, R.id.imageBLAdd);
		a.findViewById(R.id.btnSubmit).performClick();
		waitFor(a::isFinishing);

		assertEquals("提交成功，请等待审核", ShadowToast.getTextOfLatestToast());
		JSONObject user = user(AppApplication.mUser.getID());
		// CompanyEnabled 10 is the status a submission leaves. The resubmission test expects the
		// same value.
		assertEquals(10, user.getInt("CompanyEnabled"));
		assertEquals("A3", user.getString("CompanyType"));
		assertEquals("顺德测试不锈钢有限公司", user.getString("CompanyName"));
		assertTrue(user.getString("TaxRegisterPic").contains("/upload/"));
		assertTrue(user.getString("BusinessLicensePic").contains("/upload/"));
	}

	@Test
	public void rejectedCompanyResubmitsWithTheCertificatesItSentBefore() throws Exception {
		// Status 20 makes the screen show a failed audit and fill the form from the stored name
		// and pictures.
		CompanyAuditingActivity a = open("CompanyEnabled", 20, "CompanyName", "旧名称", "CompanyType", "C",
				"TaxRegisterPic", "{base}/images/tax.png", "BusinessLicensePic", "{base}/images/license.png");
		assertEquals("审核未通过", text(a, R.id.tVTips));
		assertEquals("旧名称", text(a, R.id.etCompanyName));
		type(a, R.id.etCompanyName, "新名称");
		a.findViewById(R.id.btnSubmit).performClick();
		waitFor(a::isFinishing);

		JSONObject user = user(AppApplication.mUser.getID());
		assertEquals(10, user.getInt("CompanyEnabled"));
		assertEquals("新名称", user.getString("CompanyName"));
		// No pictures are picked here, so the stored picture paths must be sent back unchanged.
		assertTrue(user.getString("TaxRegisterPic").endsWith("/images/tax.png"));
		assertTrue(user.getString("BusinessLicensePic").endsWith("/images/license.png"));
	}

	@Test
	public void withoutTheLicenceNothingIsSent() throws Exception {
		CompanyAuditingActivity a = open();
		type(a, R.id.etCompanyName, "顺德测试不锈钢有限公司");
		chooseType(a, 0);
		pick(a, R.id.imageTRCAdd);
		a.findViewById(R.id.btnSubmit).performClick();
		assertEquals("营业执照不能为空！", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		// CompanyEnabled stays 0, showing that the missing licence stopped the request before
		// anything reached the server.
		assertEquals(0, user(AppApplication.mUser.getID()).getInt("CompanyEnabled"));
	}

	@Test
	public void reopenedTypeChooserAppliesTheTypeItShows() throws Exception {
		CompanyAuditingActivity a = open();
		chooseType(a, 4);
		// Reopening without a tap returns whatever row the dialog shows checked. The label on
		// screen must be the entry at that index, 0 to 4, of the five type names.
		int shown = chooseType(a, -1);
		assertEquals(new String[] { "钢厂", "钢厂代理商", "钢贸商", "终端用户", "加工商" }[shown],
				text(a, R.id.tvCompanyType));
	}
}
