/*
 * Saves and loads UTF-8 text files under files/xmwsdk in the app's internal storage, whatever the
 * method names say. Failures are printed and swallowed: saving reports nothing, and reading
 * returns null.
 */
package com.calribex.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 把文本存到应用自己目录下的 xmwsdk 目录（账号列表用），别的应用读不到。
 */
public class FileService {

	private static final String DIR_NAME = "xmwsdk";

	private Context context;

	public FileService(Context context) {
		this.context = context;
	}

	/**
	 * 保存文本（UTF-8），覆盖同名文件。
	 */
	public void saveToSDCard(String name, String text) {
		OutputStream out = null;
		try {
			// FileOutputStream truncates an existing file, so saving replaces the text rather than
			// appending.
			out = new FileOutputStream(new File(getDir(), name));
			out.write(text.getBytes("UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * @return 保存的文本，没有该文件或读取失败时为 null
	 */
	public String readFromSDCard(String name) {
		File file = new File(getDir(), name);
		// A missing file, or a directory with that name, returns null before any stream is opened.
		if (!file.isFile()) {
			return null;
		}
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int n;
			while ((n = in.read(buf)) != -1) {
				bos.write(buf, 0, n);
			}
			return new String(bos.toByteArray(), "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private File getDir() {
		File dir = new File(context.getFilesDir(), DIR_NAME);
		// Creates files/xmwsdk on demand before each read or write; an existing directory is left
		// as it is.
		dir.mkdirs();
		return dir;
	}
}
