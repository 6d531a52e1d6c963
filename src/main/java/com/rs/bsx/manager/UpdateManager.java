/*
 * Checks a server for a newer app version and, if the user agrees, downloads and installs the APK.
 * checkUpdate and checkUpdate_ read the installed versionName. compareVersion or compareVersion_
 * then fetch the server's version JSON and show a dialog when the server number is larger.
 * Choosing download calls downApk, which streams the file on a background thread while a progress
 * dialog is shown; that thread reports through mHandler, which moves the bar and calls installApk
 * on DOWN_OVER. The automatic path calls mUpdateListener without a null check, so
 * setUpdateManagerListener must be called before checkUpdate.
 */
package com.rs.bsx.manager;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.rs.bsx.entity.AppVersion;
import com.rs.bsx.net.MyAsyncHttp;
import com.rs.bsx.net.MyGson;
import com.zs.chu.zhidai.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 
 * 应用程序更新工具包
 */
public class UpdateManager {
	
	public static final String TAG = "UpdateManager";
	/* 记录进度条数量 */
	private int progress;
	/* 是否取消更新 */
	private volatile boolean interceptFlag = false;
	/* 更新进度条 */
	private ProgressBar mProgress;
	/**
	 * Holds the most recent new-version dialog; each check replaces it.
	 */
	private Dialog noticeDialog;
	/**
	 * Builder for the download progress dialog, recreated on every downApk call.
	 */
	private AlertDialog.Builder downloadBuilder;
	//监听升级完成后的处理事件
	private UpdateManagerListener mUpdateListener;

	/**
	 * Message code the download thread posts after each chunk, so mHandler copies progress into
	 * the bar on the UI thread.
	 */
	private static final int DOWN_UPDATE = 1;

	/**
	 * Message code posted once a read returns no more bytes; mHandler then starts installApk.
	 */
	private static final int DOWN_OVER = 2;

	/**
	 * Download address taken from the server's version response; the download thread reads it when
	 * it starts.
	 */
	private String apkUrl;

	/**
	 * Installed versionName, set by checkUpdate or checkUpdate_ and parsed as a double for the
	 * comparison.
	 */
	private String version;
	private String NewVersion;
	private Context mContext;
	/* 更新内容 */
	private String updateMsg = "有最新的软件包，赶快更新吧~";
	/**
	 * Byte count reported by the server, used as the denominator of the progress percentage.
	 */
	private int length;
	/* 下载安装包的网络路径 */
	public static final String DOWN_URL = "http://apk.appsite.example/index.php?s=index/appDownload/id/276";
	public static final int ID = 276;
	public static final String NEW_VERSION = "http://apk.appsite.example/index.php?s=index/checkDownload/id/276";
	/**
	 * File name under the storage root; downApk writes it and installApk reads it, so both must
	 * use the same path.
	 */
	private static final String saveFileName = "AppUpdateRelease.apk";


	/**
	 * The no-argument Handler binds to the looper of the thread that constructs UpdateManager, so
	 * messages from the download thread run there, where the ProgressBar may be changed.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 正在下载
			case DOWN_UPDATE:
				mProgress.setProgress(progress);
				break;
			// 下载完成
			case DOWN_OVER:
				installApk();
				break;
			default:
				break;
			}
		};
	};

	public UpdateManager(Context context) {
		this.mContext = context;
	}

	/**
	 * 检查更新
	 */
	public void checkUpdate() {
		// Any exception here ends the check silently: no request is sent and the listener is not
		// called.
		try {
			PackageManager packageManager = mContext.getPackageManager();
			// 获取当前应用的包信息，其中包括版本信息
			PackageInfo packageInfo = packageManager.getPackageInfo(
					mContext.getPackageName(), 0);
			// 获得当前应用的版本号
			version = packageInfo.versionName;
			Log.i(TAG, "当前版本号" + version);
			compareVersion();
		} catch (Exception e) {
		}
	}

	/**
	 * 比较版本的异步网络请求
	 */

