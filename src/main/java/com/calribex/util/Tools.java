/*
 * Static helpers: a regex check for http/https URLs, a delegate to XmwMatrix for the file name,
 * and an install intent started only for a file that exists.
 */
package com.calribex.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.calribex.control.XmwMatrix;

import java.io.File;
import java.util.regex.Pattern;

/**
 * 小工具：判断 http/https 地址、取安装包文件名、打开系统安装界面。
 */
public class Tools {

	private static final Pattern URL_PATTERN = Pattern.compile("^(?i)https?://[^\\s/?#]+[^\\s]*$");

	/**
	 * @return 是否 http:// 或 https:// 开头的地址
	 */
	public static boolean matchesUrl(String url) {
		return url != null && URL_PATTERN.matcher(url.trim()).matches();
	}

	/**
	 * @return 下载地址最后一段作为文件名（同 XmwMatrix.getApkName）
	 */
	public static String getApkName(String url) {
		return XmwMatrix.getApkName(url);
	}

	/**
	 * 安装 dir 目录下的 name 安装包（同 XmwMatrix 下载完成后的安装）。
	 */
	public static void installApk(Context context, String dir, String name) {
		File apkfile = new File(dir, name);
		if (apkfile.exists()) {
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
			context.startActivity(i);
		}
	}
}
