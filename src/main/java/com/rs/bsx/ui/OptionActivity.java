/*
 * Builds a settings screen. initHeader sets up the title bar, the avatar that opens
 * SMSLogActivity, the nickname and an ad banner. init binds each option row to a handler: it opens
 * another screen, clears the shared preferences, checks for updates, shares, shows a toast or
 * offers a phone call. A cart badge is created in init and recounted from ProCarManager in
 * onRestart. A nickname returned through onActivityResult replaces the shown name. Pressing back
 * twice within two seconds exits the app.
 */
package com.rs.bsx.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.readystatesoftware.viewbadger.BadgeView;
import com.rs.bsx.entity.Ad;
import com.rs.bsx.entity.AppConfig;
import com.rs.bsx.fragment.BottomFragment;
import com.rs.bsx.manager.ConfigInfoManager;
import com.rs.bsx.manager.ProCarManager;
import com.rs.bsx.manager.UpdateManager;
import com.rs.bsx.net.MyGson;
import com.rs.bsx.util.ExitApplication;
import com.zs.chu.zhidai.R;

import java.util.List;

public class OptionActivity extends BaseActivity {
	/**
	 * Used as the log tag when a nickname comes back in onActivityResult.
	 */
	private static final String TAG = OptionActivity.class.getName();
	private TextView option_car;// 购物车
	private TextView option_clear;// 缓存清除
	private TextView option_guest;// 游客
	private TextView option_nearby;// 周边
	private TextView option_update;// 更新
	private TextView option_share;// 分享
	private TextView option_app;// app介绍
	private TextView option_contact;// 商家联系电话
	private ImageView option_ad;// 广告
	private ImageView icon;// 头像
	private TextView name;// 昵称
	private BadgeView badge;// 购物车徽章
	/**
	 * Context used for the config lookup and for BitmapUtils when the ad loads.
	 */
	private Context mContext = OptionActivity.this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before initHeader and init, because both look views up with findViewById, which
		// returns null before a layout is set.
		setContentView(R.layout.option);
		initHeader();
		init();
		/* 初始化底部菜单 */
		initBottomMenu();
	}

	/**
	 * 底部菜单
	 */
	private void initBottomMenu() {
		BottomFragment bf = (BottomFragment) getFragmentManager()
				.findFragmentById(R.id.frag_bottom);
		// The bottom fragment must be declared in R.layout.option; if it is absent, the cast
		// result is null and this call throws.
		bf.setImage(R.id.imageview_tab5, 4);
	}

	@Override
	protected void init() {
		option_car = (TextView) findViewById(R.id.option_car);
		option_clear = (TextView) findViewById(R.id.option_clear);
		option_guest = (TextView) findViewById(R.id.option_guest);
		option_nearby = (TextView) findViewById(R.id.option_nearby);
		option_update = (TextView) findViewById(R.id.option_update);
		option_share = (TextView) findViewById(R.id.option_share);
		option_app = (TextView) findViewById(R.id.option_app);
		option_contact = (TextView) findViewById(R.id.option_contact);

		option_car.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(),
						CarActivity.class));
			}
		});
		option_clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reloads the inherited preferences field so the clear acts on the "mydatabase"
				// file.
				preferences = getSharedPreferences("mydatabase",
						MODE_PRIVATE);
				preferences.edit().clear();
				// commit() returns whether the cleared preferences were written; only on success
				// is the toast shown and LauncheriiActivity started, and on failure nothing
				// visible happens.
				boolean isLogout = preferences.edit().clear().commit();
				if (isLogout) {
					show("缓存清除成功=-,即将重新启动程序");
					// Starts the launcher on top of this screen; this activity is not finished
					// here.
					startActivity(new Intent(getApplicationContext(),
							LauncheriiActivity.class));
				}
			}
		});
		option_guest.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(),
						GuestActivity.class));
			}
		});
		option_nearby.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(),
						LocationActivity.class));
			}
		});
		option_update.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UpdateManager um = new UpdateManager(OptionActivity.this);
				um.checkUpdate_();
			}
		});
		option_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				preferences = getSharedPreferences("mydatabase",
						MODE_PRIVATE);
				// The cached config JSON; when the key is missing the value is null, appConfig
				// stays null and the share is skipped.
				String response = preferences.getString("configData", null);
				AppConfig appConfig = null;
				if (response != null) {
					appConfig = MyGson.getInstance().fromJson(response,
							AppConfig.class);
				}
				// 没有缓存的配置数据时无法分享
				if (appConfig == null) {
					return;
				}
				String title = getApplicationContext().getString(
						R.string.app_name);
				// The share text is the config's tip2 line, a newline, then the fixed download
				// link.
				String text = appConfig.getTip2() + "\n"
						+ "http://apk.vendor.example/index.php?s=index/appDownload/id/276";
				// The image URL is the fixed images folder plus the config code.
				String imageUrl = "http://vendor.example/1307zhidai/public/images/"
						+ appConfig.getCode();
				showShare(title, text, imageUrl);
			}
		});
		option_app.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				show("谢谢使用本app软件,您支持就我们最大的努力！");
			}
		});
		option_app.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Returning true consumes the long press, so the short-click toast does not also
				// fire.
				show("更新id为：" + UpdateManager.ID);
				return true;
			}
		});
		option_contact.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The phone number is read from the config at click time, so the dialog shows the
				// current value.
				final String tel = ConfigInfoManager.getInstance(
						OptionActivity.this).getConfig().getTel();
				Dialog alertDialog = new AlertDialog.Builder(
						OptionActivity.this).setTitle("提示")
						.setMessage("您是否要拨打商家电话？ " + tel)// 模式对话框
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Intent intentTel = new Intent();
								// ACTION_CALL places the call directly instead of opening the
								// dialer, which needs the CALL_PHONE permission.
								intentTel.setAction(Intent.ACTION_CALL);
								intentTel.setData(Uri.parse("tel:" + tel));
								startActivity(intentTel);
							}
						})
						.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							// Does nothing extra; the dialog dismisses itself when either button
							// is pressed.
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).create();
				alertDialog.show();
			}
		});

		// The badge number is the size of the cart list held by ProCarManager.
		int count = ProCarManager.getInstance(OptionActivity.this).getList()
				.size();
		// The badge is attached to the cart row and positioned at its top left.
		badge = new BadgeView(OptionActivity.this,
				findViewById(R.id.option_car));
		badge.setText(String.valueOf(count));
		badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		badge.setBadgePosition(BadgeView.POSITION_TOP_LEFT);
		// For example, three cart items show "3", while an empty cart hides the badge.
		if (count == 0) {
			badge.hide();
		} else {
			badge.show();
		}
	}

	private void initHeader() {
		// Only the centre title, set to "我的", and the right title view stay visible; the right one
		// becomes a link to OrderiiActivity.
		findViewById(R.id.body_titleiii).setVisibility(View.GONE);
		findViewById(R.id.body_titlei).setVisibility(View.GONE);
		((TextView) findViewById(R.id.body_titleii)).setText("我的");
		TextView right = (TextView) findViewById(R.id.body_titleiv);
		right.setVisibility(View.VISIBLE);
		right.setText("订单");
		right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(),
						OrderiiActivity.class));
			}
		});
		/* 头像和昵称 */
		icon = (ImageView) findViewById(R.id.option_icon);
		icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request code 100; the result handler checks only the result code, not this
				// value.
				startActivityForResult(new Intent(getApplicationContext(),
						SMSLogActivity.class), 100);
				// Applies the slide-in animation to the transition just started.
				OptionActivity.this.overridePendingTransition(
						R.anim.push_left_in, R.anim.push_left_out);
			}
		});

		name = (TextView) findViewById(R.id.option_name);

		// getMemberName is inherited from BaseActivity.
		name.setText(getMemberName());

		option_ad = (ImageView) findViewById(R.id.option_ad);
		// The ad stays hidden until its bitmap loads. On failure it simply remains hidden. Only
		// the first ad in the config list is used; an empty list leaves it hidden.
		option_ad.setVisibility(View.GONE);
		// getListAd must return a list, not null, since isEmpty is called on it directly.
		List<Ad> ads = ConfigInfoManager.getInstance(mContext).getConfig().getListAd();
		if (ads.isEmpty()) {
			return;
		}
		String path = ads.get(0).getImagePath();
		BitmapUtils bitmapUtils = new BitmapUtils(mContext);
		// The image URL is the fixed ad upload folder followed by the first ad's image path.
		bitmapUtils.display(option_ad, "http://vendor.example/1307zhidai/public/upload/ad/" + path,
				new BitmapLoadCallBack<View>() {
					@Override
					public void onLoadCompleted(View container, String uri,
							Bitmap bitmap, BitmapDisplayConfig config,
							BitmapLoadFrom from) {
						// The banner becomes visible only here, once a bitmap has loaded.
						option_ad.setVisibility(View.VISIBLE);
						option_ad.setImageBitmap(bitmap);
					}

					@Override
					public void onLoadFailed(View container, String uri,
							Drawable drawable) {
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 20 carries the new nickname in the "mName" extra; any other result leaves
		// the name unchanged.
		if (20 == resultCode) {
			Log.i(TAG, data.getStringExtra("mName"));
			name.setText(data.getStringExtra("mName"));
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Recounts on restart because the cart may have changed in CarActivity; the badge steps
		// match those in init.
		int count = ProCarManager.getInstance(OptionActivity.this).getList()
				.size();
		badge.setText(String.valueOf(count));
		badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		badge.setBadgePosition(BadgeView.POSITION_TOP_LEFT);
		if (count == 0) {
			badge.hide();
		} else {
			badge.show();
		}
	}

	// 用来计算返回键的点击间隔时间
	private long exitTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			// Example: exitTime starts at 0, so a first press at 10000 ms gives more than 2000 and
			// shows the toast, and sets exitTime to 10000. A second press at 11500 is 1500 ms
			// later and exits. A press at 12500 is 2500 ms later, so the window restarts.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				show("再按一次退出程序");
				exitTime = System.currentTimeMillis();
			} else {
				ExitApplication.getInstance().AppExit(this);
			}
			// Consuming the back press keeps the first press from closing the activity.
			return true;
		}
		// All other keys and key actions get the default handling.
		return super.onKeyDown(keyCode, event);
	}
}
