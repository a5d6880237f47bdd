package com.obtarel;

import static com.obtarel.AddressTest.api;
import static com.obtarel.AddressTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obtarel.db.LandDivideDBManager;
import com.obtarel.db.ParaSeriesInfoDBManager;
import com.obtarel.db.ParaSettingDBManager;
import com.obtarel.javabean.MyBankCards_Res;
import com.obtarel.model.BankCard;
import com.obtarel.service.DBServeice;
import com.obtarel.ui.AddBankCardActivity;
import com.obtarel.ui.WithDrawActivity;
import com.obtarel.util.HttpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.IntentServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/** The parameter tables download, and the bank cards of the withdraw screen (from the user centre). */
@RunWith(RobolectricTestRunner.class)
public class MoneyTest extends AppTestBase {

	/** Runs the download the application started, on the service's own thread as the system would. */
	static void downloadParameters(Intent started) throws Exception {
		IntentServiceController<DBServeice> c = Robolectric.buildIntentService(DBServeice.class, started).create();
		c.startCommand(0, 1);
		waitFor(() -> shadowOf(c.get()).isStoppedBySelf());
	}

	static BankCard card(String holder) {
		String num = "6217" + String.valueOf(System.nanoTime()).substring(0, 12);
		String res = api("UserBankCard/AddBankCard", "{UserID:'U100',Bank:'ICBC',Name:'" + holder + "',CertificateType:'1',"
				+ "CertificateNum:'440606198001011234',CardNum:'" + num + "',Phone:'13800000001'}");
		List<BankCard> cards = new Gson().fromJson(res, MyBankCards_Res.class).getData();
		return cards.get(cards.size() - 1);
	}

	private static long tableFetches() throws Exception {
		return Files.readAllLines(Paths.get(System.getenv("STUB_LOG"))).stream().filter(l -> l.matches(
				".*/api/(ParaSetting|ParaSeriesInfo|ProvinceCityRegion)/GetAll .*")).count();
	}

	@Test
	public void startDownloadsTheParameterTablesOnlyWhileTheyDiffer() throws Exception {
		ParaSettingDBManager.myParaSetting = null; // a new install, as the managers' static state lasts across tests
		ParaSeriesInfoDBManager.paraSeriesInfo = null;
		LandDivideDBManager.myAddress = null;
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(DBServeice.class.getName(), started.getComponent().getClassName());
		long before = tableFetches();
		downloadParameters(started);
		assertEquals(before + 3, tableFetches());
		downloadParameters(started);
		assertEquals(before + 3, tableFetches());
	}

	private static void choose(AddBankCardActivity a, int field, int item) {
		a.findViewById(field).performClick();
		ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		list.performItemClick(list.getAdapter().getView(item, null, list), item, item);
	}

	@Test
	public void userAddsABankCardFromTheDownloadedBankList() throws Exception {
		downloadParameters(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
		login("13800000001", "123456");
		ActivityController<WithDrawActivity> c = Robolectric.buildActivity(WithDrawActivity.class).setup();
		c.get().findViewById(R.id.btnAddCard).performClick();
		Intent next = shadowOf(c.get()).getNextStartedActivity();
		AddBankCardActivity add = Robolectric.buildActivity(AddBankCardActivity.class, next).setup().get();
		waitFor(() -> !ShadowAlertDialog.getLatestDialog().isShowing());
		choose(add, R.id.llBankName, 1);
		assertEquals("建设银行", ((TextView) add.findViewById(R.id.tvBankName)).getText().toString());
		choose(add, R.id.llType, 0);
		assertEquals("身份证", ((TextView) add.findViewById(R.id.tvType)).getText().toString());
		String num = "6227" + String.valueOf(System.nanoTime()).substring(0, 12);
		((EditText) add.findViewById(R.id.etCustomerName)).setText("张三");
		((EditText) add.findViewById(R.id.etTypeValue)).setText("440606198001011234");
		((EditText) add.findViewById(R.id.etCardNum)).setText(num);
		((EditText) add.findViewById(R.id.ettel)).setText("13800000001");
		add.findViewById(R.id.btnSubmit).performClick();
		waitFor(add::isFinishing);
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		c.pause().resume();
		ListView cards = (ListView) c.get().findViewById(R.id.lsClass);
		waitFor(() -> ((TextView) row(cards, cards.getCount() - 1).findViewById(R.id.tvCardNum)).getText()
				.toString().equals("************" + num.substring(12)));
		assertEquals("建设银行", ((TextView) row(cards, cards.getCount() - 1).findViewById(R.id.tvBankName)).getText());
	}

	@Test
	public void withoutDownloadedBanksTheScreenSaysSo() throws Exception {
		ParaSettingDBManager.myParaSetting = null; // a new install: no parameter tables yet
		login("13800000001", "123456");
		Robolectric.buildActivity(AddBankCardActivity.class).setup();
		waitFor(() -> "暂无银行数据！".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
	}

	@Test
	public void userDeletesACard() throws Exception {
		String num = card("删卡").getCardNum();
		login("13800000001", "123456");
		WithDrawActivity withdraw = Robolectric.buildActivity(WithDrawActivity.class).setup().get();
		ListView cards = (ListView) withdraw.findViewById(R.id.lsClass);
		waitFor(() -> ((TextView) row(cards, cards.getCount() - 1).findViewById(R.id.tvCardNum)).getText()
				.toString().endsWith(num.substring(12)));
		int before = cards.getCount();
		row(cards, before - 1).findViewById(R.id.btnDelete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(before - 1, cards.getCount());
		assertFalse(HttpUtil.doGet(SERVER + "/api/UserBankCard/MyBankCards?UserID=U100").contains(num));
	}
}
