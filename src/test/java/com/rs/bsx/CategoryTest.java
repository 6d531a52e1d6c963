package com.rs.bsx;

import static com.rs.bsx.BrandTest.clickRow;
import static com.rs.bsx.BrandTest.listOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.rs.bsx.ui.ProBrandActivity;
import com.rs.bsx.ui.ProMenuActivity;
import com.rs.bsx.ui.ProMenuSubActivity;
import com.rs.bsx.ui.ProSearchActivity;
import com.rs.bsx.ui.ProTypeiActivity;
import com.rs.bsx.ui.ProductDetailInfoActivity;
import com.zs.chu.zhidai.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class CategoryTest extends ShopTest {

	static String opened(Intent intent) {
		return intent.getComponent().getClassName();
	}

	@Test
	public void menuToSubcategoryToCategoryProducts() throws Exception {
		ProMenuActivity menu = Robolectric.setupActivity(ProMenuActivity.class);
		assertTrue(menu.findViewById(R.id.imageview_tab3).isSelected());
		ExpandableListView groups = menu.findViewById(R.id.pro_type_listii);
		waitFor(() -> groups.getExpandableListAdapter() != null);
		assertEquals(3, groups.getExpandableListAdapter().getGroupCount());
		groups.expandGroup(0);
		Intent sub = clickRow(menu, groups, 1);
		assertEquals(ProMenuSubActivity.class.getName(), opened(sub));
		assertEquals("烟机灶具", sub.getStringExtra("name"));
		Activity level3 = Robolectric.buildActivity(ProMenuSubActivity.class, sub).setup().get();
		ListView list = level3.findViewById(R.id.list);
		assertEquals(2, list.getCount());
		Intent products = clickRow(level3, list, 0);
		assertEquals(ProTypeiActivity.class.getName(), opened(products));
		Activity type = Robolectric.buildActivity(ProTypeiActivity.class, products).setup().get();
		assertEquals("吸油烟机", text(type, R.id.body_titleii));
		ListView rows = listOf(type, 2);
		assertEquals("方太欧式油烟机", text(rows.getAdapter().getView(2, null, rows), R.id.pro_item_title));
	}

	@Test
	public void storedMenuIsUsedWithoutRequestAndTitleReloads() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("mydatabase", Context.MODE_PRIVATE).edit()
				.putString("pro_menuData", "[{\"protypeid\":3,\"protypename\":\"清洁用品\",\"pid\":0}]").commit();
		ProMenuActivity menu = Robolectric.setupActivity(ProMenuActivity.class);
		ExpandableListView groups = menu.findViewById(R.id.pro_type_listii);
		assertEquals(1, groups.getExpandableListAdapter().getGroupCount());
		Intent products = clickRow(menu, groups, 0);
		assertEquals(ProTypeiActivity.class.getName(), opened(products));
		assertEquals(3, products.getIntExtra("protypeid", 0));

		menu.findViewById(R.id.body_titleii).performClick();
		waitFor(() -> groups.getExpandableListAdapter().getGroupCount() == 3);
		menu.findViewById(R.id.body_titleiv).performClick();
		assertEquals(ProSearchActivity.class.getName(), opened(shadowOf(menu).getNextStartedActivity()));
	}

	@Test
	public void categoryProductsKeepTheirOwnCache() throws Exception {
		Robolectric.buildActivity(ProBrandActivity.class, new Intent().putExtra("brandid", 5)).setup();
		waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
		listOf(Robolectric.buildActivity(ProTypeiActivity.class, new Intent().putExtra("protypeid", 5)).setup().get(), 4);
	}

	@Test
	public void searchListsMatchesOrSaysWhy() throws Exception {
		ProSearchActivity search = Robolectric.setupActivity(ProSearchActivity.class);
		EditText keywords = search.findViewById(R.id.search_keywords);
		search.findViewById(R.id.search_btn).performClick();
		assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
		keywords.setText("没有的产品");
		search.findViewById(R.id.search_btn).performClick();
		waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
		keywords.setText("豆浆");
		search.findViewById(R.id.search_btn).performClick();
		ListView rows = listOf(search, 2);
		assertEquals(ProductDetailInfoActivity.class.getName(), opened(clickRow(search, rows, 2)));
		keywords.setText("美的");
		for (int i = 0; i < 2; i++) {
			search.findViewById(R.id.search_btn).performClick();
			ListView found = listOf(search, 5);
			found.getAdapter().getView(6, null, found).performClick();
			waitFor(() -> found.getAdapter().getCount() == 8);
		}
	}
}
