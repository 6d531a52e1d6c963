/*
 * Base for every screen. onCreate opens the shared mydatabase preferences and registers the
 * activity with ExitApplication, and onDestroy unregisters it, so subclasses must call through to
 * both. Subclasses put their setup in init, which the screens shown call themselves from onCreate.
 * The helpers cover toasts, a private file cache, the member name that marks a logged-in user,
 * system sharing, and a back header and simple text list built from shared layouts.
 */
package com.rs.bsx.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.rs.bsx.util.ExitApplication;
import com.zs.chu.zhidai.R;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 所有页面的基类：提示、本地文件、会员信息、分享，并登记到ExitApplication
 */
public abstract class BaseActivity extends Activity {
	private static final String MEMBER_NAME = "memberName";
	protected ProgressDialog progressDialog;
	protected SharedPreferences preferences;
	protected AlertDialog myDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before any subclass code that follows super.onCreate, so preferences is ready for
		// init.
		preferences = getSharedPreferences("mydatabase", MODE_PRIVATE);
		ExitApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		ExitApplication.getInstance().removeActivity(this);
		super.onDestroy();
	}

	protected abstract void init();

	public void show(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public void show(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 读取私有文件，即getFileStreamPath(name)所指的文件；读取失败返回null
	 */
	public String readFile(String name) {
		try {
			FileInputStream in = openFileInput(name);
			// The buffer is sized by available() and filled by one read call.
			byte[] data = new byte[in.available()];
			in.read(data);
			in.close();
			return new String(data, "UTF-8");
		} catch (IOException e) {
			// A missing file throws FileNotFoundException, which is an IOException, so it also
			// returns null.
			return null;
		}
	}

	public void writeFile(String name, String text) {
		try {
			// MODE_PRIVATE replaces any existing content instead of appending. An IOException is
			// swallowed, so callers get no sign that the write failed.
			FileOutputStream out = openFileOutput(name, MODE_PRIVATE);
			out.write(text.getBytes("UTF-8"));
			out.close();
		} catch (IOException e) {
		}
	}

	public int get_widthPixels() {
		return getResources().getDisplayMetrics().widthPixels;
	}

	public String getMemberName() {
		// An empty string means no member; isMember relies on this.
		return preferences.getString(MEMBER_NAME, "");
	}

	public boolean isMember() {
		// Any non-empty name counts, including a guest name saved by GuestActivity.
		return getMemberName().length() > 0;
	}

	protected void setMemberName(String name) {
		// commit writes synchronously, so a screen opened right after already sees the new name.
		preferences.edit().putString(MEMBER_NAME, name).commit();
	}

	/**
	 * 通过系统的分享菜单分享文字，图片以链接附在文字后
	 */
	public void showShare(String title, String text, String imageUrl) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		// Example: text "hi" and image "a.jpg" give the shared text "hi\na.jpg".
		intent.putExtra(Intent.EXTRA_TEXT, text + "\n" + imageUrl);
		startActivity(Intent.createChooser(intent, title));
	}

	/**
	 * 带返回按钮的头部
	 */
	protected void initBackHeader(String title) {
		// Needs a content view that contains these three header views, so it must come after
		// setContentView.
		findViewById(R.id.body_titleiii).setVisibility(View.GONE);
		findViewById(R.id.body_titlei).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.body_titleii)).setText(title);
	}

	/**
	 * 列表页：头部和一列文字
	 */
	protected ListView initList(String title, List<String> rows) {
		// Replaces the whole content view, so call it instead of setContentView, not after it.
		setContentView(R.layout.list);
		initBackHeader(title);
		ListView list = (ListView) findViewById(R.id.list);
		// The adapter uses rows directly. Callers can add to or remove from rows and then call
		// notifyDataSetChanged, as CarActivity and OrderiiActivity do.
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
		return list;
	}
}
