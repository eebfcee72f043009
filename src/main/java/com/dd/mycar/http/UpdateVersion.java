/*
 * Downloads an update APK to PathCommon.APK_PATH while a horizontal ProgressDialog shows progress
 * as a percentage, then hands the file to the system package installer through an ACTION_VIEW
 * intent. The constructor builds the dialog and getAPKFile shows it. The download callback updates
 * the dialog as data arrives and dismisses it on success or failure. The user cannot cancel the
 * dialog, so it stays up until one of those callbacks runs.
 */
package com.dd.mycar.http;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dd.mycar.commondata.PathCommon;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

public class UpdateVersion {

	Context context;

	ProgressDialog pd;

	public UpdateVersion(Context context) {
		this.context = context;
		pd = new ProgressDialog(context);
	}

	public void getAPKFile(String url) {

		HttpUtils http = new HttpUtils();
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage("正在下载更新...");
		pd.setCancelable(false);
		pd.setCanceledOnTouchOutside(false);// 点击屏幕或按物理返回键，dialog不消失
		pd.setMax(100);
		pd.show();

		// Creates the target directory if it is missing and deletes any earlier file at the APK
		// path, so the download starts on an empty path.
		final File fileC = new File(PathCommon.RootFileL);
		if (!fileC.exists()) {
			fileC.mkdirs();
		}

		final File file = new File(PathCommon.APK_PATH);
		if (file.exists()) {
			file.delete();
		}

		http.download(url, PathCommon.APK_PATH, true, false, new RequestCallBack<File>() {
				@Override
				public void onStart() {
					super.onStart();
				}

				@Override
				public void onLoading(long total, long current,boolean isUploading) {
					// Divides as doubles so that small fractions don't truncate to 0. For example,
					// current 512 of total 2048 gives 0.25 × 100 = 25.
					pd.setProgress((int) (current / 1.0 / (total / 1.0) * 100));
				}

				@Override
				public void onSuccess(ResponseInfo<File> responseInfo) {
					installApk(responseInfo.result);
					pd.dismiss();
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					pd.dismiss();
				}

					@Override
					public void onCancelled() {
						super.onCancelled();
					}
		});

	}

	protected void installApk(File file) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}

}
