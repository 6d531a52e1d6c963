/*
 * Shows a paged product list for the id passed in the launching Intent, with pull-to-refresh and
 * pull-to-load-more. init reads the id and the title from the Intent. bodyDataByAsync then either
 * replays a fresh cached response from a private file or fetches one from url, and in both cases
 * bodyInit parses the JSON and builds the list, the adapter and the listeners. The listeners share
 * proList, currentPage, totalPage and the two RequestParams with CustomAdapter, which reads
 * proList on every call, so new pages appear by replacing or appending to that list and calling
 * notifyDataSetChanged.
 */
package com.rs.bsx.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.rs.bsx.entity.ProTypeList;
import com.rs.bsx.entity.Product;
import com.rs.bsx.net.MyAsyncHttp;
import com.rs.bsx.net.MyGson;
import com.rs.bsx.net.MyXbitmap;
import com.rs.bsx.util.MyUtil;
import com.rs.bsx.widget.XListView;
import com.zs.chu.zhidai.R;

import java.io.File;
import java.util.Date;
import java.util.List;

public class ProBrandActivity extends BaseActivity {

	// 缓存文件以页面类名区分，类别的产品列表（子类）不会读到品牌的缓存
	private final String TAG = getClass().getSimpleName();
	// 请求地址、品牌id和名称的参数名，子类改为按类别或关键字查询
	protected String url = "http://shop-host.example/1307zhidai/index.php?s=/java/javaPro";
	/**
	 * Used both as the Intent extras key in init and as the request parameter name in every
	 * request; onCreate runs after construction, so a value a subclass assigns while being
	 * constructed is already in place when init reads it.
	 */
	protected String idKey = "brandid";
	protected String nameKey = "brandname";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.pro_typei);
		// This dialog is dismissed by bodyDataByAsync on a cache hit and in both network
		// callbacks, so it must exist before init runs.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("加载中……");
		progressDialog.show();
		init();
	}

	private XListView listView;
	private List<Product> proList;
	private BaseAdapter mAdapter;
	/**
	 * Last page loaded: it starts at 1 for the first response, onLoadMore raises it and a refresh
	 * sets it back to 1.
	 */
	protected int currentPage = 1;
	/**
	 * Page limit taken only from the response parsed in bodyInit; onLoadMore stops sending
	 * requests once currentPage reaches it.
	 */
	private int totalPage;
	/**
	 * Kept so that a refresh rewrites the same cache file the first load used.
	 */
	private int currentBrandID;
	/**
	 * Carries only the id, so a refresh request never includes a page parameter.
	 */
	protected RequestParams refreshRP;
	/**
	 * Carries the id plus a "p" entry that onLoadMore overwrites with each new page number.
	 */
	protected RequestParams loadRP;

	@Override
	protected void init() {
		// Defaults to 0 when the Intent has no int under idKey; the id then names both the
		// requests and the cache file.
		currentBrandID = getIntent().getIntExtra(idKey, 0);
		findViewById(R.id.body_titleiii).setVisibility(View.GONE);
		findViewById(R.id.body_titlei).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		TextView title = (TextView) findViewById(R.id.body_titleii);
		title.setText(getIntent().getStringExtra(nameKey));
		// Calling this before setRefreshAndLoadParams works because the pull listeners read
		// refreshRP and loadRP only when the user pulls, even though a cache hit builds the list
		// synchronously inside this call.
		bodyDataByAsync(this.currentBrandID);
		setRefreshAndLoadParams(this.currentBrandID);
	}

	/**
	 * Builds two separate objects so that the page number later put into loadRP never reaches a
	 * refresh request.
	 */
	private void setRefreshAndLoadParams(int protypeid) {
		this.refreshRP = new RequestParams();
		this.refreshRP.put(idKey, protypeid + "");

		this.loadRP = new RequestParams();
		this.loadRP.put(idKey, protypeid + "");
	}

	/**
	 * The cache file name is the id followed by TAG, e.g. id 12 in ProBrandActivity gives
	 * 12ProBrandActivity under the app's private files directory. On a hit, the stored text goes
	 * straight to bodyInit. Otherwise the response is shown first and written afterwards, so a
	 * response that makes bodyInit throw is never cached.
	 */
	protected void bodyDataByAsync(final int protypeid) {
		// cached response for this brand
		File file = this.getFileStreamPath(protypeid + TAG);
		// When isFileFresh returns true, the stored body is shown and no request is made.
		if (MyUtil.isFileFresh(file, 8f)) {
			progressDialog.dismiss();
			bodyInit(readFile(protypeid + TAG));
		} else {
			// Uses a fresh object rather than refreshRP, because that field is only assigned after
			// this call returns.
			RequestParams rp = new RequestParams();
			rp.put(idKey, protypeid + "");
			MyAsyncHttp.get(url, rp, new AsyncHttpResponseHandler() {

				@Override
				public void onFailure(Throwable error, String content) {
					Log.i(TAG, "onFailure");
					// On failure bodyInit is never called, so no adapter or pull listeners are
					// attached to the list.
					progressDialog.dismiss();
					show("获取失败，网络不给力");
				}

				@Override
				public void onSuccess(String response) {
					Log.i(TAG, response);
					progressDialog.dismiss();
					bodyInit(response);
					writeFile(protypeid + TAG, response);
				}
			});
		}
	}

	/**
	 * Each call replaces the list's adapter and listeners with new ones that use the parsed data;
	 * getPageSize feeds totalPage, the limit for load-more.
	 */
	protected void bodyInit(String json) {
		ProTypeList data = MyGson.getInstance()
				.fromJson(json, ProTypeList.class);
		totalPage = data.getPageSize();
		this.proList = data.getProductList();
		this.listView = (XListView) findViewById(R.id.pro_type_list);
		this.listView.setPullLoadEnable(true);
		this.mAdapter = new CustomAdapter();
		this.listView.setAdapter(this.mAdapter);
		// A null product list gives the adapter a count of 0 and turns off load-more; the refresh
		// listener below is still attached.
		if (proList==null) {
			show(R.string.listview_null);
			this.listView.setPullLoadEnable(false);
		}
		this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(ProBrandActivity.this,
						ProductDetailInfoActivity.class);
				// List positions are one ahead of proList indices, so tapping list position 1
				// opens proList.get(0).
				intent.putExtra("id", proList.get(position - 1).getId());
				intent.putExtra("cover", proList.get(position - 1).getCover());
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		});
		this.listView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// 下拉刷新实现代码
				MyAsyncHttp.get(url, refreshRP, new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(Throwable error, String content) {
						Log.i(TAG, "onFailure");
						listView.stopRefresh();
						listView.stopLoadMore();
						show("获取失败，网络不给力");
					}

					@Override
					public void onSuccess(String response) {
						// clear empties the old list object, and then the field is pointed at the
						// newly parsed list; CustomAdapter reads the field on every call, so
						// notifyDataSetChanged shows the new one.
						if (proList!=null) {
							proList.clear();
						} else {
							show(R.string.listview_null);
						}
						ProTypeList data = MyGson.getInstance().fromJson(
								response, ProTypeList.class);
						proList = data.getProductList();
						mAdapter.notifyDataSetChanged();
						listView.stopRefresh();
						listView.stopLoadMore();
						listView.setRefreshTime(MyUtil.get_Hm_Time(new Date()));
						// After a refresh the list holds the first page again, so paging restarts
						// from 1, while totalPage keeps the value set in bodyInit.
						currentPage = 1;
						listView.setLoadText("获取更多");
						// 重新刷新本地数据
						writeFile(currentBrandID + TAG, response);
					}
				});
			}

			@Override
			public void onLoadMore() {
				// 上拉加载实现代码
				if (currentPage < totalPage) {
					// The counter rises before the request is sent: with totalPage 3, two pulls
					// fetch p=2 and then p=3, and the next pull takes the else branch.
					currentPage++;
					// Putting a value under the same key replaces the previous page number in the
					// reused loadRP.
					loadRP.put("p", currentPage + "");
					MyAsyncHttp.get(url, loadRP, new AsyncHttpResponseHandler() {

						@Override
						public void onFailure(Throwable error, String content) {
							Log.i(TAG, "onFailure");
							listView.stopRefresh();
							listView.stopLoadMore();
							show("获取失败，请查看网络是否连接？");
						}

						@Override
						public void onSuccess(String response) {
							ProTypeList data = MyGson.getInstance().fromJson(
									response, ProTypeList.class);
							// 刷新后没有列表或本页没有产品时不追加
							if (proList != null && data.getProductList() != null) {
								// addAll appends to the list object the adapter is already
								// reading, so the field does not need to be reassigned.
								proList.addAll(data.getProductList());
							}
							mAdapter.notifyDataSetChanged();
							listView.stopRefresh();
							listView.stopLoadMore();
						}
					});
				} else {
					// Once currentPage reaches totalPage no request is made; the footer only stops
					// its spinner and shows the end text.
					listView.stopRefresh();
					listView.stopLoadMore();
					listView.setLoadText("精彩待续");
				}
			}
		});
	}

	/**
	 * Reads the outer proList field on every call instead of keeping its own copy, so refresh and
	 * load-more only need to change that field or its contents.
	 */
	class CustomAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// A null list counts as empty, so the list asks for no rows.
			return proList != null ? proList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		// 三种样式各用一种布局，列表只把同一样式的行交给 getView 复用
		@Override
		public int getViewTypeCount() {
			return 3;
		}

		@Override
		public int getItemViewType(int position) {
			// Maps each style to a view type in the range 0 to 2 that getViewTypeCount allows:
			// styles 1 and 2 keep their number, and anything else, e.g. 5, becomes 0 and gets the
			// default layout in getView.
			int style = proList.get(position).getStyle();
			return style == 1 || style == 2 ? style : 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView comes from a row of the same view type, so a non-null one with a tag
			// already holds a ViewHolder built for this style.
			View view = convertView;
			// Any exception while binding a row, such as calling split on a null pic string, is
			// reported with a message instead of propagating, and the view is returned as it
			// stands.
			try {
				if (proList.get(position).getStyle() == 1) {
					ViewHolder vh = null;
					if (null == view || null == view.getTag()) {
						view = LayoutInflater.from(getApplicationContext())
								.inflate(R.layout.pro_item_ii, null);
						vh = new ViewHolder();
						vh.ivCover = (ImageView) view
								.findViewById(R.id.pro_itemii_cover);
						vh.tvTitle = (TextView) view
								.findViewById(R.id.pro_itemii_title);
						view.setTag(vh);
					} else {
						vh = (ViewHolder) view.getTag();
					}
					MyXbitmap.getInstance(ProBrandActivity.this).display(vh.ivCover,
							"http://shop-host.example/1307zhidai/" + proList.get(position).getCover());
					vh.tvTitle.setText(proList.get(position).getTitle());
				} else if (proList.get(position).getStyle() == 2) {
					ViewHolder vh = null;
					if (null == view || null == view.getTag()) {
						view = LayoutInflater.from(getApplicationContext())
								.inflate(R.layout.pro_item_iii, null);
						vh = new ViewHolder();
						vh.ivCover = (ImageView) view
								.findViewById(R.id.pro_itemiii_cover_i);
						vh.ivCoverii = (ImageView) view
								.findViewById(R.id.pro_itemiii_cover_ii);
						vh.ivCoveriii = (ImageView) view
								.findViewById(R.id.pro_itemiii_cover_iii);
						vh.tvTitle = (TextView) view
								.findViewById(R.id.pro_itemiii_title);
						view.setTag(vh);
					} else {
						vh = (ViewHolder) view.getTag();
					}
					// pic holds image paths separated by '#'. For example, "a.jpg##c.jpg" splits
					// into a.jpg, an empty part and c.jpg, so the first and third image views load
					// and the second is skipped. Any part after the third falls to default and is
					// ignored.
					String[] pics = proList.get(position).getPic().split("#");
					for (int n = 0; n < pics.length; n++) {
						if (pics[n].length() != 0) {
							switch (n) {
							case 0:
								MyXbitmap.getInstance(ProBrandActivity.this).display(
										vh.ivCover, "http://shop-host.example/1307zhidai/" + pics[n]);
								break;
							case 1:
								MyXbitmap.getInstance(ProBrandActivity.this).display(
										vh.ivCoverii, "http://shop-host.example/1307zhidai/" + pics[n]);
								break;
							case 2:
								MyXbitmap.getInstance(ProBrandActivity.this).display(
										vh.ivCoveriii,
										"http://shop-host.example/1307zhidai/" + pics[n]);
								break;
							default:
								break;
							}
						}
					}
					vh.tvTitle.setText(proList.get(position).getTitle());
				} else {
					ViewHolder vh = null;
					if (null == view || null == view.getTag()) {
						view = LayoutInflater.from(getApplicationContext())
								.inflate(R.layout.pro_item, null);
						vh = new ViewHolder();
						vh.ivCover = (ImageView) view
								.findViewById(R.id.pro_item_cover);
						vh.tvTitle = (TextView) view
								.findViewById(R.id.pro_item_title);
						vh.tvpro_desc = (TextView) view
								.findViewById(R.id.pro_item_desc);
						vh.tvpro_price = (TextView) view
								.findViewById(R.id.pro_item_price);
						view.setTag(vh);
					} else {
						vh = (ViewHolder) view.getTag();
					}
					vh.tvpro_desc.setText(proList.get(position).getDescription());
					// A price of 0 shows the text in place of a number; any other value is shown
					// through string concatenation.
					vh.tvpro_price
							.setText(proList.get(position).getPrice() == 0 ? "面议"
									: proList.get(position).getPrice() + "");
					MyXbitmap.getInstance(ProBrandActivity.this).display(vh.ivCover,
							"http://shop-host.example/1307zhidai/" + proList.get(position).getCover());
					vh.tvTitle.setText(proList.get(position).getTitle());
				}
			} catch (Exception e) {
				show("发生未知错误");
			}
			return view;
		}

	}

	/**
	 * A single holder type serves all three layouts. Fields that a layout does not use stay null;
	 * rows are recycled only within their own style.
	 */
	static class ViewHolder {
		ImageView ivCover, ivCoverii, ivCoveriii;
		TextView tvTitle, tvpro_desc, tvpro_price;
	}
}
