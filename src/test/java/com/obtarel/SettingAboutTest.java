/*
 * Tests the version shown on the About screen and the update flow, with the server's published
 * version seeded through an admin call. That seeded value is server state shared between tests, so
 * the After hook puts version 1 back. The download test first declines the start-up offer on the
 * main screen. It then binds a service built by Robolectric so the About screen's download runs
 * through it, and checks the file, the URL it used and the finished notification.
 */
package com.obtarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.obtarel.constants.MyApp;
import com.obtarel.service.DownloadNewVersionService;
import com.obtarel.ui.AboutActivity;
import com.obtarel.ui.NewMainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** About: the installed version, the check for a new one, and its download. */
@RunWith(RobolectricTestRunner.class)
public class SettingAboutTest extends AppTestBase {

	/** The operator publishes an app version (1 is the installed one). */
	private static void publishVersion(int code, String name) throws Exception {
		// Sets the version on the server that the app's check compares against.
		call("/admin/seed/AppVersion", "VersionCode", code, "VersionName", name);
	}

	@After
	public void backToTheInstalledVersion() throws Exception {
		// Runs even when a test fails, so later tests still find 1.0 to be the latest.
		publishVersion(1, "1.0");
	}

	/** The dialog at start that offers version 2.0, if shown. */
	private static AlertDialog offer() {
		// All shown dialogs are scanned because the start screen may show others. The offer is
		// picked out by its title text.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof AlertDialog && "检测到新版本2.0".equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) {
				return (AlertDialog) d;
			}
		}
		return null;
	}

	@Test
	public void aboutSaysTheVersionIsTheLatest() throws Exception {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertEquals("应用版本  1.0", text(about, R.id.txtVerson));
		// The click sits inside the wait, so the check repeats until the server's answer produces
		// the toast.
		waitFor(() -> {
			about.findViewById(R.id.checkversion).performClick();
			return "已是最新版本！".equals(ShadowToast.getTextOfLatestToast());
		});
	}

	@Test
	public void newVersionIsOfferedAndDownloaded() throws Exception {
		publishVersion(2, "2.0");
		NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		waitFor(() -> offer() != null);
		AlertDialog offer = offer();
		// The negative button declines the offer. The next asserts show the dialog closes and the
		// main screen stays open.
		offer.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		waitFor(() -> !offer.isShowing());
		assertFalse(home.isFinishing());

		DownloadNewVersionService service = Robolectric.buildService(DownloadNewVersionService.class).create().get();
		// Robolectric does not create services on bindService. This hands the built service's
		// binder to any bind of DownloadNewVersionService.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), DownloadNewVersionService.class),
				service.onBind(new Intent()));
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		waitFor(() -> {
			about.findViewById(R.id.checkversion).performClick();
			// From About the offer is a custom dialog with a confirm view, unlike the AlertDialog
			// shown at start.
			return ShadowDialog.getLatestDialog().findViewById(R.id.confirm) != null;
		});
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("检测到新版本2.0", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
		dialog.findViewById(R.id.confirm).performClick();
		File apk = new File(service.getExternalFilesDir(null), "update.apk");
		// The download has finished once isDownload is false and the apk exists.
		waitFor(() -> !MyApp.isDownload && apk.exists());
		assertEquals(SERVER + "/download/app.apk", MyApp.downloadURL);
		assertTrue(apk.length() > 0);
		Notification done = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1001);
		// The notification with id 1001 opens the downloaded apk by its file URI.
		assertEquals(Uri.fromFile(apk), shadowOf(done.contentIntent).getSavedIntent().getData());
	}
}
