/*
 * Shows product categories as a two-level expandable list. The groups are the entries pMenuManager
 * returns for parent 0, and each group's children are looked up again by its protypeid on every
 * adapter call. When a menu string is already stored under pro_menuData in the mydatabase
 * preferences, init builds the list at once; otherwise refreshData fetches the menu, stores it and
 * then builds the list. Taps open ProTypeiActivity for a category with nothing below it, or
 * ProMenuSubActivity for a child that has children of its own; tapping the header title fetches
 * the menu again.
 */
package com.rs.bsx.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.rs.bsx.entity.pMenu;
import com.rs.bsx.fragment.BottomFragment;
import com.rs.bsx.manager.pMenuManager;
import com.rs.bsx.net.MyAsyncHttp;
import com.rs.bsx.net.MyXbitmap;
import com.zs.chu.zhidai.R;

import java.util.List;

public class ProMenuActivity extends BaseActivity {

	private pMenuManager pManager;
	private ExpandableListView list;
	private List<pMenu> pro_type_data;
	private static final String TAG = "ProMenuActivity";

	/**
	 * initHeader must run before init because it creates the progress dialog that init and
	 * refreshData dismiss.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.pro_menu);
		initHeader();
		init();
		initBottomMenu();
	}

	private void initHeader() {
		findViewById(R.id.body_titleiii).setVisibility(View.GONE);
		findViewById(R.id.body_titlei).setVisibility(View.GONE);
		TextView title = (TextView) findViewById(R.id.body_titleii);
		title.setText("类别");
		// Tapping the title fetches the menu again and rebuilds the list through refreshData; the
		// progress dialog is not shown again for this.
		title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refreshData();
			}
		});
		TextView right = (TextView) findViewById(R.id.body_titleiv);
		right.setVisibility(View.VISIBLE);
		right.setText("搜索");
		right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ProMenuActivity.this,
						ProSearchActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		});
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("加载中……");
		progressDialog.show();
	}

	private void initBottomMenu() {
		BottomFragment bottomFragment = (BottomFragment) this.getFragmentManager()
				.findFragmentById(R.id.frag_bottom);
		// Requires a BottomFragment with id frag_bottom in the pro_menu layout; otherwise the
		// lookup returns null and this call throws.
		bottomFragment.setImage(R.id.imageview_tab3, 2);
	}

	@Override
	protected void init() {
		preferences = getSharedPreferences("mydatabase", MODE_PRIVATE);
		// Only the presence of the stored string is checked here; the menu itself is then read
		// through pMenuManager.
		String menuData = preferences.getString("pro_menuData", null);
		if (null != menuData) {
			pManager = pMenuManager.getInstance(this);
			pro_type_data = pManager.get_pMenu_by(0);
			initii();
			progressDialog.dismiss();
		} else {
			refreshData();
		}
	}

	/**
	 * Every call attaches a new adapter and new listeners, so a refresh replaces all of the
	 * previous ones.
	 */
	private void initii() {
		list = (ExpandableListView) findViewById(R.id.pro_type_listii);
		list.setGroupIndicator(null);
		list.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				Intent intent = new Intent(ProMenuActivity.this,
						ProTypeiActivity.class);
				// Looks up the children of the tapped group and then the children of the tapped
				// child; an empty second result means the child is a leaf category.
				List<pMenu> pm = pManager.get_pMenu_by(pro_type_data.get(
						groupPosition).getProtypeid());
				List<pMenu> pm_sub = pManager.get_pMenu_by(pm
						.get(childPosition).getProtypeid());
				// A leaf opens its product list with the protypeid and protypename extras, while a
				// child that has its own children opens ProMenuSubActivity with pid and name
				// instead.
				if (pm_sub.size()==0) {
					intent.putExtra("protypeid", pm.get(childPosition)
							.getProtypeid());
					intent.putExtra("protypename", pm.get(childPosition)
							.getProtypename());
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);
				} else {
					Intent subIntent = new Intent(ProMenuActivity.this,
							ProMenuSubActivity.class);
					subIntent.putExtra("pid", pm.get(childPosition)
							.getProtypeid());
					subIntent.putExtra("name", pm.get(childPosition)
							.getProtypename());
					startActivity(subIntent);
					overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);
				}
				// Returning false reports the click as not handled.
				return false;
			}
		});
		list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				List<pMenu> pm = pManager.get_pMenu_by(pro_type_data.get(
						groupPosition).getProtypeid());
				// Only a group with no children opens a product list directly; for any other group
				// the tap just toggles it.
				if (pm.size() == 0) {
					Intent intent = new Intent(ProMenuActivity.this,
							ProTypeiActivity.class);
					intent.putExtra("protypeid",
							pro_type_data.get(groupPosition).getProtypeid());
					intent.putExtra("protypename",
							pro_type_data.get(groupPosition).getProtypename());
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);
				}
				// Returning false lets the list go on to expand or collapse the group after this
				// handler runs.
				return false;
			}
		});
		list.setAdapter(new BaseExpandableListAdapter() {

			@Override
			public int getGroupCount() {
				// Evaluates to the size of pro_type_data, or 0 when it is null.
				return pro_type_data != null ? (pro_type_data.size() != 0 ? pro_type_data
						.size() : 0)
						: 0;
			}

			@Override
			public int getChildrenCount(int groupPosition) {
				// No child list is cached: each call asks pManager again for the group's
				// protypeid, and getChild, getChildView and the click listeners do the same.
				List<pMenu> pm = pManager.get_pMenu_by(pro_type_data.get(
						groupPosition).getProtypeid());
				return pm != null ? (pm.size() != 0 ? pm.size() : 0) : 0;
			}

			@Override
			public Object getGroup(int groupPosition) {
				return pro_type_data.get(groupPosition) == null ? null
						: pro_type_data.get(groupPosition);
			}

			@Override
			public Object getChild(int groupPosition, int childPosition) {
				List<pMenu> pm = pManager.get_pMenu_by(pro_type_data.get(
						groupPosition).getProtypeid());
				return pm == null ? null : pm.get(childPosition);
			}

			@Override
			public long getGroupId(int groupPosition) {
				return groupPosition;
			}

			@Override
			public long getChildId(int groupPosition, int childPosition) {
				return childPosition;
			}

			@Override
			public boolean hasStableIds() {
				return true;
			}

			@Override
			public View getGroupView(int groupPosition, boolean isExpanded,
					View convertView, ViewGroup parent) {
				View view = convertView;
				ViewHolder vh = null;
				if (null == view || null == view.getTag()) {
					view = LayoutInflater.from(getApplicationContext())
							.inflate(R.layout.pro_menu_item, null);
					vh = new ViewHolder();
					vh.tvTitle = (TextView) view
							.findViewById(R.id.protype_title);
					vh.ivIcon = (ImageView) view.findViewById(R.id.protype_icon);
					view.setTag(vh);
				} else {
					vh = (ViewHolder) view.getTag();
				}
				vh.tvTitle.setText(pro_type_data.get(groupPosition)
						.getProtypename());
				// A non-empty logo is loaded from the pictures path on the shop host; a null or
				// empty one falls back to the launcher icon.
				if (pro_type_data.get(groupPosition).getProtypelogo() != null
						&& !pro_type_data.get(groupPosition).getProtypelogo().equals("")) {
					vh.ivIcon.setVisibility(View.VISIBLE);
					MyXbitmap.getInstance(ProMenuActivity.this).display(
							vh.ivIcon,
							"http://shop-host.example/1307zhidai/public/pictrues/"
									+ pro_type_data.get(groupPosition)
											.getProtypelogo());
				} else {
					vh.ivIcon.setImageResource(R.drawable.ic_launcher);
				}
				return view;
			}

			@Override
			public View getChildView(int groupPosition, int childPosition,
					boolean isLastChild, View convertView, ViewGroup parent) {
				View view = convertView;
				ViewHolderii vh = null;
				if (null == view || null == view.getTag()) {
					view = LayoutInflater.from(getApplicationContext())
							.inflate(R.layout.pro_menu_item_sub, null);
					vh = new ViewHolderii();
					vh.tvTitleii = (TextView) view
							.findViewById(R.id.protype_title);
					view.setTag(vh);
				} else {
					vh = (ViewHolderii) view.getTag();
				}
				// The title comes from the same kind of lookup that getChildrenCount uses, so
				// childPosition indexes this list.
				List<pMenu> pm = pManager.get_pMenu_by(pro_type_data.get(
						groupPosition).getProtypeid());
				vh.tvTitleii.setText(pm.get(childPosition).getProtypename());
				return view;
			}

			@Override
			public boolean isChildSelectable(int groupPosition,
					int childPosition) {
				return true;
			}
		});
	}

	private void refreshData() {
		// Sent without parameters; the response is stored as a string before the menu is rebuilt
		// through pMenuManager.
		MyAsyncHttp.get("http://shop-host.example/1307zhidai/index.php?s=/java/javaProType", null, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(Throwable error, String content) {
				progressDialog.dismiss();
				show("获取失败，网络不给力");
			}

			@Override
			public void onSuccess(String response) {
				Log.i(TAG, response);
				preferences = getSharedPreferences("mydatabase",
						MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				// The old entry is removed and the new one written in the same editor, and commit
				// writes synchronously, so the string is saved before pMenuManager is queried
				// below.
				editor.remove("pro_menuData");
				editor.putString("pro_menuData", response);
				editor.commit();
				pManager = pMenuManager.getInstance(ProMenuActivity.this);
				pro_type_data = pManager.get_pMenu_by(0);
				initii();
				progressDialog.dismiss();
			}
		});
	}

	/**
	 * Holder for group rows, kept as the view's tag so that recycled group views skip
	 * findViewById.
	 */
	static class ViewHolder {
		ImageView ivIcon;
		TextView tvTitle;
	}

	static class ViewHolderii {
		ImageView ivIconii;
		TextView tvTitleii;
	}
}
