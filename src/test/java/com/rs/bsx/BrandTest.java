/*
 * Robolectric tests of the brand, product, detail and cart screens, and of the bottom tabs and
 * back-to-exit behavior. Their data comes from the replies the tests receive, or from cache files
 * seeded in private storage. listOf waits until a list holds the expected data rows plus the
 * header and footer. clickRow taps a position and returns the activity it started. In these lists
 * a data row's position is its index plus one, and the footer follows the last data row.
 */
package com.rs.bsx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rs.bsx.manager.ProCarManager;
import com.rs.bsx.ui.BrandTypeActivity;
import com.rs.bsx.ui.ProBrandActivity;
import com.rs.bsx.ui.ProMenuActivity;
import com.rs.bsx.ui.ProductDetailInfoActivity;
import com.zs.chu.zhidai.R;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class BrandTest extends ShopTest {

	static ListView listOf(Activity screen, int rows) throws Exception {
		ListView list = screen.findViewById(R.id.pro_type_list);
		// rows + 2 counts the header and footer; listOf(screen, 5) waits for a count of 7.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows + 2);
		return list;
	}

	static Intent clickRow(Activity screen, ListView list, int position) {
		// A null view is enough to fire the list's item listener at this position; the started
		// intent is then read from the shadow.
		list.performItemClick(null, position, 0);
		return shadowOf(screen).getNextStartedActivity();
	}

	@Test
	public void brandToProductsToDetailToCart() throws Exception {
		BrandTypeActivity brands = Robolectric.setupActivity(BrandTypeActivity.class);
		// Position 1 is the first brand, because the header takes 0.
		Intent open = clickRow(brands, listOf(brands, 5), 1);
		assertEquals(ProBrandActivity.class.getName(), open.getComponent().getClassName());
		// The intent the brand screen built is replayed to create the product screen, so its
		// extras set the title.
		ProBrandActivity products = Robolectric.buildActivity(ProBrandActivity.class, open).setup().get();
		assertEquals("美的", text(products, R.id.body_titleii));
		Intent detail = clickRow(products, listOf(products, 5), 1);
		// The detail intent carries the product id, and here the first product has id 1.
		assertEquals(1, detail.getIntExtra("id", 0));
		Activity info = Robolectric.buildActivity(ProductDetailInfoActivity.class, detail).setup().get();
		// Waits for the detail reply before checking the price and tapping add, since the button
		// has no listener until then.
		waitFor(() -> text(info, R.id.pro_item_title).equals("美的侧吸油烟机"));
		assertEquals("1999", text(info, R.id.pro_item_price));
		info.findViewById(R.id.add_car).performClick();
		// Reading the cart through a new ProCarManager shows that the add was written to
		// preferences.
		assertEquals(1, ProCarManager.getInstance(info).getList().size());
		assertEquals("美的侧吸油烟机", ProCarManager.getInstance(info).getList().get(0).getTitle());
	}

	@Test
	public void brandCacheIsUsedUnderAnHourOnly() throws Exception {
		// The brand screen's cache file is named after the class; writing it by hand fakes a fresh
		// cache holding one brand.
		File cache = RuntimeEnvironment.getApplication().getFileStreamPath("BrandTypeActivity");
		FileWriter out = new FileWriter(cache);
		// One page holding one brand, so the cached list shows a single row.
		out.write("{\"pageSize\":1,\"brandList\":[{\"brandid\":9,\"brandname\":\"缓存\"}]}");
		out.close();
		ListView cached = listOf(Robolectric.setupActivity(BrandTypeActivity.class), 1);
		// getView(1) is the first data row; the header takes position 0.
		assertEquals("缓存", text(cached.getAdapter().getView(1, null, cached), R.id.brand_item_title));
		// Backdating the file by two hours makes it stale under a one-hour limit, so the next
		// screen fetches its five brands.
		cache.setLastModified(System.currentTimeMillis() - 2 * 3600 * 1000);
		ListView fetched = listOf(Robolectric.setupActivity(BrandTypeActivity.class), 5);
		assertEquals("美的", text(fetched.getAdapter().getView(1, null, fetched), R.id.brand_item_title));
	}

	@Test
	public void loadMoreAppendsPagesThenStopsAndRefreshStartsOver() throws Exception {
		ListView list = listOf(Robolectric.setupActivity(BrandTypeActivity.class), 5);
		// With 5 brands the footer sits at position 6: header 0, rows 1 to 5.
		View footer = list.getAdapter().getView(6, null, list);
		footer.performClick();
		// The second page adds 2 brands: 7 rows plus the header and footer make 9.
		waitFor(() -> list.getAdapter().getCount() == 9);
		assertEquals("美的", text(list.getAdapter().getView(1, null, list), R.id.brand_item_title));
		// Position 7 is the sixth brand, the first from page two, which shows that pages are
		// appended, not replaced.
		assertEquals("老板", text(list.getAdapter().getView(7, null, list), R.id.brand_item_title));
		// A further click past the last page loads nothing: the footer reads 精彩待续 and the count
		// stays 9.
		footer.performClick();
		assertEquals("精彩待续", ((TextView) footer).getText().toString());
		assertEquals(9, list.getAdapter().getCount());

		// The drag from y 10 to 300 gives pull (300 − 10) / 2 = 145, above the 4 × padding
		// threshold (48 at density 1), so UP starts a refresh.
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 300, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 300, 0));
		// The refresh reloads page one only, so the count drops back to 7 and the footer text
		// returns to 获取更多.
		waitFor(() -> list.getAdapter().getCount() == 7);
		assertEquals("获取更多", ((TextView) footer).getText().toString());
		// The header includes 最近更新 only once a non-empty refresh time has been set.
		assertTrue(((TextView) list.getAdapter().getView(0, null, list)).getText().toString().contains("最近更新"));
	}

	@Test
	public void productRowsFollowTheirStyle() throws Exception {
		// Opens the product screen directly, with the extras the brand screen would send.
		Intent open = new Intent().putExtra("brandid", 1).putExtra("brandname", "美的");
		ProBrandActivity products = Robolectric.buildActivity(ProBrandActivity.class, open).setup().get();
		ListView list = listOf(products, 5);
		View plain = list.getAdapter().getView(1, null, list);
		// Rows differ by layout: row 1 has pro_item_desc, row 2 uses the pro_itemii views and row
		// 3 has three pro_itemiii covers.
		assertEquals("大吸力，易清洁", text(plain, R.id.pro_item_desc));
		// Row 4 shows 面议 in its price view.
		assertEquals("面议", text(list.getAdapter().getView(4, null, list), R.id.pro_item_price));
		assertEquals("美的嵌入式燃气灶", text(list.getAdapter().getView(2, null, list), R.id.pro_itemii_title));
		View pictures = list.getAdapter().getView(3, null, list);
		for (int id : new int[] { R.id.pro_itemiii_cover_i, R.id.pro_itemiii_cover_ii, R.id.pro_itemiii_cover_iii }) {
			ImageView picture = pictures.findViewById(id);
			// Images load asynchronously, so the test waits on each cover until it has a drawable.
			waitFor(() -> picture.getDrawable() != null);
		}
	}

	@Test
	public void recycledRowsKeepTheirStyleAndEmptyPagesAddNothing() throws Exception {
		// Seeds a cached page with one style 1 row titled 大图, then eight style 0 rows 商品0 to 商品7,
		// under the cache file name for brand id 99.
		StringBuilder rows = new StringBuilder("{\"style\":1,\"title\":\"大图\"}");
		for (int i = 0; i < 8; i++) {
			rows.append(",{\"style\":0,\"title\":\"商品").append(i).append("\",\"description\":\"说明\"}");
		}
		FileWriter out = new FileWriter(RuntimeEnvironment.getApplication().getFileStreamPath("99ProBrandActivity"));
		// pageSize 3 leaves further pages to request, so the footer click below asks for one.
		out.write("{\"pageSize\":3,\"productList\":[" + rows + "]}");
		out.close();
		Intent open = new Intent().putExtra("brandid", 99).putExtra("brandname", "无货");
		ProBrandActivity products = Robolectric.buildActivity(ProBrandActivity.class, open).setup().get();
		ListView list = listOf(products, 9);
		// Scrolling in steps forces row views to be recycled. Each visible row at positions 2 to 9
		// must still show 商品(position − 2), so the view made for the style 1 row is never reused
		// for a plain row.
		for (int k = 0; k < 12; k++) {
			list.scrollListBy(100);
			for (int i = 0; i < list.getChildCount(); i++) {
				int position = list.getFirstVisiblePosition() + i;
				if (position >= 2 && position <= 9) {
					assertEquals("商品" + (position - 2), text(list.getChildAt(i), R.id.pro_item_title));
				}
			}
		}
		// No toast appeared while the cached page loaded and scrolled.
		assertEquals(null, ShadowToast.getTextOfLatestToast());
		// the server has no products for brand 99: its next page brings no list
		View footer = list.getAdapter().getView(10, null, list);
		// The footer is at position 10: header 0, rows 1 to 9.
		footer.performClick();
		// The footer returns to 获取更多 once the empty page is handled, and the count stays 11
		// because nothing is appended.
		waitFor(() -> ((TextView) footer).getText().toString().equals("获取更多"));
		assertEquals(11, list.getAdapter().getCount());
	}

	@Test
	public void tabsOpenTheirScreenAndBackTwiceExits() throws Exception {
		BrandTypeActivity brands = Robolectric.setupActivity(BrandTypeActivity.class);
		// The brand screen marks imageview_tab2 as its own tab, so only that tab is selected.
		assertTrue(brands.findViewById(R.id.imageview_tab2).isSelected());
		assertFalse(brands.findViewById(R.id.imageview_tab3).isSelected());
		// Tapping the current tab starts nothing, because BottomFragment skips the tab that
		// matches currentIndex.
		brands.findViewById(R.id.imageview_tab2).performClick();
		assertEquals(null, shadowOf(brands).getNextStartedActivity());
		// imageview_tab3 maps to ProMenuActivity through the parallel tab arrays.
		brands.findViewById(R.id.imageview_tab3).performClick();
		assertEquals(ProMenuActivity.class.getName(),
				shadowOf(brands).getNextStartedActivity().getComponent().getClassName());

		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back press only warns with a toast, and the screen stays open.
		brands.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(brands.isFinishing());
		// A second press right after finishes the screen.
		brands.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(brands.isFinishing());
	}
}
