package com.rs.bsx;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.rs.bsx.ui.BrandTypeActivity;
import com.rs.bsx.ui.LauncheriiActivity;
import com.zs.chu.zhidai.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start (README): runs the app from its launcher under Robolectric, with the backend stand-in
 * up, and prints what each screen shows. Not part of the test run.
 */
public class Start extends ShopTest {

	@Test
	public void start() throws Exception {
		Activity launcher = Robolectric.setupActivity(LauncheriiActivity.class);
		print(launcher);
		waitFor(launcher::isFinishing);
		Activity brands = Robolectric.buildActivity(BrandTypeActivity.class,
				shadowOf(launcher).getNextStartedActivity()).setup().get();
		ListView list = brands.findViewById(R.id.pro_type_list);
		waitFor(() -> list.getChildCount() > 2);
		print(brands);
	}

	static void print(Activity screen) {
		System.out.println("== " + screen.getClass().getSimpleName());
		print(screen.getWindow().getDecorView());
	}

	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