	private void compareVersion() {
		// Automatic check: failure, no newer version and declining all end in
		// mUpdateListener.checked(); choosing download does not call it here.
		MyAsyncHttp.get(NEW_VERSION, null, new AsyncHttpResponseHandler() {
			public void onFailure(Throwable error, String content) {
				Log.i(TAG, "VERSION onFailure");
				mUpdateListener.checked();
			}

			@Override
			public void onSuccess(String response) {
				Log.i(TAG, "新版本号" + response);
				AppVersion av = MyGson.getInstance().fromJson(response,AppVersion.class);
				apkUrl = av.getUrl();
				NewVersion = av.getVersion();
				// Versions compare as decimals: a server "1.3" against an installed "1.2" gives
				// 1.3 > 1.2 and shows the dialog, while an equal or lower value takes the else
				// branch.
				if (Double.parseDouble(NewVersion) > Double.parseDouble(version)) {
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					builder.setTitle("软件版本更新");
					builder.setMessage(updateMsg);
					// Not cancellable, so the check ends only through one of the two buttons.
					builder.setCancelable(false);
					builder.setPositiveButton("下载",new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,int which) {
											dialog.dismiss();
											// After this point the listener is called only if the
											// cancel button of the download dialog is pressed.
											downApk();
										}
									});
					builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,	int which) {
											dialog.dismiss();
											mUpdateListener.checked();
										}
									});
					noticeDialog = builder.create();
					noticeDialog.show();
				} else {
					mUpdateListener.checked();
				}
			}
		});

	}

	/**
	 * 比较版本的异步网络请求 手动检测更新版本
	 */
	public void checkUpdate_() {
		try {
			PackageManager packageManager = mContext.getPackageManager();
			// 获取当前应用的包信息，其中包括版本信息
			PackageInfo packageInfo = packageManager.getPackageInfo(
					mContext.getPackageName(), 0);
			// 获得当前应用的版本号
			version = packageInfo.versionName;
			Log.i(TAG, "当前版本号" + version);
			// The version is passed as an argument, and compareVersion_ compares against that
			// parameter rather than the field.
			compareVersion_(version);
		} catch (Exception e) {
		}
	}

	private void compareVersion_(final String version) {
		// Manual check: failures are only logged, no listener is involved, and an up-to-date
		// result gets its own confirmation dialog titled with the app name and version.
		MyAsyncHttp.get(NEW_VERSION, null, new AsyncHttpResponseHandler() {
			public void onFailure(Throwable error, String content) {
				Log.i(TAG, "VERSION onFailure");
			}

			@Override
			public void onSuccess(String response) {
				Log.i(TAG, "新版本号" + response);
				AppVersion av = MyGson.getInstance().fromJson(response,AppVersion.class);
				apkUrl = av.getUrl();
				NewVersion = av.getVersion();
				if (Double.parseDouble(NewVersion) > Double.parseDouble(version)) {
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					builder.setTitle("软件版本更新");
					builder.setMessage(updateMsg);
					builder.setPositiveButton("下载",new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,int which) {
											dialog.dismiss();
											downApk();
										}
									});
					builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,int which) {
											dialog.dismiss();
										}
									});
					noticeDialog = builder.create();
					noticeDialog.show();
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					builder.setTitle(mContext.getString(R.string.app_name)
							+ " v" + version);
					builder.setMessage("当前版本已是最新");
					builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,int which) {
											dialog.dismiss();
										}
									});
					builder.create().show();
				}
			}
		});

	}

	/**
	 * Must run on the UI thread because it builds and shows a dialog; the worker only writes
	 * progress and posts messages.
	 */
	private void downApk() {

		// 创建线程下载apk
		Log.i(TAG, apkUrl);
		Log.i(TAG, NewVersion);
		new Thread(new Runnable() {

			@Override
			public void run() {
				URL url = null;
				try {
					// If apkUrl cannot be parsed, the thread ends silently and nothing is
					// installed.
					url = new URL(apkUrl);
				} catch (Exception e2) {
					return;
				}
				try {
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					conn.connect();
					length = conn.getContentLength();
					InputStream is = conn.getInputStream();
					File apkFile = new File("/mnt/sdcard/", saveFileName);
					FileOutputStream fos = new FileOutputStream(apkFile);
					int count = 0;
					byte[] buf = new byte[1024];
					// Each pass reads up to 1024 bytes and posts progress, stopping on a
					// non-positive read or once the cancel button sets interceptFlag. For example,
					// 512000 of 1024000 bytes gives (512000/1024000)*100 = 50.
					do {
						int numread = is.read(buf);
						count += numread;
						// 计算进度条位置
						progress = (int) (((float) count / length) * 100);
						Log.i(TAG, progress + "%");
						// 更新进度条
						mHandler.sendEmptyMessage(DOWN_UPDATE);
						// This end check comes after the progress post, so the last DOWN_UPDATE is
						// queued ahead of DOWN_OVER.
						if (numread <= 0) {
							// 下载完成
							mHandler.sendEmptyMessage(DOWN_OVER);
							break;
						}
						fos.write(buf, 0, numread);
					} while (!interceptFlag);
					fos.close();
					is.close();
				} catch (Exception e) {
				}

			}
		}).start();
		// 显示下载进度对话框
		downloadBuilder = new AlertDialog.Builder(mContext);
		downloadBuilder.setTitle("更新包下载中……");
		downloadBuilder.setCancelable(false);

		final LayoutInflater inflater = LayoutInflater.from(mContext);
		View v = inflater.inflate(R.layout.update_progress, null);
		mProgress = (ProgressBar) v.findViewById(R.id.update_progress);

		downloadBuilder.setView(v);
		downloadBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				interceptFlag = true; // 设置标志位，通知下载中断
				// 手动检查更新时没有监听
				if (mUpdateListener != null) {
					mUpdateListener.checked();
				}
			}
		});
		downloadBuilder.create().show();
	}

	private void downApkForUrl() {
		// 调用系统浏览器进行下载
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(apkUrl));
		mContext.startActivity(intent);
	}

	/**
	 * 安装下载完成的apk
	 */
	private void installApk() {
		// Uses the same path as the download target and returns quietly if the file is missing.
		File apkfile = new File("/mnt/sdcard/", saveFileName);
		if (!apkfile.exists()) {
			return;
		}
		// Passes the file to the system installer through a file URI with the APK MIME type.
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
				"application/vnd.android.package-archive");
		mContext.startActivity(i);
	}

	/**
	 * 监听升级后的处理方法
	 * 
	 * @param uListener
	 */
	public void setUpdateManagerListener(UpdateManagerListener uListener) {
		mUpdateListener = uListener;
	}

	/**
	 * Single callback meaning the automatic check is over: failure, no newer version, or a
	 * declined or cancelled download.
	 */
	public interface UpdateManagerListener {
		void checked();
	}
}
