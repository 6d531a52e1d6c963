package com.rs.bsx;

import static com.rs.bsx.CategoryTest.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.rs.bsx.ui.OrderiiActivity;
import com.rs.bsx.ui.SMSLogActivity;
import com.rs.bsx.ui.YuyueOrderActivity;
import com.rs.bsx.widget.TimeView;
import com.zs.chu.zhidai.R;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class YuyueTest extends ShopTest {

	private YuyueOrderActivity fill(String tel) {
		YuyueOrderActivity order = Robolectric.setupActivity(YuyueOrderActivity.class);
		((EditText) order.findViewById(R.id.s_name)).setText("张三");
		((EditText) order.findViewById(R.id.s_tel)).setText(tel);
		((EditText) order.findViewById(R.id.s_address)).setText("人民路1号");
		((EditText) order.findViewById(R.id.s_size)).setText("90");
		((Spinner) order.findViewById(R.id.s_type)).setSelection(1);
		return order;
	}

	@Test
	public void appointmentReachesBackendAndShowsInOrders() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("mydatabase", Context.MODE_PRIVATE).edit()
				.putString("memberName", "预约者").commit();
		YuyueOrderActivity order = fill("13800138000");
		order.findViewById(R.id.submit).performClick();
		waitFor(order::isFinishing);
		assertEquals("预约成功，我们会尽快与您联系", ShadowToast.getTextOfLatestToast());
		ListView orders = Robolectric.setupActivity(OrderiiActivity.class).findViewById(R.id.list);
		waitFor(() -> orders.getCount() == 1);
		assertEquals("深度保洁  张三  人民路1号", orders.getAdapter().getItem(0));

		YuyueOrderActivity refused = fill("12");
		refused.findViewById(R.id.submit).performClick();
		waitFor(() -> "电话号码格式不正确".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(refused.isFinishing());
	}

	@Test
	public void requiredFieldsAndNonMembers() throws Exception {
		YuyueOrderActivity order = fill("");
		order.findViewById(R.id.s_tel).requestFocus();
		order.findViewById(R.id.s_name).requestFocus();
		assertEquals("必填项不能为空-=！", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		order.findViewById(R.id.submit).performClick();
		assertEquals("必填项不能为空-=！", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(order).getNextStartedActivity());
		((EditText) order.findViewById(R.id.s_tel)).setText("13800138000");
		order.findViewById(R.id.submit).performClick();
		assertEquals(SMSLogActivity.class.getName(), opened(shadowOf(order).getNextStartedActivity()));
	}

	@Test
	public void timeViewBeforeDuringAndAfter() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String past = df.format(new Date(System.currentTimeMillis() - 3600000L));
		String soon = df.format(new Date(System.currentTimeMillis() + 2 * 3600000L));
		String later = df.format(new Date(System.currentTimeMillis() + 3 * 86400000L));
		String[][] times = { { soon, later }, { past, soon }, { past, past } };
		String[] texts = { "活动即将开始", "1小时59分", "活动已结束" };
		int[] colors = { R.color.pro_huodong_before, R.color.pro_huodong_ing, R.color.pro_huodong_finish };
		for (int i = 0; i < 3; i++) {
			TimeView view = new TimeView(context);
			view.setTime(times[i][0], times[i][1]);
			view.show();
			waitFor(() -> view.getText().length() > 0);
			assertTrue(view.getText().toString().startsWith(texts[i]));
			assertEquals(context.getColor(colors[i]), view.getCurrentTextColor());
			assertEquals(i == 1, view.isStarted());
			assertEquals(i == 2, view.isOver());
		}

		// a detached view stops counting, also after a second show(), and counts on when back
		ViewGroup screen = Robolectric.setupActivity(Activity.class).findViewById(android.R.id.content);
		TimeView view = new TimeView(context);
		screen.addView(view);
		view.setTime(past, df.format(new Date(System.currentTimeMillis() + 3000)));
		view.show();
		view.show();
		screen.removeView(view);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertFalse(view.isOver());
		screen.addView(view);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertTrue(view.isOver());
	}
}
