package com.dd.mycar.commondata;

import android.os.Environment;

/**
 * 文件路径
 */
public class PathCommon {

	/**
	 * 应用在外部存储上的根目录
	 */
	public static String RootFileL = Environment.getExternalStorageDirectory() + "/mycar/";
	/**
	 * 下载的更新安装包
	 */
	public static String APK_PATH = RootFileL + "mycar.apk";
}
