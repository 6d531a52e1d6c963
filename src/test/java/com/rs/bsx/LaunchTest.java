package com.rs.bsx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.rs.bsx.ui.BrandTypeActivity;
import com.rs.bsx.ui.LauncheriiActivity;
import com.zs.chu.zhidai.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class LaunchTest extends ShopTest {

	@Test
	public void startFetchesConfigAndReachesBrandTabWithBrands() throws Exception {
		LauncheriiActivity launcher = Robolectric.setupActivity(LauncheriiActivity.class);
		waitFor(launcher::isFinishing);
		Intent next = shadowOf(launcher).getNextStartedActivity();
		assertEquals(BrandTypeActivity.class.getName(), next.getComponent().getClassName());
		BrandTypeActivity brands = Robolectric.buildActivity(BrandTypeActivity.class, next).setup().get();
		ListView list = brands.findViewById(R.id.pro_type_list);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 7);
		TextView first = list.getAdapter().getView(1, null, list).findViewById(R.id.brand_item_title);
		assertEquals("美的", first.getText().toString());
	}

	@Test
	public void newerVersionOffersUpdateAndCancelGoesOn() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo("com.zs.chu.zhidai").versionName = "0.9";
		LauncheriiActivity launcher = Robolectric.setupActivity(LauncheriiActivity.class);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("软件版本更新", shadowOf(dialog).getTitle().toString());
		assertFalse(launcher.isFinishing());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		waitFor(launcher::isFinishing);
		assertEquals(BrandTypeActivity.class.getName(),
				shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
	}
}
