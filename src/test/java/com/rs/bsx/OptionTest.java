package com.rs.bsx;

import static com.rs.bsx.CategoryTest.opened;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.readystatesoftware.viewbadger.BadgeView;
import com.rs.bsx.entity.Product;
import com.rs.bsx.manager.ProCarManager;
import com.rs.bsx.ui.CarActivity;
import com.rs.bsx.ui.GuestActivity;
import com.rs.bsx.ui.LauncheriiActivity;
import com.rs.bsx.ui.LocationActivity;
import com.rs.bsx.ui.OptionActivity;
import com.rs.bsx.ui.OptionMyActivity;
import com.rs.bsx.ui.OrderiiActivity;
import com.rs.bsx.ui.SMSLogActivity;
import com.rs.bsx.ui.SelectedListActivity;
import com.rs.bsx.util.Constant;
import com.zs.chu.zhidai.R;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class OptionTest extends ShopTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = app.getSharedPreferences("mydatabase", Context.MODE_PRIVATE);

	/** What the launcher stores before the settings screen can open. */
	static void storeConfig(SharedPreferences prefs) throws Exception {
		prefs.edit().putString("configData", new String(new URL(Constant.CONFIG).openStream().readAllBytes(), "UTF-8"))
				.commit();
	}

	static BadgeView badgeOf(Activity screen, int id) {
		return (BadgeView) ((ViewGroup) screen.findViewById(id).getParent()).getChildAt(1);
	}

	static Intent click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		return shadowOf(screen).getNextStartedActivity();
	}

	@Test
	public void myPageBadgesEntriesAndBackTwice() throws Exception {
		prefs.edit().putString("ayiData", "[{\"name\":\"王阿姨\"}]").commit();
		OptionMyActivity my = Robolectric.setupActivity(OptionMyActivity.class);
		assertEquals("1", badgeOf(my, R.id.ayi_selected_list).getText().toString());
		assertEquals("0", badgeOf(my, R.id.my_msg_list).getText().toString());
		assertEquals(View.VISIBLE, badgeOf(my, R.id.my_msg_list).getVisibility());
		click(my, R.id.my_msg_list);
		assertEquals("抱歉，您暂时没有消息", ShadowToast.getTextOfLatestToast());
		Intent selected = click(my, R.id.ayi_selected_list);
		ListView ayis = Robolectric.buildActivity(SelectedListActivity.class, selected).setup().get().findViewById(R.id.list);
		assertEquals("王阿姨", ayis.getAdapter().getItem(0));
		assertEquals(OptionActivity.class.getName(), opened(click(my, R.id.body_titleiv)));

		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		my.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		Thread.sleep(2100);
		my.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertFalse(my.isFinishing());
		my.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(my.isFinishing());
	}

	@Test
	public void settingsEntries() throws Exception {
		storeConfig(prefs);
		OptionActivity option = Robolectric.setupActivity(OptionActivity.class);
		waitFor(() -> option.findViewById(R.id.option_ad).getVisibility() == View.VISIBLE);
		assertEquals(GuestActivity.class.getName(), opened(click(option, R.id.option_guest)));
		assertEquals(LocationActivity.class.getName(), opened(click(option, R.id.option_nearby)));
		assertEquals(OrderiiActivity.class.getName(), opened(click(option, R.id.body_titleiv)));
		assertEquals(SMSLogActivity.class.getName(), opened(click(option, R.id.option_icon)));
		shadowOf(option).receiveResult(new Intent(app, SMSLogActivity.class), 20, new Intent().putExtra("mName", "小王"));
		assertEquals("小王", text(option, R.id.option_name));
		click(option, R.id.option_app);
		assertEquals("谢谢使用本app软件,您支持就我们最大的努力！", ShadowToast.getTextOfLatestToast());
		option.findViewById(R.id.option_app).performLongClick();
		assertEquals("更新id为：276", ShadowToast.getTextOfLatestToast());

		Intent share = click(option, R.id.option_share).getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("智带，品质生活好帮手\n"));
		click(option, R.id.option_contact);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent call = shadowOf(option).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4008001234", call.getDataString());

		assertEquals(LauncheriiActivity.class.getName(), opened(click(option, R.id.option_clear)));
		assertTrue(prefs.getAll().isEmpty());
		assertNull(click(option, R.id.option_share));
	}

	@Test
	public void cartBadgeHiddenAtZeroRecountedOnReturnAndCartRemoves() throws Exception {
		prefs.edit().putString("configData", "{\"listAd\":[]}").commit();
		ActivityController<OptionActivity> option = Robolectric.buildActivity(OptionActivity.class).setup();
		assertEquals(View.GONE, option.get().findViewById(R.id.option_ad).getVisibility());
		assertEquals(View.GONE, badgeOf(option.get(), R.id.option_car).getVisibility());
		ProCarManager.getInstance(app).add(new Gson().fromJson("{\"title\":\"豆浆机\"}", Product.class));
		option.pause().stop().restart().start().resume();
		assertEquals(View.VISIBLE, badgeOf(option.get(), R.id.option_car).getVisibility());
		assertEquals("1", badgeOf(option.get(), R.id.option_car).getText().toString());
		ListView cart = Robolectric.setupActivity(CarActivity.class).findViewById(R.id.list);
		assertEquals("豆浆机", cart.getAdapter().getItem(0));
		cart.performItemClick(null, 0, 0);
		assertEquals(0, cart.getCount());
		assertEquals(0, ProCarManager.getInstance(app).getList().size());
	}

	@Test
	public void loginKeepsTheNameOrSaysWhy() throws Exception {
		SMSLogActivity login = Robolectric.setupActivity(SMSLogActivity.class);
		login.findViewById(R.id.login).performClick();
		assertEquals("手机号和昵称不能为空", ShadowToast.getTextOfLatestToast());
		((TextView) login.findViewById(R.id.phone)).setText("123");
		((TextView) login.findViewById(R.id.nickname)).setText("小王");
		login.findViewById(R.id.login).performClick();
		waitFor(() -> "手机号码格式不正确".equals(ShadowToast.getTextOfLatestToast()));
		((TextView) login.findViewById(R.id.phone)).setText("13800138000");
		login.findViewById(R.id.login).performClick();
		waitFor(login::isFinishing);
		assertEquals(20, shadowOf(login).getResultCode());
		assertEquals("小王", shadowOf(login).getResultIntent().getStringExtra("mName"));
		assertTrue(login.isMember());
	}

	@Test
	public void guestNameNearbyAndOrdersForNonMembers() throws Exception {
		OrderiiActivity orders = Robolectric.setupActivity(OrderiiActivity.class);
		assertEquals(SMSLogActivity.class.getName(), opened(shadowOf(orders).getNextStartedActivity()));
		GuestActivity guest = Robolectric.setupActivity(GuestActivity.class);
		waitFor(guest::isMember);
		assertEquals("您的游客身份：" + guest.getMemberName(), text(guest, R.id.text));

		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(31.25);
		here.setLongitude(121.5);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
		assertEquals("您的位置：纬度31.25，经度121.5", text(Robolectric.setupActivity(LocationActivity.class), R.id.text));
	}

	@Test
	public void manualUpdateSaysLatestOrDownloadsAndInstalls() throws Exception {
		storeConfig(prefs);
		OptionActivity option = Robolectric.setupActivity(OptionActivity.class);
		click(option, R.id.option_update);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("当前版本已是最新", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
		File apk = new File("/mnt/sdcard/AppUpdateRelease.apk");
		apk.delete();
		click(option, R.id.option_update);
		waitFor(() -> "软件版本更新".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> shadowOf(option).peekNextStartedActivity() != null);
		assertEquals("application/vnd.android.package-archive", shadowOf(option).getNextStartedActivity().getType());
		assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/AppUpdateRelease.apk").toPath()),
				Files.readAllBytes(apk.toPath()));
		AlertDialog download = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("更新包下载中……", shadowOf(download).getTitle());
		download.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(download.isShowing());
	}
}
